/*
 * Binds match rows to views through MatchBox and decides which rows show a date section header. It
 * also polls for fixture updates while an in-progress match is on screen. Binding such a row
 * schedules a delayed message on a main-looper Handler; handleMessage then asks
 * MultipleFeedManager for a FixturesResultsFeed update and shows the title-bar spinner. When all
 * pending updates have arrived, feedManagerCollatedUpdate either requeries the cursor or schedules
 * another poll. Dates are cached per row position to compare neighbouring rows, and the cache is
 * reset in notifyDataSetChanged.
 */
package com.zenbetix.AndroidClient.MatchCentre;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.TitleBar;
import com.zenbetix.AndroidClient.feedManager.MultipleFeedManager;
import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.FixturesResultsFeed;

import java.util.Map;
import java.util.Set;

public class MatchListCursorAdapter extends CursorAdapter implements Handler.Callback, MultipleFeedManager.Callback
{
    public enum MatchBoxType
    {
        MatchBoxPoolType, MatchBoxStadium, MatchBoxDefault
    }

    /**
     * Delay between polls in milliseconds, i.e. 30 seconds.
     */
    private static final int REFRESH_INTERVAL = 30000;
    private static final int REFRESH_WHAT_ID = 1;
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and may update title-bar
     * views.
     */
    private Handler handler;
    private Context ctx;
    private boolean autoRefresh = true;
    /**
     * Created lazily, only once a poll is actually needed.
     */
    private MultipleFeedManager feedManager;

    private String[] dates;
    private boolean showHeader;

    private MatchBoxType configurationType;


    public MatchListCursorAdapter ( final Context context, final Cursor cursor, final boolean showHeaderIn, final MatchBoxType configurationTypeIn )
    {
        super ( context, cursor );

        ctx = context;

        handler = new Handler ( ctx.getMainLooper(), this );

        // One cached date per row of the cursor; notifyDataSetChanged starts a new cache for a new
        // or re-read cursor.
        dates = new String[cursor.getCount()];
        showHeader = showHeaderIn;
        configurationType = configurationTypeIn;
    }

    private void createFeedManager()
    {
        if (feedManager == null)
            feedManager = new MultipleFeedManager(ctx, this);
    }

    private void doRefresh()
    {
        if (autoRefresh)
        {
            // Removing any pending message first means that binding several in-progress rows
            // leaves one poll queued, 30 s after the last bind.
            handler.removeMessages(REFRESH_WHAT_ID);
            handler.sendEmptyMessageDelayed(REFRESH_WHAT_ID, REFRESH_INTERVAL);
        }
    }

    @Override
    public boolean handleMessage(final Message msg)
    {
        boolean ret = false;

        // A queued message does nothing if auto refresh was turned off after it was sent;
        // returning false then lets the Handler process the message normally.
        if (msg.what == REFRESH_WHAT_ID && autoRefresh == true)
        {
            // forceRefresh can come before any in-progress match has been bound, which is where
            // the feed manager is otherwise made.
            createFeedManager();
            feedManager.requestFeedUpdate ( FixturesResultsFeed.class, null, false );
            // Turned off again in feedManagerCollatedUpdate once every pending update has arrived.
            setSpinner(true);
            ret = true;
        }

        return ret;
    }

    public void forceRefresh()
    {
        // Sends a poll at once, without cancelling any delayed one already queued.
        handler.sendEmptyMessage(REFRESH_WHAT_ID);
    }

    public void setAutomaticRefresh(final boolean enabled)
    {
        // Only affects later checks: messages already queued stay queued but are ignored in
        // handleMessage.
        autoRefresh = enabled;
    }

    /**
     * Looks for the title bar on the parent activity when the context is an activity hosted in a
     * tab, otherwise on the activity itself; any other kind of context shows no spinner.
     */
    private void setSpinner(final boolean visible)
    {
        if (ctx instanceof Activity)
        {
            Activity a = (Activity) ctx;

            if (a.getParent() != null)
            {
                TitleBar.setProgressActive ( a.getParent(), visible );
            }
            else
            {
                TitleBar.setProgressActive ( (Activity) ctx, visible );
            }
        }
    }

    @Override
    public void notifyDataSetChanged()
    {
        // Sized from getCount before the base class notifies observers, so rebinding fills a fresh
        // cache matching the current row count.
        dates = new String[getCount()];
        super.notifyDataSetChanged();
    }

