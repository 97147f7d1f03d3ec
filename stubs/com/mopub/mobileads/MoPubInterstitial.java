package com.mopub.mobileads;

import android.app.Activity;

/**
 * Stand-in for the MoPub interstitial (ad service, not rebuilt): it never becomes ready and sends
 * no callback, since a failure callback would make the app load again without end.
 */
public class MoPubInterstitial {
	public interface InterstitialAdListener {
		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
		void onInterstitialLoaded(MoPubInterstitial interstitial);
		void onInterstitialDismissed(MoPubInterstitial interstitial);
		void onInterstitialShown(MoPubInterstitial interstitial);
	}

	public MoPubInterstitial(Activity activity, String adUnitId) {
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
	}

	public void load() {
	}

	public boolean isReady() {
		return false;
	}

	public void show() {
	}

	public void destroy() {
	}
}
