/*
 * Builds and fills the match box views that show two teams with their badges, scores, stage label
 * and status text. Data reaches a box in two steps: a create...AttributePack method flattens a
 * cursor row, the storage objects for a match id, or a head-to-head record into a String-keyed
 * map, and configureMatchBoxWithAttributePack then copies that map onto the child views it finds
 * by id. The configureMatchBox... entry points run a configureAppearance... method first, which
 * sets margins, text sizes, backgrounds and visibility for the screen, and only then apply the
 * pack, so the pack step can still hide kick-score views. A status id decides the MatchState,
 * which drives both the card flags in the pack and the layout branch chosen. Placeholder knockout
 * codes are swapped for readable labels and fallback badges through a static substitution map that
 * is rebuilt on each lookup.
 */
package com.zenbetix.AndroidClient.MatchCentre;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.RwcDateFormat;
import com.pelvonia.android.storageSystem.StorageController;
import com.pelvonia.android.storageSystem.dataObject.DaFixture;
import com.pelvonia.android.storageSystem.dataObject.DaHeadToHeadMatch;
import com.pelvonia.android.storageSystem.dataObject.DaLiveHeader;
import com.pelvonia.android.storageSystem.dataObject.DaLogoKit;
import com.pelvonia.android.storageSystem.dataObject.DaScore;
import com.pelvonia.android.storageSystem.dataObject.DaTeam;

import java.io.IOException;
import java.text.ParseException;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * This Class is for use when configuring or creating new match boxes. 
 *
 */
public class MatchBox {

	/**
	 * Flags read while building the status text and the layout. ShowDate and ShowTime add the
	 * kick-off date and time to a not-started status, and HideKickOffText drops the leading
	 * kick-off label. MarginsForList gives the outer box 8dp margins in
	 * configureAppearanceMatchCentre. The CONFIG_SET constants below are ready-made combinations
	 * of these flags. configureAppearanceTournament takes no config set, so it reads none of them.
	 */
	public enum MatchBoxConfiguration {
	    /**
	     * Use this if you want the date to show.
	     */
		MatchBoxConfigurationShowDate, 
	    /**
	     * Use this if you want the time to show.
	     */
		MatchBoxConfigurationShowTime, 
	    /**
	     * Use this if you want margins around the box, e.g. for boxes listed below each other.
	     */
         MatchBoxConfigurationMarginsForList, 
	    /**
	     * Use this if you don't want the 'Kick Off' text to show.
	     */
		MatchBoxConfigurationHideKickOffText
	};

	/**
	 * Public so that callers can read these two entries from the map that a create or configure
	 * method returns. The unannounced flag is true when either raw team code is a knockout
	 * placeholder. The state entry holds the MatchState that the layout was chosen from.
	 */
	public static final String KEY_HAS_UNANNOUNCED_TEAM 	= "KEY_HAS_UNANNOUNCED_TEAM";
	public static final String KEY_MATCHBOX_STATE           = "KEY_MATCHBOX_STATE";

	/**
	 * Three-way summary of the many fixture status ids, produced by getMatchState. NotStarted and
	 * InProgress choose different score layouts and backgrounds. InProgress and Finished decide
	 * which card flags the create methods fill in.
	 */
	public enum MatchState {
		/**
		 * This is the state whereby the match has not started yet.
		 */
		MatchOverviewActivityStateNotStarted,
		/**
		 * This state applies if the game is currently live.
		 */
		MatchOverviewActivityStateInProgress,
		/**
		 * This state applies if the match is finished.
		 */
		MatchOverviewActivityStateFinished
	};

	/**
	 * With this set, a not-started status reads as the kick-off label followed by the time, with
	 * no date, and the box gets list margins.
	 */
	public static final EnumSet<MatchBoxConfiguration> CONFIG_SET_MATCH_CENTRE_LIST = EnumSet.of(MatchBoxConfiguration.MatchBoxConfigurationShowTime, MatchBoxConfiguration.MatchBoxConfigurationMarginsForList);

    /**
     * Overview set: the status shows the kick-off label, date and time. The box gets zero outer
     * margins because MarginsForList is absent.
     */
    public static final EnumSet<MatchBoxConfiguration> CONFIG_SET_MATCH_OVERVIEW = EnumSet.of(MatchBoxConfiguration.MatchBoxConfigurationShowTime, MatchBoxConfiguration.MatchBoxConfigurationShowDate);
	
    /**
     * Use this for showing on the pool page.
     */
	public static final EnumSet<MatchBoxConfiguration> CONFIG_SET_POOL = EnumSet.of(MatchBoxConfiguration.MatchBoxConfigurationShowDate, MatchBoxConfiguration.MatchBoxConfigurationShowTime, MatchBoxConfiguration.MatchBoxConfigurationHideKickOffText, MatchBoxConfiguration.MatchBoxConfigurationMarginsForList);

	/**
     * Use this for showing on the tournament.
     */
	public static final EnumSet<MatchBoxConfiguration> CONFIG_SET_TOURNAMENT = EnumSet.of(MatchBoxConfiguration.MatchBoxConfigurationShowDate, MatchBoxConfiguration.MatchBoxConfigurationShowTime, MatchBoxConfiguration.MatchBoxConfigurationHideKickOffText);	

	/**
	 * Holds the same four flags as CONFIG_SET_POOL, so stadium and pool boxes get identical status
	 * text and margins.
	 */
	public static final EnumSet<MatchBoxConfiguration> CONFIG_SET_STADIUM_MATCHES = EnumSet.of(MatchBoxConfiguration.MatchBoxConfigurationShowTime, MatchBoxConfiguration.MatchBoxConfigurationShowDate, MatchBoxConfiguration.MatchBoxConfigurationHideKickOffText, MatchBoxConfiguration.MatchBoxConfigurationMarginsForList);	
	

	/**
	 * All keys share one map per box, so every value must stay distinct; a repeated value would
	 * make one attribute overwrite another. Each key's reader casts to a fixed type, so producers
	 * must store that type.
	 */
	private static final String KEY_MATCH_ID           		    = "KEY_MATCH_ID";
	private static final String KEY_HOME_TEAM_ID    	    	= "KEY_HOME_TEAM_ID";
	private static final String KEY_AWAY_TEAM_ID                = "KEY_AWAY_TEAM_ID";
	private static final String KEY_HOME_TEAM_BITMAP	        = "KEY_HOME_TEAM_BITMAP";
	private static final String KEY_AWAY_TEAM_BITMAP	        = "KEY_AWAY_TEAM_BITMAP";
	private static final String KEY_HOME_TEAM_SCORE_NUMBER	    = "KEY_HOME_TEAM_SCORE";									// NOTE THIS CAN BE NULL
	private static final String KEY_AWAY_TEAM_SCORE_NUMBER	    = "KEY_AWAY_TEAM_SCORE";									// NOTE THIS CAN BE NULL
	private static final String KEY_HOME_TEAM_SCORE_TEXT	    = "KEY_HOME_TEAM_SHORT_TEXT";
	private static final String KEY_AWAY_TEAM_SCORE_TEXT	    = "KEY_AWAY_TEAM_SCORE_TEXT";
	private static final String KEY_HOME_TEAM_SHORT_CODE        = "KEY_HOME_TEAM_SHORT_CODE";
	private static final String KEY_AWAY_TEAM_SHORT_CODE        = "KEY_AWAY_TEAM_SHORT_CODE";
	private static final String KEY_TOURNAMENT_STAGE_TEXT       = "KEY_TOURNAMENT_STAGE_TEXT";
	private static final String KEY_MATCH_STATUS_TEXT 	    	= "KEY_MATCH_STATUS_TEXT";
	private static final String KEY_DATE_HEADER_TEXT    	    = "KEY_DATE_HEADER_TEXT";
	private static final String KEY_HOME_REDCARD 		  		= "KEY_HOME_REDCARD";
	private static final String KEY_HOME_YELLOWCARD       		= "KEY_HOME_YELLOWCARD";
	private static final String KEY_AWAY_REDCARD	 	  		= "KEY_AWAY_REDCARD";
	private static final String KEY_AWAY_YELLOWCARD       		= "KEY_AWAY_YELLOWCARD";
	private static final String KEY_HOME_TEAM_KICK_SCORE_NUMBER = "KEY_HOME_TEAM_KICK_SCORE_NUMBER";
	private static final String KEY_AWAY_TEAM_KICK_SCORE_NUMBER = "KEY_AWAY_TEAM_KICK_SCORE_NUMBER";

    // Placeholder codes for teams not yet known in the knockout stages
    private static final String WINNER_POOL_A             		= "WPA";
    private static final String RUNNERUP_POOL_A             	= "RPA";
    private static final String WINNER_POOL_B             		= "WPB";
    private static final String RUNNERUP_POOL_B             	= "RPB";
    private static final String WINNER_POOL_C             	    = "WPC";
    private static final String RUNNERUP_POOL_C             	= "RPC";
    private static final String WINNER_POOL_D             	    = "WPD";
    private static final String RUNNERUP_POOL_D            	    = "RPD";
    
    /**
     * Every placeholder code here is both a key in getTournamentSubstitutionMap and a selector in
     * getKnockoutPoolDrawable, so a new code needs an entry in both places.
     */
    private static final String WINNER_QUARTER_FINAL_1    	    = "WQF1";
    private static final String WINNER_QUARTER_FINAL_2          = "WQF2";
    private static final String WINNER_QUARTER_FINAL_3    	    = "WQF3";
    private static final String WINNER_QUARTER_FINAL_4          = "WQF4";
    
