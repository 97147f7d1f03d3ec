package com.zalvirex.iconpopbrand;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.vungle.sdk.VunglePub;

/**
 * Plays incentivized Vungle videos. showedVideo records which one was last started: NOT_SHOWING,
 * SHOW_VIDEO_VALENTINE or SHOW_VIDEO_REWARDED.
 */
public class ADS_VIDEO implements VunglePub.EventListener {
	Activity ads_activity = null;
	static final int NOT_SHOWING = 0;
	static final int SHOW_VIDEO_VALENTINE = 1;
	static final int SHOW_VIDEO_REWARDED = 2;
	boolean watchSelectLevelBox = false;
	boolean watchUnlockValentineZone = false;
	boolean watchRewardedZone = false;
	boolean isVungle = false;
	int showedVideo = 0;

	protected ADS_VIDEO(Activity activity) {
		ads_activity = activity;
		// initialize Vungle
		initializeVungle();
		showedVideo = NOT_SHOWING;
	}

	public void initializeVungle() {
		// init vungle
		VunglePub.init(ads_activity, APP_KEY.PACKAGE_NAME);
		// add listener
		VunglePub.setEventListener(this);
	}

	public void resumeVungle() {
		VunglePub.onResume();
	}

	public void pauseVungle() {
		VunglePub.onPause();
	}

	public boolean videoValentineIsReady() {
		return VunglePub.isVideoAvailable();
	}

	public void showVideoUnlockValentine() {

		showedVideo = SHOW_VIDEO_VALENTINE;
		VunglePub.displayIncentivizedAdvert(false);

	}

	public boolean videoRewardedIsReady() {
		// The readiness check also sets Global.watchedVideoRewarded, so calling it before
		// showVideoRewardedZone makes the video's end call tokenWatchVideo.
		Global.watchedVideoRewarded = true;
		return VunglePub.isVideoAvailable();
	}

	public void showVideoRewardedZone() {
		boolean isConnection = Global.checkConnectivity(ads_activity);
		// Offline, no video is shown, showedVideo is unchanged and the user is told of the
		// connection problem.
		if (isConnection) {
			showedVideo = SHOW_VIDEO_REWARDED;
			// The video's callbacks, which grant the tokens, come to this object.
			VunglePub.setEventListener(this);
			VunglePub.displayIncentivizedAdvert(false);
		} else {
			Global.connectionProblem(ads_activity);
		}
	}

	public void updateWatchVideoValentine2013() {
		// commit writes synchronously, so the flag is stored before the analytics event is logged.
		SharedPreferences sp_unlockBox = ads_activity.getSharedPreferences(
				BoxSelectHolidayFragment.SharedPref_UnlockBox, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp_unlockBox.edit();
		editor.putBoolean(BoxSelectHolidayFragment.KeyWatchVideoValentine2013, true);
		editor.commit();

		Global.flurryLogEvent("UNLOCK_VALENTINE_GIFT_WATCH_VIDEO", "Count",
				"unlock_valentine_watch_video");
	}

	// VUNGLE VIDEO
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
		Log.d("Vungle", "Vungle ads viewed " + watched + "/" + length);
		isVungle = false;
		// Tokens are granted when the rewarded video was watched to its end.
		if (showedVideo == SHOW_VIDEO_REWARDED && watched >= length && Global.watchedVideoRewarded) {
			Global.tokenWatchVideo(ads_activity);
		}
	}

}
