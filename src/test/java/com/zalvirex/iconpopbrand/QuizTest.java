/*
 * Drives the quiz screen through Play's helpers under Robolectric. It checks how typed answers are
 * judged, scored and paid, what each help item costs, which offers and announcements follow a
 * right answer, and what the result page and Back do. Most tests open the first box with
 * Play.openBox(0) and a question by index, then read the outcome from Play.question(), Global and
 * the views. Several tests change Global.data question fields before opening a question, so the
 * screen starts from those counts and times.
 */
package com.zalvirex.iconpopbrand;

import static org.junit.Assert.*;

import android.app.AlertDialog;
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
		// btnClear empties the whole field in one tap: the ten characters of red circlx go to an
		// empty string.
		Play.tap(act, R.id.btnClear);
		assertEquals("", target.getText().toString());
		Play.answer(act, "red circle");
		assertEquals(1, Play.question().status);
		assertEquals(100, Play.question().score);
		// The player starts with 1000 tokens, as the almost test below shows, so a right answer
		// pays 100 and gives 1100.
		assertEquals(1100, Global.token);
		assertEquals("Perfect", ((TextView) act.findViewById(R.id.result_title)).getText().toString());
		// The leaderboard map holds the question score as a Long, so it is compared with
		// Long.valueOf(100).
		assertEquals(Long.valueOf(100), Leaderboard.scores.get(Global.LEADERBOARD_ID));
	}

	/**
	 * The view with this id must be a TextView, or the cast throws.
	 */
	static String text(MainActivity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/**
	 * Opens question 0 of box 0, submits typed and returns that question's data after judging, so
	 * callers only check status and score.
	 */
	static QuestionData judge(String typed) {
		MainActivity act = Play.openBox(0);
		Play.openQuestion(act, 0);
		Play.answer(act, typed);
		return Play.question();
	}

	@Test
	public void slipWithinDistTrueIsRightAt98() {
		// red circl lacks one letter of red circle and is still right, but it scores 98 instead of
		// 100.
		QuestionData q = judge("red circl");
		assertEquals(1, q.status);
		assertEquals(98, q.score);
	}

	@Test
	public void anyAcceptedAnswerCounts() {
		// red dot is another accepted answer of question 0 and earns the full 100.
		assertEquals(100, judge("red dot").score);
	}

	@Test
	public void withinDistFalseIsAlmostAndShowsHelpOnce() {
		MainActivity act = Play.openBox(0);
		Play.openQuestion(act, 0);
		// red cir lacks three letters and is only almost: no tokens are paid and the almost count
		// becomes 1.
		Play.answer(act, "red cir");
		assertEquals(QuestionData.ALMOST, Play.question().status);
		assertEquals(1, Play.question().almostAnswerCount);
		assertEquals(1000, Global.token);
		assertEquals(View.VISIBLE, act.findViewById(R.id.use_help).getVisibility());
		// Using the offered help hides its button and sets global flag 4; the wrong answer after
		// it does not bring the button back.
		Play.tap(act, R.id.use_help);
		assertEquals(View.GONE, act.findViewById(R.id.use_help).getVisibility());
		assertTrue(Global.isGlobalFlag(4));
		Play.tap(act, R.id.btnClear);
		Play.answer(act, "green");
		assertEquals(QuestionData.WRONG, Play.question().status);
		assertEquals(1, Play.question().wrongAnswerCount);
		assertEquals(View.GONE, act.findViewById(R.id.use_help).getVisibility());
	}

	@Test
	public void emptyAnswerIsWrong() {
		// An empty answer is judged and counted as wrong, not skipped.
		QuestionData q = judge("");
		assertEquals(QuestionData.WRONG, q.status);
	}

	@Test
	public void symbolsAreRemovedOrSpaced() {
		MainActivity act = Play.openBox(0);
		for (int i = 0; i < 2; i++) {
			// Questions 0 and 1 both get the single answer dr.pink, with no other accepted answers
			// and no symbol list, so only the stored answer and its dot decide the judgement.
			QuestionData q = Global.data.get(0).get(0).questions.get(i);
			q.answers.clear();
			q.eliminatedSymbolsArray.clear();
			q.setMember("answer", "dr.pink");
		}
		Play.openQuestion(act, 0);
		// Typing a space for the dot scores 100 here; drpink below, with the dot dropped, scores
		// 100 too.
		Play.answer(act, "dr pink");
		assertEquals(100, Play.question().score);
		// Back returns to the question list so that the next question can be opened.
		Play.back(act);
		Play.openQuestion(act, 1);
		Play.answer(act, "drpink");
		assertEquals(100, Play.question().score);
	}

	@Test
	public void earlierTriesAndTimeCostPointsDownToTwenty() {
		MainActivity act = Play.openBox(0);
		QuestionData q = Global.data.get(0).get(0).questions.get(0);
		// One almost and two wrong tries before the right answer cost 13 points: 100 becomes 87,
		// which is titled Awesome.
		q.almostAnswerCount = 1;
		q.wrongAnswerCount = 2;
		Play.openQuestion(act, 0);
		Play.answer(act, "red circle");
		assertEquals(87, q.score);
		assertEquals("Awesome", text(act, R.id.result_title));

		Play.back(act);
		q = Global.data.get(0).get(0).questions.get(1);
		// 27000 ms already spent on the question costs 6 points: 94.
		q.time = 27000;
		Play.openQuestion(act, 1);
		Play.answer(act, "blue square");
		assertEquals(94, q.score);

		Play.back(act);
		q = Global.data.get(0).get(0).questions.get(2);
		// Thirty wrong tries would push the score lower, but it stops at 20, which is titled
		// Correct.
		q.wrongAnswerCount = 30;
		Play.openQuestion(act, 2);
		Play.answer(act, "green triangle");
		assertEquals(20, q.score);
		assertEquals("Correct", text(act, R.id.result_title));
	}

	@Test
	public void reachingARequirementOrTheLastQuestionIsAnnounced() {
		MainActivity act = Play.openBox(0);
		// Questions 1 to 9 are answered, so answering question 0 makes ten right answers, and that
		// unlocks Level 2.
		for (int i = 1; i < 10; i++) {
			Global.data.get(0).get(0).questions.get(i).status = QuestionData.ANSWERED;
		}
		Play.openQuestion(act, 0);
		Play.answer(act, "red circle");
		assertEquals("You just unlocked Level 2!", text(act, R.id.notification_text));

		Play.back(act);
		// Questions 0 to 14 are now answered, so answering question 15 completes Level 1.
		for (int i = 1; i < 15; i++) {
			Global.data.get(0).get(0).questions.get(i).status = QuestionData.ANSWERED;
		}
		answerRight(act, 15);
		assertEquals("You just completed Level 1!", text(act, R.id.notification_text));
	}

	/** Opens question index of the open box and types its first accepted answer. */
	static void answerRight(MainActivity act, int index) {
		Play.openQuestion(act, index);
		Play.answer(act, Play.question().answers.get(0));
	}

	/** Answers the open box's first count questions rightly, each without an offer. */
	static void answerRightly(MainActivity act, int count) {
		for (int i = 0; i < count; i++) {
			answerRight(act, i);
			// A dialog here would mean an offer came early; each of these answers must leave none.
			assertNull(Play.dialog());
			Play.back(act);
		}
	}

	@Test
	public void everyThirtiethRightAnswerMakesAnOffer() {
		MainActivity act = Play.openBox(0);
		answerRightly(act, 16);
		// Global.init runs again before the switch of box; the token total below shows that the
		// pay for the first 16 answers is kept.
		Global.init(act.getApplicationContext());
		act = Play.openBox(1);
		answerRightly(act, 13);
		// 16 answers in box 0 plus 14 in box 1 make this the 30th right answer, which brings the
		// Twitter offer.
		answerRight(act, 13);
		assertEquals("Tell your Twitter followers and get 2000 tokens for free", Play.message(Play.dialog()));
		Play.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(Global.isGlobalFlag(32));
		// 1000 starting tokens, 30 right answers at 100 each and the 2000 Twitter reward.
		assertEquals(1000 + 3000 + 2000, Global.token);

		Play.back(act);
		// With the counter at 59, the next right answer is the 60th, the next multiple of 30, and
		// it offers a rating.
		Global.offerCounter = 59;
		answerRight(act, 14);
		assertEquals("Rate this game and get 2000 tokens for free", Play.message(Play.dialog()));
		Play.dismiss();

		Play.back(act);
		// Flag 8 is the one StoreTest's review button sets; with it set and the counter reaching
		// 90, the offer is the download one.
		Global.setGlobalFlag(8);
		Global.offerCounter = 89;
		answerRight(act, 15);
		assertEquals("Download free games and get more tokens.", Play.message(Play.dialog()));
	}

	// Job 6
	@Test
	public void helpItemsCostTokensOnceAndStayBought() {
		MainActivity act = Play.openBox(0);
		QuizFragment quiz = Play.openQuestion(act, 0);
		// Each help item first shows its price; BUTTON_NEGATIVE is the button that buys it.
		Play.tap(act, R.id.btnHintKey);
		assertEquals("Gives you a clue sentence of the answer.\nCost: 200 tokens", Play.message(Play.dialog()));
		Play.press(AlertDialog.BUTTON_NEGATIVE);
		// The hint costs 200: 1000 becomes 800. Asking again shows the same hint and charges
		// nothing.
		assertEquals(800, Global.token);
		assertEquals(Play.question().hint, Play.message(Play.dialog()));
		Play.dismiss();
		Play.tap(act, R.id.btnHintKey);
		assertEquals(Play.question().hint, Play.message(Play.dialog()));
		assertEquals(800, Global.token);
		Play.dismiss();

		Play.tap(act, R.id.btnOpenLetterKey);
		Play.press(AlertDialog.BUTTON_NEGATIVE);
		// Opening letters costs 400: 800 becomes 400. The reply is red circle with some of its
		// letters replaced by underscores.
		assertEquals(400, Global.token);
		assertEquals("r_d c____e", Play.message(Play.dialog()));
		Play.dismiss();

		Play.tap(act, R.id.btnEliminateKey);
		Play.press(AlertDialog.BUTTON_NEGATIVE);
		// Eliminating costs 300: 400 becomes 100. Afterwards only the single-letter keys whose
		// letter occurs in red circle stay enabled.
		assertEquals(100, Global.token);
		for (android.inputmethodservice.Keyboard.Key key : Global.mKeyboardView.getKeyboard().getKeys()) {
			if (key.label.length() == 1) {
				assertEquals(key.label.toString(), "red circle".contains(key.label), ((QuizKeyboardView.QuizKey) key).enabled);
			}
		}
		assertTrue(act.findViewById(R.id.btnEliminateKey).isSelected());

		Play.tap(act, R.id.btnResolveKey);
		// 100 tokens cannot pay for resolving, so a store prompt appears instead, and its negative
		// button opens TokenFragment.
		assertEquals("Visit our store to get more tokens.", Play.message(Play.dialog()));
		Play.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("TokenFragment", Play.screen(act));
	}

	@Test
	public void resolveAnswersForTwentyPoints() {
		MainActivity act = Play.openBox(0);
		// Resolving costs 2000: 2500 leaves 500, which is saved under token. The question counts
		// as right but scores only 20.
		Global.token = 2500;
		Play.openQuestion(act, 0);
		Play.tap(act, R.id.btnResolveKey);
		Play.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, Play.question().status);
		assertEquals(20, Play.question().score);
		assertEquals(500, Global.preferences.getInt("token", 0));
		assertEquals(Long.valueOf(20), Leaderboard.scores.get(Global.LEADERBOARD_ID));
	}

	@Test
	public void askFriendsAndShopOpenTheirPages() {
		MainActivity act = Play.openBox(0);
		Play.openQuestion(act, 0);
		Play.tap(act, R.id.btnAskKey);
		// BUTTON_NEUTRAL picks the Facebook ask; the link ends in 1, the same number as in the
		// share links and the userAnswer1 key for this question.
		Play.press(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(QuizFragment.LinkURLAskFriendFacebook + "1", Play.nextURL(act));
		Play.tap(act, R.id.btnShopKey);
		assertEquals(QuizFragment.LinkIconPopShop, Play.nextURL(act));
	}

	// Job 7
	@Test
	public void resultSharesAndAsksTokensForTheWallpaper() {
		MainActivity act = Play.openBox(0);
		Play.openQuestion(act, 0);
		Play.answer(act, "red circle");
		assertEquals(View.VISIBLE, act.findViewById(R.id.result).getVisibility());
		// The result page shows the answer in upper case and the score as Score:100.
		assertEquals("RED CIRCLE", text(act, R.id.result_answer));
		assertEquals("Score:100", text(act, R.id.result_score));
		Play.tap(act, R.id.shareResultFacebook);
		assertEquals("http://www.quizgame.example/brand/share_result.php?to=facebook&dv=android&id=1", Play.nextURL(act));
		Play.tap(act, R.id.shareResultTwitter);
		assertEquals("http://www.quizgame.example/brand/share_result.php?to=twitter&dv=android&id=1", Play.nextURL(act));
		// 1100 tokens is short of the 5000 the wallpaper costs in ServerTest, so the store prompt
		// shows instead.
		Play.tap(act, R.id.btn_download);
		assertEquals("Visit our store to get more tokens.", Play.message(Play.dialog()));
		Play.dismiss();
		// A tap anywhere on the result page returns to the question list.
		Play.tap(act, R.id.result);
		assertEquals("QuestionSelectFragment", Play.screen(act));
	}

	@Test
	public void backFirstHidesTheKeyboardAndKeepsTheAnswer() {
		MainActivity act = Play.openBox(0);
		Play.openQuestion(act, 0);
		Play.type("red");
		// The first Back only hides the keyboard and saves the typed text under userAnswer1. The
		// second Back leaves the quiz, and reopening the question puts the text back.
		Play.back(act);
		assertEquals("QuizFragment", Play.screen(act));
		assertEquals(View.GONE, Global.mKeyboardView.getVisibility());
		assertEquals("red", Global.preferences.getString("userAnswer1", null));
		Play.back(act);
		assertEquals("QuestionSelectFragment", Play.screen(act));
		Play.openQuestion(act, 0);
		assertEquals("red", ((EditText) act.findViewById(R.id.target)).getText().toString());
	}
}
