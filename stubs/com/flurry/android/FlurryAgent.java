package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK (not rebuilt): sessions and events go to the log.
 */
public class FlurryAgent {
	public static void onStartSession(Context context, String apiKey) {
		Log.d("Flurry", "start session");
	}

	public static void onEndSession(Context context) {
		Log.d("Flurry", "end session");
	}

	public static void logEvent(String event, Map<String, String> params) {
		Log.d("Flurry", event + " " + params);
	}
}