    private static final String WINNER_SEMI_FINAL_1             = "WSF1";
    private static final String WINNER_SEMI_FINAL_2             = "WSF2";
    
    private static final String LOSER_SEMI_FINAL_1    	        = "LSF1";
    private static final String LOSER_SEMI_FINAL_2              = "LSF2";
    
	/**
	 * Shared static state, reassigned with a freshly built map by getSimplifiedTournamentString
	 * and hasUnnanouncedTeam just before each lookup. Its contents therefore reflect the strings
	 * of the context used in the latest call.
	 */
	private static Map<String,String> tournamentSubstitutionMap;
	
	// Fill up resources which we use to substitute for the String returned from the database.
	private static Map<String,String> getTournamentSubstitutionMap(Context context) {
		
		// Builds 16 entries that use only four labels. Pool winners and runners-up get the
		// first-team and second-team labels. Quarter-final and semi-final winners share the
		// winning-team label, and semi-final losers get the losing-team label.
		Map<String,String> returnMap = new HashMap<String, String>();
		returnMap.put(WINNER_POOL_A, context.getString(R.string.match_box_first_team));
		returnMap.put(WINNER_POOL_B, context.getString(R.string.match_box_first_team));
		returnMap.put(WINNER_POOL_C, context.getString(R.string.match_box_first_team));
		returnMap.put(WINNER_POOL_D, context.getString(R.string.match_box_first_team));
		returnMap.put(RUNNERUP_POOL_A, context.getString(R.string.match_box_second_team));
		returnMap.put(RUNNERUP_POOL_B, context.getString(R.string.match_box_second_team));
		returnMap.put(RUNNERUP_POOL_C, context.getString(R.string.match_box_second_team));
		returnMap.put(RUNNERUP_POOL_D, context.getString(R.string.match_box_second_team));
		returnMap.put(WINNER_QUARTER_FINAL_1, context.getString(R.string.match_box_wining_team));
		returnMap.put(WINNER_QUARTER_FINAL_2, context.getString(R.string.match_box_wining_team));
		returnMap.put(WINNER_QUARTER_FINAL_3, context.getString(R.string.match_box_wining_team));
		returnMap.put(WINNER_QUARTER_FINAL_4, context.getString(R.string.match_box_wining_team));
		returnMap.put(LOSER_SEMI_FINAL_1, context.getString(R.string.match_box_losing_team));
		returnMap.put(LOSER_SEMI_FINAL_2, context.getString(R.string.match_box_losing_team));
		returnMap.put(WINNER_SEMI_FINAL_1, context.getString(R.string.match_box_wining_team));
		returnMap.put(WINNER_SEMI_FINAL_2, context.getString(R.string.match_box_wining_team));
		return returnMap;
	}

	/**
	 * Maps a match status id to a match state.
	 *
	 * @param statusId
	 * @return
	 */
	public static MatchState getMatchState(final int statusId) {

		// Choose a state as appropriate
		MatchState state;
		// Only three cases get a named state; every other id counts as InProgress, including full
		// time, suspension and delay. The switch in getMatchStatus lists those constants alongside
		// 0, so Java's rule against duplicate case labels makes them all distinct. That is why 0
		// needs its own not-started case here. Example: the STATUS_HALF_TIME id falls to default
		// and gives InProgress.
		switch (statusId) {

			case 0 : {
				state = MatchState.MatchOverviewActivityStateNotStarted;
				break;
			}

			case DaFixture.STATUS_COMPLETED : {
				state = MatchState.MatchOverviewActivityStateFinished;
				break;
			}

			case DaFixture.STATUS_NOT_STARTED : {
				state = MatchState.MatchOverviewActivityStateNotStarted;
				break;
			}

			default : {
				state = MatchState.MatchOverviewActivityStateInProgress;
				break;
			}

		}
		return state;	
	}

    /**
     * Needs a view with id match_box, either the argument itself or one of its descendants,
     * holding the score, code, badge, stage, status and kick-score children. It also needs the
     * four card views. The method sets fonts, converts missing pack values to empty text or false,
     * writes text, bitmaps and card visibility, and finally tags the views with the match id.
     */
    public static void configureMatchBoxWithAttributePack(final ViewGroup matchBoxOrContainer, final Map<String, Object> attributePack ) {
    	
    	final ViewGroup matchBox = (ViewGroup) matchBoxOrContainer.findViewById(R.id.match_box);
    	
    	// Text which is bold
    	TextView statusText = (TextView) matchBox.findViewById(R.id.match_box_status_text);
    	// Typefaces are set again on every call rather than once, so a reused view ends up with
    	// the bold face whatever set it before.
    	statusText.setTypeface(RwcApplication.rwcBold);
    	TextView stageText = (TextView) matchBox.findViewById(R.id.match_box_stage_text);
    	stageText.setTypeface(RwcApplication.rwcBold);
    	
    	// Bitmaps
    	ImageView homeTeamBadge = (ImageView) matchBox.findViewById(R.id.match_box_team1_badge);
    	TextView homeTeamScore = (TextView) matchBox.findViewById(R.id.match_box_team1_score);
    	homeTeamScore.setTypeface(RwcApplication.rwcBold);
		TextView homeTeamCode = (TextView) matchBox.findViewById(R.id.match_box_team1_code);
		homeTeamCode.setTypeface(RwcApplication.rwcBold);

		TextView homeTeamKickScore = (TextView) matchBox.findViewById(R.id.match_box_team1_kicking_score);
		homeTeamKickScore.setTypeface(RwcApplication.rwcBold);

		ImageView awayTeamBadge = (ImageView) matchBox.findViewById(R.id.match_box_team2_badge);
		TextView awayTeamScore = (TextView) matchBox.findViewById(R.id.match_box_team2_score);
		awayTeamScore.setTypeface(RwcApplication.rwcBold);
		TextView awayTeamCode = (TextView) matchBox.findViewById(R.id.match_box_team2_code);
		awayTeamCode.setTypeface(RwcApplication.rwcBold);

		TextView awayTeamKickScore = (TextView) matchBox.findViewById(R.id.match_box_team2_kicking_score);
		awayTeamKickScore.setTypeface(RwcApplication.rwcBold);

		// Looked up from the outer container, because the section header may lie outside
		// match_box. Layouts without a header return null, which is why each use of it is guarded.
		TextView dateHeaderText = (TextView) matchBoxOrContainer.findViewById(R.id.section_header_text_bold);
		if (dateHeaderText != null){
			dateHeaderText.setTypeface(RwcApplication.rwcBold);
		}
		
		// These four lookups are not null-checked, so any layout passed here must contain all of
		// the card views.
		View homeRedCard = matchBoxOrContainer.findViewById(R.id.match_box_team1_redcard);
    	View homeYellowCard = matchBoxOrContainer.findViewById(R.id.match_box_team1_yellowcard);
    	View awayRedCard = matchBoxOrContainer.findViewById(R.id.match_box_team2_redcard);
    	View awayYellowCard = matchBoxOrContainer.findViewById(R.id.match_box_team2_yellowcard);
        
    	// Each value is cast by its key, so the producer must have stored a Bitmap, Integer,
    	// String, Boolean or Long as read here. Any key may be missing. The head-to-head pack, for
    	// example, has no card, kick-score or match id entries.
    	Bitmap home_team_bitmap = (Bitmap) attributePack.get(KEY_HOME_TEAM_BITMAP);
    	Bitmap away_team_bitmap = (Bitmap) attributePack.get(KEY_AWAY_TEAM_BITMAP);
    	Integer home_team_score_number = (Integer) attributePack.get(KEY_HOME_TEAM_SCORE_NUMBER);
        Integer away_team_score_number = (Integer) attributePack.get(KEY_AWAY_TEAM_SCORE_NUMBER);
        String home_team_score_text = (String) attributePack.get(KEY_HOME_TEAM_SCORE_TEXT);
        String away_team_score_text = (String) attributePack.get(KEY_AWAY_TEAM_SCORE_TEXT);
        String home_team_short_code = (String) attributePack.get(KEY_HOME_TEAM_SHORT_CODE);
    	String away_team_short_code = (String) attributePack.get(KEY_AWAY_TEAM_SHORT_CODE);
    	String tournament_stage_text =  (String) attributePack.get(KEY_TOURNAMENT_STAGE_TEXT);
    	String match_status_text =      (String) attributePack.get(KEY_MATCH_STATUS_TEXT);
    	String date_header_text =      (String) attributePack.get(KEY_DATE_HEADER_TEXT);
    	Boolean home_red_card = (Boolean)attributePack.get(KEY_HOME_REDCARD);
        Boolean home_yellow_card =(Boolean) attributePack.get(KEY_HOME_YELLOWCARD);
        Boolean away_red_card =(Boolean) attributePack.get(KEY_AWAY_REDCARD);
        Boolean away_yellow_card =(Boolean) attributePack.get(KEY_AWAY_YELLOWCARD);
        Long id = (Long)attributePack.get(KEY_MATCH_ID);

        // Score text takes priority over the score number. The cursor pack supplies only text, the
        // match-id pack only numbers, and the head-to-head pack both. Example: text null and
        // number 17 gives "17"; if both are null the score view shows nothing.
        if (home_team_score_text == null) {
        	if (home_team_score_number != null){
        		home_team_score_text = home_team_score_number.toString();
        	} else {
        		home_team_score_text = "";
        	}
        }

        if (away_team_score_text == null) {
        	if (away_team_score_number != null){
        		away_team_score_text = away_team_score_number.toString();
        	} else {
        		away_team_score_text = "";
        	}
        }

        if (home_team_short_code == null) {
        	home_team_short_code = "";
        }

    	if (away_team_short_code == null) {
    		away_team_short_code = "";
    	}

    	if (tournament_stage_text == null) {
    		tournament_stage_text = "";
    	}

    	if (match_status_text == null) {
    		match_status_text = "";
    	}

    	if (date_header_text == null) {
    		date_header_text = "";
    	}

    	// Defaulting to false keeps the later == true comparisons from unboxing a null Boolean. It
    	// also hides the card views when the pack has no card data.
    	if (home_red_card == null) {
    		home_red_card = false;
    	}

    	if (home_yellow_card == null) {
    		home_yellow_card = false;
    	}

    	if (away_red_card == null) {
    		away_red_card = false;
    	}

    	if (away_yellow_card == null) {
    		away_yellow_card = false;
    	}
      
    	// Pop the data
    	homeTeamBadge.setImageBitmap(home_team_bitmap);
    	awayTeamBadge.setImageBitmap(away_team_bitmap);
    	homeTeamScore.setText(home_team_score_text);
    	awayTeamScore.setText(away_team_score_text);
    	homeTeamCode.setText(home_team_short_code);
    	awayTeamCode.setText(away_team_short_code);
    	stageText.setText(tournament_stage_text);
    	// Status and header text are upper-cased with the device's default locale.
    	statusText.setText(match_status_text.toUpperCase());
    	if (dateHeaderText != null){
    		dateHeaderText.setText(date_header_text.toUpperCase());
    	}

    	if (home_red_card == true) {
    		homeRedCard.setVisibility(View.VISIBLE);
    	} else {
    		homeRedCard.setVisibility(View.GONE);
    	}
    	if (home_yellow_card == true) {
    		homeYellowCard.setVisibility(View.VISIBLE);
    	} else {
    		homeYellowCard.setVisibility(View.GONE);
    	}
    	if (away_red_card == true) {
    		awayRedCard.setVisibility(View.VISIBLE);
    	} else {
    		awayRedCard.setVisibility(View.GONE);
    	}
    	if (away_yellow_card == true) {
    		awayYellowCard.setVisibility(View.VISIBLE);
    	} else {
    		awayYellowCard.setVisibility(View.GONE);
    	}

		// Kicking scores show only when at least one side is above zero; a missing side then reads
		// 0. Example: home 3 and away null gives "3" and "0", while both 0 or both null hide both
		// views with GONE. The showing branch sets no visibility, so it relies on the appearance
		// step having made these views visible.
		Integer homeKickScore = (Integer) attributePack.get(KEY_HOME_TEAM_KICK_SCORE_NUMBER);
		Integer awayKickScore = (Integer) attributePack.get(KEY_AWAY_TEAM_KICK_SCORE_NUMBER);
		
		if ((homeKickScore != null && homeKickScore > 0) || (awayKickScore != null && awayKickScore > 0)) {
			if (homeKickScore == null) {
				homeKickScore = 0;
			}
			if (awayKickScore == null) {
				awayKickScore = 0;
			}

            homeTeamKickScore.setText(Integer.toString(homeKickScore));
            awayTeamKickScore.setText(Integer.toString(awayKickScore));
            
		} else {
			homeTeamKickScore.setVisibility(View.GONE);
            awayTeamKickScore.setVisibility(View.GONE);
		}
		
		// Tag the views with the match id
    	matchBoxOrContainer.setTag(id);  
    	
    	// Container and box carry the same tag, so code holding either view can read the match id.
    	// A pack without a KEY_MATCH_ID entry, such as a head-to-head pack, sets both tags to
    	// null.
    	matchBox.setTag(id);

	}

