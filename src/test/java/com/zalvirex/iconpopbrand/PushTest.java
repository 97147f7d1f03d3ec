/*
 * deliver sends a receive intent with message and token extras into GCMIntentService. It then
 * takes notification 0's content intent, starts GCMPopup from it and checks that the dialog shows
 * the text. The tests press the popup's buttons and check the token count and the next started
 * activity. They cover the app stopped in the background and the app not running.
 */
package com.zalvirex.iconpopbrand;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 11: a push message, its notification and GCMPopup. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	static GCMPopup deliver(Context ctx, String text, String gift) {
		Intent message = new Intent(GCMBaseIntentService.ACTION_RECEIVE);
		message.putExtra("message", text);
		message.putExtra("token", gift);
		// Called directly, so the message is handled synchronously on the test thread.
		Robolectric.buildService(GCMIntentService.class).create().get().onHandleIntent(message);
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(0);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(GCMPopup.class.getName(), open.getComponent().getClassName());
		GCMPopup popup = Robolectric.buildActivity(GCMPopup.class, open).setup().get();
		assertEquals(text, Play.message(Play.dialog()));
		return popup;
	}

	@Test
	public void okGivesTheGiftOnceInTheRunningApp() {
		MainActivity act = Play.start();
		// Pausing and stopping puts the running app in the background before the message arrives.
		Play.controller.pause().stop();
		deliver(act, "A gift for you", "300");
		// The negative button takes the gift: 1000 + 300 = 1300.
		Play.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1300, Global.token);
		// gcmToken was removed when the gift was added, so a second call adds nothing.
		Global.gcmGetToken(act, true);
		assertEquals(1300, Global.token);
	}

	@Test
	public void okStartsTheAppWhenItIsNotRunning() {
		// Marks the app as not running, so the popup's button starts SplashActivity.
		MainActivity.activityRunInBackground = false;
		GCMPopup popup = deliver(org.robolectric.RuntimeEnvironment.getApplication(), "A gift for you", "300");
		Play.press(AlertDialog.BUTTON_NEGATIVE);
		Intent start = shadowOf(popup).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
		Play.idle(3000);
		Intent main = shadowOf(splash).getNextStartedActivity();
		// The splash passes fromGCM on, and MainActivity then adds the saved 300.
		assertTrue(main.getBooleanExtra("fromGCM", false));
		Robolectric.buildActivity(MainActivity.class, main).setup();
		assertEquals(1300, Global.token);
	}

	@Test
	public void cancelGoesHomeWithoutTheGiftAndALaterMessageHasNone() {
		GCMPopup popup = deliver(org.robolectric.RuntimeEnvironment.getApplication(), "A gift for you", "300");
		// The positive button leaves through a HOME intent and adds nothing, so the token stays at
		// the new-game 1000.
		Play.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Intent.CATEGORY_HOME, shadowOf(popup).getNextStartedActivity().getCategories().iterator().next());
		assertEquals(1000, Global.token);

		MainActivity act = Play.start();
		Play.controller.pause().stop();
		// A message without a token extra saves 0, so accepting it adds nothing.
		deliver(act, "New boxes are coming", null);
		Play.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1000, Global.token);
	}
}
