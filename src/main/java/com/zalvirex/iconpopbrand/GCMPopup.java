/*
 * Shows an alert over this activity with the text in Global.gcmMessage, and both buttons clear
 * notification 0 and finish the activity. OK either starts SplashActivity with fromGCM set, when
 * MainActivity is not running in background, or calls Global.gcmGetToken on the stored
 * Global.gcmAct; CANCEL sends the user to the home screen.
 */
package com.zalvirex.iconpopbrand;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity for GCM Popup Prompt.
 */
public class GCMPopup extends Activity {
	
	// Boolean to indicate app activity is currently running.
	boolean isRunning = false;
	
	// Overridden callback method called when Activity is first created.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Declared final so both button listeners can cancel the notification.
		final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	    new AlertDialog.Builder(this)
	    .setIcon(R.drawable.ic_launcher)
	    .setTitle(R.string.app_name)
	    .setMessage(Global.gcmMessage)
	    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int whichButton) {
    			// When the app is already running in background, the token call runs on the
    			// existing activity instead of a new splash screen.
    			if (!MainActivity.activityRunInBackground) {
    				Intent intent = new Intent(GCMPopup.this, SplashActivity.class);
    				intent.putExtra("fromGCM", true);
    				startActivity(intent);
    			}
    			else
    				Global.gcmGetToken(Global.gcmAct, true);
				notificationManager.cancel(0);
				dialog.dismiss();
				finish();
			}
	        })
	       .setPositiveButton("CANCEL", new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int whichButton) {
	    			notificationManager.cancel(0);
	    			dialog.dismiss();
					finish();
					// finish() only schedules the close, so the home intent below still starts.
					Intent startMain = new Intent(Intent.ACTION_MAIN);
					startMain.addCategory(Intent.CATEGORY_HOME);
					startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(startMain);
	            }
	        }).show();
	}
}
