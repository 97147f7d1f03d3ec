/*
 * Shows a banner area for an activity: a MoPub banner when one loads, otherwise an animated static
 * image button in its place. The constructor starts the button's frame animation and, when MoPub
 * is enabled and the device is online, starts a MoPub load with this object as listener. The MoPub
 * callbacks then switch between the two by setting the shared Global.adsStatus (0 loading, 2
 * loaded, 3 failed) and toggling the visibility of Global.mopubAdView and the button.
 */
package com.zalvirex.iconpopbrand;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.Hashtable;

public class ADS_BANNER implements MoPubView.BannerAdListener {
	Hashtable<String, String> map = null;
	ViewGroup mainLayout = null;
	Activity bannerActivity = null;
		/**
		 * The button of this instance's activity, the one its show, hide and remove methods act on.
		 */
		ImageView btnBanner;

	AnimationDrawable staticBannerAnimation;

	protected ADS_BANNER() {

	}

	protected ADS_BANNER(Activity activity) {
		bannerActivity = activity;
		mainLayout = (ViewGroup) bannerActivity.findViewById(R.id.mainlayout);

		// setup static banner
		btnBanner = (ImageView) activity.findViewById(R.id.btn_banner);
		// The cast on the next line holds only if this background resource is a frame-animation
		// list, since getBackground returns the drawable inflated from it.
		btnBanner.setBackgroundResource(R.anim.static_banner_animation);
		staticBannerAnimation = (AnimationDrawable) btnBanner.getBackground();

		if (APP_KEY.ENABLE_MOPUB) {
			// check connectivity
			boolean isConnection = Global.checkConnectivity(activity);
			if (isConnection && mainLayout != null) {
				Global.mopubAdView = (MoPubView) mainLayout
						.findViewById(R.id.mopubBanner);
				Global.mopubAdView.setAdUnitId(APP_KEY.MOPUB_BANNER_AD_UNIT_ID);
				Global.mopubAdView.setBannerAdListener(this);
				Global.mopubAdView.loadAd();
				// 0: loading
				Global.adsStatus = 0;
			}
		}
		// only show static banner if ads is not loaded (2: loaded)
		if (Global.adsStatus != 2) {
			// When no MoPub load was started here (offline, MoPub off, or no main layout),
			// adsStatus keeps whatever an earlier banner left, so a 2 from a previous load skips
			// the animation.
			loadStaticBanner();
		}
	}

	public void loadStaticBanner() {
		// start animation
		staticBannerAnimation.start();
	}

	static ADS_BANNER create(Activity activity) {
		return new ADS_BANNER(activity);
	}

	public void hideButtonBanner() {
		if (btnBanner != null) {
			btnBanner.setVisibility(View.GONE);
			Log.d("ADS", "hideStaticBanner");
		}
	}

	public void showButtonBanner() {
		if (btnBanner != null) {
			btnBanner.setVisibility(View.VISIBLE);
			Log.d("ADS", "showStaticBanner");
		}

	}

	void remove() {
		if (btnBanner != null && btnBanner.getParent() != null) {
			((ViewGroup) btnBanner.getParent()).removeView(btnBanner);
		}
	}

	/**
	 * Works without an instance by looking the button up in the given activity; a null activity or
	 * an already detached button does nothing.
	 */
	static void remove(Activity activity) {
		if (activity != null) {
			Log.d("banner", "remove1");
			View v = activity.findViewById(R.id.btn_banner);
			if (v != null && v.getParent() != null) {
				((ViewGroup) v.getParent()).removeView(v);
				Log.d("banner", "remove2");
			}
		}
	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode code) {
		Log.d("MoPub", code.toString());
		// 3: failed, static banner is used instead
		Global.adsStatus = 3;
		Global.mopubAdView.setVisibility(View.GONE);
		showButtonBanner();
	}

	@Override
	public void onBannerLoaded(MoPubView banner) {
		Log.d("MoPub", "BANNER ADS LOADED");

		// 2: loaded
		Global.adsStatus = 2;
		hideButtonBanner();
		// check View(Linear layout) in MopubAdView(relative layout) contains
		// Ads

		if (Global.mopubAdView.getChildCount() < 1) {
			// loading ads not success, Using static banner to fullfill ads
			Global.adsStatus = 3;
			// A load reported as successful but with no child view in the banner is handled like a
			// failure, falling back to the static button.
			Global.mopubAdView.setVisibility(View.GONE);
			showButtonBanner();
		}
	}

	@Override
	public void onBannerClicked(MoPubView banner) {
		Log.d("MoPub", "BANNER ADS CLICKED");
	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {
		Log.d("MoPub", "BANNER ADS COLLAPSED");
	}

	@Override
	public void onBannerExpanded(MoPubView banner) {
		Log.d("MoPub", "BANNER ADS EXPANDED");
	}
}
