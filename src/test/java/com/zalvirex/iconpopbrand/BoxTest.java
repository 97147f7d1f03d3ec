/*
 * Drives MainActivity from the menu through Play and checks the box list and the question list it
 * opens. Box rows are read by their position in scroll_view_box. The checks cover counters, lock
 * tags, loading timing, the interstitial counter and the resolve task, all against Global's state.
 * Every test begins with Play.start or Play.openBox, which resets the session fields a previous
 * test may have left behind.
 */
package com.zalvirex.iconpopbrand;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.gree.asdk.api.Leaderboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoxTest {
	static View box(MainActivity act, int i) {
		// Relies on the rows being added to scroll_view_box in box order.
		return ((ViewGroup) act.findViewById(R.id.scroll_view_box)).getChildAt(i);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	// Job 3
	@Test
	public void boxListShowsProgressAndLocks() {
		MainActivity act = Play.start();
		Play.tap(act, R.id.btn_play);
		// Six rows, the last being the coming-soon placeholder rather than a playable box.
		assertEquals(6, ((ViewGroup) act.findViewById(R.id.scroll_view_box)).getChildCount());
		assertNotNull(box(act, 5).findViewById(R.id.coming_soon_box));
		assertEquals("Level 1", text(box(act, 0), R.id.tv_level));
		assertEquals("0 / 16", text(box(act, 0), R.id.tv_counter));
		// A locked box hides its counter.
		assertEquals(View.GONE, box(act, 1).findViewById(R.id.tv_counter).getVisibility());
		box(act, 1).findViewById(R.id.level).performClick();
		Play.idle(0);
		// Tapping a locked box only shows the alert; the screen stays on the box list.
		assertEquals("10 correct answers needed to unlock this level.", Play.message(Play.dialog()));
		assertEquals("BoxSelectFragment", Play.screen(act));
	}

	@Test
	public void enoughRightAnswersUnlockAndCompleteBoxes() {
		MainActivity act = Play.start();
		for (QuestionData q : Global.data.get(0).get(0).questions) {
			q.status = QuestionData.ANSWERED;
			q.score = 90;
		}
		Play.tap(act, R.id.btn_play);
		assertEquals("16 / 16", text(box(act, 0), R.id.tv_counter));
		// 16 answered questions at 90 points each give 1440.
		assertEquals("1440", text(box(act, 0), R.id.tv_score));
		assertEquals(View.VISIBLE, box(act, 0).findViewById(R.id.star_left1).getVisibility());
		assertEquals(1, ((IntTag) box(act, 1).findViewById(R.id.level).getTag()).key);
		assertEquals(2 + 0xff, ((IntTag) box(act, 2).findViewById(R.id.level).getTag()).key);
		// Sets the bit freeUnlockAllLevel sets, then reopens the list so the tags are rebuilt; box
		// 4's key then equals its plain index.
		Global.setGlobalFlag(2);
		act.onBackPressed();
		Play.tap(act, R.id.btn_play);
		assertEquals(4, ((IntTag) box(act, 4).findViewById(R.id.level).getTag()).key);
	}

	@Test
	public void returningAfterEnoughPlayTriesAnInterstitial() {
		MainActivity act = Play.start();
		Play.tap(act, R.id.btn_play);
		assertNotNull(Global.singleton);
		Global.isAdsShown = true;
		Global.adsIntensityLoop = Global.adsIntensity;
		// Calls onResume directly with the counter at adsIntensity, so the resume logic runs once.
		// Afterwards the counter is 0 and isAdsShown is false.
		act.getSupportFragmentManager().findFragmentById(R.id.main_fragments).onResume();
		assertFalse(Global.isAdsShown);
		assertEquals(0, Global.adsIntensityLoop);
		assertFalse(Global.singleton.isVungle);
		assertEquals("BoxSelectFragment", Play.screen(act));
	}

	// Job 4
	@Test
	public void openingABoxLoadsItsQuestions() {
		MainActivity act = Play.start();
		Play.tap(act, R.id.btn_play);
		// Set before the box opens, so the question list shows this status as a mark.
		Global.data.get(0).get(0).questions.get(1).status = QuestionData.ALMOST;
		box(act, 0).findViewById(R.id.level).performClick();
		Play.idle(0);
		assertEquals("QuestionSelectFragment", Play.screen(act));
		assertEquals(View.GONE, act.findViewById(R.id.view_question_select).getVisibility());
		DialogFragment loading = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("popup dialog");
		assertNotNull(loading);
		// Between the tap and the visible list, the loading dialog must be up for at least 1900
		// ms.
		long opened = System.currentTimeMillis();
		Play.await(() -> act.findViewById(R.id.view_question_select).getVisibility() == View.VISIBLE);
		assertTrue(System.currentTimeMillis() - opened >= 1900);
		assertEquals(1, QuestionSelectFragment.pager.getAdapter().getCount());
		ImageView first = (ImageView) QuestionSelectFragment.pager.findViewWithTag(new IntTag(null, 0));
		// An unanswered question is drawn below full alpha. After resolving, the last question is
		// drawn at 255.
		assertTrue(first.getImageAlpha() < 255);
		// The mark is found by a tag built from question index 1.
		ImageView mark = (ImageView) QuestionSelectFragment.pager.findViewWithTag(new IntTag(null, 0x10000 + 1));
		assertEquals(View.VISIBLE, mark.getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.img_bullet_left).getVisibility());
		Play.back(act);
		// Leaving the question list saves the box's time under its plist-named key.
		assertTrue(Global.preferences.contains("timebox_28.plist"));
	}

	@Test
	public void loadingDialogButtonFollowsTheDraw() {
		MainActivity act = Play.start();
		Play.tap(act, R.id.btn_play);
		box(act, 0).findViewById(R.id.level).performClick();
		Play.idle(0);
		act.getSupportFragmentManager().findFragmentByTag("popup dialog").getView().findViewById(R.id.btn_ipb).performClick();
		Play.await(() -> !Global.clickIPB);
		// Global.random picks the target of the loading dialog's button, so the test accepts
		// either branch.
		if (Global.random == 1) {
			assertEquals("TokenFragment", Play.screen(act));
		} else {
			assertEquals("https://play.google.com/store/apps/details?id=com.zalvirex.iconpopquiz", Play.nextURL(act));
		}
	}

	// Job 12 and 13
	@Test
	public void resolvingABoxMarksEveryQuestionRight() {
		MainActivity act = Play.openBox(0);
		new AsyncResolveQuestions(act).execute();
		Play.await(() -> Play.dialog() == null);
		for (QuestionData q : Global.data.get(0).get(0).questions) {
			assertEquals(1, Global.preferences.getInt("status" + q.id, 0));
			assertEquals(100, q.score);
		}
		assertEquals(255, ((ImageView) QuestionSelectFragment.pager.findViewWithTag(new IntTag(null, 15))).getImageAlpha());
		// All 16 questions at 100 points each give 1600 on the leaderboard.
		assertEquals(Long.valueOf(1600), Leaderboard.scores.get(Global.LEADERBOARD_ID));
	}
}
