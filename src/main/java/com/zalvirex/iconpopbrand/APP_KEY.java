/*
 * Holds the app's fixed identifiers, ad and analytics network credentials, and the switches that
 * turn ad features on, all read statically by the ad classes.
 */
package com.zalvirex.iconpopbrand;

public final class APP_KEY {
	public static final String APP_NAME = "IconPopBrand";

	/**
	 * Passed as the app id to VunglePub.init by the ad classes.
	 */
	public static final String PACKAGE_NAME = "com.zalvirex.iconpopbrand";

	public static final String GREE_APP_ID = "YOUR_GREE_APP_ID";

	public static final int W3I_APP_ID = 0;

	public static final String CHARTBOOST_FULLSCREEN_APP_ID = "YOUR_CHARTBOOST_APP_ID";

	public static final String CHARTBOOST_FULLSCREEN_APP_SIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";

	public static final String INMOBI_APP_ID = "YOUR_INMOBI_APP_ID";

	public static final String VUNGLE_FULL_SCREEN_APP_ID = "com.zalvirex.iconpopbrand";

	public static final String TAPJOY_CONNECT_CURRENCY_ID = "YOUR_TAPJOY_CURRENCY_ID";

	/**
	 * Both are passed to TapjoyConnect.requestTapjoyConnect when ADS_INTERSTITIAL is created.
	 */
	public static final String TAPJOY_BANNER_APP_ID = "YOUR_TAPJOY_APP_ID";

	public static final String TAPJOY_BANNER_SECRET_KEY = "YOUR_TAPJOY_SECRET_KEY";

	public static final String ADCOLONY_FULLSCREEN_APPLICATION_UNIT_ID = "YOUR_ADCOLONY_APP_ID";

	public static final String ADCOLONY_FULLSCREEN_APPLICATION_UNLOCK_VALENTINE_ZONE_ID = "YOUR_ADCOLONY_UNLOCK_VALENTINE_ZONE_ID";

	public static final String ADCOLONY_FULLSCREEN_APPLICATION_SELECT_LEVEL_BOX_ZONE_ID = "YOUR_ADCOLONY_SELECT_LEVEL_BOX_ZONE_ID";

	public static final String ADCOLONY_FULLSCREEN_REWARDED_ZONE_ID = "YOUR_ADCOLONY_REWARDED_ZONE_ID";

	public static final String LOG_TAG_MOPUB = "MoPub";

	public static final String GREYSTRIPE_FULLSCREEN_APP_IDENTIFIER = "YOUR_GREYSTRIPE_APP_ID";

	/**
	 * Unlike the rest, this field is not final, so code can reassign it at run time.
	 */
	public static String FLURRY_APP_KEY = "YOUR_FLURRY_APP_KEY";

	public static final String MOPUB_FULLSCREEN_AD_UNIT_ID = "YOUR_MOPUB_FULLSCREEN_AD_UNIT_ID";
	public static final String MOPUB_BANNER_AD_UNIT_ID = "YOUR_MOPUB_BANNER_AD_UNIT_ID";

	/**
	 * ADS_BANNER requests a MoPub banner only when this is true; static final primitives are
	 * inlined at compile time, so a change needs the reading classes rebuilt.
	 */
	public static final boolean ENABLE_MOPUB = true;
	public static final boolean ENABLE_BANNER = true;

}
