/*
 * Shows one match's overview screen: a match box, a highlights video cell, three buttons and a
 * stack of statistic sections whose set depends on whether the match has not started, is in
 * progress or is finished. Data comes from storage-backed data objects read lazily through cached
 * getters, and refreshFromRoot clears those caches, rebuilds every section from scratch and clears
 * them again. MultipleFeedManager fetches the feeds each match state needs; when a collated batch
 * ends with new content the page is rebuilt, and a Handler message schedules the next fetch. Each
 * section is a header child followed by rows, which createRowsForSection sizes and
 * configureSection fills, both dispatching on header texts stored as view tags.
 */
package com.zenbetix.AndroidClient.MatchCentre;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbetix.AndroidClient.BaseActivity;
import com.zenbetix.AndroidClient.Helpers.TeamProfileHelper;
import com.zenbetix.AndroidClient.Helpers.ViewHelpers;
import com.zenbetix.AndroidClient.MatchCentre.MatchBox.MatchState;
import com.zenbetix.AndroidClient.Pair;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.RwcDateFormat;
import com.zenbetix.AndroidClient.TitleBar;
import com.zenbetix.AndroidClient.Video.VideoPlayerActivity;
import com.zenbetix.AndroidClient.feedManager.MultipleFeedManager;
import com.pelvonia.android.storageSystem.StorageController;
import com.pelvonia.android.storageSystem.dataObject.DaCity;
import com.pelvonia.android.storageSystem.dataObject.DaCommentary;
import com.pelvonia.android.storageSystem.dataObject.DaFixture;
import com.pelvonia.android.storageSystem.dataObject.DaHeadToHead;
import com.pelvonia.android.storageSystem.dataObject.DaHeadToHeadMatch;
import com.pelvonia.android.storageSystem.dataObject.DaHeadToHeadSummary;
import com.pelvonia.android.storageSystem.dataObject.DaLineUp;
import com.pelvonia.android.storageSystem.dataObject.DaLiveHeader;
import com.pelvonia.android.storageSystem.dataObject.DaLogoKit;
import com.pelvonia.android.storageSystem.dataObject.DaPlayer;
import com.pelvonia.android.storageSystem.dataObject.DaScore;
import com.pelvonia.android.storageSystem.dataObject.DaStadium;
import com.pelvonia.android.storageSystem.dataObject.DaStatistic;
import com.pelvonia.android.storageSystem.dataObject.DaTeam;
import com.pelvonia.android.storageSystem.dataObject.RSCommentary;
import com.pelvonia.android.storageSystem.dataObject.RSStatistic;
import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.CommentaryFeed;
import com.pelvonia.android.updater.HeadToHeadFeed;
import com.pelvonia.android.updater.ImageFeed;
import com.pelvonia.android.updater.LineUpFeed;
import com.pelvonia.android.updater.LiveHeadersFeed;
import com.pelvonia.android.updater.ScoreFeed;
import com.pelvonia.android.updater.TeamProfileFeed;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;


/**
 * Implements both the feed manager callback, which reports feed completions, and Handler.Callback,
 * which receives the delayed refresh messages this activity posts to itself.
 */
public class MatchOverviewActivity extends BaseActivity implements MultipleFeedManager.Callback, Handler.Callback {


		private static final String TAG = "MatchOverviewActivity";


	    /**
	     * Feeds fetched for each match state; getFeedsNeededForActivityState copies one of these
	     * lists and refreshWithRequisiteFeeds turns each class into requests keyed by match or
	     * team id. Finished and in-progress matches use the same four feeds, while a match not yet
	     * started swaps score and commentary for live headers and head-to-head data.
	     */
	    private static final Collection<Class> requisiteFeedsFinished = Arrays.asList(ScoreFeed.class, CommentaryFeed.class, LineUpFeed.class, TeamProfileFeed.class);
	    private static final Collection<Class> requisiteFeedsNotStarted = Arrays.asList(LiveHeadersFeed.class, HeadToHeadFeed.class, TeamProfileFeed.class, LineUpFeed.class);
	    private static final Collection<Class> requisiteFeedsInProgress = Arrays.asList(ScoreFeed.class, CommentaryFeed.class, LineUpFeed.class, TeamProfileFeed.class);

        /**
         * Intent extra holding the match id as a long; the button handlers pass the same literal
         * key on to the activities they open.
         */
        public static final String MATCH_OVERVIEW_ID_INTENT_KEY = "_id";
        /**
         * Minute text for which clockMinutesDisplay uses the singular word instead of the plural.
         */
        private static final String ONE_MINUTE = "1";
        private static final String HYPHEN = "-";
        private static final String SPACE = " ";
        /**
         * Matched with String.contains, so it is plain text rather than a pattern; a kick-off time
         * containing it selects the other date conversion in configureMatchInfoRow.
         */
        private static final String REGEX_LETTER_T = "T";
        /**
         * Markup template whose XX and YY placeholders getFractionText replaces with the two
         * counts before rendering it with Html.fromHtml.
         */
        private static final String FRACTION_HTML = "<b>XX&nbsp;&nbsp;/</b>&nbsp;&nbsp;YY";

        // MultipleFeedManager Feed Refresh
        private Handler refreshHandler;
        /**
         * Delays in milliseconds: 90 s between polls for a match due to start today, 30 s while it
         * is in progress.
         */
        private static final int REFRESH_INTERVAL_NOT_STARTED = 90000;
        private static final int REFRESH_INTERVAL_IN_PROGRESS = 30000;
        /**
         * Message code for the delayed refresh; removeMessages with this code drops any queued
         * poll before a new one is posted and when the activity pauses.
         */
        private static final int REFRESH_WHAT_ID = 1;

        // Data Objects needed for display of Match Overview page
        private DaFixture _fixture = null;
        /**
         * Cached data objects, each filled on first use by its getter and dropped by
         * removeDataObjectsFromMemory, so the next access reads storage again.
         */
        private DaScore _score = null;
        private DaCommentary _daCommentary = null;
        private RSCommentary _rsCommentary = null;
        private DaTeam _homeTeam = null;
        private DaTeam _awayTeam = null;
        private DaLogoKit _homeTeamLogoKit = null;
        private DaLogoKit _awayTeamLogoKit = null;
        private DaHeadToHead _headToHead = null;
        private DaLineUp _lineup = null;
        private DaLiveHeader _liveHeader = null;
        private RSStatistic _homeStatistics = null;
        private RSStatistic _awayStatistics = null;
        private List<DaFixture> _homeTeamPreviousRWCMatches = null;
        private List<DaFixture> _awayTeamPreviousRWCMatches = null;

        // Commentary derived from underlying dataObject
        private RSCommentary _homeTries    = null;
        /**
         * Per-team subsets of the commentary, selected by event icon and cached the same way as
         * the data objects above.
         */
        private RSCommentary _awayTries    = null;
        private RSCommentary _homeConversions    = null;
        private RSCommentary _awayConversions    = null;
        private RSCommentary _homePenalties    = null;
        private RSCommentary _awayPenalties    = null;
        private RSCommentary _homeSubstitutions    = null;
        private RSCommentary _awaySubstitutions    = null;
        private RSCommentary _manOfTheMatch = null;
        
        /**
         * Numeric match status last read by getCurrentMatchStatus; -1 until the first read.
         * getFeedsNeededForActivityState switches on this field, so it must be set before that
         * call.
         */
        private int currentMatchStage = -1;

        private MultipleFeedManager multipleFeedManager;

        /**
         * matchBox is filled by MatchBox.configureMatchBox; scrollContent holds the sections after
         * its first child, which clearOutAllSections keeps.
         */
        private ViewGroup matchBox;
        private ViewGroup scrollContent;
        private Button commentaryButton;
        private Button lineupsButton;
        private Button momButton;

        /**
         * State carried from one substitutions row to the next during a single build: the minute
         * last shown on each side and the current band colour. removeDataObjectsFromMemory resets
         * them, so each rebuild starts with no minute and background_0.
         */
        private String lastHomeSubTime;
        private String lastAwaySubTime;
        private int lastSubBackground = R.color.background_0;

        private Resources resources;

	    /**
	     * Runs when a queued refresh fires, requesting the feeds for whatever state the match is
	     * in at that moment; returning true marks the message as handled.
	     */
	    @Override
	    public boolean handleMessage(Message msg) {
	        if (msg.what == REFRESH_WHAT_ID) {
	            requestFeedUpdateForCurrentState();
	        }
	        return true;
	    }
	    
	    /**
	     * Called as each single feed finishes. Only image feeds with new content act here: the
	     * thumbnail queued by configureVideoButton when its cache lookup missed is now stored, so
	     * the video cell is configured again to show it. isAssignableFrom is true when the feed's
	     * class is ImageFeed or one of its superclasses.
	     */
	    @Override
	    public void feedManagerImmediateUpdate(MultipleFeedManager feedManager, BaseFeed feed, int feed_id,
	                    boolean hasNewContent, Object requestSubject) {
	        if (feed.getClass().isAssignableFrom(ImageFeed.class) && hasNewContent) {
	            configureVideoButton();
	        }
	    }

	    /**
	     * Called as each request in a collated batch completes. Nothing happens until
	     * waitingForMore is false, so the page is rebuilt at most once per batch, and only when
	     * collationHasUpdates is set.
	     */
	    @Override
	    public void feedManagerCollatedUpdate(MultipleFeedManager feedManager, BaseFeed feed,
	                    int requestIdentifier, boolean thisUpdateHasNewContent, Object requestSubject,
	                    Set<Integer> requiredRequestIdentifiers, Map<Integer, Boolean> currentCollatedRequests,
	                    boolean collationHasUpdates, boolean waitingForMore) {

	        if (waitingForMore == false) {
	            if (collationHasUpdates) {
	                refreshFromRoot();
	            }

	            // The batch is over, so the progress indicator stops and the refresh menu item
	            // becomes usable again.
	            TitleBar.setProgressActive(this, false);
	            setRefreshMenuItemEnabled(true);

	            // In-progress matches always poll again after 30 s, in place of any refresh still
	            // queued. Finished matches are never rescheduled.
	            refreshHandler.removeMessages(REFRESH_WHAT_ID);
	            if (MatchBox.getMatchState(this.getCurrentMatchStatus()) == MatchState.MatchOverviewActivityStateInProgress) {
	                refreshHandler.sendEmptyMessageDelayed(REFRESH_WHAT_ID, REFRESH_INTERVAL_IN_PROGRESS);
	            } else {
	                // Today's date as yyyy-MM-dd; the fixture's kick-off date must use the same
	                // text form to match. A match not yet started is polled every 90 s only on its
	                // match day; on other days no refresh is queued.
	                String today = DateFormat.format("yyyy-MM-dd", new Date()).toString();
	                if (MatchBox.getMatchState(this.getCurrentMatchStatus()) == MatchState.MatchOverviewActivityStateNotStarted && this.getDaFixture().getKickOffDate().contentEquals(today)) {
	                    refreshHandler.sendEmptyMessageDelayed(REFRESH_WHAT_ID, REFRESH_INTERVAL_NOT_STARTED);
	                }
	            }
	        }
	    }

	    /**
	     * Picks the feed list for the match state by mapping the currentMatchStage field, which
	     * requestFeedUpdateForCurrentState sets just before. A state matching no case yields an
	     * empty list, and then no feeds are requested.
	     */
	    private Collection<Class> getFeedsNeededForActivityState(MatchState state) {
	        List<Class> feedsNeeded = new ArrayList<Class>();
	        switch (MatchBox.getMatchState(currentMatchStage)) {
	            case MatchOverviewActivityStateFinished:
	                feedsNeeded.addAll(requisiteFeedsFinished);
	                break;
	            case MatchOverviewActivityStateInProgress:
	                feedsNeeded.addAll(requisiteFeedsInProgress);
	                break;
	            case MatchOverviewActivityStateNotStarted:
	                feedsNeeded.addAll(requisiteFeedsNotStarted);
	                break;
	        }
	        return feedsNeeded;
	    }
	    
	    /**
	     * Issues one update request per feed class, keyed by the match id except for team
	     * profiles, which need two requests, one per team. isAssignableFrom holds when feedClass
	     * is the named class or a supertype of it, and the else-if chain takes the first branch
	     * that matches. The progress indicator is turned on even when the list was empty.
	     */
	    private void refreshWithRequisiteFeeds(Collection<Class> feedsIdentifiers) {
	        for (Class<? extends BaseFeed> feedClass : feedsIdentifiers) {
	            if (feedClass.isAssignableFrom(ScoreFeed.class)) {
	                multipleFeedManager.requestFeedUpdate(ScoreFeed.class, getMatchId(), false);
	            } else if (feedClass.isAssignableFrom(TeamProfileFeed.class)) {
	                multipleFeedManager.requestFeedUpdate(TeamProfileFeed.class, getHomeTeamId(), false);
	                multipleFeedManager.requestFeedUpdate(TeamProfileFeed.class, getAwayTeamId(), false);
	            } else if (feedClass.isAssignableFrom(HeadToHeadFeed.class)) {
	                multipleFeedManager.requestFeedUpdate(HeadToHeadFeed.class, getMatchId(), false);
	            } else if (feedClass.isAssignableFrom(LineUpFeed.class)) {
	                multipleFeedManager.requestFeedUpdate(LineUpFeed.class, getMatchId(), false);
	            } else if (feedClass.isAssignableFrom(CommentaryFeed.class)) {
	                multipleFeedManager.requestFeedUpdate(CommentaryFeed.class, getMatchId(), false);
	            } else if (feedClass.isAssignableFrom(LiveHeadersFeed.class)) {
	                multipleFeedManager.requestFeedUpdate(LiveHeadersFeed.class, getMatchId(), false);
	            }
	        }
	        TitleBar.setProgressActive(this, true);
	    }

	    /**
	     * Re-reads the match status, stores it in currentMatchStage and requests that state's
	     * feeds; used at start-up, on restart, on a manual refresh and by each timed poll.
	     */
	    private void requestFeedUpdateForCurrentState() {
	        currentMatchStage = getCurrentMatchStatus();
	        Collection<Class> requisiteFeeds = getFeedsNeededForActivityState(MatchBox.getMatchState(currentMatchStage));
	        refreshWithRequisiteFeeds(requisiteFeeds);
	    }

	    //
	    // Helper methods to get access to relevant data objects - keeps a local cache of objects so that all underlying values don't get
	    // looked up repeatedly. removeDataObjectsFromMemory clears the cache.
	    //

		private long getMatchId() {
			// Id of the match to show, read from the launching intent on every call; -1 when the
			// extra is missing.
			return getIntent().getLongExtra(MATCH_OVERVIEW_ID_INTENT_KEY, -1);
		}

        /**
         * Team ids come from the score record: team1 is treated as the home team and team2 as the
         * away team throughout this class.
         */
        private Long getHomeTeamId() {
        		return getDaScore().getTeam1Id();
        }

        private Long getAwayTeamId() {
    			return getDaScore().getTeam2Id();
    	}

        /**
         * Returns the first status among live header, score stage and fixture status that is
         * neither null nor 0, or 0 when none has one. For example header 0, score 5 and fixture 3
         * give 5; all three null or 0 give 0. Each source comes through its cached getter.
         */
        private int getCurrentMatchStatus() {
            /*
                The stage is checked from more than one source:

                1. Try getting it from LiveHeader.
                2. Try getting it from Score.
                3. Try getting it from fixture.
             */

            Integer stageLiveHeader  = getDaLiveHeader().getStatus();
            Integer stageScore  = getDaScore().getStageId();
            Integer stageFixture  = getDaFixture().getMatchStatus();
            Integer stageToUse = 0;

            if (stageLiveHeader != null && stageLiveHeader != 0) {
                stageToUse = stageLiveHeader;
            }
            else if (stageScore != null && stageScore != 0) {
                stageToUse = stageScore;
            }
            else if (stageFixture != null && stageFixture != 0) {
                stageToUse = stageFixture;
            }

            return stageToUse != null ? stageToUse : 0;
        }

        /**
         * Lazy getters: each builds its data object from storage on the first call and returns the
         * same instance until removeDataObjectsFromMemory clears its field.
         */
        private DaFixture getDaFixture() {
        		if (_fixture == null) {
        			_fixture = new DaFixture(this, getMatchId());
        		}
        		return _fixture;
        }

	    private DaScore getDaScore() {
	    		if (_score == null) {
	    			_score = new DaScore(this, getMatchId());
	    		}
	    		return _score;
	    }