	/**
	 * The cursor must already be moved to a row whose columns follow this order: 0 match id, 1 and
	 * 2 score text, 3 and 4 team ids, 5 and 6 team codes, 9 kick-off time, 10 stage id, 11 group,
	 * 12 kick-off date, 13 status id, 14 and 15 short display names, 16 match number, 17 and 18
	 * kicking scores. Logo URLs and card counts come from storage objects looked up by id.
	 */
	public static Map<String, Object> createMatchBoxAttributePack(final Context context, final EnumSet<MatchBoxConfiguration> configSet, final Cursor cursor){
        
        final Resources res = context.getResources();
        
    	Long id = cursor.getLong(0);
    	String team1ScoreString = cursor.getString(1);
    	String team1CodeText = cursor.getString(5);

    	// Fall back to the short display name
        if (team1CodeText == null || team1CodeText.equals("")) {
            // A null or empty code falls back to column 14, or 15 for the away side, and that
            // value may itself be null.
            team1CodeText = cursor.getString(14);
        }

    	String team2ScoreString = cursor.getString(2);
        String team2CodeText = cursor.getString(6);

        // Fall back to the short display name
        if (team2CodeText == null || team2CodeText.equals("")) {
            team2CodeText = cursor.getString(15);
        }
        
        // The id column is read with getInt and widened to long before it keys the logo lookup. It
        // goes into the pack autoboxed as a Long.
        long team1ID = cursor.getInt(3);
        DaLogoKit logo1Object = new DaLogoKit(context, team1ID);
        String team1LogoUrl = logo1Object.getLogoUrl();
        
        long team2ID = cursor.getInt(4);
        DaLogoKit logo2Object = new DaLogoKit(context, team2ID);
        String team2LogoUrl = logo2Object.getLogoUrl();
        
        // Augment this data by getting Bitmap images
        Bitmap team1Bitmap = getTeamBitmap(context, team1LogoUrl, team1CodeText);
        Bitmap team2Bitmap = getTeamBitmap(context, team2LogoUrl, team2CodeText);
        // Column 13 feeds both the state and the status text, so the layout and the label come
        // from the same status id.
        MatchState state = getMatchState(cursor.getInt(13));
        // Date column 12 and time column 9 are passed in that order. For a not-started match they
        // become kick-off text shaped by configSet.
        String matchStatusText = getMatchStatus(context, cursor.getInt(13), cursor.getString(12), cursor.getString(9), configSet);
		// The label depends on column 16, the match number, and column 11, the group. Example:
		// match 43 gives the quarter-final label followed by " 3".
		String tournamentStageText = getTournamentStageMessage(res, cursor.getInt(10), cursor.getString(11), cursor.getInt(16));

		String dateHeaderText = "";
		try {
			// Formats date and time joined by a space into a written day and month. Any failure is
			// logged and the header stays empty.
			dateHeaderText = RwcDateFormat.sqlDateTimeToWrittenDayMonth(cursor.getString(12) + " " + cursor.getString(9));
		} catch (Exception e){
            Log.e("MatchBox", e.toString());
		}
    	
    	// Runs before getSimplifiedTournamentString rewrites the codes, so the lookup still sees
    	// the raw placeholder codes that are the map's keys.
    	boolean hasAnUnnanouncedTeam = hasUnnanouncedTeam(team1CodeText, team2CodeText, context);

		boolean homeRedCard = false;
		boolean homeYellowCard = false;
		boolean awayRedCard = false;
		boolean awayYellowCard = false;

		DaScore scoreObj = new DaScore(context, id);
    	if (scoreObj != null) {
			// While a match is in progress, each card colour whose count is above zero sets its
			// flag. When it is finished, only the red flags are kept and both yellow flags are
			// cleared. Before kick-off all four stay false. Example: a finished match with home
			// red 1 and yellow 2 gives home red true and home yellow false.
			if (state == MatchBox.MatchState.MatchOverviewActivityStateInProgress) {

				Integer team1RedCards = scoreObj.getTeam1RedCards();
				if (team1RedCards != null && team1RedCards > 0) {
					homeRedCard = true;
				} else {
					homeRedCard = false;
				}

				Integer team2RedCards = scoreObj.getTeam2RedCards();
				if (team2RedCards != null && team2RedCards > 0) {
					awayRedCard = true;
				} else {
					awayRedCard = false;
				}

				Integer team1YellowCards = scoreObj.getTeam1YellowCards();
				if (team1YellowCards != null && team1YellowCards > 0) {
					homeYellowCard = true;
				} else {
					homeYellowCard = false;
				}

				Integer team2YellowCards = scoreObj.getTeam2YellowCards();
				if (team2YellowCards != null && team2YellowCards > 0) {
					awayYellowCard = true;
				} else {
					awayYellowCard = false;
				}
			} else if (state == MatchBox.MatchState.MatchOverviewActivityStateFinished) {

				Integer team1RedCards = scoreObj.getTeam1RedCards();
				if (team1RedCards != null && team1RedCards > 0) {
					homeRedCard = true;
				} else {
					homeRedCard = false;
				}

				Integer team2RedCards = scoreObj.getTeam2RedCards();
				if (team2RedCards != null && team2RedCards > 0) {
					awayRedCard = true;
				} else {
					awayRedCard = false;
				}

				homeYellowCard = false;
				awayYellowCard = false;
			}
		}
    	
        // getInt returns a primitive that is autoboxed, so these entries are never null here. The
        // view step treats 0 as no kicking score.
        Integer team1KickScore = cursor.getInt(17);
        Integer team2KickScore = cursor.getInt(18);

        // Replace placeholder team codes with readable text
        team1CodeText = getSimplifiedTournamentString(team1CodeText, context);
        team2CodeText = getSimplifiedTournamentString(team2CodeText, context);

        Map<String, Object> attributeMap = new HashMap<String, Object>();
        attributeMap.put(KEY_MATCH_ID, id);
        attributeMap.put(KEY_HOME_TEAM_ID, team1ID);
        attributeMap.put(KEY_AWAY_TEAM_ID, team2ID);
        attributeMap.put(KEY_MATCHBOX_STATE, state);
        attributeMap.put(KEY_HAS_UNANNOUNCED_TEAM, hasAnUnnanouncedTeam);
        attributeMap.put(KEY_HOME_TEAM_BITMAP, team1Bitmap);
        attributeMap.put(KEY_AWAY_TEAM_BITMAP, team2Bitmap);
        // Only the score text keys are filled, and the number keys stay absent. The view step
        // therefore shows the column text as given, with null shown as empty.
        attributeMap.put(KEY_HOME_TEAM_SCORE_TEXT, team1ScoreString);
        attributeMap.put(KEY_AWAY_TEAM_SCORE_TEXT, team2ScoreString);
        attributeMap.put(KEY_HOME_TEAM_SHORT_CODE, team1CodeText);
        attributeMap.put(KEY_AWAY_TEAM_SHORT_CODE, team2CodeText);
        attributeMap.put(KEY_TOURNAMENT_STAGE_TEXT, tournamentStageText);
        attributeMap.put(KEY_MATCH_STATUS_TEXT, matchStatusText);
        attributeMap.put(KEY_DATE_HEADER_TEXT, dateHeaderText);
        attributeMap.put(KEY_HOME_REDCARD, homeRedCard);
        attributeMap.put(KEY_HOME_YELLOWCARD, homeYellowCard);
        attributeMap.put(KEY_AWAY_REDCARD, awayRedCard);
        attributeMap.put(KEY_AWAY_YELLOWCARD, awayYellowCard);
		attributeMap.put(KEY_HOME_TEAM_KICK_SCORE_NUMBER, team1KickScore);
		attributeMap.put(KEY_AWAY_TEAM_KICK_SCORE_NUMBER, team2KickScore);
	   
        return attributeMap;
	}
    
