/*
 * Shows a match's players as a two-column list under the match score box, and keeps both current
 * while the match is live. The list reads from a LineUpCursor: the match lineup if one is stored
 * when the screen is created, otherwise the team squads. SquadCursorAdapter binds two players per
 * row and opens a player profile on tap. Feed requests go through MultipleFeedManager, and each
 * response arrives in feedManagerImmediateUpdate, which redraws the list or score box and, while
 * the match is in progress, posts delayed Handler messages whose handling requests the feeds
 * again. onPause removes those messages and onResume restarts the cycle.
 */
package com.zenbetix.AndroidClient.MatchCentre;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetix.AndroidClient.BaseActivity;
import com.zenbetix.AndroidClient.Helpers.TeamProfileHelper;
import com.zenbetix.AndroidClient.Pair;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.TitleBar;
import com.zenbetix.AndroidClient.feedManager.FeedCursorFactory;
import com.zenbetix.AndroidClient.feedManager.LineUpCursor;
import com.zenbetix.AndroidClient.feedManager.MultipleFeedManager;
import com.pelvonia.android.storageSystem.StorageController;
import com.pelvonia.android.storageSystem.dataObject.DaFixture;
import com.pelvonia.android.storageSystem.dataObject.DaLineUp;
import com.pelvonia.android.storageSystem.dataObject.DaPlayer;
import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.ImageFeed;
import com.pelvonia.android.updater.LineUpFeed;
import com.pelvonia.android.updater.LiveHeadersFeed;
import com.pelvonia.android.updater.ScoreFeed;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LineupActivity extends BaseActivity implements MultipleFeedManager.Callback, Handler.Callback
{
	/**
	 * Event codes read from a player's substitution column; the "bl_" forms select the same on and
	 * off icons as the normal forms.
	 */
	private static final String SUB_NORMAL_ON		= "on";
	private static final String SUB_BLOOD_ON		= "bl_on";
	private static final String SUB_NORMAL_OFF		= "off";
	private static final String SUB_BLOOD_OFF		= "bl_off";
	
	/**
	 * Delays in milliseconds before the next lineup poll (60 s) and score poll (30 s) while the
	 * match is in progress.
	 */
	private static final int REFRESH_LINEUP_INTERVAL = 60*1000;
	private static final int REFRESH_SCORE_INTERVAL = 30*1000;
	
	  private ViewGroup matchBox;
	 
	  private ListView listView; 
	  /**
	   * Thumbnail URLs already requested during this activity's life. Rows are rebound on every
	   * scroll and every notifyDataSetChanged, so this set stops the same ImageFeed being queued
	   * again; it is never cleared.
	   */
	  private Set<String> requestedImageURLs = new HashSet<String>();
	  /**
	   * Fixture id from the "_id" intent extra, or -1 when absent; every feed request and data
	   * lookup on this screen uses it.
	   */
	  private long id;
	  private TextView headerTextBold; 
	  /**
	   * Set once in onCreate and never changed afterwards, so it decides both which cursor is
	   * loaded and which header and badge rules bindView applies.
	   */
	  private int lineUpType = TYPE_SQUAD_LIST;
	  private CursorAdapter adapter;  
	  private MultipleFeedManager feedManager;
	  private Handler handler;
	  
	  private static final int REFRESH_LINEUP_WHAT_ID = 1;
	  private static final int REFRESH_SCORE_WHAT_ID = 2;
	  
	  /**
	   * Thumbnails whose rowBytes is at most this value are treated as not yet loaded and replaced
	   * with the default photo.
	   */
	  private static final int MIN_ROW_VALUE = 2;
	  private static final int TYPE_SQUAD_LIST = 1;
	  private static final int TYPE_GAME_LINE_UP = 2;
	  
	  @Override
	  protected void onCreate(Bundle savedInstanceState) 
	  {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.lineup);
	    id = getIntent().getLongExtra("_id", -1L);
	    
	    // If a match lineup is stored for this fixture when the screen opens, the game lineup is
	    // shown; otherwise the squads are listed. A lineup that arrives later only triggers
	    // notifyDataSetChanged on the existing cursor, because refreshCursor is called only from
	    // here.
	    if ( DaLineUp.isMatchLineUpAvailable(this, id))
	    	lineUpType = TYPE_GAME_LINE_UP;
	    
	    matchBox = (ViewGroup) findViewById(R.id.match_box);

	    listView = (ListView)findViewById(R.id.lineup_list);
	    TitleBar.setUpTitleBar(getResources(), this, TitleBar.BRAND_DHL, R.string.match_centre);

	    LayoutInflater inflater = this.getLayoutInflater();
	    ViewGroup header = (ViewGroup)inflater.inflate(R.layout.section_header, null); 
	    headerTextBold = (TextView) header.findViewById(R.id.section_header_text_bold);
	    headerTextBold.setTypeface(RwcApplication.rwcBold);

	    listView.setSelector(R.drawable.transparent_rectangle);
	    listView.setCacheColorHint(this.getResources().getColor(R.color.background_0));
	    listView.setBackgroundColor(this.getResources().getColor(R.color.background_0));
	    
	    listView.setDividerHeight(0);
	    
	    // List and score box are filled from stored data first, so the screen has content before
	    // any feed responds. Rows are bound during layout after onCreate returns, so feedManager
	    // is already set when bindView uses it.
	    refreshCursor();
	    refreshScore();
	    
	    // Both must exist before onResume, which calls refreshFeeds; handler is also used by
	    // feedManagerImmediateUpdate and onPause.
	    feedManager = new MultipleFeedManager(this, this);	    
	    handler = new Handler(this);
	  }
	 
	  @Override
	  public void onPause()
	  {
		  super.onPause();
		  // Drops the pending lineup and score refreshes so that nothing polls while the screen is
		  // hidden; onResume starts the cycle again through refreshFeeds.
		  handler.removeMessages(REFRESH_LINEUP_WHAT_ID);
		  handler.removeMessages(REFRESH_SCORE_WHAT_ID);
	  }
	
	  @Override
	  public void onResume() 
	  {
	    super.onResume();
	    refreshFeeds();
    	    // Example: fixture 42 with an in-progress status is tracked as
    	    // "/MatchOverview/42/Live/LineUp", and any other status as
    	    // "/MatchOverview/42/NonLive/LineUp".
    	    DaFixture fixture = new DaFixture(this, id);
    	    MatchBox.MatchState matchState = MatchBox.getMatchState(fixture.getMatchStatus());
    	    String mode = (matchState==MatchBox.MatchState.MatchOverviewActivityStateInProgress) ? "Live" : "NonLive";
    	    RwcApplication.trackPageView("/MatchOverview/"+id+"/"+mode+"/LineUp");
	  }
	 
	  private void refreshCursor()
	  {
		  LineUpCursor cursor;			
		  if ( lineUpType == TYPE_SQUAD_LIST)
			cursor = FeedCursorFactory.getCursorForSquads(id);
		  else
			cursor = FeedCursorFactory.getCursorForMatchLineUp(id); 
		
		  // Ties the cursor to the activity lifecycle; when an adapter already exists,
		  // changeCursor swaps in the new cursor and closes the old one.
		  startManagingCursor(cursor);
		  
		  if (adapter != null) adapter.changeCursor(cursor);
		  else {
		    adapter = new SquadCursorAdapter(this, cursor);
		    listView.setAdapter(adapter);
	      }			
	  }		 
	 
	  @Override
	  protected void onRefresh() 
	  {
	    refreshFeeds();	    
	  }
	  
	  @Override
	  protected boolean hasRefreshMenuItem()
	  {
	    return true;
	  }
	 
	  /**
	   * Refresh is offered only when no feed request is outstanding.
	   */
	  protected boolean canRefresh() 
	  {
	    return !feedManager.hasWaitingFeeds();
	  }
	  
	  private void refreshFeeds()
	  {
			// All three responses come back through feedManagerImmediateUpdate, which turns the
			// progress indicator off again and arms the live polling timers.
			feedManager.requestFeedUpdate(LineUpFeed.class, id, true);
			feedManager.requestFeedUpdate(ScoreFeed.class, id, true);
			feedManager.requestFeedUpdate(LiveHeadersFeed.class, id, true);
			TitleBar.setProgressActive(this, true);
	  }
	  
	  private void refreshScore()
	  {
		  MatchBox.configureMatchBox(matchBox, MatchBox.CONFIG_SET_MATCH_OVERVIEW, id);	    
	  }
	 
	  /**
	   * Binds each cursor row as two player cells; each cell's content view carries its player id
	   * as a tag and uses this adapter as its click listener.
	   */
	  private class SquadCursorAdapter extends CursorAdapter implements View.OnClickListener
	  {
	    public SquadCursorAdapter(Context context, Cursor c)
	    {
	      super(context, c);
	    }
	 
	    @Override
	    public View newView(Context context, Cursor cursor, ViewGroup parent) 
	    {
	      // Rows are inflated once and then recycled, so bindView must set every visibility, text
	      // and image explicitly or a recycled row keeps the previous player's state.
	      return LayoutInflater.from(LineupActivity.this).inflate(R.layout.lineup_cell, null);
	    }
	 
	    @Override
	    public void bindView(View view, Context context, Cursor cursor)
	    {		     	
	      ViewGroup hView = (ViewGroup) view.findViewById(R.id.section_header);
	      View blankSpace = view.findViewById(R.id.lineup_cell_header_padding);
	      TextView headerText = (TextView)hView.findViewById(R.id.section_header_text_bold);
	      headerText.setTypeface(RwcApplication.rwcBold);
		  // The squad list shows its header above row 0 only. The game lineup has no header at row
		  // 0 and shows the "off" header above the row whose position equals getFirstOffPitch();
		  // if that returns 8, only row 8 shows it.
		  int pos = cursor.getPosition();
			  
		  //first row
		  if ( lineUpType == TYPE_SQUAD_LIST )
		    {
		      if (pos == 0)
		      {
		        headerText.setText(LineupActivity.this.getResources().getString(R.string.lineup_header_before));
		        hView.setVisibility(View.VISIBLE);
		        blankSpace.setVisibility(View.VISIBLE);
		      } else {
		    	hView.setVisibility(View.GONE);   
		        blankSpace.setVisibility(View.GONE);
		      }
		    } else {
		      if (pos == 0)
		      {
		        hView.setVisibility(View.GONE);   
		        blankSpace.setVisibility(View.GONE);
		      } else if (pos == ((LineUpCursor)cursor).getFirstOffPitch())
			  {
			    headerText.setText(LineupActivity.this.getResources().getString(R.string.lineup_header_off));
			    hView.setVisibility(View.VISIBLE);
			    blankSpace.setVisibility(View.VISIBLE);
		      } else {
		    	hView.setVisibility(View.GONE);   
			    blankSpace.setVisibility(View.GONE);
			  }		  		      
		    }
	    
		    ViewGroup cell_left, cell_right, content_left, content_right;
		 
			cell_left = (ViewGroup)view.findViewById(R.id.squad_cell_left);
			cell_right = (ViewGroup)view.findViewById(R.id.squad_cell_right);
			
			content_left = (ViewGroup)view.findViewById(R.id.squad_cell_left_content);
			content_left.setOnClickListener(this);
			content_right = (ViewGroup)view.findViewById(R.id.squad_cell_right_content);
			content_right.setOnClickListener(this);
	      
			ImageView image_left, image_right, subLeft,subRight,cardLeft, cardRight;
			TextView nameL1,nameB1, nameL2, nameB2, numL, numR;

			//LEFT ITEM
			image_left = (ImageView) cell_left.findViewById(R.id.squad_cell_left_headshot);
			  
			nameL1 = (TextView) cell_left.findViewById(R.id.squad_cell_left_firstname);
			nameL1.setTypeface(RwcApplication.rwcRegular);
			nameL2 = (TextView) cell_left.findViewById(R.id.squad_cell_left_surname);
			nameL2.setTypeface(RwcApplication.rwcBold);
			numL = (TextView) cell_left.findViewById(R.id.squad_cell_left_number);
			numL.setTypeface(RwcApplication.rwcBold);
	      
			subLeft = (ImageView)cell_left.findViewById(R.id.squad_cell_left_sub);
			cardLeft = (ImageView)cell_left.findViewById(R.id.squad_cell_left_card);
	      
			//RIGHT ITEM
			image_right = (ImageView) cell_right.findViewById(R.id.squad_cell_right_headshot);
			  
			nameB1 = (TextView) cell_right.findViewById(R.id.squad_cell_right_firstname);
			nameB1.setTypeface(RwcApplication.rwcRegular);
			nameB2 = (TextView) cell_right.findViewById(R.id.squad_cell_right_surname);
			nameB2.setTypeface(RwcApplication.rwcBold);
			numR = (TextView) cell_right.findViewById(R.id.squad_cell_right_number);
			numR.setTypeface(RwcApplication.rwcBold);
	      
	      subRight = (ImageView)cell_right.findViewById(R.id.squad_cell_right_sub);
	      cardRight = (ImageView)cell_right.findViewById(R.id.squad_cell_right_card);

	      String url_image; 
	      String fname, sname;
	      String event;
	      Long pid,pid2,jersey,jersey2;
	      Integer card, card2, bloodcard2;

	      //row exists
	      pid = cursor.getLong(1);
	      pid2 = cursor.getLong(12);
		  if ( pid == 0)
		  {
	        cell_left.setVisibility( View.INVISIBLE );
	      } else {
	        url_image = null;
	        fname = cursor.getString(2);
	        sname = cursor.getString(3);
	        jersey = cursor.getLong(4);
	        Bitmap image = null;	        
	        url_image = cursor.getString(6);
	        
	        // Names pass through TeamProfileHelper's formatters; a null column gives an empty
	        // label so a recycled cell does not show an old name.
	        if ( fname != null )
	          nameL1.setText( TeamProfileHelper.getPlayerFirstName(fname));
	        else
	          nameL1.setText("");
		      if ( sname != null )
		        nameL2.setText(TeamProfileHelper.getPlayerLastName(sname));
		      else
		        nameL2.setText("");
		      
		      if ( lineUpType == TYPE_GAME_LINE_UP)
		      {
		        // A card value of 2 shows the red card icon. A value of 1 shows a yellow card,
		        // using the yellowcardsin icon when column 10 is also 1. Any other value hides the
		        // badge.
		        card = cursor.getInt(9);
			    card2 = cursor.getInt(10);
			      
			    if ( card == null ) cardRight.setVisibility(View.INVISIBLE);
			    if ( card == 2 )
			    {
			      cardLeft.setVisibility(View.VISIBLE);
			      cardLeft.setImageResource(R.drawable.icon_redcard);
			    } else if ( card == 1 )
			    {
			      cardLeft.setVisibility(View.VISIBLE);
			      if ( card2 == 1)
			        cardLeft.setImageResource(R.drawable.icon_yellowcardsin);
			      else
			        cardLeft.setImageResource(R.drawable.icon_yellowcard);
			    } else cardLeft.setVisibility(View.INVISIBLE);
				
			    
				
				// On or bl_on shows the sub-on icon and off or bl_off shows the sub-off icon; a
				// null event hides the badge.
				event = cursor.getString(8);
			    
			    if ( event != null )
			    {
			      subLeft.setVisibility(View.VISIBLE);
			      if ( event.contentEquals(SUB_NORMAL_ON) || event.contentEquals(SUB_BLOOD_ON))
			        subLeft.setImageResource(R.drawable.icon_subon);
			      else if ( event.contentEquals(SUB_NORMAL_OFF) || event.contentEquals(SUB_BLOOD_OFF))
			    	  subLeft.setImageResource(R.drawable.icon_suboff);
			    } else {            
			    	subLeft.setVisibility(View.INVISIBLE);			
			    }
				
			    String jersString = "";
		        if (jersey !=null) jersString= jersey.toString();
				numL.setText(jersString);
				numL.setVisibility(View.VISIBLE);
			  } else if ( lineUpType == TYPE_SQUAD_LIST)
			  {
			    // Jersey numbers and badges appear only in the game lineup; in the squad list the
			    // number is removed from the layout (GONE) and both badges are hidden.
			    numL.setVisibility(View.GONE);
			    cardLeft.setVisibility(View.INVISIBLE);
			    subLeft.setVisibility(View.INVISIBLE);
			  }  

			  // TODO: Possibly refactor this in future - currently there is a duplicated block for RHS 
	        // and LHS and they should be one method.  
			  if ( url_image != null  && !requestedImageURLs.contains(url_image) )
		      {
		        // Queues the thumbnail download once per URL. When it arrives,
		        // feedManagerImmediateUpdate calls notifyDataSetChanged and this row is rebound,
		        // now finding the image in the cache.
		        Pair<String, Integer> pair = new Pair<String, Integer>(url_image, StorageController.IMAGE_PLAYER_THUMB);
		        feedManager.requestFeedUpdate(ImageFeed.class, pair, true);
			    requestedImageURLs.add(url_image);
			  }
						
		      try
		      {
			    // Reads whatever the cache holds now; a failed lookup is logged and falls through
			    // to the default photo, so binding carries on.
			    image = RwcApplication.storageController.getImageFromCache(url_image, StorageController.IMAGE_PLAYER_THUMB);    	   
		      } catch ( Exception e )
		      {
		        Log.e("LineupActivity", e.toString());
		      }

			  // Null, or a decoded thumbnail with rowBytes of 2 or less, counts as empty and the
			  // bundled default thumbnail is shown instead.
			  if ( image == null || image.getRowBytes() <= MIN_ROW_VALUE )
		      {
		        Bitmap imageG = ((BitmapDrawable)LineupActivity.this.getResources().getDrawable(R.drawable.playerphotodefault_thumb)).getBitmap();
		        image_left.setImageBitmap(imageG);    
		      } else {
			    image_left.setImageBitmap(image);
		      }

			  // onClick reads this tag to open the profile; it is set only when a player is bound
			  // to the cell.
			  content_left.setTag(pid);
	          cell_left.setTag(pid);		    
	          cell_left.setVisibility(View.VISIBLE);		        
		  }
	      
	      //test RHS column
		  if ( pid2 == 0)
		  {
	        cell_right.setVisibility(View.INVISIBLE);
	      } else {
	        url_image = null;

		      // Mirrors the left cell using columns 13 to 21.
		      fname = cursor.getString(13);
		      sname = cursor.getString(14);
		      jersey2 = cursor.getLong(15);
	
		      Bitmap image = null;
		      url_image = cursor.getString(17);
		 
		      if ( fname != null )
		        nameB1.setText(TeamProfileHelper.getPlayerFirstName(fname));
		      else
		        nameB1.setText("");
		      
		      if ( sname != null )
		        nameB2.setText(TeamProfileHelper.getPlayerLastName(sname));
		      else 
		        nameB2.setText("");
			  
			  if ( lineUpType == TYPE_GAME_LINE_UP)
		      {
			     // Same card rules as the left cell, read from columns 20 and 21; column 21
			     // decides the yellowcardsin icon.
			     card2 = cursor.getInt(20);
			     bloodcard2 = cursor.getInt(21);
			      
			    if ( card2 == null ) cardRight.setVisibility(View.INVISIBLE);
			    else if ( card2 == 2 )
			    {
				  cardRight.setVisibility(View.VISIBLE);
			      cardRight.setImageResource(R.drawable.icon_redcard);
				} else if ( card2 == 1 )
				{
				  cardRight.setVisibility(View.VISIBLE);
				  if ( bloodcard2 == 1)
				    cardRight.setImageResource(R.drawable.icon_yellowcardsin);
				  else
				    cardRight.setImageResource(R.drawable.icon_yellowcard);
			    } else cardRight.setVisibility(View.INVISIBLE);
			      
                event = cursor.getString(19);
				if ( event != null )
				{
				  subRight.setVisibility(View.VISIBLE);
				  if (event.contentEquals(SUB_NORMAL_ON) || event.contentEquals(SUB_BLOOD_ON))
				    subRight.setImageResource(R.drawable.icon_subon);
				  else if (event.contentEquals(SUB_NORMAL_OFF) || event.contentEquals(SUB_BLOOD_OFF))
				    subRight.setImageResource(R.drawable.icon_suboff);
				} else {
				  subRight.setVisibility(View.INVISIBLE);
				}
				
			      String jersString = "";
			      if (jersey2 !=null) jersString= jersey2.toString();
			      numR.setText(jersString);
			      numR.setVisibility(View.VISIBLE);
			  } else if ( lineUpType == TYPE_SQUAD_LIST)
			  {
				 numR.setVisibility(View.GONE);
			     cardRight.setVisibility(View.INVISIBLE);
			     subRight.setVisibility(View.INVISIBLE);
			  }  			      
			      
		    if ( url_image != null  && !requestedImageURLs.contains(url_image) )
		    {
		      // Same single-request guard as the left cell, and it shares requestedImageURLs, so a
		      // URL is fetched once whichever column it appears in.
		      Pair<String, Integer> pair = new Pair<String, Integer>(url_image, StorageController.IMAGE_PLAYER_THUMB);
		      feedManager.requestFeedUpdate(ImageFeed.class, pair, true);
			     requestedImageURLs.add(url_image);
			  }
	
			try
			{
			    image = RwcApplication.storageController.getImageFromCache(url_image, StorageController.IMAGE_PLAYER_THUMB);
			} catch ( Exception e )
			{
			 Log.e("LineupActivity", e.toString());
			}

			if ( image == null || image.getRowBytes() <= MIN_ROW_VALUE )
			{
			  Bitmap imageG = ((BitmapDrawable)LineupActivity.this.getResources().getDrawable(R.drawable.playerphotodefault_thumb)).getBitmap();
			  image_right.setImageBitmap(imageG);
			} else {
			  image_right.setImageBitmap(image);
			}
			  
	        content_right.setTag(pid2);
	            
	        cell_right.setTag(pid2);            
	          cell_right.setVisibility(View.VISIBLE);            
	        }       
	      }
	   
	      @Override
	      public void onClick(View v)
	      {
	        // Views without a tag are ignored. The tag holds the player id, and the team id is
	        // read from the stored DaPlayer record and passed alongside it.
	        if (v.getTag() != null)
	        {
	          Intent intent = new Intent(LineupActivity.this, PlayerProfileActivity.class);
	          Long p = (Long)v.getTag();
	          intent.putExtra("_playerId", p);
	          intent.putExtra("_teamId", (long) new DaPlayer(LineupActivity.this, p).getTeamId());
	          
	          startActivity(intent);

	        } 
	      }
	  }

	  /**
	   * Collated notifications are ignored here; this screen reacts to each feed response
	   * individually.
	   */
	  public void feedManagerCollatedUpdate(MultipleFeedManager multipleFeedManager, BaseFeed feed, int requestIdentifier, boolean thisUpdateHasNewContent, Object requestSubject, Set<Integer> requiredRequestIdentifiers, Map<Integer,Boolean> currentCollatedRequests, boolean hasNewContent, boolean waiting)	
	  {
	  }
	  
	  public void feedManagerImmediateUpdate(MultipleFeedManager multipleFeedManager, BaseFeed feed, int requestIdentifier, boolean newContent, Object requestSubject) 
	  {		 
		// isAssignableFrom on the feed's own class matches when that class is ImageFeed or one of
		// its supertypes. Image responses only redraw the list and leave the progress indicator
		// and timers untouched.
		if ( feed.getClass().isAssignableFrom(ImageFeed.class))
		{
		  if (newContent)
		    ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
		} else {
			DaFixture fix = new DaFixture(this, id);
			MatchBox.MatchState matchStatus = MatchBox.getMatchState(fix.getMatchStatus());
			
			// Match status is re-read from storage on each response. Once the fixture is no longer
			// in progress, the next response does not re-arm its timer, so polling stops.
			boolean msgRefresh = matchStatus == MatchBox.MatchState.MatchOverviewActivityStateInProgress;
			if ( feed.getClass().isAssignableFrom(LiveHeadersFeed.class))
			{
				if (newContent) refreshScore();			
			} else if ( feed.getClass().isAssignableFrom(LineUpFeed.class))
			{
				if (newContent) ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
				// Each lineup response schedules the next lineup poll, giving a 60-second loop
				// that lasts while the match is in progress and the screen is not paused.
				if ( msgRefresh )
					handler.sendEmptyMessageDelayed(REFRESH_LINEUP_WHAT_ID, REFRESH_LINEUP_INTERVAL);
			} else if ( feed.getClass().isAssignableFrom(ScoreFeed.class))
			{
				if (newContent) refreshScore();
				// Score polling re-arms only on ScoreFeed responses; LiveHeadersFeed responses
				// just redraw the box.
				if ( msgRefresh )
					handler.sendEmptyMessageDelayed(REFRESH_SCORE_WHAT_ID, REFRESH_SCORE_INTERVAL);
			}
			
		    // Any non-image response clears the progress indicator and re-enables the refresh
		    // item, even if other requests are still outstanding.
		    TitleBar.setProgressActive(this, false);
		    setRefreshMenuItemEnabled(true);
		}
	  }

	  
	/**
	 * Runs the delayed poll messages posted above. Returning true marks the message as handled;
	 * false leaves unknown what codes to the Handler's own handleMessage.
	 */
	@Override
	public boolean handleMessage(Message msg) 
	{
		boolean refreshed = false;
		if ( msg.what == REFRESH_LINEUP_WHAT_ID )
		{
			TitleBar.setProgressActive(this, true);
			feedManager.requestFeedUpdate(LineUpFeed.class, id, true);
			refreshed = true;
		} else if ( msg.what == REFRESH_SCORE_WHAT_ID )
		{
			TitleBar.setProgressActive(this, true);
			// A score poll requests both the live headers and the score, but only the ScoreFeed
			// response re-arms the next score poll.
			feedManager.requestFeedUpdate(LiveHeadersFeed.class, id, true);
			feedManager.requestFeedUpdate(ScoreFeed.class, id, true);
			refreshed = true;			
		}
		
		return refreshed;
	}

}