        /**
         * Commentary is built with both team ids, so creating it reads the score record first.
         */
        private DaCommentary getDaCommentary() {
            if (_daCommentary == null) {
                _daCommentary = new DaCommentary(this, getMatchId(), (long) getHomeTeamId(), (long) getAwayTeamId());
            }
            return _daCommentary;
        }

        /**
         * The flattened commentary rows are taken from the cached DaCommentary once and kept in
         * their own field.
         */
        private RSCommentary getRSCommentary() {
            if (_rsCommentary == null && getDaCommentary() != null) {
                _rsCommentary = _daCommentary.getRSCommentary();
            }
            return _rsCommentary;
        }

        private DaTeam getDaTeamHome() {
            if (_homeTeam == null) {
                _homeTeam = new DaTeam(this, (long)getHomeTeamId());
            }
            return _homeTeam;
        }

        private DaTeam getDaTeamAway() {
            if (_awayTeam == null) {
                _awayTeam = new DaTeam(this, (long)getAwayTeamId());
            }
            return _awayTeam;
        }

        private DaLogoKit getDaLogoKitHome() {
            if (_homeTeamLogoKit == null) {
                _homeTeamLogoKit = new DaLogoKit(this, (long)getHomeTeamId());
            }
            return _homeTeamLogoKit;
        }

        private DaLogoKit getDaLogoKitAway() {
            if (_awayTeamLogoKit == null) {
                _awayTeamLogoKit = new DaLogoKit(this, (long)getAwayTeamId());
            }
            return _awayTeamLogoKit;
        }

        /**
         * Head-to-head data is keyed by the two team ids rather than by the match id.
         */
        private DaHeadToHead getDaHeadToHead() {
        		if (_headToHead == null) {
    			_headToHead = new DaHeadToHead(this,(long)getHomeTeamId(), (long)getAwayTeamId());
    		}
    		return _headToHead;
        }

        private DaLineUp getDaLineUp() {
        		if (_lineup == null) {
                _lineup = new DaLineUp(this, getMatchId());
            }
            return _lineup;
        }

        private DaLiveHeader getDaLiveHeader() {
        		if (_liveHeader == null) {
                _liveHeader = new DaLiveHeader(this, getMatchId());
            }
            return _liveHeader;
        }

	    /**
	     * Statistics for one side of this match; the configure methods treat a null result as
	     * having no statistics and hide or zero their rows.
	     */
	    private RSStatistic getRSStatisticsHome() {
	    		if (_homeStatistics == null) {
	    			_homeStatistics = DaStatistic.getStatisticsForMatch(this, getMatchId(),(long) getHomeTeamId());
	    		}
	    		return _homeStatistics;
	    }

	    private RSStatistic getRSStatisticsAway() {
	    		if (_awayStatistics == null) {
	    			_awayStatistics = DaStatistic.getStatisticsForMatch(this, getMatchId(),(long)getAwayTeamId());
	    		}
	    		return _awayStatistics;
	    }

	    /**
	     * This team's earlier games in the current tournament, as DaTeam supplies them; the list
	     * order sets the row order in the previous-matches section.
	     */
	    private List<DaFixture> getHomeTeamPreviousRWCFixtures() {
	    		if (_homeTeamPreviousRWCMatches == null) {
	    			_homeTeamPreviousRWCMatches = getDaTeamHome().getPreviousGamesCurrentTournament();
	    		}
	    		return _homeTeamPreviousRWCMatches;
	    }

	    private List<DaFixture> getAwayTeamPreviousRWCFixtures() {
	    		if (_awayTeamPreviousRWCMatches == null) {
	    			_awayTeamPreviousRWCMatches = getDaTeamAway().getPreviousGamesCurrentTournament();
	    		}
	    		return _awayTeamPreviousRWCMatches;
	    }

        /**
         * Each of these selects the entries carrying one event icon for one team from the full
         * commentary. While the commentary itself is null the getter returns null and tries again
         * on the next call.
         */
        private RSCommentary getRSCommentaryHomeTries() {
            if (_homeTries == null && getRSCommentary() != null) {
                _homeTries = DaCommentary.getCommentaryByIconResourceByTeam(getRSCommentary(), R.drawable.icon_try, getHomeTeamId());
            }

            return _homeTries;
        }

        private RSCommentary getRSCommentaryAwayTries() {
            if (_awayTries == null && getRSCommentary() != null) {
                _awayTries = DaCommentary.getCommentaryByIconResourceByTeam(getRSCommentary(), R.drawable.icon_try, getAwayTeamId());
            }

            return _awayTries;
        }

        private RSCommentary getRSCommentaryHomeConversions() {
            if (_homeConversions == null && getRSCommentary() != null) {
                _homeConversions = DaCommentary.getCommentaryByIconResourceByTeam(getRSCommentary(), R.drawable.icon_goal_conversion, getHomeTeamId());
            }

            return _homeConversions;
        }

        private RSCommentary getRSCommentaryAwayConversions() {
            if (_awayConversions == null && getRSCommentary() != null) {
                _awayConversions = DaCommentary.getCommentaryByIconResourceByTeam(getRSCommentary(), R.drawable.icon_goal_conversion, getAwayTeamId());
            }

            return _awayConversions;
        }

        private RSCommentary getRSCommentaryHomePenalties() {
            if (_homePenalties == null && getRSCommentary() != null) {
                _homePenalties = DaCommentary.getCommentaryByIconResourceByTeam(getRSCommentary(), R.drawable.icon_goal_penalty, getHomeTeamId());
            }

            return _homePenalties;
        }

        private RSCommentary getRSCommentaryAwayPenalties() {
            if (_awayPenalties == null && getRSCommentary() != null) {
                _awayPenalties = DaCommentary.getCommentaryByIconResourceByTeam(getRSCommentary(), R.drawable.icon_goal_penalty, getAwayTeamId());
            }

            return _awayPenalties;
        }

        /**
         * Man-of-the-match entries are selected by icon alone, with no team filter.
         */
        private RSCommentary getRSCommentaryManOfTheMatch() {
            if (_manOfTheMatch == null && getRSCommentary() != null) {
                _manOfTheMatch = DaCommentary.getCommentaryByIconResource(getRSCommentary(), R.drawable.icon_motm);
            }

            return _manOfTheMatch;
        }

        /**
         * Chooses the man-of-the-match button text and, as a side effect, its background. The
         * latest commentary clock, such as 65:30, is cut at the first colon and parsed, giving 65;
         * that prefix must be an integer, or parseInt throws. With no clock, or a status outside
         * both branches, the not-started text is returned.
         */
        private int getMomButtonText() {

            String lastTime = DaCommentary.getLatestMinutes(getApplicationContext(), getMatchId());
            int minutes;

            if (lastTime != null && lastTime.length() > 0) {
                minutes = Integer.parseInt(lastTime.replaceFirst(":.*", ""));
                int matchStatus = getCurrentMatchStatus();

                // Reset to the standard look first, so the highlighted look remains only in the
                // in-progress branch.
                momButton.setBackgroundResource(R.drawable.button_standard_selector);

                // Second half before the 70th minute: a clock of 65 gives the highlighted button
                // and the in-progress text, while 72 falls through to the default. The completed
                // text covers full time, extra time, kicking and sudden-death states.
                if (matchStatus == DaFixture.STATUS_SECOND_HALF && minutes < 70) {
                    momButton.setBackgroundResource(R.drawable.button_motm_selector);
                    return R.string.overview_mom_button_in_progress;
                } else if (matchStatus == DaFixture.STATUS_COMPLETED || matchStatus == DaFixture.STATUS_FULL_TIME || matchStatus == DaFixture.STATUS_KICKING_COMPETITION || matchStatus == DaFixture.STATUS_FIRST_HALF_EXTRA_TIME || matchStatus == DaFixture.STATUS_EXTRA_TIME_BREAK || matchStatus == DaFixture.STATUS_SECOND_HALF_EXTRA_TIME || matchStatus == DaFixture.STATUS_SUDDEN_DEATH || matchStatus == DaFixture.STATUS_END_SUDDEN_DEATH_EXTRA_TIME) {
                    return R.string.overview_mom_button_completed;
                }
            }

            return R.string.overview_mom_button_not_started;
        }

        /**
         * Substitutions gather both sub-on and sub-off events for one team.
         */
        private RSCommentary getRSCommentaryHomeSubstitutions() {
            if (_homeSubstitutions == null && getRSCommentary() != null) {
                int[] iconResources = {R.drawable.icon_subon, R.drawable.icon_suboff};
                _homeSubstitutions = DaCommentary.getCommentaryByIconResourcesByTeam(getRSCommentary(), iconResources, getHomeTeamId());
            }

            return _homeSubstitutions;
        }

        private RSCommentary getRSCommentaryAwaySubstitutions() {
            if (_awaySubstitutions == null && getRSCommentary() != null) {
                int[] iconResources = {R.drawable.icon_subon, R.drawable.icon_suboff};
                _awaySubstitutions = DaCommentary.getCommentaryByIconResourcesByTeam(getRSCommentary(), iconResources, getAwayTeamId());
            }

            return _awaySubstitutions;
        }

        /**
         * Sets up views and helpers before anything reads them. The feed manager and refresh
         * handler must exist before the first requests, because feed callbacks post refresh
         * messages, and the three buttons must be found before refreshFromRoot, whose setup
         * methods set their text and enabled state.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            resources = getResources();

            setContentView(R.layout.match_overview);

            multipleFeedManager = new MultipleFeedManager(this, this);

            // Make handles to important items in our view
            matchBox = (ViewGroup)findViewById(R.id.match_box);
            scrollContent = (ViewGroup)findViewById(R.id.match_overview_content);

            TitleBar.setUpTitleBar(resources, this, TitleBar.BRAND_DHL, R.string.match_centre);

            // Fire up a handler which will be used to schedule delayed refreshes
            refreshHandler = new Handler(this);

            commentaryButton = (Button)findViewById(R.id.match_overview_button_panel_commentary);
            commentaryButton.setTypeface(RwcApplication.rwcBold);
            // Opens the commentary list for this match, passing the id under the same key this
            // activity reads.
            commentaryButton.setOnClickListener(new View.OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				Intent intent = new Intent(MatchOverviewActivity.this, CommentaryActivity.class);
	    				intent.putExtra("_id", getMatchId());
	    				startActivity(intent);
	    			}
            });


            lineupsButton = (Button)findViewById(R.id.match_overview_button_panel_lineups);
            lineupsButton.setTypeface(RwcApplication.rwcBold);
            lineupsButton.setOnClickListener(new View.OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				Intent intent = new Intent(MatchOverviewActivity.this, LineupActivity.class);
	    				intent.putExtra("_id", getMatchId());
	    				startActivity(intent);
	    			}
            });

            momButton = (Button)findViewById(R.id.match_overview_button_panel_mom);
            momButton.setTypeface(RwcApplication.rwcBold);
            // Logs a page view tagged Live or NonLive, then opens the voting page with
            // ACTION_VIEW; the match id and a trailing slash are appended to the address held in
            // resources.
            momButton.setOnClickListener(new View.OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				String s;
	    				if (MatchBox.getMatchState(getCurrentMatchStatus()) == MatchBox.MatchState.MatchOverviewActivityStateInProgress) {
	    					s = "Live";
	    				} else {
	    					s = "NonLive";
	    				}
	    				RwcApplication.trackPageView("/MatchOverview/" + getMatchId() + "/" + s + "/ManOfTheMatch");
	    				
	    				Intent i = new Intent(Intent.ACTION_VIEW);
                    String url = getResources().getString(R.string.url_vote_for_man_of_the_match);
						Uri u = Uri.parse(url+getMatchId()+"/");
						i.setData(u);
						startActivity(i);
	    			}
            });

            // Shows progress before the first requests, then draws the page from whatever is
            // already stored; the feed callback redraws it once a batch brings new content.
            TitleBar.setProgressActive(this, true);

            requestFeedUpdateForCurrentState();

            refreshFromRoot();

        }

        /**
         * Coming back from the stopped state, the page is redrawn from stored data at once and
         * fresh feeds are then requested.
         */
        @Override
        public void onRestart() {
            super.onRestart();
            refreshFromRoot();
            requestFeedUpdateForCurrentState();
        }

        /**
         * Drops any queued poll so no refresh fires while the activity is not in front.
         */
        @Override
        public void onPause() {
            super.onPause();
            refreshHandler.removeMessages(REFRESH_WHAT_ID);
        }

        /**
         * Logs a page view marked Live when the match is in progress and NonLive otherwise.
         */
        @Override
        protected void onResume() {
            super.onResume();
            
            String page;
            if (MatchBox.getMatchState(getCurrentMatchStatus()) == MatchBox.MatchState.MatchOverviewActivityStateInProgress) {
                page = "Live";
            } else {
                page = "NonLive";
            }
            RwcApplication.trackPageView("/MatchOverview/" + getMatchId() + "/" +  page);
        }

        /**
         * A manual refresh from the menu takes the same path as a timed poll.
         */
        @Override
        protected void onRefresh() {
            requestFeedUpdateForCurrentState();
        }

        @Override
        protected boolean hasRefreshMenuItem() {
            return true;
        }

        /**
         * Refresh is offered only while the feed manager has no requests still waiting, which
         * prevents overlapping batches from the menu.
         */
        @Override
        protected boolean canRefresh() {
            return !multipleFeedManager.hasWaitingFeeds();
        }


        /**
         * Clears every cached data object and derived commentary subset and resets the
         * substitution row state, so the next getter call reads storage again.
         */
        private void removeDataObjectsFromMemory() {
            _fixture = null;
            _score = null;
            _homeTeam = null;
            _awayTeam = null;
            _homeTeamLogoKit = null;
            _awayTeamLogoKit = null;
            _headToHead = null;
            _lineup = null;
            _liveHeader = null;
            _homeStatistics = null;
            _awayStatistics = null;
            _daCommentary = null;
            _rsCommentary = null;

            _homeTeamPreviousRWCMatches = null;
            _awayTeamPreviousRWCMatches = null;

            _homeSubstitutions = null;
            _awaySubstitutions = null;
            _homeTries = null;
            _awayTries = null;
            _homeConversions = null;
            _awayConversions = null;
            _homePenalties = null;
            _awayPenalties = null;
            _manOfTheMatch = null;

            lastHomeSubTime = null;
            lastAwaySubTime = null;
            lastSubBackground = R.color.background_0;

        }

        /**
         * Rebuilds the whole page from stored data. Caches are cleared first so the build sees the
         * latest stored values, and again at the end so later reads, such as click handlers and
         * timed polls, do not reuse objects loaded for this build.
         */
        private void refreshFromRoot() {

            long match_id = getMatchId();

            removeDataObjectsFromMemory();

            // The match box is filled from storage by match id; the returned map also reports
            // whether one of the teams is still unannounced.
            Map<String,Object> matchBoxInfoPack = MatchBox.configureMatchBox(matchBox, MatchBox.CONFIG_SET_MATCH_OVERVIEW, match_id);

            // The map must hold a Boolean under this key when the match has not started, since
            // setupNotStarted takes a primitive boolean and unboxing null would throw.
            Boolean hasAnUnannouncedTeam = (Boolean) matchBoxInfoPack.get(MatchBox.KEY_HAS_UNANNOUNCED_TEAM);

            // The status is read once here and that same value chooses the layout below.
            currentMatchStage = this.getCurrentMatchStatus();

            switch (MatchBox.getMatchState(currentMatchStage)) {

                case MatchOverviewActivityStateFinished:
                    setupCompleted();
                    break;

                case MatchOverviewActivityStateInProgress:
                    setupInProgress();
                    break;

                case MatchOverviewActivityStateNotStarted:
                    setupNotStarted(hasAnUnannouncedTeam);
                    break;
            }

            // Always configure the video button
            configureVideoButton();

            removeDataObjectsFromMemory();
        }
        
        /*
            Remove all the sections from the overview page, keeping its first child
         */
        private void clearOutAllSections() {
            // removeViews(1, n - 1) drops every child from index 1 on; with one child or none
            // nothing changes.
            if (scrollContent.getChildCount() > 1) {
                scrollContent.removeViews(1, scrollContent.getChildCount() - 1);
            }
        }

        /*
            Remove all the children (subviews) of a section, preparing to replace them with a list of new children

            Important:  All section views should have at least one child view
         */
        public ViewGroup clearOutSection(ViewGroup section) {
            // Same rule for a single section: its header at index 0 stays. The section is returned
            // so calls can be chained.
            if (section.getChildCount() > 1) {
                section.removeViews(1, section.getChildCount()-1);
            }
            return section;
        }

