/*
 * Runs against the state Global.init leaves in a fresh app, changes Global's fields directly and
 * checks the helpers' results. The restart test calls init again to show what survives: only what
 * was committed.
 */
package com.zalvirex.iconpopbrand;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Global's rules: counts, saved flags and tokens, bitmap sampling, the open screen's name. */
@RunWith(RobolectricTestRunner.class)
public class GlobalTest {
	@Test
	public void countsSumTheBoxesAndTheOpenCategoryUnlocks() {
		ArrayList<BoxData> other = new ArrayList<BoxData>();
		// The same box object now sits in a second category. Its answer counts twice in the totals
		// but once in cat 0, giving 1 + 2 = 3 correct, 2 current, and 70 twice = 140.
		other.add(Global.data.get(0).get(4));
		Global.data.add(other);
		Global.data.get(0).get(0).questions.get(0).status = QuestionData.ANSWERED;
		Global.data.get(0).get(4).questions.get(0).status = QuestionData.ANSWERED;
		Global.data.get(0).get(4).questions.get(0).score = 70;
		assertEquals(3, Global.countCorrect());
		assertEquals(2, Global.countCurrentCorrect());
		assertEquals(140, Global.countScore());
		assertEquals(96, Global.countQuestions());
	}

	@Test
	public void flagsAndTokensSurviveARestart() {
		Context ctx = RuntimeEnvironment.getApplication();
		assertEquals(1000, Global.token);
		Global.setGlobalFlag(2);
		Global.setGlobalFlag(8);
		assertTrue(Global.isGlobalFlag(2));
		assertFalse(Global.isGlobalFlag(4));
		Global.token = 4321;
		Global.saveToken();
		// init reloads from preferences, so the unsaved flag 2 is lost while the saved 4321 tokens
		// return.
		Global.init(ctx);
		assertFalse(Global.isGlobalFlag(2));
		assertEquals(4321, Global.token);
		Global.setGlobalFlag(2);
		Global.saveGlobalFlag();
		Global.init(ctx);
		assertTrue(Global.isGlobalFlag(2));
		// Flag 8 was only set in memory before the first reload, so it is gone as well.
		assertFalse(Global.isGlobalFlag(8));
	}

	@Test
	public void bitmapsAreSampledByPowersOfTwoAboveTheRequest() {
		Context ctx = RuntimeEnvironment.getApplication();
		int icon = QuestionData.getIconId(ctx, "red_circle.png");
		assertEquals(96, Global.decodeSampledBitmapFromResource(ctx.getResources(), icon, 96, 96).getWidth());
		assertEquals(48, Global.decodeSampledBitmapFromResource(ctx.getResources(), icon, 40, 40).getWidth());
		// Both sides must fit, so the 30 height can stop the halving before the 24 width would.
		Bitmap quarter = Global.decodeSampledBitmapFromResource(ctx.getResources(), icon, 24, 30);
		assertEquals(48, quarter.getWidth());
		assertNull(Global.decodeSampledBitmapFromResource(ctx.getResources(), 0, 40, 40));
	}

	@Test
	public void classNameIsTheOpenFragmentsOrEmpty() {
		FragmentActivity empty = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// A plain activity has no main_fragments fragment, so the name is "".
		assertEquals("", Global.getClassName(empty.getSupportFragmentManager()));
		MainActivity act = Play.start();
		assertEquals("MenuFragment", Global.getClassName(act.getSupportFragmentManager()));
	}
}
