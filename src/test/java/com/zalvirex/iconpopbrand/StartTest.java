/*
 * Starts the app under Robolectric and checks the main menu. It covers what start-up clears and
 * registers, the banner animations, the video offer, where each menu button leads, and that links
 * are held back when there is no network. The first test starts with Play.startKeepingDialogs so
 * that the start-up offer dialog can be read; the others use Play.start.
 */
package com.zalvirex.iconpopbrand;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gcm.GCMBaseIntentService;

import net.gree.asdk.api.ui.Dashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	// Job 1
	@Test
	public void startShowsMenuBannerAndVideoOffer() {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// This notification is posted before start and must be gone afterwards.
		nm.notify(0, new Notification());
		MainActivity act = Play.startKeepingDialogs();
		assertEquals(0, shadowOf(nm).size());
		// Start-up must start a service with the GCM registration action.
		Intent registration = shadowOf(app).getNextStartedService();
		assertEquals(GCMBaseIntentService.ACTION_REGISTRATION, registration.getAction());
		assertEquals("MenuFragment", Play.screen(act));
		for (int id : new int[] { R.id.img_get_tokens, R.id.img_banner_ipq, R.id.img_vending, R.id.btn_banner }) {
			assertTrue(((AnimationDrawable) act.findViewById(id).getBackground()).isRunning());
		}
		assertEquals(3, Global.adsStatus);
		assertEquals("Watch a video and get 100 tokens for free", Play.message(Play.dialog()));
		Play.press(AlertDialog.BUTTON_POSITIVE);
		// Accepting the video offer adds 100 tokens to the starting 1000.
		assertEquals(1100, Global.token);

		// A new MenuFragment that replaces the shown one must start the vending animation again
		// once the main looper has run.
		MenuFragment menu = MenuFragment.create(act);
		act.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragments, menu).commit();
		Play.idle(0);
		assertTrue(((AnimationDrawable) act.findViewById(R.id.img_vending).getBackground()).isRunning());
	}

	// Job 2
	@Test
	public void menuButtonsOpenTheirScreensAndPages() {
		MainActivity act = Play.start();
		Play.tap(act, R.id.btn_play);
		assertEquals("BoxSelectFragment", Play.screen(act));
		Play.back(act);
		Play.tap(act, R.id.btn_setting);
		assertEquals("SettingFragment", Play.screen(act));
		Play.back(act);
		Play.tap(act, R.id.img_get_tokens);
		assertEquals("TokenFragment", Play.screen(act));
		Play.back(act);
		Play.tap(act, R.id.btn_facebook);
		assertEquals("http://facebook.com/examplequiz", Play.nextURL(act));
		Play.tap(act, R.id.btn_twitter);
		assertEquals("http://twitter.com/examplequiz", Play.nextURL(act));
		Play.tap(act, R.id.btn_moregames);
		assertEquals("http://www.studio.example", Play.nextURL(act));
		Play.tap(act, R.id.btn_gamecenter);
		// The game-center button launches the dashboard with type 1.
		assertEquals(1, Dashboard.launchedType);
		Play.tap(act, R.id.img_banner_ipq);
		assertEquals("https://play.google.com/store/apps/details?id=com.zalvirex.iconpopquiz", Play.nextURL(act));
		Play.tap(act, R.id.btn_banner);
		// The banner button opens the offer wall exactly once.
		assertEquals(1, ((BaseApp) act.getApplication()).w3iInstance.offerWallShown);

		// Once the other game's package is installed, the same banner opens that game's
		// SplashActivity with fromIPB set, instead of a store page.
		PackageInfo ipq = new PackageInfo();
		ipq.packageName = "com.zalvirex.iconpopquiz";
		shadowOf(act.getPackageManager()).installPackage(ipq);
		Play.tap(act, R.id.img_banner_ipq);
		Intent open = shadowOf(act).getNextStartedActivity();
		assertEquals("com.zalvirex.iconpopquiz.SplashActivity", open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("fromIPB", false));
	}

	@Test
	public void offlineMenuLinksTellOfTheConnection() {
		MainActivity act = Play.start();
		// With no active network, the Facebook button opens no URL and shows a Connection Problem
		// dialog.
		shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Play.tap(act, R.id.btn_facebook);
		assertNull(Play.nextURL(act));
		assertEquals("Connection Problem", shadowOf(Play.dialog()).getTitle().toString());
	}
}