    /**
     * Collects one match from four storage objects keyed by id. DaScore supplies team ids, live
     * scores, stage, cards and kicking scores, and DaFixture supplies results, kick-off date and
     * time, group and match number. DaLogoKit supplies each team's code and logo URL, and
     * DaLiveHeader the live status.
     */
    public static Map<String, Object> createMatchBoxAttributePack(final Context context, final EnumSet<MatchBoxConfiguration> configSet, final long matchId){
        
		final Resources res = context.getResources();
		
		// Create objects from storage controller
		DaScore score = new DaScore(context, matchId);
		DaFixture fixture = new DaFixture(context, matchId);

		Long team1ID = score.getTeam1Id();
		Long team2ID = score.getTeam2Id();

		DaLogoKit logo1Object = new DaLogoKit(context, team1ID);
		DaLogoKit logo2Object = new DaLogoKit(context, team2ID);	
		DaLiveHeader liveHeaderObject = new DaLiveHeader(context, matchId);

        // The logo kit's code is used first; when it is null or empty, the fixture's short display
        // name is used instead.
        String team1CodeText = logo1Object.getCode();
        if (team1CodeText == null || team1CodeText.equals("")) {
            team1CodeText = fixture.getTeam1ShortDisplayName();
        }

        String team2CodeText = logo2Object.getCode();
        // Fall back to the short display name
        if (team2CodeText == null || team2CodeText.equals("")) {
            team2CodeText = fixture.getTeam2ShortDisplayName();
        }

        // The status id is taken from the first source that is non-null and non-zero, in this
        // order: live header, score stage, fixture match status. Example: live null, score stage 5
        // and fixture 3 gives 5. If all three are null or 0, the id stays 0 and getMatchState
        // treats it as NotStarted.
        Integer field_tournament_status = 0;

        Integer liveStatus = liveHeaderObject.getStatus();

        Integer scoreStage = score.getStageId();
        Integer fixtureMatchStatus = fixture.getMatchStatus();
        if (liveStatus != null && liveStatus != 0) {
            field_tournament_status = liveStatus;
        } else if (scoreStage != null && scoreStage != 0){
        	field_tournament_status = scoreStage;
        } else if (fixtureMatchStatus != null && fixtureMatchStatus != 0){
        	field_tournament_status = fixtureMatchStatus;
		}

	     // Choose the state of the match based on the status Id number.
        MatchState state = getMatchState(field_tournament_status);

        Integer resultTeam1Score = 0;
        Integer resultTeam2Score = 0;
        
		Integer scoreTeam1Score = score.getTeam1Score();
		Integer scoreTeam2Score = score.getTeam2Score();
		Integer fixtureTeam1Score = fixture.getTeam1Score();
		Integer fixtureTeam2Score = fixture.getTeam2Score();	
		
		// While the match is live, the score object's values are used; in any other state, the
		// fixture result is used. A missing value becomes 0 either way. Example: a not-started
		// match with null fixture scores stores 0 and 0, which the match-centre layout then hides.
		if (state == MatchState.MatchOverviewActivityStateInProgress) {

        	// While live, use the score object's values; otherwise keep zero.
			if (scoreTeam1Score != null) {
				resultTeam1Score = scoreTeam1Score;
			}

			if (scoreTeam2Score != null) {
				resultTeam2Score = scoreTeam2Score;
			}

		} else {

			if (fixtureTeam1Score == null) {
				// No result yet, so show zero.
				resultTeam1Score = 0;
			} else {
				resultTeam1Score = fixtureTeam1Score;
			}

			if (fixtureTeam2Score == null) {
				// No result yet, so show zero.
				resultTeam2Score = 0;
			} else {
				resultTeam2Score = fixtureTeam2Score;
			}

        }

		// Augment this data by getting bitmap images
        Bitmap team1Bitmap = getTeamBitmap(context, logo1Object.getLogoUrl(), team1CodeText);
        Bitmap team2Bitmap = getTeamBitmap(context, logo2Object.getLogoUrl(), team2CodeText);
        // The raw fixture kick-off date is stored as the header text. The cursor variant formats
        // its header into a written day and month instead.
        String dateText = fixture.getKickOffDate();
        // Uses the same resolved id as the state, so label and layout agree. When that id is 0,
        // the label is the fixed stage-0 text from getMatchStatus rather than the kick-off
        // message.
        String statusText = getMatchStatus(context, field_tournament_status, fixture.getKickOffDate(), fixture.getKickOffTime(), configSet);
		// The stage id passed here is ignored by getTournamentStageMessageGroupStage. Only the
		// match number and group decide the label; a score with no stage id yet passes 0.
		String stageText = getTournamentStageMessage(res, scoreStage != null ? scoreStage : 0, fixture.getMatchGroup(), fixture.getEventMatchNumber());
        // Checked on the raw codes, before the substitution further down replaces placeholders
        // with labels.
        boolean hasAnUnnanouncedTeam = hasUnnanouncedTeam(team1CodeText, team2CodeText, context);

		boolean homeRedCard = false;
		boolean homeYellowCard = false;
		boolean awayRedCard = false;
		boolean awayYellowCard = false;

		// Follows the same card rule as the cursor variant, read from the DaScore already loaded
		// for the live scores.
		if (state == MatchBox.MatchState.MatchOverviewActivityStateInProgress) {

			Integer team1RedCards = score.getTeam1RedCards();
			if (team1RedCards != null && team1RedCards > 0) {
				homeRedCard = true;
			} else {
				homeRedCard = false;
			}

			Integer team2RedCards = score.getTeam2RedCards();
			if (team2RedCards != null && team2RedCards > 0) {
				awayRedCard = true;
			} else {
				awayRedCard = false;
			}

			Integer team1YellowCards = score.getTeam1YellowCards();
			if (team1YellowCards != null && team1YellowCards > 0) {
				homeYellowCard = true;
			} else {
				homeYellowCard = false;
			}

			Integer team2YellowCards = score.getTeam2YellowCards();
			if (team2YellowCards != null && team2YellowCards > 0) {
				awayYellowCard = true;
			} else {
				awayYellowCard = false;
			}
		} else if (state == MatchBox.MatchState.MatchOverviewActivityStateFinished) {

			Integer team1RedCards = score.getTeam1RedCards();
			if (team1RedCards != null && team1RedCards > 0) {
				homeRedCard = true;
			} else {
				homeRedCard = false;
			}

			Integer team2RedCards = score.getTeam2RedCards();
			if (team2RedCards != null && team2RedCards > 0) {
				awayRedCard = true;
			} else {
				awayRedCard = false;
			}

			homeYellowCard = false;
			awayYellowCard = false;
		}

        // Read directly from the score object, so these may be null. The view step treats null the
        // same as 0.
        Integer team1KickScore = score.getTeam1KickingScore();
        Integer team2KickScore = score.getTeam2KickingScore();
		
		// Replace placeholder team codes with readable text
        team1CodeText = getSimplifiedTournamentString(team1CodeText, context);
        team2CodeText = getSimplifiedTournamentString(team2CodeText, context);
        
        Map<String, Object> attributeMap = new HashMap<String, Object>();
        attributeMap.put(KEY_MATCH_ID, matchId);
        attributeMap.put(KEY_HOME_TEAM_ID, team1ID);
        attributeMap.put(KEY_AWAY_TEAM_ID, team2ID);
        attributeMap.put(KEY_MATCHBOX_STATE, state);
        attributeMap.put(KEY_HAS_UNANNOUNCED_TEAM, hasAnUnnanouncedTeam);
        attributeMap.put(KEY_HOME_TEAM_BITMAP, team1Bitmap);
        attributeMap.put(KEY_AWAY_TEAM_BITMAP, team2Bitmap);
		// Only the number keys are filled, so the view step converts these Integers to text; for
		// example, 24 becomes "24".
		attributeMap.put(KEY_HOME_TEAM_SCORE_NUMBER, resultTeam1Score);
		attributeMap.put(KEY_AWAY_TEAM_SCORE_NUMBER, resultTeam2Score);
		attributeMap.put(KEY_HOME_TEAM_SHORT_CODE, team1CodeText);
        attributeMap.put(KEY_AWAY_TEAM_SHORT_CODE, team2CodeText);
        attributeMap.put(KEY_TOURNAMENT_STAGE_TEXT, stageText);
        attributeMap.put(KEY_MATCH_STATUS_TEXT, statusText);
        attributeMap.put(KEY_DATE_HEADER_TEXT, dateText);
        attributeMap.put(KEY_HOME_REDCARD, homeRedCard);
        attributeMap.put(KEY_HOME_YELLOWCARD, homeYellowCard);
        attributeMap.put(KEY_AWAY_REDCARD, awayRedCard);
        attributeMap.put(KEY_AWAY_YELLOWCARD, awayYellowCard);
		attributeMap.put(KEY_HOME_TEAM_KICK_SCORE_NUMBER, team1KickScore);
		attributeMap.put(KEY_AWAY_TEAM_KICK_SCORE_NUMBER, team2KickScore);

		return attributeMap;
	}
	
