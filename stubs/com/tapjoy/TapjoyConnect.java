package com.tapjoy;

import android.content.Context;

/**
 * Stand-in for the Tapjoy SDK (ad service, not rebuilt): it answers every full-screen ad request
 * with no ad.
 */
public class TapjoyConnect {
	static final int NO_AD = 1;
	private static TapjoyConnect instance;

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		instance = new TapjoyConnect();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void getFullScreenAdWithCurrencyID(String currencyId, TapjoyFullScreenAdNotifier notifier) {
		notifier.getFullScreenAdResponseFailed(NO_AD);
	}

	public void showFullScreenAd() {
	}

	public void enableDisplayAdAutoRefresh(boolean enable) {
	}

	public void sendShutDownEvent() {
	}
}
