package com.zalvirex.iconpopbrand;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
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
		GameServer server = Play.startServer(Paths.get("stubs/server/online_config.plist"));
		try {
			MainActivity main = Play.startKeepingDialogs();
			Play.await(() -> Global.preferences.contains("firstRunDate"));
			System.out.println("Screen: " + Global.getClassName(main.getSupportFragmentManager()));
			print(main.findViewById(R.id.main_fragments), "  ");
			System.out.println("Banner: " + (main.findViewById(R.id.btn_banner).getVisibility() == View.VISIBLE ? "static banner" : "ad"));
		} finally {
			server.stop();
		}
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
