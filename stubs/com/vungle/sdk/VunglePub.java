package com.vungle.sdk;

import android.content.Context;

/**
 * Stand-in for the Vungle video ad SDK (ad service, not rebuilt): a video is always ready and
 * plays at once, sending the start, view and end callbacks.
 */
public class VunglePub {
	static final double VIDEO_LENGTH = 15;
	private static EventListener listener;

	public interface EventListener {
		void onVungleAdStart();
		void onVungleAdEnd();
		void onVungleView(double watched, double length);
	}

	public static void init(Context context, String appId) {
	}

	public static void setEventListener(EventListener eventListener) {
		listener = eventListener;
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	public static boolean isVideoAvailable() {
		return true;
	}

	public static void displayAdvert() {
		play();
	}

	public static void displayIncentivizedAdvert(boolean showClose) {
		play();
	}

	private static void play() {
		if (listener != null) {
			listener.onVungleAdStart();
			listener.onVungleView(VIDEO_LENGTH, VIDEO_LENGTH);
			listener.onVungleAdEnd();
		}
	}
}
