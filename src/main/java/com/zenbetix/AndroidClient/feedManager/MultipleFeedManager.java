/*
 * Starts background feed updates on request, tracks each one under a generated integer id, and
 * reports each result to a Callback. requestFeedUpdate skips a request if the same feed class with
 * a matching subject is already in flight, builds the right feed from the subject, records it in
 * the shared maps and calls update with the id. Feeds report back through onFeedUpdated or
 * onExceptionThrown, which clear that id's entries. Requests made with returnImmediately false
 * join one batch, and the batch is cleared only when every id in it has reported.
 */
package com.zenbetix.AndroidClient.feedManager;

import android.content.Context;

import com.zenbetix.AndroidClient.Pair;
import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.CommentaryFeed;
import com.pelvonia.android.updater.CommentaryTop5Feed;
import com.pelvonia.android.updater.FixturesResultsFeed;
import com.pelvonia.android.updater.HeadToHeadFeed;
import com.pelvonia.android.updater.ImageFeed;
import com.pelvonia.android.updater.LastUpdatedFeeds;
import com.pelvonia.android.updater.LineUpFeed;
import com.pelvonia.android.updater.LiveHeadersFeed;
import com.pelvonia.android.updater.LogosKitsFeed;
import com.pelvonia.android.updater.NewsFeed;
import com.pelvonia.android.updater.PlayerTournamentStatsFeed;
import com.pelvonia.android.updater.PointsOfInterestFeed;
import com.pelvonia.android.updater.ScoreFeed;
import com.pelvonia.android.updater.StadiumFeed;
import com.pelvonia.android.updater.StandingsFeed;
import com.pelvonia.android.updater.TeamProfileFeed;
import com.pelvonia.android.updater.TeamTournamentStatsFeed;
import com.pelvonia.android.updater.VideoFeed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MultipleFeedManager implements BaseFeed.FeedListener {


    /**
     * Passed to every feed constructor.
     */
    private Context context;

    /**
     * Ids of batched requests. An id stays here after its own result until the whole batch has
     * reported, then the set is cleared; any id in requestToFeedMap but not here counts as
     * immediate.
     */
    private Set<Integer> requestsToCollate = new HashSet<Integer>();
    /**
     * Each batched id that has reported, mapped to its hasUpdates flag; once its keys cover
     * requestsToCollate, the batch is complete.
     */
    private Map<Integer, Boolean> collatedRequests = new HashMap<Integer, Boolean>();
    /**
     * In-flight ids per feed class, used for the duplicate check. The key is the class the caller
     * passed, while onFeedUpdated looks it up by feed.getClass(), so the two agree only when
     * callers pass the concrete feed class.
     */
    private Map<Class<? extends BaseFeed>, Set<Integer>> feedClassToRequestIdentifierMap = new HashMap<Class<? extends BaseFeed>, Set<Integer>>();
    /**
     * Class and subject of each in-flight id, read by the duplicate check and handed back to the
     * callback.
     */
    private Map<Integer, Pair<Class<? extends BaseFeed>, Object>> requestIdentifierToFeedInfo = new HashMap<Integer, Pair<Class<? extends BaseFeed>, Object>>();
    private Map<Integer, BaseFeed> requestToFeedMap = new HashMap<Integer, BaseFeed>();

    /**
     * True while any request is in flight, or while a batch still has ids that have not reported.
     */
    public boolean hasWaitingFeeds() {
        return hasWaitingImmediateFeeds() || hasWaitingCollatedFeeds();
    }

    public boolean hasWaitingImmediateFeeds() {
        return !(getImmediateRequestIdentifiers().isEmpty());
    }

    public boolean hasWaitingCollatedFeeds() {
        return !(getCollatedRequestIdentifiers().isEmpty());
    }

    /**
     * Works on a copy, so removeAll leaves the key set of requestToFeedMap untouched.
     */
    private Set<Integer> getImmediateRequestIdentifiers() {
        Set<Integer> immediateRequestIdentifers = new HashSet<Integer>(requestToFeedMap.keySet());
        immediateRequestIdentifers.removeAll(requestsToCollate);
        return immediateRequestIdentifers;
    }

    /**
     * Returns the live set, not a copy, and it still holds ids that already reported in an
     * unfinished batch.
     */
    private Set<Integer> getCollatedRequestIdentifiers() {
        return requestsToCollate;
    }

    public MultipleFeedManager(Context context, Callback callback) {
        super();

        this.context = context;
        this.callback = callback;
    }

    /**
     * Receivers of collated updates get one call per batched result, with stillWaiting true until
     * the last id of the batch reports.
     */
    public interface Callback {
        void feedManagerImmediateUpdate(MultipleFeedManager feedManager, BaseFeed feed, int id, boolean hasUpdates, Object requestSubject);
        void feedManagerCollatedUpdate(MultipleFeedManager feedManager, BaseFeed feed, int id, boolean hasUpdates, Object requestSubject, Set<Integer> requestsToCollate, Map<Integer, Boolean> collatedRequests, boolean collationHasUpdates, boolean stillWaiting);
    }

    /**
     * The first id handed out is 10001. The counter also advances when a request is rejected as a
     * duplicate or matches no feed class.
     */
    private int lastFeedIdentifier = 10000;
    private MultipleFeedManager.Callback callback;

    /**
     * Returns true when a new feed was started, or when an in-flight immediate duplicate was moved
     * into the batch. Returns false for any other duplicate, or when feedClass matches none of the
     * branches.
     */
    public boolean requestFeedUpdate(Class<? extends BaseFeed> feedClass, Object requestSubject, boolean returnImmediately) {
        BaseFeed feed = null;
        lastFeedIdentifier += 1;
        final int feedIdentifier = lastFeedIdentifier;
        // check not already updating
        Set<Integer> existingRequestsOfSameType = feedClassToRequestIdentifierMap.get(feedClass);
        if (existingRequestsOfSameType != null) {
            for (Integer existingRequestId : existingRequestsOfSameType) {
                Pair<Class<? extends BaseFeed>, Object> feedInfo = requestIdentifierToFeedInfo.get(existingRequestId);
                // An in-flight request with a null subject matches any new subject of that class.
                // A non-null one matches only an equal subject, so a null new subject never
                // matches it. The loop decides on the first match it finds.
                if(feedInfo.second == null || feedInfo.second.equals(requestSubject)) {
                    boolean isImmediateRequest = (getImmediateRequestIdentifiers().contains(existingRequestId));
                    // Example: ScoreFeed for match 5 is in flight as immediate id 10001, and a
                    // collated request for the same match arrives. 10001 is added to
                    // requestsToCollate, so its result will count toward the batch.
                    if (isImmediateRequest && !returnImmediately) {
                        requestsToCollate.add(existingRequestId);
                        return true;
                    }
                    return false;
                }
            }
        }

        // isAssignableFrom is true when feedClass is that feed class or a supertype of it, and the
        // first branch that matches wins. Each branch casts requestSubject to the type it expects,
        // so a subject of the wrong type throws ClassCastException.
        if (feedClass.isAssignableFrom(CommentaryFeed.class)) {
            Long matchId = (Long) requestSubject;
            feed = new CommentaryFeed(context, this, matchId);
        } else if (feedClass.isAssignableFrom(CommentaryTop5Feed.class)) {
            Long matchId = (Long) requestSubject;
            feed = new CommentaryTop5Feed(context, this, matchId);
        } else if (feedClass.isAssignableFrom(FixturesResultsFeed.class)) {
            feed = new FixturesResultsFeed(context, this);
        } else if (feedClass.isAssignableFrom(HeadToHeadFeed.class)) {
            Long matchId = (Long) requestSubject;
            feed = new HeadToHeadFeed(context, this, matchId);
        } else if (feedClass.isAssignableFrom(LastUpdatedFeeds.class)) {
            feed = new LastUpdatedFeeds(context, this);
        } else if (feedClass.isAssignableFrom(LineUpFeed.class)) {
            Long matchId = (Long) requestSubject;
            feed = new LineUpFeed(context, this, matchId);
        } else if (feedClass.isAssignableFrom(LiveHeadersFeed.class)) {
            feed = new LiveHeadersFeed(context, this);
        } else if (feedClass.isAssignableFrom(LogosKitsFeed.class)) {
            feed = new LogosKitsFeed(context, this);
        } else if (feedClass.isAssignableFrom(PlayerTournamentStatsFeed.class)) {
            Pair<Long, Long> pair = (Pair<Long, Long>) requestSubject;
            Long playerId = pair.first;
            Long teamId = pair.second;
            feed = new PlayerTournamentStatsFeed(context, this, playerId, teamId);
        } else if (feedClass.isAssignableFrom(ScoreFeed.class)) {
            Long matchId = (Long) requestSubject;
            feed = new ScoreFeed(context, this, matchId);
        } else if (feedClass.isAssignableFrom(StandingsFeed.class)) {
            feed = new StandingsFeed(context, this);
        } else if (feedClass.isAssignableFrom(TeamTournamentStatsFeed.class)) {
            Long teamId = (Long) requestSubject;
            feed = new TeamTournamentStatsFeed(context, this, teamId);
        } else if (feedClass.isAssignableFrom(TeamProfileFeed.class)) {
            Long teamId = (Long) requestSubject;
            feed = new TeamProfileFeed(context, this, teamId, true);
        } else if (feedClass.isAssignableFrom(NewsFeed.class)) {
            // NewsFeed takes three forms: a Pair gives two ids, a Long gives one, and anything
            // else, null included, gives the feed with no id.
            if (requestSubject instanceof Pair) {
                Pair<Long, Long> pair = (Pair<Long, Long>) requestSubject;
                feed = new NewsFeed(context, this, pair.first.longValue(), pair.second.longValue());
            } else if (requestSubject instanceof Long) {
                feed = new NewsFeed(context, this, ((Long) requestSubject).longValue());
            } else {
                feed = new NewsFeed(context, this);
            }
        } else if (feedClass.isAssignableFrom(ImageFeed.class)) {
            Pair<String, Integer> pair = (Pair<String, Integer>) requestSubject;
            String url = pair.first;
            Integer type = pair.second;
            feed = new ImageFeed(context, this, url, type);
        } else if (feedClass.isAssignableFrom(VideoFeed.class)) {
            Long videoType = (Long) requestSubject;
            // A null subject selects the VideoFeed constructor without a type.
            if(videoType != null) {
                feed = new VideoFeed(context, this, videoType.longValue());
            } else {
                feed = new VideoFeed(context, this);
            }
        } else if (feedClass.isAssignableFrom(PointsOfInterestFeed.class)) {
            Pair<Integer,Integer> pair = (Pair<Integer, Integer>) requestSubject;
            Integer type = pair.first;
            Integer city = pair.second;
            feed = new PointsOfInterestFeed(context, this, type, city);
        } else if (feedClass.isAssignableFrom(StadiumFeed.class)) {
            Long stadiumId = (Long) requestSubject;
            feed = new StadiumFeed(context, this, stadiumId);
        }
        // add any other feeds here with an id and a query parameter

        boolean feedRequested = false;
        // The id is entered in every map before update runs, because onFeedUpdated reads those
        // entries when the feed reports.
        if(feed != null) {
            requestToFeedMap.put(feedIdentifier, feed);
            Set<Integer> uniqueIdsForFeed = feedClassToRequestIdentifierMap.get(feedClass);
            if (uniqueIdsForFeed == null) {
                uniqueIdsForFeed = new HashSet<Integer>();
                feedClassToRequestIdentifierMap.put(feedClass, uniqueIdsForFeed);
            }
            uniqueIdsForFeed.add(feedIdentifier);
            Pair<Class<? extends BaseFeed>, Object> feedInfo = new Pair<Class<? extends BaseFeed>, Object>(feedClass, requestSubject);
            requestIdentifierToFeedInfo.put(feedIdentifier, feedInfo);
            if (!returnImmediately) {
                requestsToCollate.add(feedIdentifier);
            }
            feed.update(feedIdentifier);
            feedRequested = true;
        }
        return feedRequested;
    }

    @Override
    public void onFeedUpdated(int id, boolean hasUpdates, int rowsInserted) {
        // onFeedUpdated expects the id to be registered; an unknown id has no feed or info entry.
        BaseFeed feed = requestToFeedMap.get(id);
        Set<Integer> uniqueIdsForFeed = feedClassToRequestIdentifierMap.get(feed.getClass());
        Object requestSubject = requestIdentifierToFeedInfo.get(id).second;
        boolean shouldCollateRequest = requestsToCollate.contains(id);
        // A collated result is always removed from the in-flight maps, but its id stays in
        // requestsToCollate until the batch completes.
        if(shouldCollateRequest) {
            collatedRequests.put(id, hasUpdates);
            // True if any batched result so far reported updates.
            boolean collationHasUpdates = collatedRequests.values().contains(true);
            // Example: batch {10001, 10002}. 10001 reports true, and the callback gets
            // stillWaiting true with collationHasUpdates true. 10002 then reports false, and the
            // callback gets stillWaiting false with collationHasUpdates still true.
            if(collatedRequests.keySet().containsAll(requestsToCollate)) {
                requestToFeedMap.remove(id);
                uniqueIdsForFeed.remove(id);
                requestIdentifierToFeedInfo.remove(id);
                // The callback runs before the sets are cleared, so it sees the full batch. It is
                // given the live sets, not copies, so any reference it keeps will be empty
                // afterward.
                callback.feedManagerCollatedUpdate(this, feed, id, hasUpdates, requestSubject, requestsToCollate, collatedRequests, collationHasUpdates, false);
                requestsToCollate.clear();
                collatedRequests.clear();
            } else {
                requestToFeedMap.remove(id);
                uniqueIdsForFeed.remove(id);
                requestIdentifierToFeedInfo.remove(id);
                callback.feedManagerCollatedUpdate(this, feed, id, hasUpdates, requestSubject, requestsToCollate, collatedRequests, collationHasUpdates, true);
            }
        } else {
            requestToFeedMap.remove(id);
            uniqueIdsForFeed.remove(id);
            requestIdentifierToFeedInfo.remove(id);
            // Immediate results go straight to the callback with no batch state.
            callback.feedManagerImmediateUpdate(this, feed, id, hasUpdates, requestSubject);
        }
    }

    @Override
    public void onExceptionThrown(int id, Exception exception) {
        // A failed feed is reported as one with no updates, so its request and batch complete.
        onFeedUpdated(id, false, 0);
    }


}
