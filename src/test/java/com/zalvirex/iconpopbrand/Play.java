package com.zalvirex.iconpopbrand;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.GameServer;

/**
 * Test helper: starts the app as a user does (splash, then the menu) and taps through it.
 */
class Play {
	static ActivityController<MainActivity> controller;

	/** Session state outlives a test in the same sandbox, as it would a process; a new start clears it. */
	static MainActivity start() {
		MainActivity act = startKeepingDialogs();
		dismiss();
		return act;
	}

	/** Starts the game server stand-in on the port of iconpopbrand.server (set by the build). */
	static GameServer startServer(Path config) throws IOException {
		int port = Integer.parseInt(System.getProperty("iconpopbrand.server").replaceAll(".*:", ""));
		return new GameServer(port, config, ServerTest.IMAGE);
	}

	static MainActivity startKeepingDialogs() {
		Global.singleton = null;
		Global.clickblocked = Global.fromQuizFragment = Global.clickIPB = Global.isAdsShown = false;
		Global.cat = Global.level = Global.questionIndex = Global.adsIntensityLoop = 0;
		Global.key = Global.keyString = "";
		MainActivity.activityRunInBackground = false;
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idle(3000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		controller = Robolectric.buildActivity(MainActivity.class, next).setup();
		idle(0);
		return controller.get();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the background work of an AsyncTask has posted its result. */
	static void await(java.util.function.BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		do {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			idle(0);
		} while (!done.getAsBoolean() && System.currentTimeMillis() < end);
	}

	static View tap(MainActivity act, int id) {
		View v = act.findViewById(id);
		v.performClick();
		idle(1000);
		return v;
	}

	static void back(MainActivity act) {
		act.onBackPressed();
		idle(1000);
	}

	static AlertDialog dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() ? d : null;
	}

	static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		idle(1000);
	}

	static void dismiss() {
		while (dialog() != null) {
			dialog().dismiss();
		}
		idle(0);
	}

	static String screen(MainActivity act) {
		return Global.getClassName(act.getSupportFragmentManager());
	}

	static String nextURL(MainActivity act) {
		Intent i = shadowOf(act).getNextStartedActivity();
		return i == null ? null : i.getDataString();
	}

	/** Menu, Play, the first box: its question list, once the loading dialog is gone. */
	static MainActivity openBox(int box) {
		MainActivity act = start();
		tap(act, R.id.btn_play);
		View level = ((android.view.ViewGroup) act.findViewById(R.id.scroll_view_box)).getChildAt(box).findViewById(R.id.level);
		level.performClick();
		idle(0);
		awaitQuestions(act);
		idle(1000);
		return act;
	}

	/** Waits until the box's question pages are loaded and shown, as a user sees them before a tap. */
	static void awaitQuestions(MainActivity act) {
		await(() -> act.findViewById(R.id.view_question_select) != null && act.findViewById(R.id.view_question_select).getVisibility() == View.VISIBLE);
	}

	/** Opens question index of the open box: the quiz with its keyboard up. */
	static QuizFragment openQuestion(MainActivity act, int index) {
		awaitQuestions(act);
		QuestionSelectFragment.pager.findViewWithTag(new IntTag(null, index)).performClick();
		idle(1000);
		return (QuizFragment) act.getSupportFragmentManager().findFragmentById(R.id.main_fragments);
	}

	static QuestionData question() {
		return Global.data.get(Global.cat).get(Global.level).questions.get(Global.questionIndex);
	}

	/** Types on the game's keyboard, key by key, as its keys send them. */
	static void type(String text) {
		for (char c : text.toCharArray()) {
			int code = c == ' ' ? 62 : 29 + (c - 'a');
			new QuizKeyboardView.KeyboardListener(Global.mKeyboardView).onKey(code, null);
		}
		idle(0);
	}

	static void answer(MainActivity act, String text) {
		type(text);
		tap(act, R.id.btnCheck);
	}
}