	/**
	 * team1Object and team2Object may be null, and their codes then default to empty. logo1Object
	 * and logo2Object are dereferenced without a check, so they must be non-null.
	 */
	public static Map<String, Object> createHeadToHeadAttributePack(final Context context, final DaHeadToHeadMatch headToHeadMatchObject, final DaTeam team1Object, final DaTeam team2Object, final DaLogoKit logo1Object, final DaLogoKit logo2Object){

		String matchDate = "";
		try {
			// A date that cannot be formatted prints its stack trace and leaves the date empty;
			// the empty date then feeds both the status line and the header.
			matchDate = RwcDateFormat.sqlDateTimeToWrittenDayMonthYear(headToHeadMatchObject.getMatchDate());
		} catch (Exception ex){
			ex.printStackTrace();
		}

		String country = headToHeadMatchObject.getCountry();
		String city = headToHeadMatchObject.getCity();

		Integer team1Score = headToHeadMatchObject.getTeam1Score();
		Integer team2Score = headToHeadMatchObject.getTeam2Score();

		// Team codes, empty if unknown
		String team1CodeText = ""; 
		String team2CodeText = "";

		if (team1Object != null) {
			team1CodeText = team1Object.getCountryCode();
		}
		if (team1CodeText == null){
			team1CodeText = "";
		}

		if (team2Object != null) {
			team2CodeText = team2Object.getCountryCode();
		}
		if (team2CodeText == null){
			team2CodeText = "";
		}

		if (matchDate == null) {
			matchDate = "";
		}
		if (country == null) {
			country = "";
		}
		if (city == null) {
			city = "";
		}

		// A missing score is shown as 0, and both the number and its text form are stored, so the
		// view step uses the text.
		if (team1Score == null) {
			team1Score = 0;
		}
		if (team2Score == null) {
			team2Score = 0;
		}

		String team1ScoreText = team1Score.toString();
		String team2ScoreText = team2Score.toString();
		
		// Badge images
		Bitmap team1Bitmap = getTeamBitmap(context, logo1Object.getLogoUrl(), team1CodeText);
		// The codes were defaulted to empty strings above, so the placeholder lookup inside
		// getTeamBitmap always gets a non-null code, even when a team object is missing.
		Bitmap team2Bitmap = getTeamBitmap(context, logo2Object.getLogoUrl(), team2CodeText);

		String stageText = "Not in DaHeadToHeadMatch";

		// AUGMENT DATA FOR VIEWING
		String statusText = "";

		if (city == null || country == null || matchDate == null) {

		} else {

			// Example: city "Paris" and country "France" give the formatted date, then " - Paris,
			// France". An empty date still leaves the separator text in place.
			statusText = matchDate + " - " + city + ", " + country;
		}

		Map<String, Object> attributeMap = new HashMap<String, Object>();

		// Always marked Finished. The pack has no match id, card or kick-score entries, so the
		// view step hides every card and kicking score and tags the views with null.
		attributeMap.put(KEY_MATCHBOX_STATE, MatchState.MatchOverviewActivityStateFinished);
		attributeMap.put(KEY_HOME_TEAM_BITMAP, team1Bitmap);
		attributeMap.put(KEY_AWAY_TEAM_BITMAP, team2Bitmap);
		attributeMap.put(KEY_HOME_TEAM_SCORE_NUMBER, team1Score);
		attributeMap.put(KEY_AWAY_TEAM_SCORE_NUMBER, team2Score);
		attributeMap.put(KEY_HOME_TEAM_SCORE_TEXT, team1ScoreText);
		attributeMap.put(KEY_AWAY_TEAM_SCORE_TEXT, team2ScoreText);
		attributeMap.put(KEY_HOME_TEAM_SHORT_CODE, team1CodeText);
		attributeMap.put(KEY_AWAY_TEAM_SHORT_CODE, team2CodeText);
		attributeMap.put(KEY_TOURNAMENT_STAGE_TEXT, stageText);
		attributeMap.put(KEY_MATCH_STATUS_TEXT, statusText);
		attributeMap.put(KEY_DATE_HEADER_TEXT, matchDate);

		return attributeMap;
	}

	// Configures a match box for the given match id.
    public static Map<String, Object> configureMatchBox(final ViewGroup matchBoxOrContainer, final EnumSet<MatchBoxConfiguration> configSet, final long matchId){
    	
    	// Builds the pack first, because the appearance step needs the state stored in it. The
    	// appearance step must run before the pack is applied: it makes kick-score views visible
    	// for started matches, and the pack step may then hide them. In the reverse order, empty
    	// kick-score views would be shown again.
    	Map<String, Object> attributePack = createMatchBoxAttributePack(matchBoxOrContainer.getContext(), configSet, matchId);

		MatchState matchState = (MatchState) attributePack.get(KEY_MATCHBOX_STATE);
    	
    	// :: CONFIGURE LAYOUT FOR MATCH CENTRE ---------------------------------------------
		configureAppearanceMatchCentre(matchBoxOrContainer, matchState, configSet);
    	configureMatchBoxWithAttributePack(matchBoxOrContainer, attributePack);
		return attributePack;
    }
    
    
    // Configures a match box from the current cursor row.
    public static Map<String, Object> configureMatchBox(final ViewGroup matchBoxOrContainer, final EnumSet<MatchBoxConfiguration> configSet, final Cursor cursor){
    	
        // Same two steps as the match-id overload, but reading the cursor's current row.
        Map<String, Object> attributePack = createMatchBoxAttributePack(matchBoxOrContainer.getContext(), configSet, cursor);

		MatchState matchState = (MatchState) attributePack.get(KEY_MATCHBOX_STATE);
    	
    	// :: CONFIGURE LAYOUT FOR MATCH CENTRE ---------------------------------------------
		configureAppearanceMatchCentre(matchBoxOrContainer, matchState, configSet);
    	configureMatchBoxWithAttributePack(matchBoxOrContainer, attributePack);
		return attributePack;
    }
    
    public static Map<String, Object> configureMatchBoxPools(final ViewGroup matchBoxOrContainer, final long matchId){
    	
        // Passes CONFIG_SET_POOL to both the status text and the appearance step, so the pool page
        // gets list margins and no kick-off label.
        Map<String, Object> attributePack = createMatchBoxAttributePack(matchBoxOrContainer.getContext(), CONFIG_SET_POOL, matchId);

		MatchState matchState = (MatchState) attributePack.get(KEY_MATCHBOX_STATE);
    	
    	// :: CONFIGURE LAYOUT FOR MATCH CENTRE ---------------------------------------------
		configureAppearanceMatchCentre(matchBoxOrContainer, matchState, CONFIG_SET_POOL);
    	configureMatchBoxWithAttributePack(matchBoxOrContainer, attributePack);
		return attributePack;
    }
    
    public static Map<String, Object> configureMatchBoxTournament(final ViewGroup matchBoxOrContainer, final long matchId){
    	
        // Uses the knockout appearance, which takes no config set. CONFIG_SET_TOURNAMENT therefore
        // affects only the status text here.
        Map<String, Object> attributePack = createMatchBoxAttributePack(matchBoxOrContainer.getContext(), CONFIG_SET_TOURNAMENT, matchId);

		MatchState matchState = (MatchState) attributePack.get(KEY_MATCHBOX_STATE);
    	
    	// :: CONFIGURE LAYOUT FOR TOURNAMENT ---------------------------------------------
		configureAppearanceTournament(matchBoxOrContainer, matchState);
    	configureMatchBoxWithAttributePack(matchBoxOrContainer, attributePack);
		return attributePack;
    }

    public static Map<String, Object> configureMatchBoxTournamentFinalStage(final ViewGroup matchBoxOrContainer, final long matchId){
    	
        Map<String, Object> attributePack = createMatchBoxAttributePack(matchBoxOrContainer.getContext(), CONFIG_SET_TOURNAMENT, matchId);

		MatchState matchState = (MatchState) attributePack.get(KEY_MATCHBOX_STATE);
    	
    	// :: CONFIGURE LAYOUT FOR TOURNAMENT ---------------------------------------------

		configureAppearanceTournament(matchBoxOrContainer, matchState);
		
		//UNPACK THE MATCH BRICK FOR TOURNAMENT FINAL STAGE -----------------
        ViewGroup match_box = (ViewGroup) matchBoxOrContainer.findViewById(R.id.match_box);
        // Runs after configureAppearanceTournament so that it overrides that step. It clears the
        // knockout border from match_box and puts back the badge backgrounds that step removed.
        match_box.setBackgroundResource(0);
        configureAppearanceBadgesBackground(matchBoxOrContainer, true);
        
    	configureMatchBoxWithAttributePack(matchBoxOrContainer, attributePack);
		return attributePack;
    }
    
