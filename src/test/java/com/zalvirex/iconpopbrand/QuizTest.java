package com.zalvirex.iconpopbrand;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.gree.asdk.api.Leaderboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
	@Test
	public void rightAnswerScoresAndPays() {
		MainActivity act = Play.openBox(0);
		Play.openQuestion(act, 0);
		assertEquals("QuizFragment", Play.screen(act));
		assertEquals(View.VISIBLE, Global.mKeyboardView.getVisibility());
		Play.type("red circlx");
		EditText target = (EditText) act.findViewById(R.id.target);
		assertEquals("red circlx", target.getText().toString());
		Play.tap(act, R.id.btnClear);
		assertEquals("", target.getText().toString());
		Play.answer(act, "red circle");
		assertEquals(1, Play.question().status);
		assertEquals(100, Play.question().score);
		assertEquals(1100, Global.token);
		assertEquals("Perfect", ((TextView) act.findViewById(R.id.result_title)).getText().toString());
		assertEquals(Long.valueOf(100), Leaderboard.scores.get(Global.LEADERBOARD_ID));
	}
}
