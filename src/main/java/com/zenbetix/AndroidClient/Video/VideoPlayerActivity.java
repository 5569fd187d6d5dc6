/*
 * Plays one video full screen, using the URI in the launching intent's data and a media controller
 * for playback controls. A loading overlay shows until the player is prepared, then hides as
 * playback starts. The activity finishes when playback completes. On resume it records an
 * analytics page view built from the item's type and id.
 */
package com.zenbetix.AndroidClient.Video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.pelvonia.android.storageSystem.dataObject.DaVideoItem;

/**
 * Activity that plays a video
 */

public class VideoPlayerActivity extends Activity {
    
    private static final String TAG = "VideoPlayerActivity";
    
	VideoView videoView;
	MediaController controller;
	private DaVideoItem videoItem;
	private Long videoId,videoType;
	public static final String LOADING_EXTRA = "loading_message";
	
    public static final String INTENT_KEY_ID = "_id";
    public static final String INTENT_KEY_TYPE = "_type";
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     setContentView(R.layout.video_player);

	     videoView = (VideoView) findViewById(R.id.VideoView);

	     controller = new MediaController(this);
	     // The controller and the view are linked both ways so the controls can drive playback.
	     controller.setMediaPlayer(videoView);
	     videoView.setMediaController(controller);

	     getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	     
	     videoId = getIntent().getLongExtra(INTENT_KEY_ID, 0);
	     videoItem = new DaVideoItem(getApplicationContext(), videoId);
	     videoType = videoItem.getType();
	     // Falls back to the intent's type extra when the stored item gives no type; the null
	     // check runs first so the comparison with 0 never unboxes null.
	     if (videoType == null || videoType == 0) {
	         videoType = getIntent().getLongExtra(INTENT_KEY_TYPE, 0);
	     }

	     initializeVideoView();
	     
	     // The optional loading text replaces the layout's default text.
	     Bundle extra = getIntent().getExtras();
	     if ( extra != null && extra.containsKey(LOADING_EXTRA)) {
	         TextView view = (TextView) findViewById(R.id.videoLoadingText);
	         view.setText(extra.getString(LOADING_EXTRA));
	     }
	     
	     // The URI is set last, after initializeVideoView has registered the listeners, so they
	     // are in place before preparation starts.
	     videoView.setVideoURI(getIntent().getData());
	 }

	 @Override
	 protected void onResume() {
	     super.onResume();
	    // Tracking is skipped when no id was passed, since the id defaults to 0. The category
	    // comes from the item's own type via VideosActivity's map.
	    if (videoItem != null && videoId != 0) {
	        
	        RwcApplication.trackPageView("/Videos/"+VideosActivity.analyticsCategories.get(videoItem.getType())+"/" + videoId);
	    }
     }
	 
	 private void initializeVideoView() {
	     videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Preparation can take a while for streamed media, so the overlay stays until
                    // this point.
                    findViewById(R.id.videoLoading).setVisibility(View.GONE);
                    videoView.start();
                }
            });
	     
	     videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	         @Override
	         public void onCompletion(MediaPlayer mp) {
	             finish();
	         }
	     });
	     
	     videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
	         @Override
	         public boolean onError(MediaPlayer mp, int what, int extra) {
	             Log.e(TAG, "MediaPlayer error: "+ what + " " + extra);
	             // Returning true marks the error as handled, so the completion listener is not
	             // called and the activity stays open.
	             return true;
	         }
	     });
         
	 }
	
}
