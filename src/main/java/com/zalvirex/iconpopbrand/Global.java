/*
 * Keeps the game's process-wide state in static fields, with the helpers every screen calls. init
 * reads the boxes of cat_08 into data as one category and applies each box's saved progress. It
 * also restores tokens, flags and offer state from the IconPopBrand preferences and starts audio
 * if sound was on. Other members read these fields, so nothing works before init. Changes live in
 * memory until a save helper commits one key or saveAll commits boxes and counters together.
 * Online-config offers read a second preferences file, onlineConfig_pref.
 */
package com.zalvirex.iconpopbrand;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.mopub.mobileads.MoPubView;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import net.gree.asdk.api.Leaderboard;

/**
 * Game state shared by every screen: the question data, tokens, saved flags and the helpers the
 * screens call. init() must run first (BaseApp does it).
 */
public class Global {
	/**
	 * Token count of a new game: the default when no token is saved, and the value resetAll
	 * returns to.
	 */
	static final int NEW_GAME_TOKEN = 1000;
	static final String LEADERBOARD_ID = "1";
	/**
	 * Resolved once when the class loads, so the iconpopbrand.server property must be set before
	 * Global is first touched for the redirect to apply.
	 */
	static final String configURL = server("http://www.quizhost.example/brand/online_config.plist");

	public static Context context;
	public static SharedPreferences preferences;
	public static SimpleDateFormat sdf;

	// Progress
	public static ArrayList<ArrayList<BoxData>> data;
	/**
	 * cat, level and questionIndex index data as category, box and question for the open question.
	 * countCurrentCorrect sums only the boxes of cat.
	 */
	public static int cat = 0;
	public static int level = 0;
	public static int questionIndex = 0;
	public static int token = NEW_GAME_TOKEN;
	/**
	 * A bit set of saved flags. In this code freeUnlockAllLevel sets 2, goReview sets 8 and
	 * shareWithTwitter sets 32.
	 */
	static int globalFlag = 0;
	public static int offerCounter = 0;

	// Screen state
	public static boolean clickblocked = false;
	public static boolean forceback = false;
	public static boolean fromQuizFragment = false;
	public static boolean clickIPB = false;
	public static boolean notInBoxSelect = true;
	public static int random = 0;
	public static QuizKeyboardView mKeyboardView;

	// Ads
	public static boolean isAdsShown = false;
	public static boolean watchedVideoRewarded = false;
	public static boolean isFrontAdsEnabled = true;
	public static boolean isBackupAdsEnabled = true;
	/**
	 * Interstitial spacing; readOnlineConfig overwrites the default 3.
	 */
	public static int adsIntensity = 3;
	public static int adsIntensityLoop = 0;
	public static int adsStatus = 0;
	public static ADS_INTERSTITIAL singleton;
	public static ADS_VIDEO ads_video;
	public static MoPubView mopubAdView;

	// Online config and offers
	public static boolean firstTimeInstall = false;
	public static boolean hasGetToken = false;
	public static boolean hasGetUnlock = false;
	public static int mode = PlistReader.MODE_INVALID;
	public static String key = "";
	public static String keyString = "";
	/**
	 * Empty until readOnlineConfig runs, so offerFromConfig matches no day before that.
	 */
	public static String[] freeTokenPeriode = new String[0];
	public static String[] unlockLevelPeriode = new String[0];

	// Push
	public static String gcmMessage;
	public static Activity gcmAct;

	static void init(Context ctx) {
		context = ctx;
		preferences = ctx.getSharedPreferences("IconPopBrand", Context.MODE_PRIVATE);
		sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Font.init(ctx);

		// Each box reads its own questions while its boxPlist is set.
		data = new ArrayList<ArrayList<BoxData>>();
		// data gets exactly one category list here. The count helpers iterate whatever lists data
		// holds, so any further category must be added to data as well.
		data.add(PlistReader.read(ctx, R.xml.cat_08, BoxData.class));
		// Saved progress is applied only after the whole list is read.
		for (BoxData box : allBoxes()) {
			box.load(preferences);
		}

		// These keys must match those written by saveToken, saveGlobalFlag, saveOfferCounter and
		// saveAll, or a restart loses the values.
		token = preferences.getInt("token", NEW_GAME_TOKEN);
		globalFlag = preferences.getInt("globalFlag", 0);
		offerCounter = preferences.getInt("offerCounter", 0);
		hasGetToken = preferences.getBoolean("hasGetToken", false);
		hasGetUnlock = preferences.getBoolean("hasGetUnlock", false);

		// The saved state is taken as it is: setEnable is a toggle, and turning off releases a pool
		// that does not exist yet at start-up.
		GlobalAudioPlayer.enabled = preferences.getBoolean("sound", true);
		if (GlobalAudioPlayer.enabled) {
			GlobalAudioPlayer.init();
		}
	}

