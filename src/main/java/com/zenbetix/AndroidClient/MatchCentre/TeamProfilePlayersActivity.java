/*
 * Lists a team's players, each with a thumbnail photo, a first name and a surname; tapping a row
 * opens that player's profile with the player and team ids. The player list comes from a DaTeam
 * for the "_id" extra and is served by an inner BaseAdapter. getView draws a default photo,
 * requests each player's thumbnail feed once per player id, and shows the cached thumbnail when
 * one exists. Immediate image updates with new content redraw the rows. A manual refresh requests
 * the team profile feed, and the player list is reloaded when that feed completes with changes.
 */
package com.zenbetix.AndroidClient.MatchCentre;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetix.AndroidClient.BaseActivity;
import com.zenbetix.AndroidClient.Helpers.TeamProfileHelper;
import com.zenbetix.AndroidClient.Pair;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.TitleBar;
import com.zenbetix.AndroidClient.feedManager.MultipleFeedManager;
import com.pelvonia.android.storageSystem.StorageController;
import com.pelvonia.android.storageSystem.dataObject.DaPlayer;
import com.pelvonia.android.storageSystem.dataObject.DaTeam;
import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.ImageFeed;
import com.pelvonia.android.updater.TeamProfileFeed;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TeamProfilePlayersActivity extends BaseActivity implements MultipleFeedManager.Callback
{
	/**
	 * Player ids whose thumbnail feed has been requested. The set is never cleared, so reloading
	 * the list does not request photos again for players already seen.
	 */
	private Set<Long> playerIdsPhotosRequested = new HashSet<Long>();
	/**
	 * Replaced as a whole by refreshData; the adapter reads it live on every call.
	 */
	private List<DaPlayer> teamPlayers;
	private DaTeam team;
	private Long teamID;
	
	private ListView listView;
	private BaseAdapter listAdapter;
	private MultipleFeedManager feedManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.team_profile_players);
		
		teamID = this.getIntent().getExtras().getLong("_id");
		
		TitleBar.setUpTitleBar(this.getResources(), this, TitleBar.BRAND_LAND_ROVER, R.string.players_title);
		
		TeamProfileHelper.configureTeamHeader(teamID, this);
		
		feedManager = new MultipleFeedManager(this, this);
		
		refreshData();
		createLayout();
	}
	
	protected void onResume()
    {
        super.onResume();

        String teamLabel = team.getCountryCode();
        RwcApplication.trackPageView("/Teams/" + (teamLabel != null ? teamLabel.toUpperCase() : "") + "/Players");
    }
	
	@Override
	protected void onRefresh()
	{
		getFeedUpdates();
	}
	
	@Override
	protected boolean hasRefreshMenuItem()
	{
		return true;
	}
	
	@Override
	protected boolean canRefresh()
	{
		return !feedManager.hasWaitingFeeds();
	}
	
	private void getFeedUpdates()
	{
		feedManager.requestFeedUpdate(TeamProfileFeed.class, teamID, false);
		TitleBar.setProgressActive(this, true);
	}

    private void refreshData()
    {
    	team = new DaTeam(getApplicationContext(), teamID);
    	teamPlayers = team.getPlayers();
    }
    
	private void createLayout()
	{
		listAdapter = new PlayerListAdapter();
		
        listView = (ListView) findViewById(R.id.player_list);
        listView.setAdapter(listAdapter);
        // The adapter is also the click listener; the cast is needed because the field is typed as
        // BaseAdapter.
        listView.setOnItemClickListener((AdapterView.OnItemClickListener) listAdapter);
        listView.setDividerHeight(0);
	}

	/*
	 * MFM Callbacks
	 */
	public void feedManagerImmediateUpdate(MultipleFeedManager feedManager, BaseFeed feed, int requestIdentifier, boolean hasNewContent, Object requestSubject)
	{
		// This is true when the feed's runtime class is ImageFeed or one of its supertypes.
		if(feed.getClass().isAssignableFrom(ImageFeed.class) && hasNewContent)
		{
			listAdapter.notifyDataSetChanged();
		}
	}

	public void feedManagerCollatedUpdate(MultipleFeedManager feedManager, BaseFeed feed, int requestIdentifier, boolean thisUpdateHasNewContent, Object requestSubject, Set<Integer> requiredRequestIdentifiers, Map<Integer, Boolean> currentCollatedRequests, boolean collationHasUpdates, boolean waitingForMore)
	{
		if(!waitingForMore)
		{
			if(collationHasUpdates)
			{
				// The list is replaced before notifying, so getCount and getView see the new
				// players.
				refreshData();
				
				listAdapter.notifyDataSetChanged();
			}
				
			TitleBar.setProgressActive(this, false);
	        setRefreshMenuItemEnabled(true);
		}
	}

	private class PlayerListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
	{
		@Override
		public int getCount()
		{
			// A null list shows as an empty list rather than failing.
			return teamPlayers == null ? 0 : teamPlayers.size();
		}

		@Override
		public Object getItem(int position)
		{
			return teamPlayers.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Every row reports id 0; the player id travels in the cell's tag instead, which
			// onItemClick reads.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			DaPlayer player = (DaPlayer) getItem(position);
			long id = player.getPlayerId();
			
			ViewGroup cell;
			// A recycled cell is reused, so every field below must be reset on each call.
			if(convertView == null)
			{
				// Create cell view
				LayoutInflater inflater = LayoutInflater.from(TeamProfilePlayersActivity.this);
				cell = (ViewGroup) inflater.inflate(R.layout.player_cell, null);
			}
			else
			{
				cell = (ViewGroup) convertView;
			}

			// Set cell text
			String firstNameText = player.getFirstName();
			String surnameText = player.getLastName();
			String photoURL = player.getPhotoUrl();
			
			if(firstNameText == null)
			{
				firstNameText = "";
			}
			if(surnameText == null)
			{
				surnameText = "";
			}
			if(photoURL == null)
			{
				photoURL = "";
			}
			
			// Set default image
			BitmapDrawable bitmapDrawable = (BitmapDrawable)TeamProfilePlayersActivity.this.getResources().getDrawable(R.drawable.playerphotodefault_thumb);
			Bitmap photoBitmap = bitmapDrawable.getBitmap();
			ImageView photoImageView = (ImageView)cell.findViewById(R.id.player_cell_image);
			photoImageView.setImageBitmap(photoBitmap);
			
			// Update the player image URL
			// This is ignored if already requested
			if(!playerIdsPhotosRequested.contains(id))
			{
				// A Pair of URL and the thumbnail size, the same size used for the cache lookup below, so
				// the fetched image is found there.
				Pair<String, Integer> pair = new Pair<String, Integer>(photoURL, StorageController.IMAGE_PLAYER_THUMB);
				feedManager.requestFeedUpdate(ImageFeed.class, pair, true);
				// Requests are tracked by player id, so later binds of this row skip the request
				// even while the download is pending.
				playerIdsPhotosRequested.add(id);
			}
			
			// Only non-empty URLs are looked up, so an empty URL keeps the default photo.
			if(photoURL != null && photoURL.length() != 0)
			{
				// Get an image from cache
				try
				{
					photoBitmap = RwcApplication.storageController.getImageFromCache(photoURL, StorageController.IMAGE_PLAYER_THUMB);
					
					// A cache miss returns null and leaves the default photo in place.
					if(photoBitmap != null)
					{
						photoImageView.setImageBitmap(photoBitmap);
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			
			TextView firstname = (TextView)cell.findViewById(R.id.player_cell_firstname);
			firstname.setTypeface(RwcApplication.rwcRegular);
			firstname.setText(firstNameText);
			TextView surname = (TextView)cell.findViewById(R.id.player_cell_surname);
			surname.setTypeface(RwcApplication.rwcBold);
			surname.setText(surnameText);
			
			// The id is stored as a boxed Long, which onItemClick casts back.
			cell.setTag(id);
			
			return cell;
		}	
		
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			Intent playerIntent = new Intent(TeamProfilePlayersActivity.this, PlayerProfileActivity.class);
			// The id is read from the tapped cell's tag, because getItemId returns 0 for every
			// row.
			playerIntent.putExtra("_playerId", (Long)view.getTag());
			playerIntent.putExtra("_teamId", teamID);
			TeamProfilePlayersActivity.this.startActivity(playerIntent);
			
		}
		
	}

}
