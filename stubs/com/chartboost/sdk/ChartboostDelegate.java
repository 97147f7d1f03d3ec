/*
 * Interstitial and more-apps callbacks; the Chartboost stub here only ever calls
 * didFailToLoadInterstitial.
 */
package com.chartboost.sdk;

/**
 * Stand-in for the Chartboost SDK's delegate: the callbacks the app implements.
 */
public interface ChartboostDelegate {
	void didCacheInterstitial(String location);
	void didClickInterstitial(String location);
	void didCloseInterstitial(String location);
	void didDismissInterstitial(String location);
	void didFailToLoadInterstitial(String location);
	void didShowInterstitial(String location);
	boolean shouldDisplayInterstitial(String location);
	boolean shouldRequestInterstitial(String location);
	boolean shouldRequestInterstitialsInFirstSession();
	void didCacheMoreApps();
	void didClickMoreApps();
	void didCloseMoreApps();
	void didDismissMoreApps();
	void didFailToLoadMoreApps();
	void didShowMoreApps();
	boolean shouldDisplayLoadingViewForMoreApps();
	boolean shouldDisplayMoreApps();
	boolean shouldRequestMoreApps();
}
