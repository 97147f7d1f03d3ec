/*
 * Manages full-screen ads for one activity, with MoPub first and Chartboost, Vungle and Tapjoy as
 * a fallback chain. The constructor sets up every network but does not load MoPub, so loadMoPub
 * must be called once; after that the failure and dismissal callbacks keep reloading it. showADS
 * picks MoPub when it is ready and Global.isFrontAdsEnabled is set, otherwise it calls
 * backupInterstitial when Global.isBackupAdsEnabled is set. The isChartboost, isVungle and
 * isTapjoy flags are set when a network is chosen and cleared by that network's close, end or
 * failure callback. The start, stop, destroy, resume, pause and backPressed methods forward
 * activity events to Chartboost and Vungle.
 */
package com.zalvirex.iconpopbrand;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyFullScreenAdNotifier;
import com.vungle.sdk.VunglePub;

public class ADS_INTERSTITIAL implements MoPubInterstitial.InterstitialAdListener,
		VunglePub.EventListener, TapjoyFullScreenAdNotifier, ChartboostDelegate {

	MoPubInterstitial mopubInterstitial;
	Chartboost cb = null;
	boolean isChartboost = false;
	boolean isVungle = false;
	boolean isTapjoy = false;
	Activity act = null;

	public ADS_INTERSTITIAL(FragmentActivity fa) {
		act = fa;
		initializeMoPub();
		initializeChartboost();
		// VunglePub.setEventListener is static, so one listener serves the whole process;
		// whichever object registered last, this one or another Vungle user, gets the callbacks.
		initializeVungle();
		initializeTapjoy();
		isTapjoy = false;
		Log.d("interstitial","initialize interstitial");
	}

	public void initializeMoPub() {
		// MoPub
		// Instantiate the interstitial using the activity as the Context.
		mopubInterstitial = new MoPubInterstitial(act,
				APP_KEY.MOPUB_FULLSCREEN_AD_UNIT_ID);

		// Set up listeners.
		mopubInterstitial.setInterstitialAdListener(this);
	}

	// MOPUB INTERSTITIAL
	public void loadMoPub() {
		// MoPub
		Log.d("interstitial", "try to load mopub");
		mopubInterstitial.load();
	}

	public void destroyMoPub() {
		// MoPub
		mopubInterstitial.destroy();
	}

	// CHARTBOOST INTERSTITIAL
	public void initializeChartboost() {
		// cb is null only on first use in this object, so the session start and first cache happen
		// once per instance.
		if (cb == null) {
			cb = Chartboost.sharedChartboost();
			cb.onCreate(act, APP_KEY.CHARTBOOST_FULLSCREEN_APP_ID,
					APP_KEY.CHARTBOOST_FULLSCREEN_APP_SIGNATURE, this);
			cb.startSession();
			Log.d("chartboost", "session started");

			// cache an interstitial only when there is a connection
			if (Global.checkConnectivity(act)) {
				Log.d("chartboost", "Chartboost start cache/fetch");
				// Caching ahead lets backupInterstitial check hasCachedInterstitial and show
				// without waiting for a download.
				cb.cacheInterstitial();
			} else {
				Log.d("chartboost", "No Connection to cache Chartboost");
			}
		}

	}

	public void startChartboost() {
		Log.d("chartboost", "chartboost start");
		cb.onStart(act);
	}

	public void stopChartboost() {
		Log.d("chartboost", "chartboost stop");
		cb.onStop(act);
	}

	public void destroyChartboost() {
		Log.d("chartboost", "chartboost destroy");
		cb.onDestroy(act);
	}

	public boolean backPressedChartboost() {
		Log.d("chartboost", "chartboost backpressed");
		// True means Chartboost used the back press to close its view, so the caller should skip
		// its own back handling.
		if (cb.onBackPressed()) {
			// If a Chartboost view exists, close it and return immediately
			return true;
		} else {
			// If no Chartboost view exists, continue to call up the
			// FragmentActivity stack
			return false;
		}

	}

	// VUNGLE INTERSTITIAL
	public void initializeVungle() {
		// init vungle
		VunglePub.init(act, APP_KEY.PACKAGE_NAME);
		// add listener
		VunglePub.setEventListener(this);
	}

	public void resumeVungle() {
		VunglePub.onResume();
	}

	public void pauseVungle() {
		VunglePub.onPause();
	}

	// TAPJOY INTERSTITIAL
	public void initializeTapjoy() {
		Log.d("tapjoy", "initialize tapjoy");

		TapjoyConnect.requestTapjoyConnect(act, APP_KEY.TAPJOY_BANNER_APP_ID,
				APP_KEY.TAPJOY_BANNER_SECRET_KEY);
	}

	// add listener
	public void showTapjoy() {
		Log.d("tapjoy", "showing tapjoy");
		TapjoyConnect.getTapjoyConnectInstance().getFullScreenAdWithCurrencyID(
				APP_KEY.TAPJOY_CONNECT_CURRENCY_ID, this);
	}

	public void removeTapjoy() {
		Log.d("tapjoy", "shutdown");
		TapjoyConnect.getTapjoyConnectInstance().sendShutDownEvent();
	}

	public void showADS() {
		Log.d("interstitial", "showing ads");
		// Both conditions must hold for MoPub; if either fails and backup ads are disabled,
		// nothing is shown.
		if (mopubInterstitial.isReady() && Global.isFrontAdsEnabled) {
			Log.d("interstitial", "showing ads mopub");
			mopubInterstitial.show();
		} else if (Global.isBackupAdsEnabled) {
			backupInterstitial();
		}
	}

	public void backupInterstitial() {
		Log.d("interstitial", "showing backup ads");
		if (cb.hasCachedInterstitial()) {
			Log.d("chartboost", "showing chartboost");
			isChartboost = true;
			// A Handler built without a Looper binds to the calling thread's Looper, so this must
			// run on a thread that has one, such as the main thread; the show then runs after the
			// current work on that thread.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					// Show the interstitial ad that is cached by the cb
					// object.
					cb.showInterstitial();
				}
			});
		} else if (VunglePub.isVideoAvailable()) {
			Log.d("interstitial", "showing vungle");
			isVungle = true;
			// Play a AD that is cached.
			VunglePub.displayAdvert();
		} else {
			Log.d("interstitial", "showing tapjoy");
			isTapjoy = true;
			// Tapjoy is the last resort and is requested without checking for a ready ad; the ad
			// is shown later in getFullScreenAdResponse, and a failure only clears isTapjoy.
			showTapjoy();
		}
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial,
			MoPubErrorCode errorcode) {
		Log.d("interstitial", errorcode.toString());
		// Each failure starts a new load straight away, and dismissal below does the same, so an
		// ad is loading again after every show.
		loadMoPub();
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		Log.d("interstitial", "ads loaded");
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		Log.d("interstitial", "ads dismissed");
		loadMoPub();
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		Log.d("interstitial", "ads shown");
	}

	// INTERSTITIAL VUNGLE
	@Override
	public void onVungleAdStart() {
		Log.d("Vungle", "Vungle ads started");
	}

	@Override
	public void onVungleAdEnd() {
		Log.d("Vungle", "Vungle ads ended");
		isVungle = false;
	}

	@Override
	public void onVungleView(double watched, double length) {
		// watched and length are doubles, so the percentage is plain division times 100: 15 of 30
		// logs 50.0%. A length of 0 gives Infinity or NaN, not an exception.
		Log.d("Vungle", "Vungle ads viewed " + watched + "/" + length + "("
				+ (watched / length) * 100 + "%)");
		isVungle = false;
	}

	// INTERSTITIAL TAPJOY
	@Override
	public void getFullScreenAdResponse() {
		Log.d("tapjoy", "Tapjoy Fullscreen Ad Response");
		Log.d("tapjoy", "Tapjoy is showing");
		TapjoyConnect.getTapjoyConnectInstance().showFullScreenAd();
	}

	// INTERSTITIAL TAPJOY
	@Override
	public void getFullScreenAdResponseFailed(int error) {
		Log.d("tapjoy", "TapJoy FullScreen Ad Response Failed");
		isTapjoy = false;
	}

	// interstitial Chartboost

	@Override
	public void didCacheInterstitial(String location) {
		Log.d("chartboost", "Chartboost cache interstitial");

	}

	@Override
	public void didClickInterstitial(String location) {
		Log.d("chartboost", "Chartboost click interstitial");

	}

	@Override
	public void didCloseInterstitial(String location) {
		Log.d("chartboost", "Chartboost close interstitial");
		isChartboost = false;
	}

	@Override
	public void didDismissInterstitial(String location) {
		Log.d("chartboost", "Chartboost dismiss interstitial");
		// Re-caching after a dismiss lets hasCachedInterstitial be true again for the next backup
		// request once the download succeeds.
		cb.cacheInterstitial();

	}

	@Override
	public void didFailToLoadInterstitial(String location) {
		Log.d("chartboost", "Chartboost Fail to load");

	}

	@Override
	public void didShowInterstitial(String location) {
		Log.d("chartboost", "Chartboost Show interstitial");

	}

	/**
	 * This, shouldRequestInterstitial and the first-session check all return true, so Chartboost
	 * may fetch and show interstitials from the first session on.
	 */
	@Override
	public boolean shouldDisplayInterstitial(String location) {
		Log.d("chartboost", "Chartboost should display interstitial");
		return true;
	}

	@Override
	public boolean shouldRequestInterstitial(String location) {
		Log.d("chartboost", "Chartboost request interstitial");
		return true;
	}

	@Override
	public boolean shouldRequestInterstitialsInFirstSession() {
		return true;
	}

	@Override
	public void didCacheMoreApps() {
		Log.d("chartboost", "Chartboost cache more app");
	}

	@Override
	public void didClickMoreApps() {
		Log.d("chartboost", "Chartboost click more interstitial");

	}

	@Override
	public void didCloseMoreApps() {
		Log.d("chartboost", "Chartboost close app interstitial");
		isChartboost = false;
	}

	@Override
	public void didDismissMoreApps() {

	}

	@Override
	public void didFailToLoadMoreApps() {
		Log.d("interstitial", "Chartboost failed to load more apps");
	}

	@Override
	public void didShowMoreApps() {
		Log.d("interstitial", "Chartboost Show more apps");
	}

	/**
	 * The three more-apps queries return false, so Chartboost's more-apps page is neither
	 * requested, displayed nor given a loading view.
	 */
	@Override
	public boolean shouldDisplayLoadingViewForMoreApps() {
		return false;
	}

	@Override
	public boolean shouldDisplayMoreApps() {
		return false;
	}

	@Override
	public boolean shouldRequestMoreApps() {
		return false;
	}

}