    /**
     * Searches from the view passed in, so it works with either the box or its parent. When
     * enabled, both badges get the same Drawable object; passing false clears both backgrounds.
     */
    private static void configureAppearanceBadgesBackground(ViewGroup matchBoxOrContainer, boolean hasBackground){
    	
    	ImageView team1_badge = (ImageView) matchBoxOrContainer.findViewById(R.id.match_box_team1_badge);
    	ImageView team2_badge = (ImageView) matchBoxOrContainer.findViewById(R.id.match_box_team2_badge);

    	if (hasBackground == true){
    		Drawable backgroundDrawable = matchBoxOrContainer.getResources().getDrawable(R.drawable.teambadgebg_normal);
    		team1_badge.setBackgroundDrawable(backgroundDrawable);
    		team2_badge.setBackgroundDrawable(backgroundDrawable);
    	} else {
    		team1_badge.setBackgroundDrawable(null);
    		team2_badge.setBackgroundDrawable(null);

    	}
    	
    }
    
    /**
     * Sets up the match-centre look. It applies teams-area and optional list margins, then chooses
     * between the not-started and started score layouts. It picks live or normal backgrounds and
     * sets the status colour for finished matches. Each property is set in every branch, so
     * calling it again on a reused view with another state fully switches the look.
     */
    public static void configureAppearanceMatchCentre(ViewGroup matchBoxOrContainer, MatchState matchState, EnumSet<MatchBoxConfiguration> configSet){
	
	    	// :: CONFIGURE LAYOUT FOR MATCH CENTRE ---------------------------------------------
			
	    	LinearLayout horizontalLayout = (LinearLayout) matchBoxOrContainer.findViewById(R.id.match_box_teams_area);
	    	
	    	ViewGroup.MarginLayoutParams teamsAreaParams = (ViewGroup.MarginLayoutParams) horizontalLayout.getLayoutParams();
	    	// Density-independent sizes are converted to pixels by multiplying by the display
	    	// density and truncating. Example: 33dp at density 1.5 gives (int) 49.5 = 49 px.
	    	teamsAreaParams.bottomMargin = (int) (33.0F * RwcApplication.displayDensity);
	    	teamsAreaParams.topMargin = (int) (33.0F * RwcApplication.displayDensity);
	    	horizontalLayout.setLayoutParams(teamsAreaParams);
	    	
	    	TextView stageText = (TextView) matchBoxOrContainer.findViewById(R.id.match_box_stage_text);
	    	TextView homeScore = (TextView) matchBoxOrContainer.findViewById(R.id.match_box_team1_score);
	    	TextView homeCode = (TextView) matchBoxOrContainer.findViewById(R.id.match_box_team1_code);
			TextView homeTeamKickScore = (TextView) matchBoxOrContainer.findViewById(R.id.match_box_team1_kicking_score);

	    	TextView awayScore = (TextView) matchBoxOrContainer.findViewById(R.id.match_box_team2_score);
	    	TextView awayCode = (TextView) matchBoxOrContainer.findViewById(R.id.match_box_team2_code);
			TextView awayTeamKickScore = (TextView) matchBoxOrContainer.findViewById(R.id.match_box_team2_kicking_score);

	    	ViewGroup matchBox = (ViewGroup) matchBoxOrContainer.findViewById(R.id.match_box);

	    	ViewGroup.MarginLayoutParams matchBoxParams = (ViewGroup.MarginLayoutParams) matchBox.getLayoutParams();
	    	
	    	// Set for the Layout / List
	    	if (configSet.contains(MatchBoxConfiguration.MatchBoxConfigurationMarginsForList)){
	    		// List rows get 8dp on every side, for example 16 px at density 2. Other sets
	    		// reset all four margins to 0, so a view reused from a list row does not keep list
	    		// spacing.
	    		matchBoxParams.topMargin = (int) (8.0F * RwcApplication.displayDensity);
		    	matchBoxParams.bottomMargin = (int) (8.0F * RwcApplication.displayDensity);
		    	matchBoxParams.leftMargin = (int) (8.0F * RwcApplication.displayDensity);
		    	matchBoxParams.rightMargin = (int) (8.0F * RwcApplication.displayDensity);
	    	} else {
	    		matchBoxParams.topMargin = 0;
		    	matchBoxParams.bottomMargin = 0;
		    	matchBoxParams.leftMargin = 0;
		    	matchBoxParams.rightMargin = 0;
	    	}
	    	
	    	matchBox.setLayoutParams(matchBoxParams);

	    	LinearLayout.LayoutParams homeScoreParams = (LinearLayout.LayoutParams) homeScore.getLayoutParams();
	    	LinearLayout.LayoutParams homeCodeParams = (LinearLayout.LayoutParams) homeCode.getLayoutParams();
	    	LinearLayout.LayoutParams awayScoreParams = (LinearLayout.LayoutParams) awayScore.getLayoutParams();
	    	LinearLayout.LayoutParams awayCodeParams = (LinearLayout.LayoutParams) awayCode.getLayoutParams();

	    	// A match that has not started hides the scores with GONE, removes the tightening
	    	// margins and enlarges the team codes to 26sp so the codes fill the box.
	    	if (matchState == MatchState.MatchOverviewActivityStateNotStarted) {
	    		homeScoreParams.setMargins(0, 0, 0, 0);
	            homeCodeParams.setMargins(0, 0, 0, 0);
	            awayScoreParams.setMargins(0, 0, 0, 0);
	            awayCodeParams.setMargins(0, 0, 0, 0);
	          
	            homeScore.setVisibility(View.GONE);			
	            awayScore.setVisibility(View.GONE);
	            
	            homeCode.setTextSize(26.0F);
	            awayCode.setTextSize(26.0F);

				// INVISIBLE keeps the kick-score views' space, so the code text stays in place.
				// The started branch makes them visible again, and the pack step may still hide
				// them with GONE.
				homeTeamKickScore.setVisibility(View.INVISIBLE);
				awayTeamKickScore.setVisibility(View.INVISIBLE);
	    	} else {
	    		// Negative 2dp margins pull the score and the code toward each other. Example: at
	    		// density 1.5 each margin is (int) -3.0 = -3 px.
	    		homeScoreParams.setMargins(0, 0, 0, (int) (-2.0F * RwcApplication.displayDensity));
	            homeCodeParams.setMargins(0, (int) (-2.0F * RwcApplication.displayDensity), 0, 0);
	            awayScoreParams.setMargins(0, 0, 0, (int) (-2.0F * RwcApplication.displayDensity));
	            awayCodeParams.setMargins(0, (int) (-2.0F * RwcApplication.displayDensity), 0, 0);

	            homeScore.setVisibility(View.VISIBLE);    			
	            awayScore.setVisibility(View.VISIBLE);
				homeCode.setTextSize(18.0F);
	            awayCode.setTextSize(18.0F);

				homeTeamKickScore.setVisibility(View.VISIBLE);
				awayTeamKickScore.setVisibility(View.VISIBLE);

            }
	    	
            // Live matches get the live selectors for the box and the stage badge; every other
            // state gets the normal ones. Each view receives its own Drawable from getDrawable.
            if (matchState == MatchState.MatchOverviewActivityStateInProgress) {	
            	matchBox.setBackgroundDrawable(matchBoxOrContainer.getResources().getDrawable(R.drawable.match_box_live_selector));
            	stageText.setBackgroundDrawable(matchBoxOrContainer.getResources().getDrawable(R.drawable.poolbadgebg_live_selector));
            } else {
            	matchBox.setBackgroundDrawable(matchBoxOrContainer.getResources().getDrawable(R.drawable.match_box_normal_selector));
            	stageText.setBackgroundDrawable(matchBoxOrContainer.getResources().getDrawable(R.drawable.poolbadgebg_selector));
            }
	    	
			TextView status_text = (TextView) matchBoxOrContainer.findViewById(R.id.match_box_status_text);
           	// Other states restore the layout's colour, which a recycled view that was once
           	// Finished would otherwise keep.
           	if (matchState == MatchState.MatchOverviewActivityStateFinished){
				status_text.setTextColor(matchBoxOrContainer.getResources().getColor(R.color.text_mild));
	    	} else {
				status_text.setTextColor(matchBoxOrContainer.getResources().getColor(R.color.text_normal));
	    	}

            // The edited params objects are applied only here. setLayoutParams requests a new
            // layout, which puts the margin changes above into effect.
            homeScore.setLayoutParams(homeScoreParams);
	        homeCode.setLayoutParams(homeCodeParams);
	        awayScore.setLayoutParams(awayScoreParams);
	        awayCode.setLayoutParams(awayCodeParams);

    }
	