        public int numberOfStatsRowsInSection(ViewGroup section) {
            // Child 0 of a section is its header; the remaining children are the stats rows
            int statsRows = section.getChildCount() - 1;
            // For a section holding only its header this is 0; createRowsForSection compares it
            // with the rows the data needs.
            return statsRows;
        }


        /* For a given header, find the section view tagged with it
         */
        public ViewGroup getSectionView(String boldText) {
            // Searches scrollContent's subtree for a view whose plain tag equals boldText and
            // casts it; the result is null when nothing matches.
            return (ViewGroup)scrollContent.findViewWithTag(boldText);
        }


        /**
         * Layout for a match not yet played: commentary is disabled, lineups are enabled only when
         * both squads have players, and the man-of-the-match button shows its not-started text.
         * Match info is always shown; ranking, previous matches and head-to-head appear only when
         * both teams are announced.
         */
        private void setupNotStarted(boolean hasAnUnannouncedTeam) {

            clearOutAllSections();

            Boolean hasPlayers;

            commentaryButton.setEnabled(false);
            commentaryButton.setText(resources.getString(R.string.overview_commentary_button));

            hasPlayers = getTeamsPlayers();

            lineupsButton.setEnabled(hasPlayers);
            lineupsButton.setText(resources.getString(R.string.overview_lineups_button_not_started));

            momButton.setText(resources.getString(R.string.overview_mom_button_not_started));

            // Build up a list of sectionviews to display

            final List<ViewGroup> sectionViews = new ArrayList<ViewGroup>();

            // An unannounced team has no ranking or history to show, so these sections are left
            // out entirely.
            if (!hasAnUnannouncedTeam) {
            		sectionViews.add(createSectionView(resources.getString(R.string.section_ranking_bold), null));
            }
            sectionViews.add(createSectionView(resources.getString(R.string.section_match_info_bold), null));
            if (!hasAnUnannouncedTeam) {
            		final List<DaFixture> previousHome = getHomeTeamPreviousRWCFixtures();
            		final List<DaFixture> previousAway = getAwayTeamPreviousRWCFixtures();
	            	// The previous-matches section is skipped when either list is null (its rows need
	            	// both) or both are empty.
	            	if (
	            			(previousHome == null ||
	   	            		previousAway == null)
	            			||
	            			(previousHome.size() <= 0 &&
	       	            	previousAway.size() <= 0)
	            		) {
	            	} else {
	            		sectionViews.add(createSectionView(resources.getString(R.string.section_rwc2011_matches_bold), null));
	            	}
	            	// Head-to-head stats are always listed for two known teams, while the results
	            	// section is added only when at least one past meeting is stored.
	            	sectionViews.add(createSectionView(resources.getString(R.string.section_headtohead_stats_bold), null));
	            	if (getDaHeadToHead().getDaHeadToHeadMatches() != null && getDaHeadToHead().getDaHeadToHeadMatches().size() > 0) {
	            		sectionViews.add(createSectionView(resources.getString(R.string.section_headtohead_results_bold), null));
	            	}
            }
            // Each section gets rows sized to its data, then filled, then attached;
            // configureSection relies on the rows added by createRowsForSection.
            for (ViewGroup section : sectionViews) {
                section = createRowsForSection(section, MatchState.MatchOverviewActivityStateNotStarted);
                section = configureSection(section);
                scrollContent.addView(section);
            }
        }

        /**
         * Live layout: commentary enabled, lineups enabled when both squads have players, the
         * man-of-the-match button chosen by getMomButtonText, then a fixed list of statistic
         * sections ending with match info.
         */
        private void setupInProgress() {

            clearOutAllSections();

            commentaryButton.setEnabled(true);
            commentaryButton.setText(resources.getString(R.string.overview_commentary_button));

            lineupsButton.setEnabled(getTeamsPlayers());
            lineupsButton.setText(resources.getString(R.string.overview_lineups_button_in_progress));

            momButton.setText(getMomButtonText());

            // Build up a list of sectionviews to display

            final List<ViewGroup> sectionViews = new ArrayList<ViewGroup>();

            sectionViews.add(createSectionView(resources.getString(R.string.section_territory_bold), null));
            sectionViews.add(createSectionView(resources.getString(R.string.section_possession_bold), null));
            sectionViews.add(createSectionView(resources.getString(R.string.section_tries_bold), null));
            sectionViews.add(createSectionView(resources.getString(R.string.section_conversions_bold), null));
            sectionViews.add(createSectionView(resources.getString(R.string.section_penalties_bold), null));
            sectionViews.add(createSectionView(resources.getString(R.string.section_substitutions_bold), null));
            // The regular header text routes these four sections to fraction rows in
            // createRowsForSection and configureSection; conversions use their own text, penalties
            // and drop goals share one, and tackles use another.
            sectionViews.add(createSectionView(resources.getString(R.string.section_conversions_fraction_bold), resources.getString(R.string.section_success_missed_fraction_regular_exception)));
            sectionViews.add(createSectionView(resources.getString(R.string.section_penalty_fraction_bold), resources.getString(R.string.section_success_missed_fraction_regular)));
            sectionViews.add(createSectionView(resources.getString(R.string.section_drop_goals_fraction_bold), resources.getString(R.string.section_success_missed_fraction_regular)));
            sectionViews.add(createSectionView(resources.getString(R.string.section_tackles_fraction_bold), resources.getString(R.string.section_made_missed_fraction_regular)));
            sectionViews.add(createSectionView(resources.getString(R.string.section_yellow_cards_bold), null));
            sectionViews.add(createSectionView(resources.getString(R.string.section_red_cards_bold), null));
            sectionViews.add(createSectionView(resources.getString(R.string.section_line_breaks_bold), null));
            sectionViews.add(createSectionView(resources.getString(R.string.section_offloads_bold), null));
            sectionViews.add(createSectionView(resources.getString(R.string.section_errors_bold), null));
            sectionViews.add(createSectionView(resources.getString(R.string.section_match_info_bold), null));

            for (ViewGroup section : sectionViews) {
                section = createRowsForSection(section, MatchState.MatchOverviewActivityStateInProgress);
                section = configureSection(section);
                scrollContent.addView(section);
            }
        }

        /**
         * Finished layout: the same sections as the live one with the man-of-the-match result
         * first, and completed labels on the lineups and man-of-the-match buttons.
         */
        private void setupCompleted() {
            clearOutAllSections();

            commentaryButton.setEnabled(true);
            commentaryButton.setText(resources.getString(R.string.overview_commentary_button));

            lineupsButton.setEnabled(getTeamsPlayers());
            lineupsButton.setText(resources.getString(R.string.overview_lineups_button_completed));

            momButton.setText(resources.getString(R.string.overview_mom_button_completed));

            // Build up a list of sectionviews to display

            final List<ViewGroup> sectionViews = new ArrayList<ViewGroup>();

            sectionViews.add(createSectionView(resources.getString(R.string.section_mom_result_bold), null));
            sectionViews.add(createSectionView(resources.getString(R.string.section_territory_bold), null));
            sectionViews.add(createSectionView(resources.getString(R.string.section_possession_bold), null));
            sectionViews.add(createSectionView(resources.getString(R.string.section_tries_bold), null));
            sectionViews.add(createSectionView(resources.getString(R.string.section_conversions_bold), null));
            sectionViews.add(createSectionView(resources.getString(R.string.section_penalties_bold), null));
            sectionViews.add(createSectionView(resources.getString(R.string.section_substitutions_bold), null));
            sectionViews.add(createSectionView(resources.getString(R.string.section_conversions_fraction_bold), resources.getString(R.string.section_success_missed_fraction_regular_exception)));
            sectionViews.add(createSectionView(resources.getString(R.string.section_penalty_fraction_bold), resources.getString(R.string.section_success_missed_fraction_regular)));
            sectionViews.add(createSectionView(resources.getString(R.string.section_drop_goals_fraction_bold), resources.getString(R.string.section_success_missed_fraction_regular)));
            sectionViews.add(createSectionView(resources.getString(R.string.section_tackles_fraction_bold), resources.getString(R.string.section_made_missed_fraction_regular)));
            sectionViews.add(createSectionView(resources.getString(R.string.section_yellow_cards_bold), null));
            sectionViews.add(createSectionView(resources.getString(R.string.section_red_cards_bold), null));
            sectionViews.add(createSectionView(resources.getString(R.string.section_line_breaks_bold), null));
            sectionViews.add(createSectionView(resources.getString(R.string.section_offloads_bold), null));
            sectionViews.add(createSectionView(resources.getString(R.string.section_errors_bold), null));
            sectionViews.add(createSectionView(resources.getString(R.string.section_match_info_bold), null));

            for (ViewGroup section : sectionViews) {
                section = createRowsForSection(section, MatchState.MatchOverviewActivityStateFinished);
                section = configureSection(section);
                scrollContent.addView(section);
            }
        }

        /*
        ===========================================================================
        ===========================================================================
        ===========================================================================

                SECTION VIEWS

        ===========================================================================
        ===========================================================================
        ===========================================================================

         */

        private ViewGroup createSectionView() {
            // Inflates an empty section container with no parent; its first child is the header,
            // and the caller attaches the section to scrollContent later.
            ViewGroup sectionView;

            LayoutInflater inflater = LayoutInflater.from(this);

            sectionView = (ViewGroup)inflater.inflate(R.layout.match_overview_container, null);

            return sectionView;
        }

        /**
         * Builds a section and stores both header texts as keyed tags. createRowsForSection,
         * numberOfRequiredRowsForSection and configureSection read them back and dispatch by
         * comparing with resource strings, so the bold text must be non-null and equal one of
         * those strings. A null text hides its label with GONE, so it takes no space.
         */
        private ViewGroup createSectionView(String boldText, String regularText) {
            ViewGroup sectionView;
            sectionView = createSectionView();

            sectionView.setTag(R.integer.section_tag_bold, boldText);
            sectionView.setTag(R.integer.section_tag_regular, regularText);

            TextView sectionViewHeaderTextBold = (TextView)sectionView.findViewById(R.id.section_header_text_bold);
            TextView sectionViewHeaderTextRegular = (TextView)sectionView.findViewById(R.id.section_header_text_regular);

            if (boldText != null) {
            		sectionViewHeaderTextBold.setText(boldText);
            		sectionViewHeaderTextBold.setTypeface(RwcApplication.rwcBold);
            } else {
            		sectionViewHeaderTextBold.setVisibility(View.GONE);
            }
            if (regularText != null) {
            		sectionViewHeaderTextRegular.setText(regularText);
            		sectionViewHeaderTextRegular.setTypeface(RwcApplication.rwcRegular);
            } else {
            		sectionViewHeaderTextRegular.setVisibility(View.GONE);
            }


            return sectionView;
        }

        /**
         * Row with a name, time and icon for each side; first names regular, surnames bold. Filled
         * by configureSubstitutionsRow.
         */
        private ViewGroup createSubsRow() {
            ViewGroup row;

            LayoutInflater inflater = LayoutInflater.from(this);

            row = (ViewGroup)inflater.inflate(R.layout.match_overview_subs, null);

            TextView leftFirstnameTextView = (TextView)row.findViewById(R.id.match_overview_subs_left_firstname);
            leftFirstnameTextView.setTypeface(RwcApplication.rwcRegular);
            
            TextView leftSurnameTextView = (TextView)row.findViewById(R.id.match_overview_subs_left_surname);
            leftSurnameTextView.setTypeface(RwcApplication.rwcBold);
            
            TextView leftTimeTextView = (TextView)row.findViewById(R.id.match_overview_subs_left_time);
            leftTimeTextView.setTypeface(RwcApplication.rwcRegular);
            
            TextView rightFirstnameTextView = (TextView)row.findViewById(R.id.match_overview_subs_right_firstname);
            rightFirstnameTextView.setTypeface(RwcApplication.rwcRegular);
            
            TextView rightSurnameTextView = (TextView)row.findViewById(R.id.match_overview_subs_right_surname);
            rightSurnameTextView.setTypeface(RwcApplication.rwcBold);
            
            TextView rightTimeTextView = (TextView)row.findViewById(R.id.match_overview_subs_right_time);
            rightTimeTextView.setTypeface(RwcApplication.rwcRegular);

            return row;
        }
        
