/*
 * Checks the token store: earnings from the video and the offer wall, and share and review rewards
 * that pay once and are remembered in global flags.
 */
package com.zalvirex.iconpopbrand;

import static org.junit.Assert.*;

import android.view.View;

import com.w3i.offerwall.business.Balance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	static MainActivity openStore() {
		MainActivity act = Play.start();
		Play.tap(act, R.id.img_get_tokens);
		return act;
	}

	// Job 8
	@Test
	public void videoAndOfferWallEarnTokens() {
		MainActivity act = openStore();
		Play.tap(act, R.id.btnWatchVideo);
		// The video pays 100, so 1000 becomes 1100, and the new total is saved too.
		assertEquals(1100, Global.token);
		assertEquals(1100, Global.preferences.getInt("token", 0));
		Play.tap(act, R.id.btn_download);
		BaseApp app = (BaseApp) act.getApplication();
		assertEquals(1, app.w3iInstance.offerWallShown);
		app.w3iInstance.balances.add(new Balance("250"));
		// A pause and resume collects the waiting 250 once, giving 1350; the second resume adds
		// nothing.
		Play.controller.pause().resume();
		assertEquals(1350, Global.token);
		Play.controller.pause().resume();
		assertEquals(1350, Global.token);
	}

	@Test
	public void shareAndReviewRewardsAreTakenOnce() {
		MainActivity act = openStore();
		// Each button with the global flag it sets.
		int[][] buttons = { { R.id.btnFacebook, 16 }, { R.id.btnTwitter, 32 }, { R.id.btnReview, 8 } };
		int token = 1000;
		for (int[] b : buttons) {
			View v = Play.tap(act, b[0]);
			token += 2000;
			assertEquals(token, Global.token);
			assertTrue(Global.isGlobalFlag(b[1]));
			assertTrue(v.isSelected());
			assertNotNull(Play.nextURL(act));
			Play.tap(act, b[0]);
			assertEquals(token, Global.token);
			assertNull(Play.nextURL(act));
		}
		// 56 is 8 + 16 + 32, so all three flags are in the saved globalFlag.
		assertEquals(56, Global.preferences.getInt("globalFlag", 0) & 56);
		Play.back(act);
		Play.tap(act, R.id.img_get_tokens);
		// The reopened store still shows the review as taken.
		assertTrue(act.findViewById(R.id.btnReview).isSelected());
	}
}