    @Override
    public void bindView ( View view, Context context, Cursor cursor )
    {
        ViewGroup matchBox = (ViewGroup) view;
        ViewGroup sectionHeader = (ViewGroup) matchBox.findViewById ( R.id.section_header );

        try
        {   
        	Map<String, Object> map = null;
            switch ( configurationType )
            {
                case MatchBoxPoolType:
                	// Pool rows pass column 0, read as a long, instead of the whole cursor.
                	map = MatchBox.configureMatchBoxPools ( matchBox, cursor.getLong ( 0 ) );
                    break;

                case MatchBoxDefault:
                	map = MatchBox.configureMatchBox ( matchBox, MatchBox.CONFIG_SET_MATCH_CENTRE_LIST, cursor );
                    break;

                case MatchBoxStadium:
                	map = MatchBox.configureMatchBox ( matchBox, MatchBox.CONFIG_SET_STADIUM_MATCHES, cursor );
                    break;

            }

            if (autoRefresh == true)
            {
                // The state comes from the map that MatchBox returns; only in-progress rows start
                // polling.
                switch ((MatchBox.MatchState)map.get(MatchBox.KEY_MATCHBOX_STATE))
                {
                    case MatchOverviewActivityStateInProgress:
                        createFeedManager();
                        doRefresh();
                        break;

                    default:
                        break;
                }
            }


            try
            {
                int POOL_DATE_COLUMN = 12;

                if ( dates[cursor.getPosition()] == null ) dates[cursor.getPosition()] = cursor.getString ( POOL_DATE_COLUMN );
                // A row bound before the row above it reads that row's date from the cursor.
                if ( cursor.getPosition() > 0 && dates[cursor.getPosition() - 1] == null && cursor.moveToPrevious() )
                {
                    // moveToPrevious left the cursor on the row above, so this fills that row's
                    // slot; moveToNext then returns to the row being bound.
                    dates[cursor.getPosition()] = cursor.getString ( POOL_DATE_COLUMN );
                    cursor.moveToNext();
                }

                // A header is shown on the first row and wherever the date differs from the
                // previous row.
                if ( cursor.getPosition() == 0 || !dates[cursor.getPosition()].contentEquals ( dates[cursor.getPosition() - 1] ) )
                {
                    // With showHeader false, no row shows a header. Example: rows dated A, A, B
                    // get headers on rows 0 and 2.
                    if ( showHeader )
                    {
                        sectionHeader.setVisibility ( View.VISIBLE );
                    }
                    else
                    {
                        sectionHeader.setVisibility ( View.GONE );
                    }
                }
                else
                {
                    sectionHeader.setVisibility ( View.GONE );
                }
            }
            catch ( Exception e )
            {
                // A null date or an index past the cache's end lands here; the recycled view then
                // keeps whatever header visibility it already had.
                Log.e("matchlistcursoradapter", e.toString());
            }

        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

    }

    @Override
    public View newView ( Context context, Cursor cursor, ViewGroup parent )
    {
        ViewGroup view = (ViewGroup) LayoutInflater.from ( context ).inflate ( R.layout.match_box, null );
        return view;
    }
    
    /**
     * Left empty: only the collated callback below acts on feed results.
     */
    @Override
    public void feedManagerImmediateUpdate(final MultipleFeedManager managerThatSentUpdate, final BaseFeed feed, final int requestIdentifier, final boolean thisUpdateHasNewContent,
            final Object requestSubject) {
        
    }

    @Override
    public void feedManagerCollatedUpdate(final MultipleFeedManager managerThatSentUpdate, final BaseFeed feed, final int requestIdentifier, final boolean thisUpdateHasNewContent, final Object requestSubject, final Set<Integer> updateIdentifiers, final Map<Integer, Boolean> newContentStatus, boolean allUpdatesHaveNewContent, boolean updatesStillPending)
    {
        // Acts only after every pending update has arrived: new content re-reads the list,
        // otherwise the next poll is scheduled.
        if (updatesStillPending == false)
        {
            if (allUpdatesHaveNewContent == true)
            {
                // Requerying notifies the adapter's observer, which calls notifyDataSetChanged,
                // clears the date cache and rebinds rows; any in-progress row bound again
                // schedules the next poll.
                getCursor().requery();
            }
            else
            {
                doRefresh();
            }

            setSpinner(false);
        }
    }
}
