/*
 * Fills in a team header view and supplies small string and resource lookups for team and player
 * screens. The two overloads that take a team id and an Activity or a ViewGroup each create a
 * DaLogoKit and pass it to the four-argument configureTeamHeader. That method shows the logo from
 * the application's image cache, or a placeholder frame when there is no logo URL. It then sets a
 * re-cased, localised team name taken from getTeamName. The other static methods do not depend on
 * each other: null-to-default formatting, splitting player names at the first space, and mapping
 * team ids to news string resources.
 */
package com.zenbetix.AndroidClient.Helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.pelvonia.android.storageSystem.StorageController;
import com.pelvonia.android.storageSystem.dataObject.DaLogoKit;

import java.io.IOException;

public class TeamProfileHelper {
	
	private static final String SPACE = " ";

	public static void configureTeamHeader(long team_id, Activity activity){
		
		//using da logo kit to get URL of logo then load it from the image cache
		
		ViewGroup teamHeader = (ViewGroup) activity.findViewById(R.id.team_profile_header);
		
		// The header is looked up in the activity's current view hierarchy, so the team profile
		// layout must already be set on the activity before this call.
		final DaLogoKit logoKit = new DaLogoKit(activity, team_id);
		
		configureTeamHeader(activity, logoKit, teamHeader, team_id);

		
	}
	
	
	
	public static void configureTeamHeader(long team_id, ViewGroup headerView){
		
		//using da logo kit to get URL of logo then load it from the image cache

		DaLogoKit logoKit = new DaLogoKit(headerView.getContext(), team_id);	
		// The header's own context is used both for the logo kit and for the string lookups, so
		// the view does not need to belong to an Activity.
		configureTeamHeader(headerView.getContext(), logoKit, headerView, team_id);

	}

	/**
	 * @param context - context we're configuring the header in. 
	 * @param logoKit - this object provides the logo URL
	 * @param headerView - this the composite view that is the header.
	 * @param team_id - this is used to look up the team name
	 */
	public static void configureTeamHeader(Context context, DaLogoKit logoKit,ViewGroup headerView, 
			long team_id){
		// The logo and the label are searched for only inside headerView, so the header layout
		// must contain both ids.
		ImageView teamLogo = (ImageView) headerView.findViewById(R.id.team_profile_header_logo);
		
		// A missing logo URL stays null, so the placeholder branch below shows the frame.
		String logoURL = logoKit.getLogoUrl();


		// If the cache lookup throws IOException, the trace is printed and the ImageView keeps
		// whatever image it already showed.
		if (logoURL!=null){
			try {
				//get image from static cache
				Bitmap logoBitmap = RwcApplication.storageController.getImageFromCache(logoURL, StorageController.IMAGE_BADGE);
				
				teamLogo.setImageBitmap(logoBitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			teamLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.photoframe));
		}
		
		
		//team title textView
		TextView teamName = (TextView) headerView.findViewById(R.id.team_profile_header_label);
		// getTeamName returns an empty string for ids it does not list, so team_id must be one of
		// the team ids below, because the re-casing reads charAt(0).
		String TEMP_teamName = getTeamName(context, team_id);
		// Re-casing: a three-character name becomes all upper case ("usa" becomes "USA"). A name
		// with no space keeps its first character and lowercases the rest ("WALES" becomes
		// "Wales"). Otherwise the first letter of the first two words is kept and everything else
		// is lowercased ("NEW ZEALAND" becomes "New Zealand").
		if(TEMP_teamName.length()==3){
			TEMP_teamName = TEMP_teamName.toUpperCase();
		} else if (!TEMP_teamName.contains(SPACE)){
			TEMP_teamName = TEMP_teamName.charAt(0) + TEMP_teamName.substring(1,TEMP_teamName.length()).toLowerCase();
		} else {
			TEMP_teamName = TEMP_teamName.charAt(0) + TEMP_teamName.substring(1,TEMP_teamName.indexOf(SPACE)).toLowerCase()
					+ SPACE +
					TEMP_teamName.charAt(TEMP_teamName.indexOf(SPACE)+1) + TEMP_teamName.substring(TEMP_teamName.indexOf(SPACE)+2,TEMP_teamName.length()).toLowerCase();
		}
		teamName.setText(TEMP_teamName);

		teamName.setTypeface(RwcApplication.rwcBold);
	}
	
	/**
	 * A null value becomes "0" and anything else becomes its decimal text; for example 12 gives
	 * "12".
	 */
	public static String checkDaValue(Integer integer) {
		if (integer!=null){
			return integer.toString();
		} else {
			return "0";
		}
	}
	
	//same only allows you to set a new default value
	public static String checkDaValue(Integer integer, String defaultValue) {
		if (integer!=null){
			return integer.toString();
		} else {
			return defaultValue;
		}
	}
	
	/**
	 * A non-null string comes back as it is; null becomes "0", as in the Integer overload.
	 */
	public static String checkDaValue(String string) {
		if (string!=null){
			return string.toString();
		} else {
			return "0";
		}
	}
	
	
	// Team IDs
	
