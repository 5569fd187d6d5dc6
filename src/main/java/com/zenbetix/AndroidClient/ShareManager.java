/*
 * Lets the user share a news item, video, stadium or point of interest through another installed
 * app. Each public share overload builds every text variant up front, using the message and
 * subject helpers below, and hands them to shareText. shareText asks the package manager for
 * activities that accept a plain-text send intent and lists them in a dialog built by
 * pickActivity. When the user picks one, determineAppType classifies its package, and the matching
 * text is put into the intent's extras before the app starts. Both picks and cancels are reported
 * through RwcApplication.trackEvent. Only the point-of-interest path supplies a simple Facebook
 * text; the others pass null.
 */
package com.zenbetix.AndroidClient;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.pelvonia.android.storageSystem.dataObject.DaCity;
import com.pelvonia.android.storageSystem.dataObject.DaNewsItem;
import com.pelvonia.android.storageSystem.dataObject.DaPointOfInterest;
import com.pelvonia.android.storageSystem.dataObject.DaStadium;
import com.pelvonia.android.storageSystem.dataObject.DaVideoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ShareManager {

	/**
	 * Package names are compared exactly in determineAppType; any package not listed here is
	 * classed as Other.
	 */
	private static final String facebook_app = "com.facebook.katana";
	private static final String twitter_app = "com.twitter.android";
	private static final String[] email_apps = { "com.htc.android.mail",
			"com.google.android.gm", "com.android.email" };

	/**
	 * Callback from pickActivity: onItemClicked runs after the dialog is dismissed and receives
	 * the chosen entry, while onCancel runs when the dialog is cancelled instead.
	 */
	private interface OnResultAvailable {
		void onItemClicked(final ResolveInfo resolveInfo);

		void onCancel();
	}

	/**
	 * Picks the special old-Facebook handling for POI, and its name() is the label passed to
	 * trackEvent.
	 */
	private enum ItemType {
		News, Video, Stadium, POI
	}

	private enum AppType {
		Email, Twitter, Facebook, FacebookOld, Other
	}

	private static void shareText(final Context ctx, final ItemType type,
			final String twitterText, final String facebookText,
			final String emailText, final String emailSubject,
			final String simpleFacebookText) {

		// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when ctx is not an Activity.
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// MATCH_DEFAULT_ONLY keeps only activities that declare the default category, which are
		// the ones startActivity can launch from an implicit send intent.
		final List<ResolveInfo> activities = ctx.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		pickActivity(ctx, ctx.getString(R.string.share), activities,
				new OnResultAvailable() {
					@Override
					public void onItemClicked(final ResolveInfo resolveInfo) {
						// Copy so each pick gets its own component and extras, and the shared base
						// intent stays unchanged.
						final Intent newIntent = new Intent(intent);
						final ActivityInfo actInfo = resolveInfo.activityInfo;
						// An explicit component opens the chosen app directly, with no second
						// system chooser.
						newIntent.setComponent(new ComponentName(
								actInfo.packageName, actInfo.name));

						final AppType appType = determineAppType(ctx,
								actInfo.packageName);

						switch (appType) {
						case Email:
							newIntent.putExtra(Intent.EXTRA_TEXT, emailText);
							newIntent
									.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
							break;
						case Twitter:
							newIntent.putExtra(Intent.EXTRA_TEXT, twitterText);
							break;
						// No break outside the POI branch: an old Facebook app with any other item
						// type falls through to the Facebook case and gets facebookText. A POI
						// gets the bare URL instead.
						case FacebookOld:
							if (type.equals(ItemType.POI)) {
								newIntent.putExtra(Intent.EXTRA_TEXT,
										simpleFacebookText);
								break;
							}
						case Facebook:
							newIntent.putExtra(Intent.EXTRA_TEXT, facebookText);
							break;
						// Unrecognised apps get the one-line form: title, link and signature.
						case Other:
							newIntent.putExtra(Intent.EXTRA_TEXT, twitterText);
							break;
						default:
							break;
						}
						RwcApplication.trackEvent("Share", "Success",
								type.name(), 0);
						ctx.startActivity(newIntent);
					}

					@Override
					public void onCancel() {
						RwcApplication.trackEvent("Share", "Cancel",
								type.name(), 0);
					}
				});
	}

	/**
	 * Strips tags and decodes entities, so "<b>A &amp; B</b>" becomes "A & B".
	 */
	private static String htmlToString(final String str) {
		// A news item stored without its text has no body yet, which reads as empty.
		return Html.fromHtml(str == null ? "" : str).toString();
	}

	public static void share(final Context ctx, final DaNewsItem newsItem) {
		shareText(ctx, ItemType.News, getTwitterMessage(ctx, newsItem),
				getFacebookMessage(ctx, newsItem),
				getEmailMessage(ctx, newsItem),
				getEmailSubject(ctx, newsItem), null);
	}

	public static void share(final Context ctx, final DaVideoItem videoItem) {
		shareText(ctx, ItemType.Video, getTwitterMessage(ctx, videoItem),
				getFacebookMessage(ctx, videoItem),
				getEmailMessage(ctx, videoItem),
				getEmailSubject(ctx, videoItem), null);
	}

	public static void share(final Context ctx, final DaStadium stadium) {
		shareText(ctx, ItemType.Stadium, getTwitterMessage(ctx, stadium),
				getFacebookMessage(ctx, stadium),
				getEmailMessage(ctx, stadium), getEmailSubject(ctx, stadium),
				null);
	}

	public static void share(final Context ctx, final DaPointOfInterest poi) {
		shareText(ctx, ItemType.POI, getTwitterMessage(ctx, poi),
				getFacebookMessage(ctx, poi), getEmailMessage(ctx, poi),
				getEmailSubject(ctx, poi), getSimpleFacebookMessage(ctx, poi));
	}

	/**
	 * Facebook is checked first because it is the only case that also needs the installed version.
	 * Twitter and the email packages are matched by name alone.
	 */
	private static AppType determineAppType(final Context ctx,
			final String app_package) {

		if (app_package.equals(facebook_app)) {
			final PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = null;
			try {
				// Flags 0 is enough here, because versionCode is always filled in.
				pi = pm.getPackageInfo(app_package, 0);
			} catch (final PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				// If the package cannot be found, it is treated like any unknown app.
				return AppType.Other;
			}
			// The versionCode threshold splits the two Facebook kinds: for example, 1500 gives
			// FacebookOld and 2000 gives Facebook.
			if (pi != null && pi.versionCode < 2000)
				return AppType.FacebookOld;
			else
				return AppType.Facebook;
		}

		if (app_package.equals(twitter_app))
			return AppType.Twitter;

		for (final String email_app : email_apps) {
			if (app_package.equals(email_app))
				return AppType.Email;
		}

		return AppType.Other;
	}

	private static void pickActivity(final Context ctx, final String title,
			final List<ResolveInfo> activities, final OnResultAvailable listener) {

		final AlertDialog.Builder bld = new AlertDialog.Builder(ctx);

		final PackageManager pm = ctx.getPackageManager();
		// Sorts the caller's list in place. The click handler below indexes this same list, so
		// list rows and positions stay aligned. compareTo is case-sensitive, so "Twitter" sorts
		// before "email".
		Collections.sort(activities, new Comparator<ResolveInfo>() {
			@Override
			public int compare(final ResolveInfo object1,
					final ResolveInfo object2) {
				// loadLabel may return a styled CharSequence, so labels compare as plain text.
				final String label1 = object1.loadLabel(pm).toString();
				final String label2 = object2.loadLabel(pm).toString();
				return label1.compareTo(label2);
			}
		});

		final List<Map<String, Object>> data = new ArrayList<Map<String, Object>>(
				activities.size());

		for (int i = 0; i < activities.size(); i++) {
			final ResolveInfo activity = activities.get(i);
			// The keys must match the adapter's from array: "icon" and "label".
			final Map<String, Object> item = new TreeMap<String, Object>();
			item.put("icon", activity.loadIcon(pm));
			item.put("label", activity.loadLabel(pm));
			data.add(item);
		}

		final ListView list = new ListView(ctx);
		// A cache colour hint of 0 (transparent) keeps the list from painting a solid background
		// behind rows while scrolling.
		list.setCacheColorHint(0);
		final SimpleAdapter adapter = new SimpleAdapter(ctx, data,
				R.layout.activity_choose_item, new String[] { "icon", "label" },
				new int[] { R.id.activity_icon, R.id.activity_name });
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(final View view, final Object data,
					final String textRepresentation) {
				// Drawables are bound to the ImageView here. Returning false for the label hands
				// it to SimpleAdapter's default text binding.
				if (ImageView.class.isAssignableFrom(view.getClass())
						&& Drawable.class.isAssignableFrom(data.getClass())) {
					((ImageView) view).setImageDrawable((Drawable) data);
					return true;
				} else
					return false;
			}

		});
		list.setScrollingCacheEnabled(true);
		list.setAdapter(adapter);

		// setCancelable(true) lets the back key cancel the dialog, which reports onCancel to the
		// listener.
		final Dialog dlg = bld
				.setTitle(title)
				.setView(list)
				.setCancelable(true)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(final DialogInterface dialog) {
						if (listener != null)
							listener.onCancel();
						dialog.dismiss();
					}
				}).show();

		// Attached after show(). Calling dismiss() does not fire the OnCancelListener, so a pick
		// never also reports a cancel.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int pos, final long id) {
				dlg.dismiss();
				if (listener != null)
					listener.onItemClicked(activities.get(pos));
			}
		});
	}

	public static String getFacebookMessage(final Context ctx,
			final DaNewsItem item) {
		return item.getArticleUrl();
	}

	public static String getFacebookMessage(final Context ctx,
			final DaVideoItem item) {
		return item.getVideoWebUrl();
	}

	public static String getFacebookMessage(final Context ctx,
			final DaStadium item) {
		return item.getArticleUrl();
	}

	public static String getSimpleFacebookMessage(final Context ctx,
			final DaPointOfInterest item) {
		return item.getUrl();
	}

	/**
	 * Produces "<check out> Title <in> Location: url", then a blank line, then the signature.
	 * Title and location are appended raw, without htmlToString.
	 */
	public static String getFacebookMessage(final Context ctx,
			final DaPointOfInterest item) {

		final StringBuilder bld = new StringBuilder();
		bld.append(ctx.getString(R.string.share_fb_poi_check_out))
				.append(" ")
				.append(item.getTitle())
				.append(" ")
				.append(ctx.getString(R.string.share_poi_in))
				.append(" ")
				.append(item.getLocation())
				.append(": ")
				.append(item.getUrl())
				.append("\n\n")
				.append(ctx.getString(R.string.share_fb_poi_signature));
		return bld.toString();
	}

	public static String getTwitterMessage(final Context ctx,
			final DaNewsItem item) {

		final StringBuilder bld = new StringBuilder();
		bld.append(htmlToString(item.getTitle()))
				.append(" ")
				.append(item.getArticleUrl())
				.append(" ")
				.append(ctx.getString(R.string.share_twitter_signature_news_videos));
		return bld.toString();
	}

	public static String getTwitterMessage(final Context ctx,
			final DaVideoItem item) {

		final StringBuilder bld = new StringBuilder();
		bld.append(htmlToString(item.getTitle()))
				.append(" ")
				.append(item.getVideoWebUrl())
				.append(" ")
				.append(ctx.getString(R.string.share_twitter_signature_news_videos));
		return bld.toString();
	}

	/**
	 * Produces "Title, City <stadium info>: url <signature>". The city name comes from a DaCity
	 * built from the item's city id.
	 */
	public static String getTwitterMessage(final Context ctx,
			final DaStadium item) {

		final StringBuilder bld = new StringBuilder();
		bld.append(htmlToString(item.getTitle()))
				.append(", ")
				.append(new DaCity(ctx, item.getCityId()).getName())
				.append(" ")
				.append(ctx.getString(R.string.share_twitter_stadium_info))
				.append(": ")
				.append(item.getArticleUrl())
				.append(" ")
				.append(ctx.getString(R.string.share_twitter_signature_stadium_poi));
		return bld.toString();
	}

	public static String getTwitterMessage(final Context ctx,
			final DaPointOfInterest item) {

		final StringBuilder bld = new StringBuilder();
		bld.append(htmlToString(item.getTitle()))
				.append(" ")
				.append(ctx.getString(R.string.share_poi_in))
				.append(" ")
				.append(htmlToString(item.getLocation()))
				.append(": ")
				.append(item.getUrl())
				.append(" ")
				.append(ctx.getString(R.string.share_twitter_signature_stadium_poi));
		return bld.toString();
	}

	/**
	 * The body is the article text stripped of markup. The read-online string is followed directly
	 * by the URL with no space, unlike the video version.
	 */
	public static String getEmailMessage(final Context ctx,
			final DaNewsItem item) {

		final StringBuilder bld = new StringBuilder();
		bld.append(htmlToString(item.getArticleBody()))
				.append("\n\n")
				.append(ctx.getString(R.string.share_email_read_online))
				.append(item.getArticleUrl())
				.append("\n\n")
				.append(ctx.getString(R.string.share_email_signature));
		return bld.toString();
	}

	public static String getEmailMessage(final Context ctx,
			final DaVideoItem item) {

		final StringBuilder bld = new StringBuilder();
		bld.append(htmlToString(item.getTitle()))
				.append("\n\n")
				.append(ctx.getString(R.string.share_email_see_online))
				.append(" ")
				.append(item.getVideoWebUrl())
				.append("\n\n")
				.append(ctx.getString(R.string.share_email_signature));
		return bld.toString();
	}

	public static String getEmailMessage(final Context ctx,
			final DaStadium item) {

		final StringBuilder bld = new StringBuilder();
		bld.append(ctx.getString(R.string.share_email_stadium_name))
				.append(" ")
				.append(htmlToString(item.getTitle()))
				.append("\n\n")
				.append(htmlToString(item.getSummary()))
				.append("\n\n")
				.append(ctx.getString(R.string.share_email_more_info_at))
				.append(item.getArticleUrl()).append("\n\n")
				.append(ctx.getString(R.string.share_email_signature));
		return bld.toString();
	}

	public static String getEmailMessage(final Context ctx,
			final DaPointOfInterest item) {

		final StringBuilder bld = new StringBuilder();
		bld.append(htmlToString(item.getDescription()))
				.append("\n\n")
				.append(ctx.getString(R.string.share_email_more_info_at))
				.append(item.getUrl()).append("\n\n")
				.append(ctx.getString(R.string.share_email_signature));
		return bld.toString();
	}

	public static String getEmailSubject(final Context ctx,
			final DaNewsItem item) {
		final StringBuilder bld = new StringBuilder();
		bld.append(ctx.getString(R.string.share_email_news_subject_prefix))
				.append(" ").append(htmlToString(item.getTitle()));
		return bld.toString();
	}

	public static String getEmailSubject(final Context ctx,
			final DaVideoItem item) {
		final StringBuilder bld = new StringBuilder();
		bld.append(ctx.getString(R.string.share_email_video_subject_prefix))
				.append(" ").append(htmlToString(item.getTitle()));
		return bld.toString();
	}

	/**
	 * The item is ignored; the fixed subject resource is passed through htmlToString so any markup
	 * in it is stripped.
	 */
	public static String getEmailSubject(final Context ctx,
			final DaStadium item) {
		return htmlToString(ctx.getString(R.string.share_email_stadium_subject));
	}

	public static String getEmailSubject(final Context ctx,
			final DaPointOfInterest item) {
		return htmlToString(ctx.getString(R.string.share_email_poi_subject));
	}
}
