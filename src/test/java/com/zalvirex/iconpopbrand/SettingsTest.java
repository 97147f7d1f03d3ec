/*
 * Checks the settings screen: the sound switch and how its state survives a new start, the
 * how-to-play and statistics pages, the two-step game reset and the credits that scroll by
 * themselves. Every test starts the app and taps btn_setting first, through openSettings.
 */
package com.zalvirex.iconpopbrand;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	static MainActivity openSettings() {
		MainActivity act = Play.start();
		Play.tap(act, R.id.btn_setting);
		return act;
	}

	static String text(MainActivity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	// Job 9
	@Test
	public void soundSwitchIsSavedAcrossStarts() throws Exception {
		MainActivity act = openSettings();
		// Play.tap returns the tapped view, so the test can check that view's selected state.
		View sound = Play.tap(act, R.id.buttonSound);
		assertTrue(sound.isSelected());
		assertFalse(GlobalAudioPlayer.isEnabled());
		// A new process starts with sound on and no sound pool.
		java.lang.reflect.Field pool = GlobalAudioPlayer.class.getDeclaredField("m_soundPool");
		pool.setAccessible(true);
		pool.set(null, null);
		GlobalAudioPlayer.enabled = true;
		Global.init(act.getApplicationContext());
		assertFalse(GlobalAudioPlayer.isEnabled());
		// Tapping again turns sound back on, and the next init keeps it on.
		Play.tap(act, R.id.buttonSound);
		Global.init(act.getApplicationContext());
		assertTrue(GlobalAudioPlayer.isEnabled());
	}

	@Test
	public void howToPlayAndStatisticsShowTotals() {
		MainActivity act = openSettings();
		Play.tap(act, R.id.btn_howtoplay);
		assertEquals("HowToPlayFragment", Play.screen(act));
		Play.back(act);
		QuestionData q = Global.data.get(0).get(1).questions.get(0);
		q.status = QuestionData.ANSWERED;
		q.score = 90;
		q.almostAnswerCount = 2;
		q.wrongAnswerCount = 3;
		// 3723000 ms is 3723 s, that is 1 h 2 min 3 s, shown as 1:02:03.
		q.time = 3723000;
		Play.tap(act, R.id.btn_statistics);
		assertEquals("StatisticsFragment", Play.screen(act));
		assertEquals("1", text(act, R.id.tv_correct));
		assertEquals("2", text(act, R.id.tv_almost));
		assertEquals("3", text(act, R.id.tv_wrong));
		// Attempts add 1 correct, 2 almost and 3 wrong, giving 6.
		assertEquals("6", text(act, R.id.tv_totalattempts));
		assertEquals("80", text(act, R.id.tv_totalquiz));
		assertEquals("1:02:03", text(act, R.id.tv_totaltime));
		assertEquals("90", text(act, R.id.tv_totalscore));
	}

	@Test
	public void resetNeedsBothConfirmations() {
		MainActivity act = openSettings();
		Global.data.get(0).get(0).questions.get(0).status = QuestionData.ANSWERED;
		Global.token = 5000;
		Global.setGlobalFlag(16);
		Play.tap(act, R.id.btn_resetgame);
		// NEGATIVE on the first dialog cancels, and POSITIVE then NEGATIVE cancels at the second;
		// only POSITIVE twice resets.
		Play.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(5000, Global.token);
		Play.tap(act, R.id.btn_resetgame);
		Play.press(AlertDialog.BUTTON_POSITIVE);
		Play.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(5000, Global.token);
		Play.tap(act, R.id.btn_resetgame);
		Play.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Are you definitely sure?", Play.message(Play.dialog()));
		Play.press(AlertDialog.BUTTON_POSITIVE);
		// The reset puts tokens back to 1000 in memory and in preferences, clears every right
		// answer and saves status1 as 0. Global flag 16 survives, and the token label uses a
		// thousands separator.
		assertEquals(1000, Global.token);
		assertEquals(0, Global.countCorrect());
		assertEquals(1000, Global.preferences.getInt("token", 0));
		assertEquals(0, Global.preferences.getInt("status1", -1));
		assertTrue(Global.isGlobalFlag(16));
		assertEquals("1,000", text(act, R.id.tv_token));
	}

	@Test
	public void creditsScrollByThemselvesAndATapGoesBack() {
		MainActivity act = openSettings();
		Play.tap(act, R.id.btn_credits);
		assertEquals("CreditFragment", Play.screen(act));
		assertEquals(3, ((ViewGroup) act.findViewById(R.id.credits_block)).getChildCount());
		View scroll = act.findViewById(R.id.view_credits_block);
		long now = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at the same point make a tap; after one second of idle time
		// the screen is back at settings.
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		Play.idle(1000);
		assertEquals("SettingFragment", Play.screen(act));
	}
}