	/**
	 * Sets up a compact knockout-bracket box. It uses 6dp teams-area margins and the knockout
	 * border, hides the stage label and shows the status label. Finished matches get the mild
	 * status colour, text is smaller than in the match-centre layout, and badge backgrounds are
	 * cleared at the end.
	 */
	public static void configureAppearanceTournament(ViewGroup matchBoxOrContainer, MatchState matchState) {
		
		LinearLayout horizontalLayout = (LinearLayout) matchBoxOrContainer.findViewById(R.id.match_box_teams_area);
    	ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) horizontalLayout.getLayoutParams();
    	Drawable backgroundDrawable = matchBoxOrContainer.getContext().getResources().getDrawable(R.drawable.knockout_border);
    	ViewGroup match_box = (ViewGroup) matchBoxOrContainer.findViewById(R.id.match_box);
    	TextView team1Score = (TextView) matchBoxOrContainer.findViewById(R.id.match_box_team1_score);
        TextView team2Score = (TextView) matchBoxOrContainer.findViewById(R.id.match_box_team2_score);
        TextView team1Code = (TextView) matchBoxOrContainer.findViewById(R.id.match_box_team1_code);
		TextView team2Code = (TextView) matchBoxOrContainer.findViewById(R.id.match_box_team2_code);
		TextView stage_text = (TextView) matchBoxOrContainer.findViewById(R.id.match_box_stage_text);
		TextView status_text = (TextView) matchBoxOrContainer.findViewById(R.id.match_box_status_text);
    		
        // The knockout box uses 6dp margins here, against 33dp in the match-centre layout; for
        // example, 12 px at density 2.
        params.bottomMargin = (int) (6.0F * RwcApplication.displayDensity);
        params.topMargin = (int) (6.0F * RwcApplication.displayDensity);
        horizontalLayout.setLayoutParams(params);						
        match_box.setBackgroundResource(R.drawable.knockout_border);
        stage_text.setVisibility(View.GONE);
        status_text.setVisibility(View.VISIBLE);
        
        if (matchState == MatchState.MatchOverviewActivityStateFinished){
			status_text.setTextColor(matchBoxOrContainer.getResources().getColor(R.color.text_mild));
		}

        LinearLayout.LayoutParams team1CodeParams = (LinearLayout.LayoutParams) team1Code.getLayoutParams();
		LinearLayout.LayoutParams team2CodeParams = (LinearLayout.LayoutParams) team2Code.getLayoutParams();
		team1CodeParams.topMargin = 0;
		team2CodeParams.topMargin = 0;
    			
		// Before kick-off, only the codes are shown, at 16sp. Once started, the codes shrink to
		// 12sp to make room for 16sp scores.
		if (matchState == MatchState.MatchOverviewActivityStateNotStarted) {
			// setTextSize takes sp, which the display density already scales.
			team1Code.setTextSize(16.0f);
			team2Code.setTextSize(16.0f);
			team1Score.setVisibility(View.GONE);
			team2Score.setVisibility(View.GONE);
		} else {
			team1Code.setTextSize(12.0f);
			team2Code.setTextSize(12.0f);
			team1Score.setTextSize(16.0f);
			team2Score.setTextSize(16.0f);
			team1Score.setVisibility(View.VISIBLE);
			team2Score.setVisibility(View.VISIBLE);
    	}