        /**
         * Shows the highlights cell only when the score has a non-zero video id and hides it
         * otherwise. The thumbnail comes from the image cache; when it is missing or the lookup
         * throws, a placeholder is drawn centred instead of stretched, and an image fetch is
         * queued so feedManagerImmediateUpdate can call this method again once the image is
         * stored.
         */
        private void configureVideoButton() {
        		// Configure the video button
            ViewGroup videoCell = (ViewGroup)findViewById(R.id.match_overview_video_cell);
            ImageView imageView = (ImageView)videoCell.findViewById(R.id.headline_cell_image);
            View overlayView = findViewById(R.id.headline_cell_overlay);
            TextView titleTextView = (TextView)findViewById(R.id.headline_cell_headline);

            if (getDaScore() != null) {

                Integer videoId = getDaScore().getVideoId();

                if (videoId != null && videoId != 0)  {

	                videoCell.setVisibility(View.VISIBLE);

	                String imageUrl = getDaScore().getVideoImage();
	                Bitmap bitmap = null;
	                ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
	                if (imageUrl != null) {

	                    try {
	                        // The lookup is wrapped so that any failure falls back to the
	                        // placeholder instead of stopping the page build.
	                        bitmap = RwcApplication.storageController.getImageFromCache(imageUrl, StorageController.IMAGE_NEWS_AND_VIDEO_FULL);
	                    } catch (Exception ex) {
	                        ex.printStackTrace();
	                    }
	                }

	                if (bitmap == null ) {

	                    BitmapDrawable bitmapDrawable = (BitmapDrawable)getResources().getDrawable(R.drawable.hero_image_placeholder);
	                    bitmap = bitmapDrawable.getBitmap();
	                    scaleType = ImageView.ScaleType.CENTER;

	                    // Get this bitmap as it will make things look better when we next see this image
	                    Pair<String, Integer> req = new Pair<String, Integer>(imageUrl, StorageController.IMAGE_NEWS_AND_VIDEO_FULL);
	                    multipleFeedManager.requestFeedUpdate(ImageFeed.class, req, true);
	                }

	                imageView.setImageBitmap(bitmap);
	                // Sized from the screen width with 16 dp margins; 16 times the display density
	                // gives pixels, for example 32 px at density 2.
	                ViewHelpers.setViewSizeUsingAspectAndMarginsFromScreenWidth(imageView, (int)(16*RwcApplication.displayDensity), ViewHelpers.HERO_IMAGE_ASPECT_RATIO, scaleType);

	                titleTextView.setGravity(Gravity.CENTER);
	                titleTextView.setTypeface(RwcApplication.rwcBold);
	                titleTextView.setText(getDaScore().getVideoTitle());

	                // Configure the overlay
	                overlayView.setFocusable(true);

	                overlayView.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                    		
	                    		// The score is read again at click time; because refreshFromRoot
	                    		// clears the caches after each build, this loads current stored
	                    		// values.
	                    		DaScore score = getDaScore();
	                    		
	                        String videoUrlHigh = score.getVideoUrlHigh();
	                        String videoUrlLow = score.getVideoUrlLow();
	
	                        // Playback needs the low-quality URL; the high-quality one is used
	                        // only when the application setting allows it and the URL exists.
	                        if (videoUrlLow != null) {
	                            Uri uri;
	
	                            if (RwcApplication.useHiResVideo(MatchOverviewActivity.this) && videoUrlHigh != null)
	                                uri = Uri.parse(videoUrlHigh);
	                            else
	                                uri = Uri.parse(videoUrlLow);
	
	                            // PAGE VIEW TRACKING
	                            String page;
	                            if (MatchBox.getMatchState(getCurrentMatchStatus()) == MatchBox.MatchState.MatchOverviewActivityStateInProgress) {
	                                page = "Live";
	                            } else {
	                                page = "NonLive";
	                            }
	                            RwcApplication.trackPageView("/MatchOverview/" + getMatchId() + "/" + page + "/MatchHighlightsVideo");
	                            
	                            // The player receives the stream URI as data and the video id and
	                            // type as long extras.
	                            Intent videoIntent = new Intent(MatchOverviewActivity.this, VideoPlayerActivity.class);
	                            videoIntent.setData(uri);
	                            videoIntent.putExtra("_id", score.getVideoId().longValue());
	                            videoIntent.putExtra("_type", score.getVideoTypeId().longValue());
	
	
	                            startActivity(videoIntent);                        }
	                    }
	                });
            	 } else {
 	                videoCell.setVisibility(View.GONE);
 	            }
            }


    		}


        /**
         * Both values must be non-null because toString is called on them; callers replace missing
         * statistics with 0L first.
         */
        private Spanned getFractionText(Long numerator, Long denominator) {

            // Worked example: with numerator 3 and denominator 5 the markup becomes
            // "<b>3&nbsp;&nbsp;/</b>&nbsp;&nbsp;5", rendered as a bold "3  /" followed by "  5".
            String fractionText = FRACTION_HTML.replace("XX", numerator.toString());
            fractionText = fractionText.replace("YY", denominator.toString());

            return Html.fromHtml(fractionText);
        }


        /**
         * Two fraction labels, home on the left and away on the right, filled by the four fraction
         * configure methods.
         */
        private ViewGroup createFractionRow() {
            ViewGroup row;

            LayoutInflater inflater = LayoutInflater.from(this);

            row = (ViewGroup)inflater.inflate(R.layout.match_overview_fraction, null);

            TextView leftTextView = (TextView)row.findViewById(R.id.match_overview_fraction_left);
            leftTextView.setTypeface(RwcApplication.rwcRegular);

            TextView rightTextView = (TextView)row.findViewById(R.id.match_overview_fraction_right);
            rightTextView.setTypeface(RwcApplication.rwcRegular);

            return row;
        }

		/**
		 * Label and value pair used for the match info rows: bold key, regular value.
		 */
		private ViewGroup createKeyValueRow() {
			ViewGroup row;

			LayoutInflater inflater = LayoutInflater.from(this);

			row = (ViewGroup)inflater.inflate(R.layout.match_overview_keyvalue, null);

			TextView keyTextView = (TextView)row.findViewById(R.id.match_overview_keyvalue_key);
			keyTextView.setTypeface(RwcApplication.rwcBold);

			TextView valueTextView = (TextView)row.findViewById(R.id.match_overview_keyvalue_value);
			valueTextView.setTypeface(RwcApplication.rwcRegular);

			return row;
		}

        /**
         * Two bold counts, home left and away right, for the single-value statistic rows.
         */
        private ViewGroup createValueRow() {
            ViewGroup row;

            LayoutInflater inflater = LayoutInflater.from(this);

            row = (ViewGroup)inflater.inflate(R.layout.match_overview_value, null);

            TextView leftTextView = (TextView)row.findViewById(R.id.match_overview_value_left);
            leftTextView.setTypeface(RwcApplication.rwcBold);

            TextView rightTextView = (TextView)row.findViewById(R.id.match_overview_value_right);
            rightTextView.setTypeface(RwcApplication.rwcBold);

            return row;
        }

        /**
         * Row with minute and player name for each side, shared by the tries, conversions and
         * penalties sections.
         */
        private ViewGroup createTimeRow() {
            ViewGroup row;

            LayoutInflater inflater = LayoutInflater.from(this);

            row = (ViewGroup)inflater.inflate(R.layout.match_overview_time, null);

            TextView leftTimeTextView = (TextView)row.findViewById(R.id.match_overview_time_left_time);
            leftTimeTextView.setTypeface(RwcApplication.rwcRegular);
            
            TextView leftFirstnameTextView = (TextView)row.findViewById(R.id.match_overview_time_left_firstname);
            leftFirstnameTextView.setTypeface(RwcApplication.rwcRegular);
            
            TextView leftSurnameTextView = (TextView)row.findViewById(R.id.match_overview_time_left_surname);
            leftSurnameTextView.setTypeface(RwcApplication.rwcBold);
            
            TextView rightTimeTextView = (TextView)row.findViewById(R.id.match_overview_time_right_time);
            rightTimeTextView.setTypeface(RwcApplication.rwcRegular);
            
            TextView rightFirstnameTextView = (TextView)row.findViewById(R.id.match_overview_time_right_firstname);
            rightFirstnameTextView.setTypeface(RwcApplication.rwcRegular);
            
            TextView rightSurnameTextView = (TextView)row.findViewById(R.id.match_overview_time_right_surname);
            rightSurnameTextView.setTypeface(RwcApplication.rwcBold);
            

            return row;
        }

        /**
         * Two pairs of percent bars: the top pair gets the green bar types and the bottom pair the
         * blue ones. The territory and possession configure methods put whole-match values in the
         * top pair and last-ten-minutes values in the bottom pair.
         */
        private ViewGroup createPercentBarRow() {
            ViewGroup row;

            LayoutInflater inflater = LayoutInflater.from(this);

            row = (ViewGroup)inflater.inflate(R.layout.match_overview_percentbars, null);

            TextView topTextView = (TextView)row.findViewById(R.id.match_overview_percentbars_top_text);
            topTextView.setTypeface(RwcApplication.rwcBold);
            
            TextView bottomTextView = (TextView)row.findViewById(R.id.match_overview_percentbars_bottom_text);
            bottomTextView.setTypeface(RwcApplication.rwcBold);

            PercentBar topLeftBar = (PercentBar)row.findViewById(R.id.match_overview_percentbars_top_left_bar);
            topLeftBar.setPercentBarType(PercentBar.PercentBarType.PercentBarLeftGreen);
            PercentBar topRightBar = (PercentBar)row.findViewById(R.id.match_overview_percentbars_top_right_bar);
            topRightBar.setPercentBarType(PercentBar.PercentBarType.PercentBarRightGreen);

            PercentBar bottomLeftBar = (PercentBar)row.findViewById(R.id.match_overview_percentbars_bottom_left_bar);
            bottomLeftBar.setPercentBarType(PercentBar.PercentBarType.PercentBarLeftBlue);
            PercentBar bottomRightBar = (PercentBar)row.findViewById(R.id.match_overview_percentbars_bottom_right_bar);
            bottomRightBar.setPercentBarType(PercentBar.PercentBarType.PercentBarRightBlue);

            return row;
        }

        /**
         * Two bold labels for the home and away world rankings.
         */
        private ViewGroup createRankingRow() {
            ViewGroup row;

            LayoutInflater inflater = LayoutInflater.from(this);

            row = (ViewGroup)inflater.inflate(R.layout.match_overview_ranking, null);

            TextView leftTextView = (TextView)row.findViewById(R.id.match_overview_ranking_left);
            leftTextView.setTypeface(RwcApplication.rwcBold);

            TextView rightTextView = (TextView)row.findViewById(R.id.match_overview_ranking_right);
            rightTextView.setTypeface(RwcApplication.rwcBold);

            return row;
        }

    /**
     * Row for the previous-matches section: a result line and a score for each team.
     */
    private ViewGroup createRWC2011MatchesRow() {
        ViewGroup row;

        LayoutInflater inflater = LayoutInflater.from(this);

        row = (ViewGroup)inflater.inflate(R.layout.match_overview_rwc2011_results, null);

        TextView leftTeamsTextView = (TextView)row.findViewById(R.id.match_overview_rwc2011_results_teams_left);
        leftTeamsTextView.setTypeface(RwcApplication.rwcBold);
        TextView leftScoreTextView = (TextView)row.findViewById(R.id.match_overview_rwc2011_results_score_left);
        leftScoreTextView.setTypeface(RwcApplication.rwcRegular);

        TextView rightTeamsTextView = (TextView)row.findViewById(R.id.match_overview_rwc2011_results_teams_right);
        rightTeamsTextView.setTypeface(RwcApplication.rwcBold);
        TextView rightScoreTextView = (TextView)row.findViewById(R.id.match_overview_rwc2011_results_score_right);
        rightScoreTextView.setTypeface(RwcApplication.rwcRegular);

        return row;
    }

    /**
     * Reuses the match box layout to show one past meeting between the two teams.
     */
    private ViewGroup createHeadToHeadResultsRow() {
        ViewGroup row;

        LayoutInflater inflater = LayoutInflater.from(this);

        row = (ViewGroup)inflater.inflate(R.layout.match_box, null);  // match_box is included in match_overview


        // Set 8dp margins around the match box
        ViewGroup match_box = (ViewGroup)row.findViewById(R.id.match_box);

        // Margins are given in dp and converted to pixels with an int cast that truncates: 8 at
        // density 1.5 gives 12 px, and at density 1.33 gives 10 px.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)match_box.getLayoutParams();
        params.leftMargin = (int)(8*RwcApplication.displayDensity);
        params.rightMargin = (int)(8*RwcApplication.displayDensity);
        params.topMargin = (int)(8*RwcApplication.displayDensity);
        params.bottomMargin = (int)(8*RwcApplication.displayDensity);
        
        match_box.setLayoutParams(params);

        return row;
    }

    /**
     * The wins, losses and draws labels are fixed here; the counts and the matches-played value
     * are filled by configureHeadToHeadStatsRow.
     */
    private ViewGroup createHeadToHeadStatsRow() {
            ViewGroup row;

            LayoutInflater inflater = LayoutInflater.from(this);

            row = (ViewGroup)inflater.inflate(R.layout.match_overview_headtohead_stats, null);

            TextView winsLeftTextView = (TextView)row.findViewById(R.id.match_overview_headtohead_stats_wins_left);
            winsLeftTextView.setTypeface(RwcApplication.rwcBold);
            
            TextView winsRightTextView = (TextView)row.findViewById(R.id.match_overview_headtohead_stats_wins_right);
            winsRightTextView.setTypeface(RwcApplication.rwcBold);
            
            final TextView winsTextView = (TextView)row.findViewById(R.id.match_overview_headtohead_stats_wins);
            winsTextView.setTypeface(RwcApplication.rwcRegular);
            winsTextView.setText(R.string.section_headtohead_wins);

            TextView lossesLeftTextView = (TextView)row.findViewById(R.id.match_overview_headtohead_stats_losses_left);
            lossesLeftTextView.setTypeface(RwcApplication.rwcBold);
            
            TextView lossesRightTextView = (TextView)row.findViewById(R.id.match_overview_headtohead_stats_losses_right);
            lossesRightTextView.setTypeface(RwcApplication.rwcBold);
            
            final TextView lossesTextView = (TextView)row.findViewById(R.id.match_overview_headtohead_stats_losses);
            lossesTextView.setTypeface(RwcApplication.rwcRegular);
            lossesTextView.setText(R.string.section_headtohead_losses);

            TextView drawsLeftTextView = (TextView)row.findViewById(R.id.match_overview_headtohead_stats_draws_left);
            drawsLeftTextView.setTypeface(RwcApplication.rwcBold);
            
            TextView drawsRightTextView = (TextView)row.findViewById(R.id.match_overview_headtohead_stats_draws_right);
            drawsRightTextView.setTypeface(RwcApplication.rwcBold);
            
            final TextView drawsTextView = (TextView)row.findViewById(R.id.match_overview_headtohead_stats_draws);
            drawsTextView.setTypeface(RwcApplication.rwcRegular);
            drawsTextView.setText(R.string.section_headtohead_draws);

            final TextView playedTogetherTextView = (TextView)row.findViewById(R.id.match_overview_headtohead_stats_matchesplayedtogether);
            playedTogetherTextView.setTypeface(RwcApplication.rwcRegular);
            
            final TextView playedTogetherValueTextView = (TextView)row.findViewById(R.id.match_overview_headtohead_stats_matchesplayedtogether_value);
            playedTogetherValueTextView.setTypeface(RwcApplication.rwcBold);


            return row;
        }

        /**
         * Man-of-the-match row: regular first name, bold surname and a regular team code.
         */
        private ViewGroup createMOMRow() {
            ViewGroup row;

            LayoutInflater inflater = LayoutInflater.from(this);

            row = (ViewGroup)inflater.inflate(R.layout.match_overview_manofthematch, null);

            TextView firstnameTextView = (TextView)row.findViewById(R.id.match_overview_manofthematch_firstname);
            firstnameTextView.setTypeface(RwcApplication.rwcRegular);
            
            TextView surnameTextView = (TextView)row.findViewById(R.id.match_overview_manofthematch_surname);
            surnameTextView.setTypeface(RwcApplication.rwcBold);

            TextView teamTextView = (TextView)row.findViewById(R.id.match_overview_manofthematch_team);
            teamTextView.setTypeface(RwcApplication.rwcRegular);
            
            return row;
        }

        /*
        ===========================================================================
        ===========================================================================
        ===========================================================================

                SECTION CONFIGURATION METHODS (for sections)

        ===========================================================================
        ===========================================================================
        ===========================================================================

         */

        /*
        This method is the workhorse for configuring the section views
         */
        private ViewGroup configureSection(ViewGroup section) {

            // Fills each row of a section in turn by dispatching on the header texts stored on the
            // section. A section without regular text is routed by its bold text; one with any of
            // the three fraction texts goes to the fraction method named by its bold text. A bold
            // text matching no branch leaves the rows unchanged apart from their background.
            String sectionNameBold = (String)section.getTag(R.integer.section_tag_bold);
            String sectionNameRegular = (String)section.getTag(R.integer.section_tag_regular);

            int childCount = section.getChildCount();

            // Child 0 is the header, so rows start at 1, and internalIndex gives each configure
            // method a zero-based data index: the row at i = 3 shows data entry 2.
            for (int i = 1; i < childCount; i++) {

                ViewGroup childView = (ViewGroup)section.getChildAt(i);

                int internalIndex = i - 1;

                if (sectionNameRegular == null || sectionNameRegular.length() == 0) {
                    // Bold texts are compared with equals against resource strings, while the
                    // regular texts below are compared with equalsIgnoreCase.
                    if (sectionNameBold.equals(resources.getString(R.string.section_ranking_bold))) {
                            childView = this.configureRankingRow(childView, internalIndex);
                    }
                    else if (sectionNameBold.equals(resources.getString(R.string.section_rwc2011_matches_bold))) {
                        childView = this.configureRWC2011MatchesRow(childView, internalIndex);
                    }
                    else if (sectionNameBold.equals(resources.getString(R.string.section_headtohead_stats_bold))) {
                        childView = this.configureHeadToHeadStatsRow(childView, internalIndex);
                    }
                    else if (sectionNameBold.equals(resources.getString(R.string.section_headtohead_results_bold))) {
                        childView = this.configureHeadToHeadResultsRow(childView, internalIndex);
                    }
                    else if (sectionNameBold.equals(resources.getString(R.string.section_match_info_bold))) {
                        childView = this.configureMatchInfoRow(childView, internalIndex);
                    }
                    else if (sectionNameBold.equals(resources.getString(R.string.section_territory_bold))) {
                        childView = this.configureTerritoryBarsRow(childView, internalIndex);
                    }
                    else if (sectionNameBold.equals(resources.getString(R.string.section_possession_bold))) {
                        childView = this.configurePossessionBarsRow(childView, internalIndex);
                    }
                    else if (sectionNameBold.equals(resources.getString(R.string.section_tries_bold))) {
                        childView = this.configureTriesRow(childView, internalIndex);
                    }
                    else if (sectionNameBold.equals(resources.getString(R.string.section_conversions_bold))) {
                        childView = this.configureConversionsRow(childView, internalIndex);
                    }
                    else if (sectionNameBold.equals(resources.getString(R.string.section_penalties_bold))) {
                        childView = this.configurePenaltiesRow(childView, internalIndex);
                    }
                    else if (sectionNameBold.equals(resources.getString(R.string.section_substitutions_bold))) {
                        childView = this.configureSubstitutionsRow(childView, internalIndex);
                    }

                    else if (sectionNameBold.equals(resources.getString(R.string.section_yellow_cards_bold))) {
                        childView = this.configureYellowCardsRow(childView, internalIndex);
                    }
                    else if (sectionNameBold.equals(resources.getString(R.string.section_red_cards_bold))) {
                        childView = this.configureRedCardsRow(childView, internalIndex);
                    }
                    else if (sectionNameBold.equals(resources.getString(R.string.section_line_breaks_bold))) {
                        childView = this.configureLineBreaksRow(childView, internalIndex);
                    }
                    else if (sectionNameBold.equals(resources.getString(R.string.section_offloads_bold))) {
                        childView = this.configureOffloadsRow(childView, internalIndex);
                    }
                    else if (sectionNameBold.equals(resources.getString(R.string.section_errors_bold))) {
                        childView = this.configureErrorsRow(childView, internalIndex);
                    }
                    else if (sectionNameBold.equals(resources.getString(R.string.section_mom_result_bold))) {
                        childView = this.configureMomResultRow(childView, internalIndex);
                    }
                }
                else {
                    if (sectionNameRegular.equalsIgnoreCase(resources.getString(R.string.section_success_missed_fraction_regular_exception)) ||
                        sectionNameRegular.equalsIgnoreCase(resources.getString(R.string.section_success_missed_fraction_regular)) ||
                        sectionNameRegular.equalsIgnoreCase(resources.getString(R.string.section_made_missed_fraction_regular))) {

                        if (sectionNameBold.equals(resources.getString(R.string.section_conversions_fraction_bold))) {
                            childView = this.configureConversionsFractionRow(childView, internalIndex);
                        }
                        else if (sectionNameBold.equals(resources.getString(R.string.section_penalty_fraction_bold))) {
                            childView = this.configurePenaltyFractionRow(childView, internalIndex);
                        }
                        else if (sectionNameBold.equals(resources.getString(R.string.section_tackles_fraction_bold))) {
                            childView = this.configureTacklesFractionRow(childView, internalIndex);
                        }
                        else if (sectionNameBold.equals(resources.getString(R.string.section_drop_goals_fraction_bold))) {
                            childView = this.configureDropGoalsFractionRow(childView, internalIndex);
                        }
                    }
                }

                // Make sure the background color scheme is consistent
                Boolean ignoreBackgroundColor = (Boolean)childView.getTag(R.integer.row_ignore_background_color);
                // Rows alternate by child index: odd i, including the first row at i = 1, uses
                // background_0 and even i uses background_1. Rows that set
                // row_ignore_background_color to true keep the colour they chose, as substitutions
                // and head-to-head results do.
                if (ignoreBackgroundColor == null || ignoreBackgroundColor == false) {
	                if (i % 2 == 0) {
	                    childView.setBackgroundColor(resources.getColor(R.color.background_1));
	                }
	                else {
	                    childView.setBackgroundColor(resources.getColor(R.color.background_0));
	                }
                }
            }

            return section;
        }

        /*
        ===========================================================================
        ===========================================================================
        ===========================================================================

                ROW CONFIGURATION METHODS (for rows)

        ===========================================================================
        ===========================================================================
        ===========================================================================

         */

        private ViewGroup configureRankingRow(ViewGroup rankingRow, int index) {

        		// Shows each team's world ranking through RwcApplication.getRankingString; a null
        		// or 0 ranking shows the short not-available text instead.
        		// numberOfRequiredRowsForSection gives this section a single row.
        		if (getDaTeamHome() !=  null && getDaTeamAway()  != null) {
                Integer worldRankingHomeInteger = getDaTeamHome().getWorldRanking();
                Integer worldRankingAwayInteger = getDaTeamAway().getWorldRanking();

                TextView leftTextView = (TextView)rankingRow.findViewById(R.id.match_overview_ranking_left);

                if (worldRankingHomeInteger == null || worldRankingHomeInteger.equals(0)) {
                		leftTextView.setText(getResources().getString(R.string.not_available_short));
	            } else {
                		leftTextView.setText(RwcApplication.getRankingString(worldRankingHomeInteger));
	             }

                TextView rightTextView = (TextView)rankingRow.findViewById(R.id.match_overview_ranking_right);

	             if (worldRankingAwayInteger == null || worldRankingAwayInteger.equals(0)) {
	            		 rightTextView.setText(getResources().getString(R.string.not_available_short));
	             } else {
	            		 rightTextView.setText(RwcApplication.getRankingString(worldRankingAwayInteger));
	             }
            } else {
            		Log.e("Match Overview", "Ranking Row Missing home and away team object");
            } 
            
            return rankingRow;
        }

    /**
     * The row index picks the index-th earlier game of each team: the left column from the home
     * team's list, the right from the away team's. When one list is shorter, its column gets empty
     * text, so rows line up to the length of the longer list. Both lists must be non-null,
     * otherwise only an error is logged.
     */
    private ViewGroup configureRWC2011MatchesRow(ViewGroup rwcRow, int index) {

        TextView leftMatchupTextView = (TextView)rwcRow.findViewById(R.id.match_overview_rwc2011_results_teams_left);
        TextView leftScoreTextView = (TextView)rwcRow.findViewById(R.id.match_overview_rwc2011_results_score_left);
        TextView rightMatchupTextView = (TextView)rwcRow.findViewById(R.id.match_overview_rwc2011_results_teams_right);
        TextView rightScoreTextView = (TextView)rwcRow.findViewById(R.id.match_overview_rwc2011_results_score_right);

        if (getHomeTeamPreviousRWCFixtures() != null && getAwayTeamPreviousRWCFixtures() != null) {
			
            // Home team match details
            if (index >= getHomeTeamPreviousRWCFixtures().size()) {
                leftMatchupTextView.setText("");
                leftScoreTextView.setText("");
            } else {
                DaFixture fixtureForHomeScreen = getHomeTeamPreviousRWCFixtures().get(index);
            		long homeTeamId = getHomeTeamId();
            		int homeTeamScore, facingTeamScore;
                String facingTeamCode;

                // Are we the home or away team?
                			
                if (homeTeamId == fixtureForHomeScreen.getTeam1Id()) {
                    homeTeamScore = fixtureForHomeScreen.getTeam1Score();
                    facingTeamScore = fixtureForHomeScreen.getTeam2Score();

	                facingTeamCode = fixtureForHomeScreen.getTeam2ShortDisplayName();
	
	                // With no short display name, the opponent's country code is loaded from its
	                // team record instead.
	                if (facingTeamCode == null || facingTeamCode.equals("")) {
	                    long facingTeamid = fixtureForHomeScreen.getTeam2Id();
	                    facingTeamCode = new DaTeam(this, facingTeamid).getCountryCode();
	                }

                } else {
                		homeTeamScore = fixtureForHomeScreen.getTeam2Score();
                    facingTeamScore = fixtureForHomeScreen.getTeam1Score();

                    facingTeamCode = fixtureForHomeScreen.getTeam1ShortDisplayName();
	
	                if (facingTeamCode == null || facingTeamCode.equals("")) {
	                    long facingTeamid = fixtureForHomeScreen.getTeam1Id();
	                    facingTeamCode = new DaTeam(this, facingTeamid).getCountryCode();
	                }
                }

                String matchupText = "";

                // The result word comes from our score against theirs. The line becomes that word,
                // a space, the versus text, a space and the opponent code, and the example above
                // shows the score as (24-10).
                if (homeTeamScore == facingTeamScore) {
                    matchupText += resources.getString(R.string.draw);
                } else if (homeTeamScore > facingTeamScore) {
                    matchupText += resources.getString(R.string.win);
                } else {
                    matchupText += resources.getString(R.string.lose);
                }

                matchupText += SPACE + resources.getString(R.string.versus) + SPACE + facingTeamCode;

                String scoreText = "(" + homeTeamScore + HYPHEN + facingTeamScore + ")";

                leftMatchupTextView.setText(matchupText);
                leftScoreTextView.setText(scoreText);
            }

            // Away team match details
            if (index >= getAwayTeamPreviousRWCFixtures().size()) {
                rightMatchupTextView.setText("");
                rightScoreTextView.setText("");
            } else {
            		// Same steps for the away team's list, shown in the right column.
            		long awayTeamId = getAwayTeamId();
                DaFixture fixtureForAwayTeam = getAwayTeamPreviousRWCFixtures().get(index);
                int awayTeamScore, facingTeamScore;
                String facingTeamCode;

                if (awayTeamId == fixtureForAwayTeam.getTeam1Id()) {
                    awayTeamScore = fixtureForAwayTeam.getTeam1Score();
                    facingTeamScore = fixtureForAwayTeam.getTeam2Score();

                    facingTeamCode = fixtureForAwayTeam.getTeam2ShortDisplayName();

	                if (facingTeamCode == null || facingTeamCode.equals("")) {
	                    long facingTeamid = fixtureForAwayTeam.getTeam2Id();
	                    facingTeamCode = new DaTeam(this, facingTeamid).getCountryCode();
	                }
                } else {
                		awayTeamScore = fixtureForAwayTeam.getTeam2Score();
                    facingTeamScore = fixtureForAwayTeam.getTeam1Score();

                    facingTeamCode = fixtureForAwayTeam.getTeam1ShortDisplayName();

	                if (facingTeamCode == null || facingTeamCode.equals("")) {
	                    long facingTeamid = fixtureForAwayTeam.getTeam1Id();
	                    facingTeamCode = new DaTeam(this, facingTeamid).getCountryCode();
	                }
                }

                String matchupText = "";

                if (awayTeamScore == facingTeamScore) {
                    matchupText += resources.getString(R.string.draw);
                } else if (awayTeamScore > facingTeamScore) {
                    matchupText += resources.getString(R.string.win);
                } else {
                    matchupText += resources.getString(R.string.lose);
                }

                matchupText += SPACE + resources.getString(R.string.versus) + SPACE + facingTeamCode;

                String scoreText = "(" + awayTeamScore + HYPHEN +  facingTeamScore + ")";

                rightMatchupTextView.setText(matchupText);
                rightScoreTextView.setText(scoreText);
            }

        } else {
            Log.e("Match Overview", "RWC2011 Matches Row missing home and away previous matches object");
        }

        return rwcRow;
    }

    /**
     * Turns the stored head-to-head summary into counts from the home team's side. If the
     * summary's team1 is the home team its wins go left, otherwise the sides swap. One side's
     * losses are the other side's wins, draws are shared, and matches played is team1 wins + team2
     * wins + draws. Example: team1 is the away team with 5 wins, team2 has 3, and there is 1 draw,
     * so left shows 3 wins and 5 losses, right shows 5 wins and 3 losses, 1 draw each, and 9
     * played.
     */
    private ViewGroup configureHeadToHeadStatsRow(ViewGroup headToHeadRow, int index) {

        TextView winsLeftTextView = (TextView)headToHeadRow.findViewById(R.id.match_overview_headtohead_stats_wins_left);
        TextView winsRightTextView = (TextView)headToHeadRow.findViewById(R.id.match_overview_headtohead_stats_wins_right);
        TextView lossesLeftTextView = (TextView)headToHeadRow.findViewById(R.id.match_overview_headtohead_stats_losses_left);
        TextView lossesRightTextView = (TextView)headToHeadRow.findViewById(R.id.match_overview_headtohead_stats_losses_right);
        TextView drawsLeftTextView = (TextView)headToHeadRow.findViewById(R.id.match_overview_headtohead_stats_draws_left);
        TextView drawsRightTextView = (TextView)headToHeadRow.findViewById(R.id.match_overview_headtohead_stats_draws_right);
        TextView playedTogetherValueTextView = (TextView)headToHeadRow.findViewById(R.id.match_overview_headtohead_stats_matchesplayedtogether_value);

        DaHeadToHeadSummary summary = getDaHeadToHead().getDaHeadToHeadSummary();

        if  (summary != null) {
            Long team1Id = summary.getTeam1Id();
            Long homeId = getHomeTeamId();

            boolean homeSummary = false;
            // A missing team1 id leaves homeSummary false, so the summary is read as if team1 were
            // the away team.
            if (team1Id != null)
                homeSummary  = team1Id.equals(homeId);

            long draws = summary.getDraws();

            long playedTogether = summary.getTeam1Wins() + summary.getTeam2Wins() + summary.getDraws();

            long ourWins;
            long facingWins;

            if (homeSummary) {
                ourWins = summary.getTeam1Wins();
                facingWins = summary.getTeam2Wins();
            } else {
                ourWins = summary.getTeam2Wins();
                facingWins = summary.getTeam1Wins();
            }

            winsLeftTextView.setText(Long.toString(ourWins));
            winsRightTextView.setText(Long.toString(facingWins));
            lossesLeftTextView.setText(Long.toString(facingWins));
            lossesRightTextView.setText(Long.toString(ourWins));
            drawsRightTextView.setText(Long.toString(draws));
            drawsLeftTextView.setText(Long.toString(draws));
            playedTogetherValueTextView.setText(Long.toString(playedTogether));
        } else {
        		Log.e("Match Overview", "Could not find the head to head summary");
        }

        return headToHeadRow;
    }

    /**
     * Fills one match box per stored meeting. An index within the list builds an attribute pack
     * from that meeting and both teams' records and logo kits, then applies it; an index past the
     * end only sets the other appearance. The row is tagged so configureSection leaves its
     * background alone.
     */
    private ViewGroup configureHeadToHeadResultsRow(ViewGroup headToHeadRow, int index) {

	    	headToHeadRow.setTag(R.integer.row_ignore_background_color, true);
    
    		if (getDaHeadToHead() != null) {
	    		if (index < getDaHeadToHead().getDaHeadToHeadMatches().size()) {
		    		DaHeadToHeadMatch match = getDaHeadToHead().getDaHeadToHeadMatches().get(index);
		    		
		    		Map<String,Object> matchBoxMap = MatchBox.createHeadToHeadAttributePack(this, match, getDaTeamHome(), getDaTeamAway(), getDaLogoKitHome(), getDaLogoKitAway());
		    		
		    		MatchBox.configureAppearanceHeadToHead(headToHeadRow, false);
	        		MatchBox.configureMatchBoxWithAttributePack(headToHeadRow, matchBoxMap);
	    		} else {
	    			MatchBox.configureAppearanceHeadToHead(headToHeadRow, true);
	    		}
	    	} else {
	    		Log.e("Match Overview", "Missing HeadToHead Object");
	    		MatchBox.configureAppearanceHeadToHead(headToHeadRow, true);
	    	}

    		return headToHeadRow;
    }

		/**
		 * Rows by index: 0 kick-off, 1 stadium, 2 attendance; the section has two rows before full
		 * time and three after, as numberOfRequiredRowsForSection decides.
		 */
		private ViewGroup configureMatchInfoRow(ViewGroup matchInfoRow, int index) {
			TextView keyTextView = (TextView)matchInfoRow.findViewById(R.id.match_overview_keyvalue_key);
			TextView valueTextView = (TextView)matchInfoRow.findViewById(R.id.match_overview_keyvalue_value);

			if (getDaFixture() != null) {
				if (index == 0) {
					keyTextView.setText(R.string.kick_off_match_info);

					String kickOffDate = getDaFixture().getKickOffDate();
					String kickOffTime = getDaFixture().getKickOffTime();
					// Two stored formats are handled: if the time contains the letter T, the date
					// string alone is converted with rwcDateToSqlUtcHour; otherwise date and time
					// joined by a space go to sqlDateTimeToWrittenDayMonthHour. If either
					// conversion throws ParseException, kickOffString keeps the joined raw text
					// and that is shown.
					String kickOffString = kickOffDate + " " + kickOffTime;

					//  Process the date differently depending on the format we receive
					if (kickOffTime.contains(REGEX_LETTER_T)) {
						try {
							kickOffString = RwcDateFormat.rwcDateToSqlUtcHour(kickOffDate);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} else {
						try {
							kickOffString = RwcDateFormat.sqlDateTimeToWrittenDayMonthHour(kickOffString);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}

					valueTextView.setText(kickOffString);
				}
				else if (index == 1) {
					keyTextView.setText(R.string.stadium);

					Long stadiumId = getDaFixture().getStadiumId();
					DaStadium stadium = new DaStadium(this, stadiumId);

					String stadiumName = stadium.getTitle();

					// Key and value are both hidden when there is no stadium id or name, or the
					// name is the text null; otherwise the row shows the name, a spaced hyphen and
					// the city name looked up by the stadium's city id.
					if ((stadiumId == null || stadium == null || stadiumName == null) || (stadiumName.equals("null"))) {

						keyTextView.setVisibility(View.GONE);
						valueTextView.setVisibility(View.GONE);

					} else {
						String stadiumCity = new DaCity(getApplicationContext(), stadium.getCityId()).getName();
						valueTextView.setText(stadiumName + " - " + stadiumCity);
					}
				}
				else if (index == 2) {
					keyTextView.setText(R.string.match_attendance);

					Integer attendance = getDaFixture().getAttendance();

					// A null attendance leaves the value label as inflated.
					if (attendance != null)
						valueTextView.setText("" + attendance);
				}
			} else {
				keyTextView.setVisibility(View.INVISIBLE);
				valueTextView.setVisibility(View.INVISIBLE);
				Log.e("Match Overview", "Missing Fixture Object");
			}

			return matchInfoRow;
		}

        /**
         * Each bar shows one team's territory share: the top pair for the whole match, the bottom
         * pair for the last ten minutes. Each statistic's last value is used, so a series 48, 51,
         * 53 shows 53. Missing statistics or empty series show 0, and the Long is narrowed to int
         * for setPercent.
         */
        private ViewGroup configureTerritoryBarsRow(ViewGroup territoryRow, int index) {

            PercentBar topLeftBar = (PercentBar)territoryRow.findViewById(R.id.match_overview_percentbars_top_left_bar);
            PercentBar topRightBar = (PercentBar)territoryRow.findViewById(R.id.match_overview_percentbars_top_right_bar);
            PercentBar bottomLeftBar = (PercentBar)territoryRow.findViewById(R.id.match_overview_percentbars_bottom_left_bar);
            PercentBar bottomRightBar = (PercentBar)territoryRow.findViewById(R.id.match_overview_percentbars_bottom_right_bar);

            if (getRSStatisticsHome() != null && getRSStatisticsAway()  != null) {
                RSStatistic matchTerritoryHome = DaStatistic.getStatisticsByType(getRSStatisticsHome(), DaStatistic.TYPE_TERRITORY);
                RSStatistic matchTerritoryAway = DaStatistic.getStatisticsByType(getRSStatisticsAway(), DaStatistic.TYPE_TERRITORY);
                RSStatistic tenMinsTerritoryHome = DaStatistic.getStatisticsByType(getRSStatisticsHome(), DaStatistic.TYPE_TERRITORY_LAST_10_MINS);
                RSStatistic tenMinsTerritoryAway = DaStatistic.getStatisticsByType(getRSStatisticsAway(), DaStatistic.TYPE_TERRITORY_LAST_10_MINS);

                Long topLeftValue = 0L, topRightValue = 0L,
                     bottomLeftValue = 0L, bottomRightValue = 0L;

                if (matchTerritoryHome != null && matchTerritoryHome.size() > 0) {
                    topLeftValue = matchTerritoryHome.value[matchTerritoryHome.size()-1];
                }

                if (matchTerritoryAway != null && matchTerritoryAway.size() > 0) {
                    topRightValue = matchTerritoryAway.value[matchTerritoryAway.size()-1];
                }

                if (tenMinsTerritoryHome != null && tenMinsTerritoryHome.size() > 0) {
                    bottomLeftValue = tenMinsTerritoryHome.value[tenMinsTerritoryHome.size()-1];
                }

                if (tenMinsTerritoryAway != null && tenMinsTerritoryAway.size() > 0) {
                    bottomRightValue = tenMinsTerritoryAway.value[tenMinsTerritoryAway.size()-1];	
                }

                topLeftBar.setPercent(topLeftValue.intValue());
                topRightBar.setPercent(topRightValue.intValue());

                bottomLeftBar.setPercent(bottomLeftValue.intValue());
                bottomRightBar.setPercent(bottomRightValue.intValue());
            }
            else {
                topLeftBar.setPercent(0);
                topRightBar.setPercent(0);

                bottomLeftBar.setPercent(0);
                bottomRightBar.setPercent(0);
            }
            return territoryRow;
        }



        /**
         * Same steps as the territory row, using the ball-possession statistics for the whole
         * match and for the last ten minutes.
         */
        private ViewGroup configurePossessionBarsRow(ViewGroup possessionRow, int index) {
            PercentBar topLeftBar = (PercentBar)possessionRow.findViewById(R.id.match_overview_percentbars_top_left_bar);
            PercentBar topRightBar = (PercentBar)possessionRow.findViewById(R.id.match_overview_percentbars_top_right_bar);
            PercentBar bottomLeftBar = (PercentBar)possessionRow.findViewById(R.id.match_overview_percentbars_bottom_left_bar);
            PercentBar bottomRightBar = (PercentBar)possessionRow.findViewById(R.id.match_overview_percentbars_bottom_right_bar);

            if (getRSStatisticsHome() != null && getRSStatisticsAway() != null) {
                RSStatistic matchPossessionHome = DaStatistic.getStatisticsByType(getRSStatisticsHome(), DaStatistic.TYPE_BALL_POSSESSION);
                RSStatistic matchPossessionAway = DaStatistic.getStatisticsByType(getRSStatisticsAway(), DaStatistic.TYPE_BALL_POSSESSION);
                RSStatistic tenMinsPossessionHome = DaStatistic.getStatisticsByType(getRSStatisticsHome(), DaStatistic.TYPE_BALL_POSSESSION_LAST_10_MINS);
                RSStatistic tenMinsPossessionAway = DaStatistic.getStatisticsByType(getRSStatisticsAway(), DaStatistic.TYPE_BALL_POSSESSION_LAST_10_MINS);

                Long topLeftValue = 0L, topRightValue = 0L,
                     bottomLeftValue = 0L, bottomRightValue = 0L;

                if (matchPossessionHome != null && matchPossessionHome.size() > 0) {
                    topLeftValue = matchPossessionHome.value[matchPossessionHome.size() - 1];
                }

                if (matchPossessionAway != null && matchPossessionAway.size() > 0) {
                    topRightValue = matchPossessionAway.value[matchPossessionAway.size() - 1];
                }

                if (tenMinsPossessionHome != null && tenMinsPossessionHome.size() > 0) {
                    bottomLeftValue = tenMinsPossessionHome.value[tenMinsPossessionHome.size() - 1];
                }

                if (tenMinsPossessionAway != null && tenMinsPossessionAway.size() > 0) {
                    bottomRightValue = tenMinsPossessionAway.value[tenMinsPossessionAway.size() - 1];
                }

                topLeftBar.setPercent(topLeftValue.intValue());
                topRightBar.setPercent(topRightValue.intValue());

                bottomLeftBar.setPercent(bottomLeftValue.intValue());
                bottomRightBar.setPercent(bottomRightValue.intValue());

            } else {
	            topLeftBar.setPercent(0);
	            topRightBar.setPercent(0);
	                    
	            bottomLeftBar.setPercent(0);
	            bottomRightBar.setPercent(0);
	         }

            return possessionRow;
        }

        /**
         * Fills one try per side for this row index, taken in order from each team's try
         * commentary. A side with no entry at this index hides its labels with INVISIBLE, keeping
         * their space so the other column stays in place. Names come from DaPlayer by the entry's
         * player id, and null names show as empty text.
         */
        private ViewGroup configureTriesRow(ViewGroup triesRow, int index) {

            TextView leftTime = (TextView)triesRow.findViewById(R.id.match_overview_time_left_time);
            TextView leftFirstname = (TextView)triesRow.findViewById(R.id.match_overview_time_left_firstname);
            TextView leftSurname = (TextView)triesRow.findViewById(R.id.match_overview_time_left_surname);
            
            TextView rightTime = (TextView)triesRow.findViewById(R.id.match_overview_time_right_time);
            TextView rightFirstname = (TextView)triesRow.findViewById(R.id.match_overview_time_right_firstname);
            TextView rightSurname = (TextView)triesRow.findViewById(R.id.match_overview_time_right_surname);

            RSCommentary homeTries = getRSCommentaryHomeTries();
            RSCommentary awayTries = getRSCommentaryAwayTries();

            if (homeTries != null && index < homeTries.size()) {

                String firstnameString;
                String surnameString;

                // A penalty try has no scorer, so fixed text replaces the name; on the home side
                // it fills the first-name label.
                if (homeTries.eventId[index] == DaCommentary.EVENT_PENALTY_TRY) { // Check if the try is a penalty try
                    firstnameString = "Penalty Try";
                    surnameString = "";
                } else {
                    Long id = homeTries.playerId[index];
                    DaPlayer player = new DaPlayer(this, id);

                    firstnameString = player.getFirstName();
                    surnameString = player.getLastName();

                    if (firstnameString == null)
                        firstnameString = "";

                    if (surnameString == null)
                        surnameString = "";
                }

                String timeString = homeTries.minutes[index];

                // Times are shown as whole minutes through clockMinutesDisplay.
                leftTime.setText(clockMinutesDisplay(timeString));
                leftFirstname.setText(firstnameString);
                leftSurname.setText(surnameString);
                leftTime.setVisibility(View.VISIBLE);
                leftFirstname.setVisibility(View.VISIBLE);
                leftSurname.setVisibility(View.VISIBLE);
            }
            else {
                leftTime.setVisibility(View.INVISIBLE);
                leftFirstname.setVisibility(View.INVISIBLE);
                leftSurname.setVisibility(View.INVISIBLE);
            }

            if (awayTries != null && index < awayTries.size()) {

                String firstnameString;
                String surnameString;

                // The away surname is set bold first because the penalty-try case below switches
                // it to regular; this keeps a normal try bold whatever face the label held before.
                rightSurname.setTypeface(RwcApplication.rwcBold);

                // On the away side the penalty-try text goes into the surname label, shown in the
                // regular face.
                if (awayTries.eventId[index] == DaCommentary.EVENT_PENALTY_TRY) { // Check if the try is a penalty try
	                    firstnameString = "";
	                    surnameString = "Penalty Try";
	                    rightSurname.setTypeface(RwcApplication.rwcRegular);
                } else {
                    Long id = awayTries.playerId[index];
                    DaPlayer player = new DaPlayer(this, id);

                    firstnameString = player.getFirstName();
                    surnameString = player.getLastName();

                    if (firstnameString == null)
                        firstnameString = "";

                    if (surnameString == null)
                        surnameString = "";
                }

                String timeString = awayTries.minutes[index];
                    
                rightTime.setText(clockMinutesDisplay(timeString));
                rightFirstname.setText(firstnameString);
                rightSurname.setText(surnameString);
                rightTime.setVisibility(View.VISIBLE);
                rightFirstname.setVisibility(View.VISIBLE);
                rightSurname.setVisibility(View.VISIBLE);
            }
            else {
                rightTime.setVisibility(View.INVISIBLE);
                rightFirstname.setVisibility(View.INVISIBLE);
                rightSurname.setVisibility(View.INVISIBLE);
            }
            
            return triesRow;
        }

        /**
         * Same layout and hiding rules as the tries row, using each team's conversion entries;
         * there is no penalty-try case here.
         */
        private ViewGroup configureConversionsRow(ViewGroup conversionsRow, int index) {
            TextView leftTime = (TextView)conversionsRow.findViewById(R.id.match_overview_time_left_time);
            TextView leftFirstname = (TextView)conversionsRow.findViewById(R.id.match_overview_time_left_firstname);
            TextView leftSurname = (TextView)conversionsRow.findViewById(R.id.match_overview_time_left_surname);
            
            TextView rightTime = (TextView)conversionsRow.findViewById(R.id.match_overview_time_right_time);
            TextView rightFirstname = (TextView)conversionsRow.findViewById(R.id.match_overview_time_right_firstname);
            TextView rightSurname = (TextView)conversionsRow.findViewById(R.id.match_overview_time_right_surname);

            RSCommentary homeConversions = getRSCommentaryHomeConversions();
            RSCommentary awayConversions = getRSCommentaryAwayConversions();

            if (homeConversions != null && index < homeConversions.size()) {

                Long id = homeConversions.playerId[index];
                DaPlayer player = new DaPlayer(this, id);

                String firstnameString = player.getFirstName();
                String surnameString = player.getLastName();
                String timeString = homeConversions.minutes[index];

                if (firstnameString == null)
                    firstnameString = "";

                if (surnameString == null)
                    surnameString = "";
                    
                leftTime.setText(clockMinutesDisplay(timeString));
                leftFirstname.setText(firstnameString);
                leftSurname.setText(surnameString);
                leftTime.setVisibility(View.VISIBLE);
                leftFirstname.setVisibility(View.VISIBLE);
                leftSurname.setVisibility(View.VISIBLE);
            }
            else {
                leftTime.setVisibility(View.INVISIBLE);
                leftFirstname.setVisibility(View.INVISIBLE);
                leftSurname.setVisibility(View.INVISIBLE);
            }

            if (awayConversions != null && index < awayConversions.size()) {

                Long id = awayConversions.playerId[index];
                DaPlayer player = new DaPlayer(this, id);

                String firstnameString = player.getFirstName();
                String surnameString = player.getLastName();
                String timeString = awayConversions.minutes[index];

                if (firstnameString == null)
                    firstnameString = "";

                if (surnameString == null)
                    surnameString = "";

                rightTime.setText(clockMinutesDisplay(timeString));
                rightFirstname.setText(firstnameString);
                rightSurname.setText(surnameString);
                rightTime.setVisibility(View.VISIBLE);
                rightFirstname.setVisibility(View.VISIBLE);
                rightSurname.setVisibility(View.VISIBLE);
            }
            else {
                rightTime.setVisibility(View.INVISIBLE);
                rightFirstname.setVisibility(View.INVISIBLE);
                rightSurname.setVisibility(View.INVISIBLE);
            }

            return conversionsRow;
        }

        /**
         * Same as the conversions row, using each team's penalty-goal entries.
         */
        private ViewGroup configurePenaltiesRow(ViewGroup penaltiesRow, int index) {

            TextView leftTime = (TextView)penaltiesRow.findViewById(R.id.match_overview_time_left_time);
            TextView leftFirstname = (TextView)penaltiesRow.findViewById(R.id.match_overview_time_left_firstname);
            TextView leftSurname = (TextView)penaltiesRow.findViewById(R.id.match_overview_time_left_surname);
            
            TextView rightTime = (TextView)penaltiesRow.findViewById(R.id.match_overview_time_right_time);
            TextView rightFirstname = (TextView)penaltiesRow.findViewById(R.id.match_overview_time_right_firstname);
            TextView rightSurname = (TextView)penaltiesRow.findViewById(R.id.match_overview_time_right_surname);

            RSCommentary homePenalties = getRSCommentaryHomePenalties();
            RSCommentary awayPenalties = getRSCommentaryAwayPenalties();

            if (homePenalties != null && index < homePenalties.size()) {

                Long id = homePenalties.playerId[index];
                DaPlayer player = new DaPlayer(this, id);

                String firstnameString = player.getFirstName();
                String surnameString = player.getLastName();
                String timeString = homePenalties.minutes[index];

                if (firstnameString == null)
                    firstnameString = "";

                if (surnameString == null)
                    surnameString = "";

                leftTime.setText(clockMinutesDisplay(timeString));
                leftFirstname.setText(firstnameString);
                leftSurname.setText(surnameString);
                leftTime.setVisibility(View.VISIBLE);
                leftFirstname.setVisibility(View.VISIBLE);
                leftSurname.setVisibility(View.VISIBLE);
            }
            else {
                leftTime.setVisibility(View.INVISIBLE);
                leftFirstname.setVisibility(View.INVISIBLE);
                leftSurname.setVisibility(View.INVISIBLE);
            }

            if (awayPenalties != null && index < awayPenalties.size()) {

                Long id = awayPenalties.playerId[index];
                DaPlayer player = new DaPlayer(this, id);

                String firstnameString = player.getFirstName();
                String surnameString = player.getLastName();
                String timeString = awayPenalties.minutes[index];

                if (firstnameString == null)
                    firstnameString = "";

                if (surnameString == null)
                    surnameString = "";

                rightTime.setText(clockMinutesDisplay(timeString));
                rightFirstname.setText(firstnameString);
                rightSurname.setText(surnameString);
                rightTime.setVisibility(View.VISIBLE);
                rightFirstname.setVisibility(View.VISIBLE);
                rightSurname.setVisibility(View.VISIBLE);
            }
            else {
                rightTime.setVisibility(View.INVISIBLE);
                rightFirstname.setVisibility(View.INVISIBLE);
                rightSurname.setVisibility(View.INVISIBLE);
            }

            return penaltiesRow;
        }

        /**
         * Fills one substitution per side for this row index and sets the band colour itself,
         * tagging the row so configureSection leaves it alone. A time equal to the previous row's
         * time on that side is hidden with GONE, and the colour flips only when at least one side
         * shows a new minute, so events in one minute share a band. Example with home subs at 50,
         * 50, 62 and none away: row 0 shows 50 and flips to background_1, row 1 hides its time and
         * stays background_1, row 2 shows 62 and flips back to background_0.
         */
        private ViewGroup configureSubstitutionsRow(ViewGroup substitutionsRow, int index) {
        	
            	substitutionsRow.setTag(R.integer.row_ignore_background_color, true);
        		
            TextView leftTime = (TextView)substitutionsRow.findViewById(R.id.match_overview_subs_left_time);
            TextView leftFirstname = (TextView)substitutionsRow.findViewById(R.id.match_overview_subs_left_firstname);
            TextView leftSurname = (TextView)substitutionsRow.findViewById(R.id.match_overview_subs_left_surname);
            
            TextView rightTime = (TextView)substitutionsRow.findViewById(R.id.match_overview_subs_right_time);
            TextView rightFirstname = (TextView)substitutionsRow.findViewById(R.id.match_overview_subs_right_firstname);
            TextView rightSurname = (TextView)substitutionsRow.findViewById(R.id.match_overview_subs_right_surname);

            ImageView leftSubIcon = (ImageView)substitutionsRow.findViewById(R.id.match_overview_subs_left_icon);
            ImageView rightSubIcon = (ImageView)substitutionsRow.findViewById(R.id.match_overview_subs_right_icon);

            // Set when either side shows a new minute in this row.
            Boolean backgroundSwitch = false;

            RSCommentary homeSubs = this.getRSCommentaryHomeSubstitutions();
            RSCommentary awaySubs = this.getRSCommentaryAwaySubstitutions();

            if (homeSubs != null && index < homeSubs.size()) {
                leftTime.setVisibility(View.VISIBLE);
                leftFirstname.setVisibility(View.VISIBLE);
                leftSurname.setVisibility(View.VISIBLE);
                leftSubIcon.setVisibility(View.VISIBLE);
                
                // A missing first name shows the unknown-player text and a missing surname shows
                // empty; both then pass through TeamProfileHelper before display.
                DaPlayer subPlayer = new DaPlayer(this, homeSubs.playerId[index]);
                String subFirstName = subPlayer.getFirstName();
                String subSurname = subPlayer.getLastName();
                
                if (subFirstName == null) {
                	subFirstName = getString(R.string.player_name_unknown);
                }
                if (subSurname == null) {
                	subSurname = "";
                }
                
                leftTime.setText(clockMinutesDisplay(homeSubs.minutes[index]));
                leftFirstname.setText(TeamProfileHelper.getPlayerFirstName(subFirstName));
                leftSurname.setText(TeamProfileHelper.getPlayerLastName(subSurname));

                // The icon from the layout stays for sub-on events; sub-off and blood sub-off
                // switch it to the sub-off icon.
                if ((homeSubs.eventId[index] == DaCommentary.EVENT_SUB_OFF || homeSubs.eventId[index]  == DaCommentary.EVENT_BLOOD_SUB_OFF)) {
                    leftSubIcon.setImageResource(R.drawable.icon_suboff);
                }

                // lastHomeSubTime carries over between rows of one build, since
                // removeDataObjectsFromMemory runs only before and after the build.
                if (lastHomeSubTime !=  null && homeSubs.minutes[index].contentEquals(lastHomeSubTime)) {
                    leftTime.setVisibility(View.GONE);
                }
                else {
                    lastHomeSubTime = homeSubs.minutes[index];
                    backgroundSwitch = true;
                }
            }
            else {
                // An empty home slot removes its time with GONE but only hides the name and icon
                // with INVISIBLE.
                leftTime.setVisibility(View.GONE);
                leftFirstname.setVisibility(View.INVISIBLE);
                leftSurname.setVisibility(View.INVISIBLE);
                leftSubIcon.setVisibility(View.INVISIBLE);
            }

            if (awaySubs != null && index < awaySubs.size()) {
                rightTime.setVisibility(View.VISIBLE);
                rightFirstname.setVisibility(View.VISIBLE);
                rightSurname.setVisibility(View.VISIBLE);
                rightSubIcon.setVisibility(View.VISIBLE);
                
                DaPlayer subPlayer = new DaPlayer(this, awaySubs.playerId[index]);
                String subFirstName = subPlayer.getFirstName();
                String subSurname = subPlayer.getLastName();
                
				if (subFirstName == null) {
					subFirstName = getString(R.string.player_name_unknown);
				}
				if (subSurname == null) {
					subSurname = "";
				}
				
                rightTime.setText(clockMinutesDisplay(awaySubs.minutes[index]));
                rightFirstname.setText(TeamProfileHelper.getPlayerFirstName(subFirstName));
                rightSurname.setText(TeamProfileHelper.getPlayerLastName(subSurname));

                if ((awaySubs.eventId[index] == DaCommentary.EVENT_SUB_OFF || awaySubs.eventId[index] == DaCommentary.EVENT_BLOOD_SUB_OFF)) {
                    rightSubIcon.setImageResource(R.drawable.icon_suboff);
                }

                if (lastAwaySubTime != null && awaySubs.minutes[index].contentEquals(lastAwaySubTime)) {
                    rightTime.setVisibility(View.GONE);
                }
                else {
                    lastAwaySubTime = awaySubs.minutes[index];
                    backgroundSwitch = true;
                }
            }
            else {
                rightTime.setVisibility(View.GONE);
                rightFirstname.setVisibility(View.INVISIBLE);
                rightSurname.setVisibility(View.INVISIBLE);
                rightSubIcon.setVisibility(View.INVISIBLE);
            }

            if (backgroundSwitch) {
                if (lastSubBackground == R.color.background_0) {
                    lastSubBackground = R.color.background_1;
                }
                else {
                    lastSubBackground = R.color.background_0;
                }
            }

            // The band colour is applied to every row, whether or not it changed.
            substitutionsRow.setBackgroundColor(resources.getColor(lastSubBackground));

            return substitutionsRow;
         }
        
        /**
         * Turns a clock string into a minutes label by keeping the text before the first colon:
         * 23:05 gives 23 followed by the plural word, and 1:30 gives 1 followed by the singular
         * word. Text without a colon is kept whole. The argument must be non-null because
         * replaceFirst is called on it.
         */
        private String clockMinutesDisplay(String clockMinutes) {
            String minutes;
            
            minutes = clockMinutes.replaceFirst(":.*", "");
            if (minutes == null) {
                minutes = "0";
            }
            
            return minutes.contentEquals(ONE_MINUTE) ? "1 " + getString(R.string.minute) : (minutes + " " + getString(R.string.minutes));
        }
        
        /**
         * Fills only the first row of the section with conversions for each side; a later index,
         * or missing statistics for either side, hides both fractions with INVISIBLE.
         */
        private ViewGroup configureConversionsFractionRow(ViewGroup conversionsFractionRow, int index) {
        	

            TextView leftFraction = (TextView)conversionsFractionRow.findViewById(R.id.match_overview_fraction_left);
            TextView rightFraction = (TextView)conversionsFractionRow.findViewById(R.id.match_overview_fraction_right);

            if (getRSStatisticsHome()  != null && getRSStatisticsAway()  != null && index == 0) {

	            // Each fraction shows conversions scored over missed for each side, with missing
	            // values shown as 0.
	            Long homeScored = DaStatistic.getFirstStatisticValueByType(getRSStatisticsHome(), DaStatistic.TYPE_CONVERSION_SCORED);
	
	            if (homeScored == null)
	                homeScored = 0L;
	
	            Long homeMissed = DaStatistic.getFirstStatisticValueByType(getRSStatisticsHome(), DaStatistic.TYPE_CONVERSION_MISSED);
	
	            if (homeMissed == null)
	                homeMissed = 0L;
	
	            Long awayScored = DaStatistic.getFirstStatisticValueByType(getRSStatisticsAway(), DaStatistic.TYPE_CONVERSION_SCORED);
	
	            if (awayScored == null)
	                awayScored = 0L;
	
	            Long awayMissed = DaStatistic.getFirstStatisticValueByType(getRSStatisticsAway(), DaStatistic.TYPE_CONVERSION_MISSED);
	
	            if (awayMissed == null)
	                awayMissed = 0L;
	
	            leftFraction.setText(this.getFractionText(homeScored, homeMissed));
	            leftFraction.setVisibility(View.VISIBLE);
	
	            rightFraction.setText(this.getFractionText(awayScored, awayMissed));
	            rightFraction.setVisibility(View.VISIBLE);
			} else {
	            leftFraction.setVisibility(View.INVISIBLE);
	            rightFraction.setVisibility(View.INVISIBLE);
			}
            
            return conversionsFractionRow;
        }
        
        /**
         * Both statistics sets must be present, otherwise both fractions are hidden with
         * INVISIBLE.
         */
        private ViewGroup configurePenaltyFractionRow(ViewGroup penaltyFractionRow, int index) {
            TextView leftFraction = (TextView)penaltyFractionRow.findViewById(R.id.match_overview_fraction_left);
            TextView rightFraction = (TextView)penaltyFractionRow.findViewById(R.id.match_overview_fraction_right);

            if (getRSStatisticsHome()  != null && getRSStatisticsAway()  != null) {
	            // Penalty fractions show penalties scored over missed, with missing values shown
	            // as 0.
	            Long successHome = DaStatistic.getFirstStatisticValueByType(getRSStatisticsHome(), DaStatistic.TYPE_PENALTY_SCORED);
	            
	            if (successHome == null)
	                successHome = 0L;

	            Long missedHome = DaStatistic.getFirstStatisticValueByType(getRSStatisticsHome(), DaStatistic.TYPE_PENALTY_MISSED);
	
	            if (missedHome == null)
	                missedHome = 0L;

	            Long successAway = DaStatistic.getFirstStatisticValueByType(getRSStatisticsAway(), DaStatistic.TYPE_PENALTY_SCORED);
	
	            if (successAway == null)
	                successAway = 0L;
	
	            Long missedAway = DaStatistic.getFirstStatisticValueByType(getRSStatisticsAway(), DaStatistic.TYPE_PENALTY_MISSED);
	
	            if (missedAway == null)
	                missedAway = 0L;
	
	            leftFraction.setText(this.getFractionText(successHome, missedHome));
	            leftFraction.setVisibility(View.VISIBLE);
	
	            rightFraction.setText(this.getFractionText(successAway, missedAway));
	            rightFraction.setVisibility(View.VISIBLE);
            } else {
	            leftFraction.setVisibility(View.INVISIBLE);
	            rightFraction.setVisibility(View.INVISIBLE);
			}
            
            return penaltyFractionRow;
        }
        
        /**
         * Same rules as the penalty fraction row, using the drop-goal statistics.
         */
        private ViewGroup configureDropGoalsFractionRow(ViewGroup dropGoalsFractionRow, int index) {
            TextView leftFraction = (TextView)dropGoalsFractionRow.findViewById(R.id.match_overview_fraction_left);
            TextView rightFraction = (TextView)dropGoalsFractionRow.findViewById(R.id.match_overview_fraction_right);

            if (getRSStatisticsHome()  != null && getRSStatisticsAway()  != null) {

	            // Drop goal fractions show drop goals scored over missed, with missing values shown
	            // as 0.
	            Long successHome = DaStatistic.getFirstStatisticValueByType(getRSStatisticsHome(), DaStatistic.TYPE_DROP_GOAL_SCORED);
	
	            if (successHome == null)
	                successHome = 0L;
	
	            Long missedHome = DaStatistic.getFirstStatisticValueByType(getRSStatisticsHome(), DaStatistic.TYPE_DROP_GOAL_MISSED);
	
	            if (missedHome == null)
	                missedHome = 0L;
	
	            Long successAway = DaStatistic.getFirstStatisticValueByType(getRSStatisticsAway(), DaStatistic.TYPE_DROP_GOAL_SCORED);
	
	            if (successAway == null)
	                successAway = 0L;
	
	            Long missedAway = DaStatistic.getFirstStatisticValueByType(getRSStatisticsAway(), DaStatistic.TYPE_DROP_GOAL_MISSED);
	
	            if (missedAway == null)
	                missedAway = 0L;
	
	            leftFraction.setText(this.getFractionText(successHome, missedHome));
	            leftFraction.setVisibility(View.VISIBLE);
	
	            rightFraction.setText(this.getFractionText(successAway, missedAway));
	            rightFraction.setVisibility(View.VISIBLE);
            } else {
	            leftFraction.setVisibility(View.INVISIBLE);
	            rightFraction.setVisibility(View.INVISIBLE);
			}
            
            return dropGoalsFractionRow;
        }

        /**
         * Tackles made over tackles missed for each side: 92 made and 7 missed show 92 over 7, and
         * a missing value counts as 0.
         */
        private ViewGroup configureTacklesFractionRow(ViewGroup tacklesFractionRow, int index) {
            TextView leftFraction = (TextView)tacklesFractionRow.findViewById(R.id.match_overview_fraction_left);
            TextView rightFraction = (TextView)tacklesFractionRow.findViewById(R.id.match_overview_fraction_right);

            if (getRSStatisticsHome()  != null && getRSStatisticsAway()  != null) {
	            Long successHome = DaStatistic.getFirstStatisticValueByType(getRSStatisticsHome(), DaStatistic.TYPE_TACKLE_MADE);
	
	            if (successHome == null)
	                successHome = 0L;
	
	            Long missedHome = DaStatistic.getFirstStatisticValueByType(getRSStatisticsHome(), DaStatistic.TYPE_TACKLE_MISSED);
	
	            if (missedHome == null)
	                missedHome = 0L;
	
	            Long successAway = DaStatistic.getFirstStatisticValueByType(getRSStatisticsAway(), DaStatistic.TYPE_TACKLE_MADE);
	
	            if (successAway == null)
	                successAway = 0L;
	
	            Long missedAway = DaStatistic.getFirstStatisticValueByType(getRSStatisticsAway(), DaStatistic.TYPE_TACKLE_MISSED);
	
	            if (missedAway == null)
	                missedAway = 0L;
	
	            leftFraction.setText(this.getFractionText(successHome, missedHome));
	            leftFraction.setVisibility(View.VISIBLE);
	
	            rightFraction.setText(this.getFractionText(successAway, missedAway));
	            rightFraction.setVisibility(View.VISIBLE);
            } else {
	            leftFraction.setVisibility(View.INVISIBLE);
	            rightFraction.setVisibility(View.INVISIBLE);
			}
            
            return tacklesFractionRow;
        }
        
        /**
         * One count per side from the first value of the yellow-card statistic; null counts as 0,
         * and both labels are hidden when either side's statistics are missing.
         */
        private ViewGroup configureYellowCardsRow(ViewGroup yellowCardsRow, int index) {
            TextView leftValueTextView = (TextView)yellowCardsRow.findViewById(R.id.match_overview_value_left);
            TextView rightValueTextView = (TextView)yellowCardsRow.findViewById(R.id.match_overview_value_right);

            if (getRSStatisticsHome()  != null && getRSStatisticsAway()  != null) {

	            Long leftValue = DaStatistic.getFirstStatisticValueByType(getRSStatisticsHome(), DaStatistic.TYPE_YELLOW_CARD);
	
	            if (leftValue == null)
	                leftValue = 0L;
	
	            Long rightValue = DaStatistic.getFirstStatisticValueByType(getRSStatisticsAway(), DaStatistic.TYPE_YELLOW_CARD);
	
	            if (rightValue == null)
	                rightValue = 0L;
	
	            leftValueTextView.setText(""+leftValue);
	            leftValueTextView.setVisibility(View.VISIBLE);
	
	            rightValueTextView.setText(""+rightValue);
	            rightValueTextView.setVisibility(View.VISIBLE);
            } else {
	            leftValueTextView.setVisibility(View.INVISIBLE);
	            rightValueTextView.setVisibility(View.INVISIBLE);
			}
            
            return yellowCardsRow;
        }
        
        /**
         * Same rules as the yellow-card row, using the red-card statistic.
         */
        private ViewGroup configureRedCardsRow(ViewGroup redCardsRow, int index) {
            TextView leftValueTextView = (TextView)redCardsRow.findViewById(R.id.match_overview_value_left);
            TextView rightValueTextView = (TextView)redCardsRow.findViewById(R.id.match_overview_value_right);

            if (getRSStatisticsHome()  != null && getRSStatisticsAway()  != null) {

	            Long leftValue = DaStatistic.getFirstStatisticValueByType(getRSStatisticsHome(), DaStatistic.TYPE_RED_CARD);
	
	            if (leftValue == null)
	                leftValue = 0L;
	
	            Long rightValue = DaStatistic.getFirstStatisticValueByType(getRSStatisticsAway(), DaStatistic.TYPE_RED_CARD);
	
	            if (rightValue == null)
	                rightValue = 0L;
	
	            leftValueTextView.setText(""+leftValue);
	            leftValueTextView.setVisibility(View.VISIBLE);
	
	            rightValueTextView.setText(""+rightValue);
	            rightValueTextView.setVisibility(View.VISIBLE);
            } else {
	            leftValueTextView.setVisibility(View.INVISIBLE);
	            rightValueTextView.setVisibility(View.INVISIBLE);
			}
            
            return redCardsRow;
        }
        
        /**
         * Same rules as the yellow-card row, using the clean line-break statistic.
         */
        private ViewGroup configureLineBreaksRow(ViewGroup lineBreaksRow, int index) {
            TextView leftValueTextView = (TextView)lineBreaksRow.findViewById(R.id.match_overview_value_left);
            TextView rightValueTextView = (TextView)lineBreaksRow.findViewById(R.id.match_overview_value_right);

            if (getRSStatisticsHome()  != null && getRSStatisticsAway()  != null) {

	            Long leftValue = DaStatistic.getFirstStatisticValueByType(getRSStatisticsHome(), DaStatistic.TYPE_CLEAN_LINE_BREAK);
	
	            if (leftValue == null)
	                leftValue = 0L;
	
	            Long rightValue = DaStatistic.getFirstStatisticValueByType(getRSStatisticsAway(), DaStatistic.TYPE_CLEAN_LINE_BREAK);
	
	            if (rightValue == null)
	                rightValue = 0L;
	
	            leftValueTextView.setText(""+leftValue);
	            leftValueTextView.setVisibility(View.VISIBLE);
	
	            rightValueTextView.setText(""+rightValue);
	            rightValueTextView.setVisibility(View.VISIBLE);
            } else {
	            leftValueTextView.setVisibility(View.INVISIBLE);
	            rightValueTextView.setVisibility(View.INVISIBLE);            	
			}

            return lineBreaksRow;
        }
        
        /**
         * Same rules as the yellow-card row, using the offload statistic.
         */
        private ViewGroup configureOffloadsRow(ViewGroup offloadsRow, int index) {
            TextView leftValueTextView = (TextView)offloadsRow.findViewById(R.id.match_overview_value_left);
            TextView rightValueTextView = (TextView)offloadsRow.findViewById(R.id.match_overview_value_right);

            if (getRSStatisticsHome()  != null && getRSStatisticsAway()  != null) {

	            Long leftValue = DaStatistic.getFirstStatisticValueByType(getRSStatisticsHome(), DaStatistic.TYPE_OFFLOAD);
	
	            if (leftValue == null)
	                leftValue = 0L;
	
	            Long rightValue = DaStatistic.getFirstStatisticValueByType(getRSStatisticsAway(), DaStatistic.TYPE_OFFLOAD);
	
	            if (rightValue == null)
	                rightValue = 0L;
	
	            leftValueTextView.setText(""+leftValue);
	            leftValueTextView.setVisibility(View.VISIBLE);
	
	            rightValueTextView.setText(""+rightValue);
	            rightValueTextView.setVisibility(View.VISIBLE);
            } else {
	            leftValueTextView.setVisibility(View.INVISIBLE);
	            rightValueTextView.setVisibility(View.INVISIBLE);
			}
            
            return offloadsRow;
        }
        
        /**
         * Each side's total is handling errors plus kicking errors, where a missing value adds
         * nothing: 4 handling errors and no kicking value give 4.
         */
        private ViewGroup configureErrorsRow(ViewGroup errorsRow, int index) {
	        TextView leftValueTextView = (TextView)errorsRow.findViewById(R.id.match_overview_value_left);
	        TextView rightValueTextView = (TextView)errorsRow.findViewById(R.id.match_overview_value_right);

            if (getRSStatisticsHome()  != null && getRSStatisticsAway()  != null) {

	            // Each side's value is the sum of statistic types 30 and 31
	
	            Long leftValue = 0L;
	
	            Long errorCount = DaStatistic.getFirstStatisticValueByType(getRSStatisticsHome(), DaStatistic.TYPE_HANDLING_ERROR);
	            if (errorCount != null)
	                leftValue = leftValue + errorCount;
	
	            errorCount = DaStatistic.getFirstStatisticValueByType(getRSStatisticsHome(), DaStatistic.TYPE_KICKING_ERROR);
	            if (errorCount != null)
	                leftValue = leftValue + errorCount;
	
	            Long rightValue = 0L;
	
	            errorCount = DaStatistic.getFirstStatisticValueByType(getRSStatisticsAway(), DaStatistic.TYPE_HANDLING_ERROR);
	            if (errorCount != null)
	                rightValue = rightValue + errorCount;
	
	            errorCount = DaStatistic.getFirstStatisticValueByType(getRSStatisticsAway(), DaStatistic.TYPE_KICKING_ERROR);
	            if (errorCount != null)
	                rightValue = rightValue + errorCount;
	
	            leftValueTextView.setText(""+leftValue);
	
	            rightValueTextView.setText(""+rightValue);
            } else {
	            leftValueTextView.setVisibility(View.INVISIBLE);
	            rightValueTextView.setVisibility(View.INVISIBLE);
			}
            
            return errorsRow;
        }
        
        /**
         * Shows the first man-of-the-match entry: names from DaPlayer and the team code from the
         * player's team record, with nulls shown as empty text. With no entry all three labels are
         * hidden with INVISIBLE.
         */
        private ViewGroup configureMomResultRow(ViewGroup momResultRow, int index) {
            TextView momPlayerFirstname = (TextView)momResultRow.findViewById(R.id.match_overview_manofthematch_firstname);
            TextView momPlayerSurname = (TextView)momResultRow.findViewById(R.id.match_overview_manofthematch_surname);
            TextView momPlayerTeam = (TextView)momResultRow.findViewById(R.id.match_overview_manofthematch_team);

            RSCommentary rsCommentary = getRSCommentaryManOfTheMatch();

            if (rsCommentary != null && rsCommentary.size() > 0) {

                long momPlayerId = rsCommentary.playerId[0];

                DaPlayer momPlayer = new DaPlayer(this, momPlayerId);

                String teamCode = null;

                if (momPlayer.getTeamId() != null) {
                    // The team id is narrowed to int for this DaTeam constructor.
                    DaTeam team = new DaTeam(this, momPlayer.getTeamId().intValue());
                    teamCode = team.getCountryCode();
                }

                String firstname = momPlayer.getFirstName();

                if (firstname == null)
                    firstname = "";

                String surname = momPlayer.getLastName();

                if (surname == null)
                    surname = "";

                if (teamCode == null)
                    teamCode = "";

                momPlayerFirstname.setText(firstname);
                momPlayerSurname.setText(surname);
                momPlayerTeam.setText(teamCode);

                momPlayerFirstname.setVisibility(View.VISIBLE);
                momPlayerSurname.setVisibility(View.VISIBLE);
                momPlayerTeam.setVisibility(View.VISIBLE);
            }
            else {
                momPlayerFirstname.setVisibility(View.INVISIBLE);
                momPlayerSurname.setVisibility(View.INVISIBLE);
                momPlayerTeam.setVisibility(View.INVISIBLE);
            }

            return momResultRow;
        }
        
        // =============================================================================================
        
        /*
        Add or remove rows so that the section has the number of rows its data requires.
         */
        private ViewGroup createRowsForSection(ViewGroup section, MatchState state) {

            // Sizes a section to the rows its data needs. Missing rows are appended with the row
            // type that matches the header texts; surplus rows are removed starting at child index
            // requiredRows. A header matching no branch gets nothing added, since newRow stays
            // null.
            String sectionNameBold = (String)section.getTag(R.integer.section_tag_bold);
            String sectionNameRegular = (String)section.getTag(R.integer.section_tag_regular);

            // Lets see what we have in the section
            int currentRows = numberOfStatsRowsInSection(section);

            int requiredRows = numberOfRequiredRowsForSection(section, state);

            if (currentRows < requiredRows) {   // we need to add rows

            		// The head-to-head stats section is emptied back to its header before rows are
            		// added.
            		if (sectionNameBold.equals(resources.getString(R.string.section_headtohead_stats_bold))) {
            			clearOutSection(section);
            		}

                for (int i = currentRows; i < requiredRows; i++) {

                    ViewGroup newRow = null;

                    // Sections without regular text pick their row type by bold text; several
                    // sections share a type, such as the three time-row sections and the five
                    // value-row sections.
                    if (sectionNameRegular == null || sectionNameRegular.length() == 0) {

                        if (sectionNameBold.equals(resources.getString(R.string.section_ranking_bold))) {
                            newRow = createRankingRow();
                        }
                        else if (sectionNameBold.equals(resources.getString(R.string.section_rwc2011_matches_bold))) {
	                		newRow = createRWC2011MatchesRow();
                        }
                        else if (sectionNameBold.equals(resources.getString(R.string.section_headtohead_stats_bold))) {
	                		newRow = createHeadToHeadStatsRow();
                    		}
                        else if (sectionNameBold.equals(resources.getString(R.string.section_headtohead_results_bold))) {
	                		newRow = createHeadToHeadResultsRow();
                		}
                        else if (sectionNameBold.equals(resources.getString(R.string.section_match_info_bold))) {
                            newRow = createKeyValueRow();
                        }
                        else if (sectionNameBold.equals(resources.getString(R.string.section_territory_bold))) {
                            newRow = createPercentBarRow();
                        }
                        else if (sectionNameBold.equals(resources.getString(R.string.section_possession_bold))) {
                            newRow = createPercentBarRow();
                        }
                        else if (sectionNameBold.equals(resources.getString(R.string.section_tries_bold))) {
                            newRow = createTimeRow();
                        }
                        else if (sectionNameBold.equals(resources.getString(R.string.section_conversions_bold))) {
                            newRow = createTimeRow();
                        }
                        else if (sectionNameBold.equals(resources.getString(R.string.section_penalties_bold))) {
                            newRow = createTimeRow();
                        }
                        else if (sectionNameBold.equals(resources.getString(R.string.section_substitutions_bold))) {
                            newRow = createSubsRow();
                        }
                        else if (sectionNameBold.equals(resources.getString(R.string.section_yellow_cards_bold))) {
                            newRow = createValueRow();
                        }
                        else if (sectionNameBold.equals(resources.getString(R.string.section_red_cards_bold))) {
                            newRow = createValueRow();
                        }
                        else if (sectionNameBold.equals(resources.getString(R.string.section_line_breaks_bold))) {
                            newRow = createValueRow();
                        }
                        else if (sectionNameBold.equals(resources.getString(R.string.section_offloads_bold))) {
                            newRow = createValueRow();
                        }
                        else if (sectionNameBold.equals(resources.getString(R.string.section_errors_bold))) {
                            newRow = createValueRow();
                        }
                        else if (sectionNameBold.equals(resources.getString(R.string.section_mom_result_bold))) {
                            newRow = createMOMRow();
                        }
                    }
                    else {      // Add a row to the section that contains regular text after the bold text

                        // Any of the three fraction texts gives a fraction row, whichever of the
                        // four fraction sections it is.
                        if (sectionNameRegular.equalsIgnoreCase(resources.getString(R.string.section_success_missed_fraction_regular)) ||
                            sectionNameRegular.equalsIgnoreCase(resources.getString(R.string.section_made_missed_fraction_regular)) ||
                            sectionNameRegular.equalsIgnoreCase(resources.getString(R.string.section_success_missed_fraction_regular_exception))) {

                            if (sectionNameBold.equals(resources.getString(R.string.section_conversions_fraction_bold))) {
                                newRow = createFractionRow();
                            }
                            else if (sectionNameBold.equals(resources.getString(R.string.section_penalty_fraction_bold))) {
                                newRow = createFractionRow();
                            }
                            else if (sectionNameBold.equals(resources.getString(R.string.section_tackles_fraction_bold))) {
                                newRow = createFractionRow();
                            }
                            else if (sectionNameBold.equals(resources.getString(R.string.section_drop_goals_fraction_bold))) {
                                newRow = createFractionRow();
                            }
                        }
                    }

                    if (newRow != null) {
                        section.addView(newRow);
                    }
                 }
            }
            else if (currentRows > requiredRows) { // We need to remove rows
                // Example: 5 rows with 2 required give a child count of 6, count 3 and start 2, so
                // children 2 to 4 are removed and the header and two rows remain.
                int count = currentRows - requiredRows;
                
                int start = section.getChildCount() - 1 - count;
                
                section.removeViews(start, count);
            }

            return section;
        }

        /*
        Determine the number of rows needed for the sectionView, based on the underlying data.

        Returns a minimum of 1.
         */
        private int numberOfRequiredRowsForSection(ViewGroup section, MatchState state) {
            // Starts at 1 and grows to the longer of the two teams' lists for list sections: 3
            // home tries and 1 away try give 3 rows, and no tries at all still give 1. Sections
            // not named here keep a single row.
            String sectionNameBold = (String)section.getTag(R.integer.section_tag_bold);
            String sectionNameRegular = (String)section.getTag(R.integer.section_tag_regular);

            int size = 1;

            if (sectionNameBold.equals(resources.getString(R.string.section_rwc2011_matches_bold))) {
                if (getHomeTeamPreviousRWCFixtures()  != null && getHomeTeamPreviousRWCFixtures().size() > size) {
                    size = getHomeTeamPreviousRWCFixtures().size();
                }

                if (getAwayTeamPreviousRWCFixtures()  != null && getAwayTeamPreviousRWCFixtures().size() > size) {
                    size = getAwayTeamPreviousRWCFixtures().size();
                }
            }
            else if (sectionNameBold.equals(resources.getString(R.string.section_headtohead_results_bold))) {
	            if (getDaHeadToHead() != null && getDaHeadToHead().getDaHeadToHeadMatches() != null && getDaHeadToHead().getDaHeadToHeadMatches().size() > size) {
	                size = getDaHeadToHead().getDaHeadToHeadMatches().size();
	            }
            }
            else if (sectionNameBold.equals(resources.getString(R.string.section_tries_bold))) {

                if (getRSCommentaryHomeTries() != null && getRSCommentaryHomeTries().size() > size) {
                    size = getRSCommentaryHomeTries().size();
                }

                if (getRSCommentaryAwayTries() != null && getRSCommentaryAwayTries().size() > size) {
                    size = getRSCommentaryAwayTries().size();
                }
            }
            else if (sectionNameBold.equals(resources.getString(R.string.section_penalties_bold))) {

                if (getRSCommentaryHomePenalties() != null && getRSCommentaryHomePenalties().size() > size) {
                    size = getRSCommentaryHomePenalties().size();
                }

                if (getRSCommentaryAwayPenalties() != null && getRSCommentaryAwayPenalties().size() > size) {
                    size = getRSCommentaryAwayPenalties().size();
                }
            }
            else if (sectionNameBold.equals(resources.getString(R.string.section_conversions_bold))) {

                // A conversions section carrying either success/missed text needs one row;
                // otherwise it takes one row per conversion entry of the team with more.
                if (sectionNameRegular != null && (sectionNameRegular.equals(resources.getString(R.string.section_success_missed_fraction_regular)) || sectionNameRegular.equals(resources.getString(R.string.section_success_missed_fraction_regular_exception)) )) {
                    size = 1;
                }
                else {
                    if (getRSCommentaryHomeConversions() != null && getRSCommentaryHomeConversions().size() > size) {
                        size = getRSCommentaryHomeConversions().size();
                    }

                    if (getRSCommentaryAwayConversions() != null && getRSCommentaryAwayConversions().size() > size) {
                        size = getRSCommentaryAwayConversions().size();
                    }
                }
            }
            else if (sectionNameBold.equals(resources.getString(R.string.section_substitutions_bold))) {

                if (getRSCommentaryHomeSubstitutions() != null && getRSCommentaryHomeSubstitutions().size() > size) {
                    size = getRSCommentaryHomeSubstitutions().size();
                }

                if (getRSCommentaryAwaySubstitutions() != null && getRSCommentaryAwaySubstitutions().size() > size) {
                    size = getRSCommentaryAwaySubstitutions().size();
                }
            }
            else if (sectionNameBold.equals(resources.getString(R.string.section_match_info_bold))) {
                // Match info gets a third row, attendance, only for finished matches.
                size = state == MatchState.MatchOverviewActivityStateFinished ? 3 : 2;
            }

            return size;
        }

        /**
         * True only when both teams have players stored; each setup method uses it to enable the
         * lineups button.
         */
        private boolean getTeamsPlayers() {
            return DaTeam.hasPlayers(getApplicationContext(), getHomeTeamId()) && DaTeam.hasPlayers(getApplicationContext(), getAwayTeamId());
        }


	}
