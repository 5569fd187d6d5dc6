/*
 * Tests ShareManager.share, which shows a chooser dialog of apps that accept ACTION_SEND
 * text/plain and, once one is picked, starts an ACTION_SEND Intent whose text depends on that app.
 * addSendApp registers such an app with Robolectric's package manager; the news and video tests
 * reuse it. The tests cover the text for each app, a label given as styled text, and an item
 * stored without body paragraphs.
 */
package com.zenbetix.AndroidClient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.text.Html;
import android.widget.ListView;

import com.pelvonia.android.storageSystem.dataObject.DaNewsItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ShareManagerTest extends AppHarness {

    /** Gives the package manager an app that takes ACTION_SEND text/plain. */
    public static void addSendApp(String packageName, CharSequence label) {
        // The label goes in nonLocalizedLabel, so no string resource is needed; the package name
        // is set on both the activity and its application info.
        ResolveInfo app = new ResolveInfo();
        app.nonLocalizedLabel = label;
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = packageName;
        app.activityInfo.name = packageName + ".Send";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = packageName;
        // Registered under an Intent with both action ACTION_SEND and type text/plain; only a
        // query matching both resolves to this app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
    }

    @Test
    public void eachAppGetsItsOwnText() throws Exception {
        String[] packages = { "com.google.android.gm", "com.twitter.android", "com.facebook.katana", "com.example.notes" };
        for (String p : packages) {
            addSendApp(p, p);
        }
        // Only this package also gets an installed PackageInfo, with version code 3000; the
        // expected texts show it receives the bare URL.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3000;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        Activity activity = Robolectric.setupActivity(DashboardActivity.class);
        // The item's JSON gives title tt, URL url and body paragraphs in txt; the &amp; in the
        // title must come out as a plain & in the short text.
        DaNewsItem item = new DaNewsItem("{\"id\":1,\"tt\":\"Fiji &amp; Samoa\",\"sm\":\"s\",\"dt\":\"2011-09-09T10:00:00\","
                + "\"cp\":\"c\",\"url\":\"http://n.example/1\",\"txt\":[{\"par\":\"Body.\"}]}", activity);

        // Short form: title, URL and a hashtag, expected for two of the four apps.
        String twitter = "Fiji & Samoa http://n.example/1 #RWC2011";
        // In label order: another app, Facebook, e-mail, Twitter.
        String[] texts = { twitter, "http://n.example/1",
                "Body. \n\nRead it online at http://n.example/1\n\nSent from the tournament app", twitter };
        // Each pass opens a fresh chooser and picks row i; rows follow label order and the labels
        // here are the package names, so texts is in sorted package-name order.
        for (int i = 0; i < texts.length; i++) {
            ShareManager.share(activity, item);
            ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, i, i);
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(texts[i], sent.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void anAppWithAStyledLabelIsListed() throws Exception {
        // Html.fromHtml gives a styled CharSequence rather than a String as the label.
        addSendApp("com.example.notes", Html.fromHtml("<b>Notes</b>"));
        addSendApp("com.example.board", "Board");
        Activity activity = Robolectric.setupActivity(DashboardActivity.class);
        ShareManager.share(activity, new DaNewsItem("{\"id\":1,\"tt\":\"t\",\"sm\":\"s\",\"dt\":\"2011-09-09T10:00:00\","
                + "\"cp\":\"c\",\"url\":\"http://n.example/1\",\"txt\":[{\"par\":\"Body.\"}]}", activity));
        assertEquals(2, ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getCount());
    }

    @Test
    public void aNewsItemStoredWithoutItsTextIsShared() throws Exception {
        addSendApp("com.google.android.gm", "Gmail");
        Activity activity = Robolectric.setupActivity(DashboardActivity.class);
        // This JSON has no txt member.
        ShareManager.share(activity, new DaNewsItem("{\"id\":1,\"tt\":\"t\",\"sm\":\"s\",\"dt\":\"2011-09-09T10:00:00\","
                + "\"cp\":\"c\",\"url\":\"http://n.example/1\"}", activity));
        ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 0, 0);
        // With no body text, the share text starts straight at the blank line before the
        // read-online link.
        assertEquals("\n\nRead it online at http://n.example/1\n\nSent from the tournament app",
                shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }
}
