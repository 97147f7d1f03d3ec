package com.chartboost.sdk;

import android.app.Activity;

/**
 * Stand-in for the Chartboost SDK (ad service, not rebuilt): a session that caches nothing, so no
 * interstitial is ever shown.
 */
public class Chartboost {
	private static Chartboost shared;
	private ChartboostDelegate delegate;

	public static Chartboost sharedChartboost() {
		if (shared == null) {
			shared = new Chartboost();
		}
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		this.delegate = delegate;
	}

	public void startSession() {
	}

	public void cacheInterstitial() {
		if (delegate != null) {
			delegate.didFailToLoadInterstitial("Default");
		}
	}

	public boolean hasCachedInterstitial() {
		return false;
	}

	public void showInterstitial() {
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	/** No Chartboost view is ever open, so Back is never consumed. */
	public boolean onBackPressed() {
		return false;
	}
}