		// The border is set again using the Drawable fetched at the top.
		// configureMatchBoxTournamentFinalStage clears it afterwards for the final stage.
		match_box.setBackgroundDrawable(backgroundDrawable);
		configureAppearanceBadgesBackground(matchBoxOrContainer, false);
		
	}
	
	
	
	
    
    /**
     * Prepares a box for a past head-to-head result. It hides the section header and stage label,
     * uses the flat background and clears badge backgrounds. When hideViewsAsNoData is true, every
     * content view is made INVISIBLE; otherwise each one is made visible again.
     */
    public static void configureAppearanceHeadToHead(ViewGroup matchBoxOrContainer, boolean hideViewsAsNoData) {

    	ViewGroup matchBox = (ViewGroup) matchBoxOrContainer.findViewById(R.id.match_box);
    	
    	// CONTROL VISIBILITY
    	TextView vText = (TextView) matchBox.findViewById(R.id.match_box_v);
    	TextView statusText = (TextView) matchBox.findViewById(R.id.match_box_status_text);
    	TextView stageText = (TextView) matchBox.findViewById(R.id.match_box_stage_text);
    	ImageView homeTeamBadge = (ImageView) matchBox.findViewById(R.id.match_box_team1_badge);
    		TextView homeTeamScore = (TextView) matchBox.findViewById(R.id.match_box_team1_score);
    		TextView homeTeamCode = (TextView) matchBox.findViewById(R.id.match_box_team1_code);
    	    ImageView awayTeamBadge = (ImageView) matchBox.findViewById(R.id.match_box_team2_badge);
    		TextView awayTeamScore =  (TextView) matchBox.findViewById(R.id.match_box_team2_score);
    		TextView awayTeamCode = (TextView) matchBox.findViewById(R.id.match_box_team2_code);
    		
    	// Hide the section heading
    		
			TextView dateHeaderText = (TextView) matchBoxOrContainer.findViewById(R.id.section_header_text_bold);
			// The header is made INVISIBLE rather than GONE, so the row keeps its height. Layouts
			// without a header return null here.
			if (dateHeaderText != null){
				dateHeaderText.setVisibility(View.INVISIBLE);
			}
			
    	// UNPACK THE MATCH BRICK -----------------
    	matchBox.setBackgroundResource(R.drawable.matchbrickbg_flat);
    	stageText.setBackgroundResource(R.drawable.poolbadgebg_clean);
    	stageText.setVisibility(View.INVISIBLE);
		
    	// INVISIBLE rather than GONE keeps an empty box at full size when there is no data. The
    	// stage background is swapped again in this branch, although the stage label itself stays
    	// hidden.
    	if (hideViewsAsNoData == true){
    		vText.setVisibility(View.INVISIBLE);
    		statusText.setVisibility(View.INVISIBLE);
    		homeTeamBadge.setVisibility(View.INVISIBLE);
    			homeTeamScore.setVisibility(View.INVISIBLE);
				homeTeamCode.setVisibility(View.INVISIBLE);
    		awayTeamBadge.setVisibility(View.INVISIBLE);
    		awayTeamScore.setVisibility(View.INVISIBLE);
			awayTeamCode.setVisibility(View.INVISIBLE);
			stageText.setBackgroundResource(R.drawable.poolbadgebg);
    	} else {
    		vText.setVisibility(View.VISIBLE);
    		statusText.setVisibility(View.VISIBLE);
    		homeTeamBadge.setVisibility(View.VISIBLE);
			homeTeamScore.setVisibility(View.VISIBLE);
			homeTeamCode.setVisibility(View.VISIBLE);
    		awayTeamBadge.setVisibility(View.VISIBLE);
			awayTeamScore.setVisibility(View.VISIBLE);
			awayTeamCode.setVisibility(View.VISIBLE);
		}
    	
    	configureAppearanceBadgesBackground(matchBoxOrContainer, false);
    	
    }
    
    
	
    // Maps the match stage id to the status text shown in the box.
	private static String getMatchStatus(final Context context,
										 final int matchStage,
										 final String kickOffDate,
										 final String kickOffTime,
										 final EnumSet<MatchBoxConfiguration> configSet) {

		String returnValue;

		// Each listed DaFixture status maps to one resource string. A status of 0 gets a fixed
		// diagnostic text and any unlisted id an empty string. Only the not-started case builds
		// its text from the kick-off date and time.
		switch (matchStage){

            case DaFixture.STATUS_NOT_STARTED:

                returnValue = null;
                
                // Any exception from building the message is logged, not only ParseException.
                // returnValue then stays null and is replaced by the plain not-started string, so
                // a bad kick-off date loses the date, the time and the kick-off label together.
                try {
                    returnValue = getMatchStatusMessageMatchNotStarted(context.getResources(), kickOffDate, kickOffTime, configSet);
                } catch (Exception e){
                    Log.e("MatchBox", e.toString());
                }
                
                if (returnValue == null){
                    returnValue = context.getString(R.string.match_box_status_not_started);
                }
            	break;
            	
            case DaFixture.STATUS_FIRST_HALF:
            	returnValue = context.getString(R.string.match_box_status_first_half);
            	break;
            	
            case DaFixture.STATUS_HALF_TIME:
            	returnValue = context.getString(R.string.match_box_status_half_time);
                break;
                
            case DaFixture.STATUS_SECOND_HALF:
            	returnValue = context.getString(R.string.match_box_status_second_half);
                break;
                
            case DaFixture.STATUS_FULL_TIME:
            	returnValue = context.getString(R.string.match_box_status_full_time);
                break;
                
            case DaFixture.STATUS_FIRST_HALF_EXTRA_TIME:
            	returnValue = context.getString(R.string.match_box_status_first_half_extra_time);
                break;
            	
            case DaFixture.STATUS_EXTRA_TIME_BREAK:
            	returnValue = context.getString(R.string.match_box_status_extra_time_break);
                break;
                
            case DaFixture.STATUS_SECOND_HALF_EXTRA_TIME:
            	returnValue = context.getString(R.string.match_box_status_second_half_extra_time);
                break;
                
            case DaFixture.STATUS_END_SUDDEN_DEATH_EXTRA_TIME: 
            	returnValue = context.getString(R.string.match_box_status_end_sudden_death_extra_time);
                break;
                
            case DaFixture.STATUS_KICKING_COMPETITION:
            	returnValue = context.getString(R.string.match_box_status_kicking_competition);
                break;
                
            case DaFixture.STATUS_COMPLETED:
            	returnValue = context.getString(R.string.match_box_status_completed);
                break;

            case DaFixture.STATUS_SUSPENDED:
            	returnValue = context.getString(R.string.match_box_status_suspended);
                break;
                
            case DaFixture.STATUS_DELAYED:
            	returnValue = context.getString(R.string.match_box_status_delayed);
                break;
                
            case DaFixture.STATUS_SUDDEN_DEATH:
            	returnValue = context.getString(R.string.match_box_status_sudden_death);
                break;
                
            case DaFixture.STATUS_TEAMS_OUT_1ST:
            	returnValue = context.getString(R.string.match_box_status_teams_out);
                break;
                
            case 0:
            	returnValue = "INVALID DATA - MATCH STAGE 0";
                break;

            default:
            	returnValue = "";
        }
    	
        return returnValue;         

	}
	
	/**
	 * Throws ParseException when the date conversion fails; its only caller, getMatchStatus,
	 * catches it.
	 */
	private static String getMatchStatusMessageMatchNotStarted(final Resources res, 
																final String kickOffDate,
			                                                    final String kickOffTime,
			                                                    final EnumSet<MatchBoxConfiguration> configSet) throws ParseException {

        // Every part after the kick-off label is added with a leading space. Example:
        // CONFIG_SET_MATCH_CENTRE_LIST gives the label, a space, then the time from
        // RwcDateFormat.dropSeconds. With CONFIG_SET_POOL the label is skipped, so the text starts
        // with a space before the date.
        final StringBuffer sBuf = new StringBuffer();
		if(!configSet.contains(MatchBoxConfiguration.MatchBoxConfigurationHideKickOffText)){
	        sBuf.append(res.getString(R.string.kick_off));
		}
     
	    if (configSet.contains(MatchBoxConfiguration.MatchBoxConfigurationShowDate)){
	        // Date and time are joined by a space before parsing, the same form the cursor variant
	        // uses for its date header.
	        String sqlDateTime = kickOffDate + " " + kickOffTime;
	        String naturalDateString = RwcDateFormat.sqlDateTimeToWrittenDayMonth(sqlDateTime);
	        sBuf.append(" " + naturalDateString);
	    }

	    if (configSet.contains(MatchBoxConfiguration.MatchBoxConfigurationShowTime)){
    		sBuf.append(" " + RwcDateFormat.dropSeconds(kickOffTime));
	    }
	    
		return sBuf.toString();
	}
	
	private static String getTournamentStageMessage(final Resources res, 
														final int stage,
														final String group, 
														final int matchNumber) {

		return getTournamentStageMessageGroupStage(res, stage, group, matchNumber);

	}
	
	private static String getTournamentStageMessageGroupStage(final Resources res,
                                                       			final int stage,
                                                       			final String group,
                                                       			final int matchNumber) {
		// Only the match number and group decide the label. Below 41 the result is the pool label,
		// a space and the group; for example, match 12 in group "C" gives the pool label followed
		// by " C". Numbers 41 to 44 give quarter-finals 1 to 4 and 45 and 46 give semi-finals 1
		// and 2. 47 gives the bronze final, 48 the final, and anything above 48 an empty string.
		return (matchNumber < 41) ? res.getString(R.string.pool) + " " + group
				: (matchNumber == 41) ? res.getString(R.string.quarter_final) + " 1"
				: (matchNumber == 42) ? res.getString(R.string.quarter_final) + " 2"
				: (matchNumber == 43) ? res.getString(R.string.quarter_final) + " 3"
				: (matchNumber == 44) ? res.getString(R.string.quarter_final) + " 4"
				: (matchNumber == 45) ? res.getString(R.string.semi_final) + " 1"
				: (matchNumber == 46) ? res.getString(R.string.semi_final) + " 2"
				: (matchNumber == 47) ? res.getString(R.string.bronze_final)
				: (matchNumber == 48) ? res.getString(R.string.final_only) : "";
	}
    
    /**
     * Tries the application's image cache first, but only when the logo URL is non-empty. If no
     * bitmap comes back, it uses the placeholder badge for a knockout code. The result is null
     * when neither exists.
     */
    private static Bitmap getTeamBitmap(final Context context, final String logoURL, final String teamCode){  
	    	Bitmap bitmap = null;
			if (logoURL != null && !logoURL.equals("")) {
					try {	
						// An IOException from the cache is printed rather than thrown, and bitmap
						// stays null so the placeholder fallback below takes over.
						bitmap = RwcApplication.storageController.getImageFromCache(logoURL, StorageController.IMAGE_BADGE);
					} catch (IOException e) {
						e.printStackTrace();
					} 
	        }
			if (bitmap == null) {
				// Fall back to the placeholder badge for knockout positions
				Drawable drawable = getKnockoutPoolDrawable(context, teamCode);
				if (drawable !=null){
					// The cast assumes the placeholder resources are bitmap images, so they load
					// as BitmapDrawable.
					bitmap = ((BitmapDrawable) drawable).getBitmap();
				}
			}
			return bitmap;
    }
    
    
	/**
	 * Rebuilds the whole substitution map from resources on every call and stores it in the static
	 * field before a single lookup. Example: "WQF2" becomes the winning-team label, while a real
	 * code such as "ABC" is returned unchanged.
	 */
	private static String getSimplifiedTournamentString(final String tournamentString, Context ctx){

		String returnMapString = tournamentString;
		
		tournamentSubstitutionMap = getTournamentSubstitutionMap(ctx);
		
		// HashMap.get returns null for a missing key and for a null key, so a null code also comes
		// back unchanged.
		String mapString = tournamentSubstitutionMap.get(tournamentString);
		if (mapString != null){
			returnMapString = mapString;
		}

		return returnMapString;
	}

	
	/**
	 * Uses equals on teamPos, so teamPos must not be null. The tests are separate ifs, but the
	 * codes are distinct, so at most one matches. Winner and loser of the same semi-final share a
	 * badge: WSF1 and LSF1 both give teambadge_temp_sf_1. Any other code returns null.
	 */
	private static Drawable getKnockoutPoolDrawable(final Context context, final String teamPos) {            
        Drawable knockoutPoolDrawable = null;
        
        if (teamPos.equals(MatchBox.WINNER_POOL_A) || teamPos.equals(MatchBox.RUNNERUP_POOL_A)) {
        	knockoutPoolDrawable = context.getResources().getDrawable(R.drawable.teambadge_temp_pool_a);
        }
        if (teamPos.equals(MatchBox.WINNER_POOL_B) || teamPos.equals(MatchBox.RUNNERUP_POOL_B)) {
        	knockoutPoolDrawable = context.getResources().getDrawable(R.drawable.teambadge_temp_pool_b);
        } 
        if (teamPos.equals(MatchBox.WINNER_POOL_C) || teamPos.equals(MatchBox.RUNNERUP_POOL_C)) {
        	knockoutPoolDrawable = context.getResources().getDrawable(R.drawable.teambadge_temp_pool_c);
        } 
        if (teamPos.equals(MatchBox.WINNER_POOL_D) || teamPos.equals(MatchBox.RUNNERUP_POOL_D)) {
        	knockoutPoolDrawable = context.getResources().getDrawable(R.drawable.teambadge_temp_pool_d);
        }  
        if (teamPos.equals(MatchBox.WINNER_QUARTER_FINAL_1)){
        	knockoutPoolDrawable = context.getResources().getDrawable(R.drawable.teambadge_temp_qf_1);
        }
        if (teamPos.equals(MatchBox.WINNER_QUARTER_FINAL_2)){
        	knockoutPoolDrawable = context.getResources().getDrawable(R.drawable.teambadge_temp_qf_2);
        }
        if (teamPos.equals(MatchBox.WINNER_QUARTER_FINAL_3)){
        	knockoutPoolDrawable = context.getResources().getDrawable(R.drawable.teambadge_temp_qf_3);
        }
        if (teamPos.equals(MatchBox.WINNER_QUARTER_FINAL_4)){
        	knockoutPoolDrawable = context.getResources().getDrawable(R.drawable.teambadge_temp_qf_4);
        }
        if (teamPos.equals(MatchBox.LOSER_SEMI_FINAL_1)){
        	knockoutPoolDrawable = context.getResources().getDrawable(R.drawable.teambadge_temp_sf_1);
        }
        if (teamPos.equals(MatchBox.LOSER_SEMI_FINAL_2)){
        	knockoutPoolDrawable = context.getResources().getDrawable(R.drawable.teambadge_temp_sf_2);
        } 
        if (teamPos.equals(MatchBox.WINNER_SEMI_FINAL_2)){
        	knockoutPoolDrawable = context.getResources().getDrawable(R.drawable.teambadge_temp_sf_2);
        }
        if (teamPos.equals(MatchBox.WINNER_SEMI_FINAL_1)){
        	knockoutPoolDrawable = context.getResources().getDrawable(R.drawable.teambadge_temp_sf_1);
        } 
		
		return knockoutPoolDrawable;
	}
	
	/**
	 * True when either code is a key of the rebuilt substitution map. HashMap accepts null in
	 * containsKey, and a null code is not a key here, so it counts as an announced team.
	 */
	private static boolean hasUnnanouncedTeam(final String teamCodeHome, final String teamCodeAway, Context ctx) {
		
		boolean hasUnnanouncedTeam = false;
		
		tournamentSubstitutionMap = getTournamentSubstitutionMap(ctx);
		
		if (tournamentSubstitutionMap.containsKey(teamCodeHome)) {
			hasUnnanouncedTeam = true;
		} else if	(tournamentSubstitutionMap.containsKey(teamCodeAway)){
			hasUnnanouncedTeam = true;
		}
		
		return hasUnnanouncedTeam;
	}
	
}
