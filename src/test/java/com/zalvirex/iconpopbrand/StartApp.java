package com.zalvirex.iconpopbrand;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): launches SplashActivity under Robolectric, lets the splash end,
 * follows it into MainActivity and prints what the menu shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Screen: " + Global.getClassName(main.getSupportFragmentManager()));
		print(main.findViewById(R.id.main_fragments), "  ");
		System.out.println("Banner: " + (main.findViewById(R.id.btn_banner).getVisibility() == View.VISIBLE ? "static banner" : "ad"));
	}

	static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			System.out.println(indent + "[" + ((TextView) v).getText() + "]");
		} else if (v.getId() != View.NO_ID && !(v instanceof ViewGroup)) {
			System.out.println(indent + "(" + v.getResources().getResourceEntryName(v.getId()) + ")");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent);
			}
		}
	}
}