	private static final int GEO = 720;
	/**
	 * These are the team ids that getTeamNewsStringId and getTeamName switch on. Both cast the
	 * long to int first, so 4294967329 (2^32 + 33) truncates to 33 and matches WAL.
	 */
	private static final int WAL = 33;
	private static final int ENG = 34;
	private static final int SCO = 35;
	private static final int IRE = 36;
	private static final int NZL = 37;
	private static final int AUS = 38;
	private static final int RSA = 39;
	private static final int ARG = 40;
	private static final int ITA = 41;
	private static final int FRA = 42;
	private static final int SAM = 45;
	private static final int FJI = 46;
	private static final int TGA = 47;
	private static final int JPN = 49;
	private static final int CAN = 50;
	private static final int USA = 51;
	private static final int ROM = 52;
	private static final int NAM = 58;
	private static final int RUS = 756;

	private static final int SPECIAL_CASE = 3;


	/**
	 * Keeps only the text before the first space; for example "Jean Marc" gives "Jean", and a name
	 * without a space is returned whole.
	 */
	public static String getPlayerFirstName(String firstname) {
		if (firstname.contains(SPACE))
			return firstname.substring(0, firstname.indexOf(SPACE));
		else
			return firstname;
	}
		
	/**
	 * Returns everything after the first space, e.g. "van der Merwe" gives "der Merwe".
	 */
	public static String getPlayerLastName(String surname) {
		if (surname.contains(SPACE))
			return surname.substring(surname.indexOf(SPACE) + 1);
		else
			return surname;
	}
	
	/*
	 * Returns the news string resource for the team.
	 */
	public static int getTeamNewsStringId(long teamId) {
		int id;
		// Ids that are not listed fall to the default and get the generic news string.
		switch ((int)teamId) {
		case WAL: 
			id = R.string.wal_news;
		    break;
		case ENG: 
			id = R.string.eng_news;
		    break;
		case SCO: 
			id = R.string.sco_news;
		    break;
		case IRE: 
			id = R.string.ire_news;
		    break;
		case NZL: 
			id = R.string.nzl_news;
		    break;
		case AUS: 
			id = R.string.aus_news;
		    break;
		case RSA: 
			id = R.string.rsa_news;
		    break;
		case ARG: 
			id = R.string.arg_news;
		    break;
		case ITA: 
			id = R.string.ita_news;
			break;
		case FRA: 
			id = R.string.fra_news;
			break;
		case FJI: 
			id = R.string.fji_news;
			break;
		case SAM: 
			id = R.string.sam_news;
			break;
		case JPN: 
			id = R.string.jpn_news;
			break;
		case CAN: 
			id = R.string.can_news;
			break;
		case USA: 
			id = R.string.usa_news;
			break;
		case ROM: 
			id = R.string.rom_news;
			break;
		case NAM: 
			id = R.string.nam_news;
			break;
		case GEO: 
			id = R.string.geo_news;
			break;
		case RUS: 
			id = R.string.rus_news;
			break;
		case TGA: 
			id = R.string.tga_news;
			break;
		default:
			id = R.string.news;
		    break;
		}
	    return id;

	}
	
	/**
	 * 
	 * @param context
	 * @param teamId
	 * @return localised team name
	 */
	public static String getTeamName(Context context, long teamId) {
		// An id that is not listed leaves the name empty, because the default case assigns
		// nothing.
		String teamName = "";
			switch ((int)teamId) {		
			case WAL: 
		        teamName = context.getString(R.string.wales);
		        break;
			case ENG: 
				teamName = context.getString(R.string.england);
		        break;
			case SCO: 
				teamName = context.getString(R.string.scotland);
		        break;
			case IRE: 
				teamName = context.getString(R.string.ireland);
		        break;
			case NZL: 
				teamName = context.getString(R.string.new_zealand);
		        break;
			case AUS: 
				teamName = context.getString(R.string.australia);
		        break;
			case RSA: 
				teamName = context.getString(R.string.south_africa);
		        break;
			case ARG: 
				teamName = context.getString(R.string.argentina);
		        break;
			case ITA: 
				teamName = context.getString(R.string.italy);
		    	break;
			case FRA: 
				teamName = context.getString(R.string.france);
		    	break;
			case FJI: 
				teamName = context.getString(R.string.fiji);
		    	break;
			case SAM: 
				teamName = context.getString(R.string.samoa);
		    	break;
			case JPN: 
				teamName = context.getString(R.string.japan);
		    	break;
			case CAN: 
				teamName = context.getString(R.string.canada);
		    	break;
			case USA: 
				teamName = context.getString(R.string.usa);
		    	break;
			case ROM: 
				teamName = context.getString(R.string.romania);
		    	break;
			case NAM: 
				teamName = context.getString(R.string.namibia);
		    	break;
			case GEO: 
				teamName = context.getString(R.string.georgia);
		    	break;
			case RUS: 
				teamName = context.getString(R.string.russia);
		    	break;
			case TGA: 
				teamName = context.getString(R.string.tonga);
		    	break;
		    default:
		    	break;
			}
		    return teamName;

	}

}
