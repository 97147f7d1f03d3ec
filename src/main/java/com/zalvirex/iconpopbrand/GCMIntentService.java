/*
 * Handles push messages. onMessage stores the text in Global.gcmMessage, saves the message's token
 * gift under gcmToken, and posts notification 0, whose tap opens GCMPopup in a new task.
 * Registration, unregistration and errors are only logged. onMessage dereferences
 * Global.preferences, so Global.init must have run in this process first.
 */
package com.zalvirex.iconpopbrand;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * Receives push messages: keeps the text for GCMPopup, saves its token gift (0 without one) for
 * Global.gcmGetToken and posts notification 0, which opens GCMPopup.
 */
public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Global.gcmMessage = intent.getStringExtra("message");
		String gift = intent.getStringExtra("token");
		// A token extra that is not a decimal integer makes Integer.parseInt throw, so no
		// notification is posted for that message.
		Global.preferences.edit().putInt("gcmToken", gift == null ? 0 : Integer.parseInt(gift)).commit();
		Log.d("GCMIntentService", "message: " + Global.gcmMessage);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Android 8 and later need a channel before posting. Creating the existing "gcm" id again
		// does not add a second channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel("gcm", APP_KEY.APP_NAME, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "gcm");
		} else {
			builder = new Notification.Builder(context);
		}
		Intent popup = new Intent(context, GCMPopup.class);
		popup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(Global.gcmMessage)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, popup, PendingIntent.FLAG_IMMUTABLE));
		// The fixed id 0 means each new message replaces the previous notification instead of
		// stacking beside it.
		nm.notify(0, builder.build());
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.d("GCMIntentService", "registered: " + registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.d("GCMIntentService", "unregistered: " + registrationId);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.e("GCMIntentService", "error: " + errorId);
	}
}
