package com.zalvirex.iconpopbrand;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

/**
 * The start command (README): starts the game server stand-in on the port of iconpopbrand.server,
 * launches SplashActivity under Robolectric, lets the splash end, follows it into MainActivity,
 * waits for the online config and prints what the menu shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		GameServer server = new GameServer(Integer.parseInt(System.getProperty("iconpopbrand.server").replaceAll(".*:", "")),
				Paths.get("stubs/server/online_config.plist"), Paths.get("stubs/server/wallpaper.jpg"));
		try {
			show();
		} finally {
			server.stop();
		}
	}

	static void show() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Play.await(() -> Global.preferences.contains("firstRunDate"));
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
