package com.zenbetix.AndroidClient.Helpers;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

/*
 * Helper class for checking the connectivity status and alerting the user.
 */



public class ConnectionBroadcastHelper extends BroadcastReceiver{

	/**
	 * Value passed to the callback when the alert's OK button is pressed.
	 */
	public static final int START = 1;
    /**
     * Static, so the flag is shared by every instance and survives across screens until reset with
     * setShowedWarning.
     */
    private static boolean warningShowed = false;

    
    /** Callback. */
	 private BroadcastCallback callback;
	 
	 /** Broadcast callback interface. Used to talk to UI elements. */
	 public interface BroadcastCallback {

	  /** This is to update the UI when the alert button is pressed. */
	  public void pressed(final int button);
	 } 
	 
	 /**
	  * True only when there is an active network that is connected; no active network gives false
	  * rather than an exception.
	  */
	 public static Boolean isConnected(Context context) {
		 // checking connection status for user
			ConnectivityManager conMgr = (ConnectivityManager) context.
			getSystemService(Context.CONNECTIVITY_SERVICE);
		 return ((conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected()));
	 }
	 
	 /** Called when connectivity status changes. */
	 @Override
	 public void onReceive(Context context, Intent intent) {
		/** DO NOTHING */
	 }

	/** Setup the broadcast callback. */
	 public ConnectionBroadcastHelper (final BroadcastCallback callback) {
	  this.callback = callback;
	 }

	public static boolean isWarningShowed() {
		return warningShowed;
	}

 
	public static void setShowedWarning(boolean b) {
		ConnectionBroadcastHelper.warningShowed = b;
		
	}
	
	/**
	 * Marks the warning as shown before the dialog is displayed, so callers checking
	 * isWarningShowed see true immediately.
	 */
	public void createUserAlert(Context c, String title, String message) {
		setShowedWarning(true);
		AlertDialog alertDialog = new AlertDialog.Builder(c).create();

        alertDialog.setTitle(title);
        // Setting Dialog Message
        alertDialog.setMessage(message);
        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// Uses the callback given to the constructor; a null callback would throw here
            	// when OK is pressed.
            	callback.pressed(START);
            }
        });
        alertDialog.show();

	}
}