	/**
	 * With the system property iconpopbrand.server set (e.g. http://127.0.0.1:8080), the game
	 * server's host in url is replaced by it; unset, url is returned as it is.
	 */
	static String server(String url) {
		String host = System.getProperty("iconpopbrand.server");
		// The regex replaces only the scheme, the host and any port, and keeps the path, so the
		// config URL keeps /brand/online_config.plist. The property is used as a regex replacement
		// string, so $ or \ in it are treated specially.
		return host == null ? url : url.replaceFirst("^https?://[^/]+", host);
	}

	// Saved flags

	static boolean isGlobalFlag(int bit) {
		// True when any bit of the mask is set. A mask of 2|8 is true with either bit alone.
		return (globalFlag & bit) != 0;
	}

	static void setGlobalFlag(int bit) {
		// Bits are only added; init reloading preferences is the one way a bit disappears. Nothing
		// is saved until saveGlobalFlag or saveAll runs.
		globalFlag = globalFlag | bit;
	}

	static void saveGlobalFlag() {
		// commit writes synchronously on the calling thread. The same applies to the other save
		// helpers here.
		preferences.edit().putInt("globalFlag", globalFlag).commit();
	}

	static void saveToken() {
		preferences.edit().putInt("token", token).commit();
	}

	static void saveOfferCounter() {
		preferences.edit().putInt("offerCounter", offerCounter).commit();
	}

	static void saveSound() {
		preferences.edit().putBoolean("sound", GlobalAudioPlayer.isEnabled()).commit();
	}

	/**
	 * A single editor and commit, so box progress and counters land together. The sound,
	 * hasGetToken and hasGetUnlock keys are not written here.
	 */
	static void saveAll() {
		SharedPreferences.Editor e = preferences.edit();
		for (BoxData box : allBoxes()) {
			box.save(e);
		}
		e.putInt("token", token);
		e.putInt("globalFlag", globalFlag);
		e.putInt("offerCounter", offerCounter);
		e.commit();
	}

	/**
	 * Progress and tokens go back to a new game's; flags, offers and rewards already taken stay.
	 */
	static void resetAll() {
		// resetAll itself writes nothing. The reset survives a restart only after a save.
		for (BoxData box : allBoxes()) {
			box.reset();
		}
		token = NEW_GAME_TOKEN;
	}

	// Counts

	/** Every box of every category. */
	static ArrayList<BoxData> allBoxes() {
		// Builds a new flat list in category order on every call, so each count helper pays one
		// copy.
		ArrayList<BoxData> result = new ArrayList<BoxData>();
		for (ArrayList<BoxData> boxes : data) {
			result.addAll(boxes);
		}
		return result;
	}

	static int countCurrentCorrect() {
		int result = 0;
		// Throws IndexOutOfBoundsException if cat is not a valid index of data.
		for (BoxData box : data.get(cat)) {
			result += box.countCorrect();
		}
		return result;
	}

	static int countCorrect() {
		int result = 0;
		for (BoxData box : allBoxes()) {
			result += box.countCorrect();
		}
		return result;
	}

	static int countWrong() {
		int result = 0;
		for (BoxData box : allBoxes()) {
			result += box.countWrong();
		}
		return result;
	}

	static int countAlmost() {
		int result = 0;
		for (BoxData box : allBoxes()) {
			result += box.countAlmost();
		}
		return result;
	}

	static int countScore() {
		int result = 0;
		for (BoxData box : allBoxes()) {
			result += box.countScore();
		}
		return result;
	}

	static int countQuestions() {
		int result = 0;
		for (BoxData box : allBoxes()) {
			result += box.questions.size();
		}
		return result;
	}

	static String totalTimeString() {
		long time = 0;
		for (BoxData box : allBoxes()) {
			time += box.countTime();
		}
		// The summed box times are divided by 1000 to get seconds, and hours are not wrapped. For
		// example, 3723500 gives 3723 seconds and "1:02:03".
		long seconds = time / 1000;
		return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
	}

	// Screens

	static void updateTokenDisplay(Activity act) {
		TextView tv = (TextView) act.findViewById(R.id.tv_token);
		// Screens without a tv_token view are skipped.
		if (tv != null) {
			// Uses the default locale's grouping, so 12345 shows as "12,345" under a US locale.
			tv.setText(DecimalFormat.getInstance().format(token));
		}
	}

	static String getClassName(FragmentManager fm) {
		Fragment f = fm.findFragmentById(R.id.main_fragments);
		// Returns the simple class name of the fragment in main_fragments, or "" when none is
		// there. Tests compare screens by this name.
		return f == null ? "" : f.getClass().getSimpleName();
	}

	static void replaceFragment(Activity act, Fragment f, FragmentManager fm) {
		// addToBackStack lets back return to the replaced fragment.
		fm.beginTransaction().replace(R.id.main_fragments, f).addToBackStack(null).commit();
	}

	static void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		// AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
		// Only backgrounds are detached; image drawables are left attached.
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup vg = (ViewGroup) view;
			for (int i = 0; i < vg.getChildCount(); i++) {
				unbindDrawables(vg.getChildAt(i));
			}
			vg.removeAllViews();
		}
	}

	/**
	 * The sample size is the largest power of two that keeps both sides at least the requested
	 * size. Id 0 (no such image) gives null.
	 */
	static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		if (resId == 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This pass only fills outWidth and outHeight and allocates no pixels.
		BitmapFactory.decodeResource(res, resId, options);
		int inSampleSize = 1;
		// Both sides must still fit after the next halving. For a 400x300 image asked at 100x100:
		// size 1 tests 200 and 150 and doubles to 2. Size 2 tests 100 and 75, which fails on the
		// height, so the image decodes at about 200x150.
		while ((options.outWidth / (inSampleSize * 2)) >= reqWidth && (options.outHeight / (inSampleSize * 2)) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * Hides the use-help overlay and un-dims block_all, as MainActivity.onScreenUseHelp does,
	 * without setting flag 4.
	 */
	static void hideUseHelp(View view) {
		// Fades block_all from 0.7 to full opacity over 200 ms. Fill-after keeps it fully opaque
		// once the animation ends.
		AlphaAnimation animAlpha = new AlphaAnimation(0.7f, 1);
		animAlpha.setDuration(200);
		animAlpha.setFillAfter(true);
		animAlpha.setFillEnabled(true);
		view.getRootView().findViewById(R.id.block_all).startAnimation(animAlpha);
		view.setVisibility(View.GONE);
	}

	static boolean checkConnectivity(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, which counts as
		// offline.
		return ni != null && ni.isConnected();
	}

	static void connectionProblem(Activity act) {
		showAlert(act, "Connection Problem", "No internet connection. Please check your connection and try again.");
	}

	static void showAlert(Activity act, String title, String message) {
		new AlertDialog.Builder(act).setTitle(title).setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	static void openURL(Activity act, String url) {
		act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	static boolean isIPQInstalled(Context ctx) {
		try {
			// A package lookup: NameNotFoundException means the sibling quiz app is not installed.
			ctx.getPackageManager().getPackageInfo("com.zalvirex.iconpopquiz", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	static void flurryLogEvent(String event, String param, String value) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(param, value);
		FlurryAgent.logEvent(event, params);
	}

	// Rewards and offers

	static void shareWithTwitter(Activity act, View view) {
		if (checkConnectivity(act)) {
			openURL(act, "http://www.quizgame.example/brand/twitter_share_freebies.php?dv=android");
			flurryLogEvent("CLICK_BUTTON", "COUNT", "Store_ButtonTwitterShare");
			// The tokens and flag 32 are granted once the share page is opened. This method does
			// not check flag 32, so each call adds another 2000.
			token += 2000;
			saveToken();
			setGlobalFlag(32);
			saveGlobalFlag();
			// The quiz screen passes a store button it does not hold, so the view may be null.
			if (view != null) {
				view.setSelected(true);
			}
			updateTokenDisplay(act);
		} else {
			connectionProblem(act);
		}
	}

	static boolean goReview(Activity act) {
		// Offline it returns false with no side effects, which lets showAskForReviewAlert show the
		// connection alert.
		if (!checkConnectivity(act)) {
			return false;
		}
		openURL(act, "https://play.google.com/store/apps/details?id=" + APP_KEY.PACKAGE_NAME);
		token += 2000;
		saveToken();
		setGlobalFlag(8);
		saveGlobalFlag();
		updateTokenDisplay(act);
		return true;
	}

	static void showAskForReviewAlert(final Activity act) {
		new AlertDialog.Builder(act).setTitle("Get FREE Tokens!")
				.setMessage("Rate this game and get 2000 tokens for free")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (!goReview(act)) {
							connectionProblem(act);
						}
					}
				}).setNegativeButton("Later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	static void showWatchVideoPopup(Activity act) {
		// Nothing is shown when offline or when no rewarded video is ready. The 100 tokens are
		// added later by tokenWatchVideo, not by this popup.
		if (checkConnectivity(act) && ads_video != null && ads_video.videoRewardedIsReady()) {
			new AlertDialog.Builder(act).setTitle("Get FREE Tokens!")
					.setMessage("Watch a video and get 100 tokens for free")
					.setPositiveButton("Watch", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							ads_video.showVideoRewardedZone();
						}
					}).setNegativeButton("Later", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}
	}

	static void showPopupRewardedVideoNotShowing(Activity act) {
		showAlert(act, "No Video", "No video can be shown right now. Please try again later.");
	}

	static void tokenWatchVideo(Activity act) {
		token += 100;
		saveToken();
		updateTokenDisplay(act);
		// Clearing the flag limits payment to one reward per time the flag is set.
		watchedVideoRewarded = false;
	}

	static void submitScore() {
		// Submits the score summed over every box.
		Leaderboard.createScore(LEADERBOARD_ID, countScore());
	}

	// Online config

	static void readOnlineConfig(Activity act) {
		SharedPreferences sp = act.getSharedPreferences("onlineConfig_pref", Context.MODE_PRIVATE);
		isFrontAdsEnabled = sp.getBoolean("frontAds", true);
		isBackupAdsEnabled = sp.getBoolean("backupAds", true);
		// Without fetched config, the defaults are ads on, intensity 3 and empty periods. A
		// non-numeric adsIntensity string makes parseInt throw.
		adsIntensity = Integer.parseInt(sp.getString("adsIntensity", "3"));
		freeTokenPeriode = readPeriode(sp, "free");
		unlockLevelPeriode = readPeriode(sp, "unlock");
		hasGetToken = preferences.getBoolean("hasGetToken", false);
		hasGetUnlock = preferences.getBoolean("hasGetUnlock", false);
	}

	// AsyncOnlineConfig stores a dict's periode array as NAME_periode_0, NAME_periode_1, ...
	static String[] readPeriode(SharedPreferences sp, String name) {
		ArrayList<String> dates = new ArrayList<String>();
		// Reads consecutive indexes until one is missing. With free_periode_0 and free_periode_1
		// present and free_periode_2 absent, two dates are read. A gap stops the reading even if
		// higher indexes exist.
		while (sp.contains(name + "_periode_" + dates.size())) {
			dates.add(sp.getString(name + "_periode_" + dates.size(), ""));
		}
		return dates.toArray(new String[0]);
	}

	static void parseConfig(Activity act) {
		try {
			// execute returns at once, so the new config reaches onlineConfig_pref only after
			// parseConfig has returned.
			new AsyncOnlineConfig(act, new URL(configURL)).execute();
		} catch (MalformedURLException e) {
			Log.e("xml", "invalid config url: " + configURL);
		}
	}

	static void offerFromConfig(Activity act, String[] periode, String type) {
		// Today is formatted as yyyy-MM-dd in the default time zone, so period entries must use
		// the same form. This method does not consult hasGetToken or hasGetUnlock, and a type
		// other than "free" or "unlock" does nothing.
		if (Arrays.asList(periode).contains(sdf.format(new Date()))) {
			if (type.equals("free")) {
				getFreeTokenFromConfig(act);
			} else if (type.equals("unlock")) {
				getUnlockLevelFromConfig(act);
			}
		}
	}

	static void getFreeTokenFromConfig(Activity act) {
		SharedPreferences sp = act.getSharedPreferences("onlineConfig_pref", Context.MODE_PRIVATE);
		// A missing free_token adds 0. A non-numeric free_token throws before any state changes.
		token += Integer.parseInt(sp.getString("free_token", "0"));
		hasGetToken = true;
		// The token and hasGetToken go in one commit, so after a restart both or neither are
		// saved.
		preferences.edit().putInt("token", token).putBoolean("hasGetToken", true).commit();
		updateTokenDisplay(act);
		showAlert(act, sp.getString("free_title", ""), sp.getString("free_description", ""));
	}

	static void getUnlockLevelFromConfig(Activity act) {
		SharedPreferences sp = act.getSharedPreferences("onlineConfig_pref", Context.MODE_PRIVATE);
		hasGetUnlock = true;
		preferences.edit().putBoolean("hasGetUnlock", true).commit();
		freeUnlockAllLevel(act);
		showAlert(act, sp.getString("unlock_title", ""), sp.getString("unlock_description", ""));
	}

	static boolean isUnlocked(Context ctx) {
		// Reads the saved preference rather than the field, so only a committed unlock counts.
		return preferences.getBoolean("hasGetUnlock", false);
	}

	static void freeUnlockAllLevel(Context ctx) {
		setGlobalFlag(2);
		saveGlobalFlag();
	}

	// Push

	/**
	 * GCMIntentService saves a message's token gift under gcmToken; it is added once.
	 */
	static void gcmGetToken(Activity act, boolean fromGCM) {
		int gift = preferences.getInt("gcmToken", 0);
		// With fromGCM false the gift stays saved for a later call. Removing gcmToken in the same
		// commit as the new token means a 300 gift on 1000 tokens gives 1300, and the next call
		// finds 0.
		if (fromGCM && gift > 0) {
			token += gift;
			preferences.edit().remove("gcmToken").putInt("token", token).commit();
			updateTokenDisplay(act);
			showAlert(act, "Free Tokens", "You got " + gift + " free tokens!");
		}
	}
}
