/*
 * Main screen activity of the quiz app: it hosts every game screen as a fragment in the
 * main_fragments container and serves as the target for the layout's onClick handlers. onCreate
 * loads the online config, picks a layout with or without a banner, and adds MenuFragment as the
 * first screen. The lifecycle methods keep the static active/background flags, the system-sound
 * mute, the video-ad pause state and the Flurry session in step with visibility. Most button
 * handlers share the static Global.clickblocked lock, and they read the current position in the
 * game from Global.cat, Global.level and Global.questionIndex.
 */
package com.zalvirex.iconpopbrand;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.w3i.offerwall.W3iCurrencyListener;
import com.w3i.offerwall.business.Balance;

import java.text.DecimalFormat;
import java.util.List;
import java.util.TreeMap;

import net.gree.asdk.api.ui.Dashboard;

/**
 * Implements W3iCurrencyListener so that the redeemCurrency call in onResume reports its balances
 * back through onRedeem.
 */
public class MainActivity extends FragmentActivity implements W3iCurrencyListener {

	/**
	 * Set true in onStart and onResume and false in onStop, onPause and onDestroy, so it is true
	 * only while the activity is started.
	 */
	static boolean activityIsActive = false;
	/**
	 * Set true only in onStop and onPause; onDestroy sets both flags false, so a destroyed
	 * activity counts as neither active nor in the background.
	 */
	static boolean activityRunInBackground = false;
	/**
	 * Created only when global flag 1 is clear, so it stays null on the no-banner layout and must
	 * be null-checked before use.
	 */
	ADS_BANNER banner;
	/**
	 * Consumes down and double-tap touches that reach the activity itself; see onTouchEvent.
	 */
	GestureDetector gd;

	/**
	 * Set at the start of onCreate; the onResume, onDestroy and offer-wall code reach w3iInstance
	 * through it.
	 */
	BaseApp app = null;
	/**
	 * True only when the launch intent carried the fromGCM extra; it is passed on to
	 * Global.gcmGetToken.
	 */
	boolean fromGCM = false;
	// The user's brightness mode, given back in onDestroy.
	int brightnessMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The application and Global.gcmAct are set before super.onCreate, so code that runs
		// during fragment restore can already reach them.
		app = (BaseApp) this.getApplication();

		Global.gcmAct = this;

		super.onCreate(savedInstanceState);

		// Extras are null on a normal launcher start, so fromGCM keeps its false default in that
		// case.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			fromGCM = extras.getBoolean("fromGCM", false);
		}

		// Manual brightness is set for the activity's lifetime; onDestroy puts the user's own
		// mode back.
		brightnessMode = android.provider.Settings.System.getInt(getContentResolver(),
				android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
				android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		// Writing this system setting changes the setting for the whole device, not just this
		// window, which is why onDestroy writes the saved mode back.
		android.provider.Settings.System.putInt(getContentResolver(),
				android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
				android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

		// The hardware acceleration window flag exists from API 11 on, so it is set only on those
		// versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		// The config is read first. parseConfig runs only when a connection is available, so an
		// offline start keeps whatever readOnlineConfig loaded.
		Global.readOnlineConfig(this);
		if (Global.checkConnectivity(this)) {
			Global.parseConfig(this);
		}

		// The video ad object is created before the layout and the first fragment, so the video
		// popup and the lifecycle methods below find it set.
		Global.ads_video = new ADS_VIDEO(this);

		// Makes the hardware volume keys control the music stream while this activity is in front.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// global flag 1: banner hidden
		if (Global.isGlobalFlag(1) == false) {
			setContentView(R.layout.activity_main);
			banner = ADS_BANNER.create(this);
		} else {
			setContentView(R.layout.activity_main_no_banner);
		}
		// The menu is added rather than replaced because the container is empty on a fresh create;
		// later screens go through Global.replaceFragment.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		MenuFragment mf = new MenuFragment();
		ft.add(R.id.main_fragments, mf);
		ft.commit();

		Global.showWatchVideoPopup(this);

		Global.gcmGetToken(this, fromGCM);
		// onDown returns true so the detector reports touches as handled, and onTouchEvent returns
		// true for touches that no view consumed.
		gd = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent ev) {
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent ev) {
				return true;
			}

		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumed arrive here.
		return gd.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs each time the window regains focus, for example after a dialog or another activity
		// closes.
		if (hasFocus) {

			FragmentManager fm = getSupportFragmentManager();
			// Global.getClassName is compared by simple class name, so the menu animation replays
			// only while MenuFragment is the current screen.
			if (Global.getClassName(getSupportFragmentManager()).equalsIgnoreCase("MenuFragment")) {
				MenuFragment menuFragment = (MenuFragment) fm.findFragmentById(R.id.main_fragments);
				if (menuFragment != null) {
					menuFragment.loadAnimation();
				}
			}

			// On the no-banner layout banner is null and this step is skipped.
			if (banner != null) {
				banner.loadStaticBanner();
			}
		}
	}

	/**
	 * Called from onButtonLevelClick after Global.level has been set to the chosen box.
	 */
	public void createQuestionSelect() {
		QuestionSelectFragment qsf = new QuestionSelectFragment();
		Global.replaceFragment(this, qsf, getSupportFragmentManager());
	}

	@Override
	public void onStart() {
		super.onStart();
		activityIsActive = true;
		activityRunInBackground = false;
		// The Flurry session opened here is closed in onStop, so the two calls stay paired for
		// each start/stop cycle.
		FlurryAgent.onStartSession(this, APP_KEY.FLURRY_APP_KEY);
	}

	@Override
	public void onStop() {
		super.onStop();
		activityIsActive = false;
		activityRunInBackground = true;
		if (Global.ads_video != null) {
			Global.ads_video.pauseVungle();
		}
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onResume() {
		// The soft-input mode is set before super.onResume so the keyboard stays hidden when the
		// window comes back.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onResume();
		activityIsActive = true;
		activityRunInBackground = false;

		if (Global.isUnlocked(this)) {
			Global.freeUnlockAllLevel(this);
		}

		// The token count is refreshed on each resume, which covers tokens earned while the
		// activity was away.
		Global.updateTokenDisplay(this);

		AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The system stream stays muted only while this activity is resumed; onPause unmutes it.
		mgr.setStreamMute(AudioManager.STREAM_SYSTEM, true);

		if (Global.ads_video != null) {
			Global.ads_video.resumeVungle();
		}

		// CREATE THE INTERSTITIAL WHEN NONE EXISTS YET
		if (Global.singleton == null) {
			// The interstitial is created once and then reused. If the device is offline it stays
			// null, and the next onResume tries again.
			if (Global.checkConnectivity(this)) {
				Global.singleton = new ADS_INTERSTITIAL(this);
				Global.singleton.loadMoPub();
			}
		}

		// REDEEM
		app.w3iInstance.redeemCurrency(this, this);
	}

	@Override
	public void onPause() {
		super.onPause();
		activityIsActive = false;
		activityRunInBackground = true;
		AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mgr.setStreamMute(AudioManager.STREAM_SYSTEM, false);
		if (Global.ads_video != null) {
			Global.ads_video.pauseVungle();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		activityIsActive = false;
		activityRunInBackground = false;

		// Global is static and outlives this instance, so the click lock is released here;
		// otherwise a lock left set would block every button of the next activity.
		Global.clickblocked = false;

		if (Global.mopubAdView != null) {
			Global.mopubAdView.destroy();
			app.w3iInstance.endSession();
		}
		Global.unbindDrawables(getWindow().getDecorView());
		if (Global.singleton != null) {
			if (Global.singleton.isTapjoy) {
				Global.singleton.removeTapjoy();
			}
		}
		// Clears the static banner marker so a new instance without a banner does not inherit it.
		LayoutAdjuster.isBanner = false;
		// Puts back the brightness mode saved in onCreate.
		android.provider.Settings.System.putInt(getContentResolver(),
				android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, brightnessMode);
	}

	@Override
	public void onBackPressed() {
		GlobalAudioPlayer.playClick();
		// Leaving the question grid saves the box's time and clears the static animation layer
		// before the screen is popped below.
		if (Global.getClassName(getSupportFragmentManager()).equalsIgnoreCase("QuestionSelectFragment")) {
			Global.data.get(Global.cat).get(Global.level).saveTime();
			QuestionSelectFragment.animationLayer.removeAllViews();
		}
		// On the quiz screen the typed answer is copied into the current question and saved, so it
		// survives leaving the quiz.
		if (Global.getClassName(getSupportFragmentManager()).equalsIgnoreCase("QuizFragment")) {

			EditText mTargetView = (EditText) findViewById(R.id.target);
			Global.data.get(Global.cat).get(Global.level).questions.get(Global.questionIndex).userAnswer = mTargetView
					.getText().toString();
			Global.data.get(Global.cat).get(Global.level).questions.get(Global.questionIndex).save();

			setResult(RESULT_OK);

			if (findViewById(R.id.use_help).getVisibility() == View.VISIBLE) {
				Global.hideUseHelp(findViewById(R.id.use_help));
			}

			// While the keyboard is showing, a hardware back press only hides it. onButtonBack
			// sets Global.forceback, so a back press from the on-screen button pops the screen at
			// once.
			if (Global.mKeyboardView.getVisibility() == View.VISIBLE) {
				if (Global.forceback == true) {
					super.onBackPressed();
					if (Global.isGlobalFlag(1) == false) {
						findViewById(R.id.mainlayout).setVisibility(View.VISIBLE);
					}
				} else {
					Global.mKeyboardView.hide();
					if (Global.isGlobalFlag(1) == false) {
						findViewById(R.id.mainlayout).setVisibility(View.VISIBLE);
					}
				}
			} else {
				// With the keyboard hidden, back pops the quiz screen straight away.
				super.onBackPressed();
			}
		} else {
			// Any screen other than the quiz ends up here, the question grid included. When the
			// interstitial is a Chartboost one that consumes the back press, nothing else happens.
			if (Global.singleton != null) {
				if (Global.singleton.isChartboost == true) {
					if (Global.singleton.backPressedChartboost()) {
						return;
					} else {
						super.onBackPressed();
					}
				}
			}

			// On the banner layout, mainlayout is made visible again whenever a screen is left
			// this way.
			if (Global.isGlobalFlag(1) == false) {
				findViewById(R.id.mainlayout).setVisibility(View.VISIBLE);
			}

			// isAdsShown is set before the pop; the play and shop handlers set it too.
			Global.isAdsShown = true;
			super.onBackPressed();
		}
	}

	/**
	 * The lock is released right after showOfferWall returns, so it only guards against clicks
	 * that arrive during the call.
	 */
	public void onButtonBanner(View view) {

		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			GlobalAudioPlayer.playClick();
			Global.flurryLogEvent("CLICK_BUTTON", "Count", "Title_ShowOfferWall");
			app.w3iInstance.showOfferWall();
			Global.clickblocked = false;
		}

	}

	/**
	 * Pressing the store button while TokenFragment is already showing does nothing except release
	 * the lock.
	 */
	public void onButtonToken(View view) {
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			String className = Global.getClassName(getSupportFragmentManager());
			if (!className.equalsIgnoreCase("TokenFragment")) {
				GlobalAudioPlayer.playClick();
				// Each source screen logs its own Flurry label. The question grid and quiz screens
				// also raise Global.adsIntensityLoop by one, and the question grid marks
				// fromQuizFragment.
				if (className.equalsIgnoreCase("BoxSelectFragment")) {
					Global.flurryLogEvent("CLICK_BUTTON", "Count", "BoxSelect_ButtonStore");
				} else if (className.equalsIgnoreCase("BoxSelectHolidayFragment")) {
					Global.flurryLogEvent("CLICK_BUTTON", "Count", "BoxSelectHoliday_ButtonStore");
				} else if (className.equalsIgnoreCase("CategorySelectFragment")) {
					Global.flurryLogEvent("CLICK_BUTTON", "Count", "Categories_ButtonStore");
				} else if (className.equalsIgnoreCase("HowToPlayFragment")) {
					Global.flurryLogEvent("CLICK_BUTTON", "Count", "HowToPlay_ButtonStore");
				} else if (className.equalsIgnoreCase("MenuFragment")) {
					Global.flurryLogEvent("CLICK_BUTTON", "Count", "Title_ButtonStore");
				} else if (className.equalsIgnoreCase("QuestionSelectFragment")) {
					Global.adsIntensityLoop += 1;
					Global.fromQuizFragment = true;
					Global.flurryLogEvent("CLICK_BUTTON", "Count", "QuestionSelect_ButtonStore");
				} else if (className.equalsIgnoreCase("QuizFragment")) {
					Global.adsIntensityLoop += 1;
					Global.flurryLogEvent("CLICK_BUTTON", "Count", "Question_ButtonStore");
				} else if (className.equalsIgnoreCase("SettingFragment")) {
					Global.flurryLogEvent("CLICK_BUTTON", "Count", "Settings_ButtonStore");
				} else if (className.equalsIgnoreCase("StatisticsFragment")) {
					Global.flurryLogEvent("CLICK_BUTTON", "Count", "Statistic_ButtonStore");
				}
				TokenFragment tf = new TokenFragment();
				Global.replaceFragment(this, tf, getSupportFragmentManager());
			}
			Global.clickblocked = false;
		}
	}

	public void onButtonBack(View view) {
		// forceback is true only for the length of this onBackPressed call, which lets the quiz
		// branch pop the screen even while the keyboard is open.
		Global.forceback = true;
		onBackPressed();
		Global.forceback = false;
	}

	public void onButtonShop(View view) {
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			GlobalAudioPlayer.playClick();
			// Category 2 is the gift category, which matches the GIFT label in onButtonLevelClick;
			// the new-category marker is cleared so it no longer shows as new. This handler does
			// not switch screens itself.
			Global.cat = 2;
			SharedPreferences sp_newCategory = getSharedPreferences(CategorySelectFragment.SharedPref_NewCategory, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp_newCategory.edit();
			editor.putBoolean(CategorySelectFragment.KeyNewGiftCategory, false);
			editor.commit();
			Global.isAdsShown = true;
			Global.flurryLogEvent("SELECT CATEGORY", "TITLE_SELECT", "Gift");
			Global.clickblocked = false;
		}
	}

	public void onButtonPlay(View view) {
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			GlobalAudioPlayer.playClick();
			Global.isAdsShown = true;
			BoxSelectFragment bsf = new BoxSelectFragment();
			Global.replaceFragment(this, bsf, getSupportFragmentManager());
			Global.clickblocked = false;
		}
	}

	public void onButtonFacebook(View view) {
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			GlobalAudioPlayer.playClick();
			if (Global.checkConnectivity(this)) {
				Global.openURL(this, "http://facebook.com/examplequiz");
				Global.flurryLogEvent("CLICK_BUTTON", "Count", "Title_ButtonLikeFacebook");
			} else {
				Global.connectionProblem(this);
			}
			Global.clickblocked = false;
		}
	}

	public void onButtonTwitter(View view) {
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			GlobalAudioPlayer.playClick();
			if (Global.checkConnectivity(this)) {
				Global.openURL(this, "http://twitter.com/examplequiz");
				Global.flurryLogEvent("CLICK_BUTTON", "Count", "Title_ButtonLikeTwitter");
			} else {
				Global.connectionProblem(this);
			}
			Global.clickblocked = false;
		}
	}

	public void onButtonSetting(View view) {
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			GlobalAudioPlayer.playClick();
			Global.flurryLogEvent("CLICK_BUTTON", "Count", "Title_ButtonSettings");
			SettingFragment sf = new SettingFragment();
			Global.replaceFragment(this, sf, getSupportFragmentManager());
			Global.clickblocked = false;
		}
	}

	public void onButtonGameCenter(View view) {
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			GlobalAudioPlayer.playClick();
			Global.flurryLogEvent("CLICK_BUTTON", "Count", "Title_ButtonGameCenter");
			TreeMap<String, Object> params = new TreeMap<String, Object>();
			params.put("app_id", APP_KEY.GREE_APP_ID);
			Dashboard.launch(this, 1, params);
			Global.clickblocked = false;
		}
	}

	public void onButtonMoreGames(View view) {
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			GlobalAudioPlayer.playClick();
			if (Global.checkConnectivity(this)) {
				Global.openURL(this, "http://www.studio.example");
				Global.flurryLogEvent("CLICK_BUTTON", "Count", "Title_ButtonMoreGame");
			} else {
				Global.connectionProblem(this);
			}
			Global.clickblocked = false;
		}
	}

	public void onButtonSound(View view) {
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			// The view's selected state and the audio enable flag are flipped together so the
			// button mirrors the sound setting. When sound is turned on, the confirming click is
			// posted 100 ms later.
			view.setSelected(!view.isSelected());
			GlobalAudioPlayer.setEnable(!GlobalAudioPlayer.isEnabled());
			if (GlobalAudioPlayer.isEnabled()) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						GlobalAudioPlayer.playClick();
					}
				}, 100);
			}
			Global.saveSound();
			Global.clickblocked = false;
		}
	}

	public void onButtonHowToPlay(View view) {
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			GlobalAudioPlayer.playClick();
			Global.flurryLogEvent("CLICK_BUTTON", "Count", "Settings_ButtonHowToPlay");
			HowToPlayFragment htpf = new HowToPlayFragment();
			Global.replaceFragment(this, htpf, getSupportFragmentManager());
			Global.clickblocked = false;
		}
	}

	public void onButtonStatistics(View view) {
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			GlobalAudioPlayer.playClick();
			Global.flurryLogEvent("CLICK_BUTTON", "Count", "Settings_ButtonStatistic");
			StatisticsFragment sf = new StatisticsFragment();
			Global.replaceFragment(this, sf, getSupportFragmentManager());
			Global.clickblocked = false;
		}
	}

	public void onButtonResetGame(View view) {
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			GlobalAudioPlayer.playClick();
			Global.flurryLogEvent("CLICK_BUTTON", "Count", "Settings_ResetGame");

			// Two confirmations are needed: Global.resetAll runs only from the second dialog's OK,
			// after which the state is saved and the token label is redrawn from Global.token.
			new AlertDialog.Builder(MainActivity.this)
					.setTitle("Reset Game")
					.setMessage(
							"All progress you have made will be erased permanently. This includes you score and the tokens you have acquired and PURCHASED."
									+ "\n\nAre you sure about this?")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							new AlertDialog.Builder(MainActivity.this).setTitle("Reset Game")
									.setMessage("Are you definitely sure?").setPositiveButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											Global.resetAll();
											Global.saveAll();
											TextView tvv = (TextView) findViewById(R.id.tv_token);
											tvv.setText(DecimalFormat.getInstance().format(Global.token));
											dialog.dismiss();
										}
									}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}).show();
						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();

						}
					}).show();
			// show() does not block, so the lock is released as soon as the first dialog appears,
			// not when the user answers it.
			Global.clickblocked = false;
		}
	}

	public void onButtonCredits(View view) {
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			GlobalAudioPlayer.playClick();
			Global.flurryLogEvent("CLICK_BUTTON", "Count", "Settings_ButtonCredit");
			CreditFragment cf = new CreditFragment();
			Global.replaceFragment(this, cf, getSupportFragmentManager());
			Global.clickblocked = false;
		}
	}

	public void onScreenClick(View view) {

		// A tap on the quiz screen goes back only after the current question has status ANSWERED;
		// on the credits screen any tap goes back.
		if (Global.getClassName(getSupportFragmentManager()).equalsIgnoreCase("QuizFragment")) {
			if (Global.data.get(Global.cat).get(Global.level).questions.get(Global.questionIndex).status == QuestionData.ANSWERED) {
				onBackPressed();
			}
		} else if (Global.getClassName(getSupportFragmentManager()).equalsIgnoreCase("CreditFragment")) {
			onBackPressed();
		}

	}

	public void onWatchVideo(View view) {
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			GlobalAudioPlayer.playClick();

			if (Global.checkConnectivity(this)) {
				// When ads_video is null, the only visible effect is the click sound.
				if (Global.ads_video != null) {
					if (Global.ads_video.videoRewardedIsReady()) {

						Global.ads_video.showVideoRewardedZone();

						Global.flurryLogEvent("CLICK_BUTTON", "Count", "store_redeem_video");

					} else {
						Log.d("ADS", "ads_video not ready");
						// Used when no rewarded video is ready; tells the user instead of showing
						// nothing.
						Global.showPopupRewardedVideoNotShowing(this);
					}
				}
			} else {
				Global.connectionProblem(this);
			}

			Global.clickblocked = false;
		}

	}

	public void onButtonDownload(View view) {
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			GlobalAudioPlayer.playClick();
			Global.flurryLogEvent("CLICK_BUTTON", "Count", "Store_ShowOfferWall");
			app.w3iInstance.showOfferWall();
			// The token label is refreshed right after the offer wall is opened, before any redeem
			// arrives; the redeemed amount is added later through onRedeem.
			Global.updateTokenDisplay(this);
			Global.clickblocked = false;
		}
	}

	public void onButtonFacebookToken(View view) {
		if (Global.clickblocked == false) {
			// The lock is taken only while the view is not yet selected, that is, before the
			// reward has been given.
			if (view.isSelected() == false) {
				Global.clickblocked = true;
			}
			// global flag 16: facebook share reward already taken
			if (Global.isGlobalFlag(16) == false) {
				GlobalAudioPlayer.playClick();

				if (Global.checkConnectivity(this)) {
					Global.openURL(this, "http://www.quizgame.example/brand/facebook_share_freebies.php?dv=android");
					Global.flurryLogEvent("CLICK_BUTTON", "COUNT", "Store_ButtonFacebookShare");

					Global.token += 2000;
					Global.saveToken();

					Global.setGlobalFlag(16);
					Global.saveGlobalFlag();
					view.setSelected(true);

					Global.updateTokenDisplay(this);
				} else {
					Global.connectionProblem(this);
				}

				Global.clickblocked = false;
			}
		}
	}

	public void onButtonTwitterToken(View view) {
		if (Global.clickblocked == false) {
			if (view.isSelected() == false) {
				Global.clickblocked = true;
			}
			// global flag 32: twitter share reward already taken
			if (Global.isGlobalFlag(32) == false) {
				GlobalAudioPlayer.playClick();
				// Global.shareWithTwitter receives the view, so any reward and the selected state
				// for flag 32 are set there.
				Global.shareWithTwitter(this, view);
				Global.clickblocked = false;
			}
		}
	}

	public void onButtonReview(View view) {
		if (Global.clickblocked == false) {
			if (view.isSelected() == false) {
				Global.clickblocked = true;
			}
			// global flag 8: review reward already taken
			if (Global.isGlobalFlag(8) == false) {

				GlobalAudioPlayer.playClick();
				Global.flurryLogEvent("CLICK_BUTTON", "COUNT", "Store_ButtonRateGame");

				// goReview returning false is treated as a connection problem; on success the view
				// is selected.
				if (Global.goReview(this)) {
					view.setSelected(true);
				} else {
					Global.connectionProblem(this);
				}

				Global.clickblocked = false;
			}
		}
	}

	public void onLevelLocked(View view, int level) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Level Locked");
		// locked levels are tagged with an offset of 255
		level -= 255;
		alertDialog.setMessage(String.valueOf(Global.data.get(Global.cat).get(level).boxRequirement - Global.countCurrentCorrect())
				+ " correct answers needed to unlock this level.");
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
		((TextView) alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
	}

	public void onButtonLevelClick(View view) {
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			GlobalAudioPlayer.playClick();
			// The tag holds a box index for playable boxes and index plus 255 for locked ones, so
			// 255 and above leads to the locked-level dialog.
			int level = ((IntTag) view.getTag()).key;
			if (level < 255) {
				Global.level = level;
				// Categories 0 to 3 map to the FILM, CHARACTER, GIFT and PEOPLE analytics labels;
				// any other category logs nothing but still opens the box.
				if (Global.cat == 0) {
					Global.flurryLogEvent("SELECT BOX", "FILM", String.valueOf(Global.level));
				} else if (Global.cat == 2) {
					Global.flurryLogEvent("SELECT BOX", "GIFT", String.valueOf(Global.level));
				} else if (Global.cat == 1) {
					Global.flurryLogEvent("SELECT BOX", "CHARACTER", String.valueOf(Global.level));
				} else if (Global.cat == 3) {
					Global.flurryLogEvent("SELECT BOX", "PEOPLE", String.valueOf(Global.level));
				}
				createQuestionSelect();
			} else {
				onLevelLocked(view, level);
			}
			Global.clickblocked = false;
		}
	}

	public void onButtonQuiz(View view) {
		// The question index is stored before the quiz screen is created, so the back,
		// screen-click and share handlers here read the same question.
		Global.questionIndex = ((IntTag) view.getTag()).key;
		QuizFragment qf = new QuizFragment();
		Global.replaceFragment(this, qf, getSupportFragmentManager());
	}

	public void onScreenUseHelp(final View view) {
		// Global flag 4 is set and saved when the help overlay is dismissed.
		Global.setGlobalFlag(4);
		Global.saveGlobalFlag();
		AlphaAnimation anim = new AlphaAnimation(1, 0);
		anim.setDuration(200);
		view.startAnimation(anim);

		// block_all fades from 0.7 to full opacity and keeps its end state, because fillAfter and
		// fillEnabled are both set.
		AlphaAnimation animAlpha = new AlphaAnimation(0.7f, 1);
		animAlpha.setDuration(200);
		animAlpha.setFillAfter(true);
		animAlpha.setFillEnabled(true);
		findViewById(R.id.block_all).startAnimation(animAlpha);

		// The overlay is hidden once the 200 ms fade has run, without holding up the main thread.
		view.postDelayed(new Runnable() {
			public void run() {
				view.setVisibility(View.GONE);
			}
		}, 200);
	}

	public void onShareResultFacebook(View view) {
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			Log.d("Button", "shareFacebookClicked");
			GlobalAudioPlayer.playClick();
			Global.flurryLogEvent("CLICK_BUTTON", "Count", "ShareResult_ButtonFacebook");
			// The share link carries the current question's id as a query parameter, so the page
			// can show that question's result.
			int questionID = Global.data.get(Global.cat).get(Global.level).questions.get(Global.questionIndex).id;
			String urlFormat = "http://www.quizgame.example/brand/share_result.php?to=facebook&dv=android&id=" + questionID;
			Global.openURL(this, urlFormat);
			Global.clickblocked = false;
		}
	}

	public void onShareResultTwitter(View view) {
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			Log.d("Button", "shareTwitterClicked");
			GlobalAudioPlayer.playClick();
			Global.flurryLogEvent("CLICK_BUTTON", "Count", "ShareResult_ButtonTwitter");
			int questionID = Global.data.get(Global.cat).get(Global.level).questions.get(Global.questionIndex).id;
			String urlFormat = "http://www.quizgame.example/brand/share_result.php?to=twitter&dv=android&id=" + questionID;
			Global.openURL(this, urlFormat);
			Global.clickblocked = false;
		}
	}

	@Override
	public void onRedeem(List<Balance> balance) {
		// An empty list adds nothing. Only the first balance is used, and its amount must parse as
		// an int, or parseInt throws NumberFormatException.
		if (balance.size() > 0) {
			Global.token += Integer.parseInt(balance.get(0).getAmount());
			Global.saveToken();
		}
	}

	public void onButtonBannerIPQ(View view) {
		Log.d("Button", "banner IPQ clickked");
		GlobalAudioPlayer.playClick();

		// If the companion quiz app is installed, its splash activity is started with the fromIPB
		// extra and this activity finishes. Otherwise the app's store listing is opened.
		if (Global.isIPQInstalled(this)) {

			Global.flurryLogEvent("CLICK_BUTTON", "Count", "Title_ButtonOpenApp_IconPopQuiz");
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.zalvirex.iconpopquiz", "com.zalvirex.iconpopquiz.SplashActivity"));
			intent.putExtra("fromIPB", true);
			startActivity(intent);
			finish();
		} else {
			Global.flurryLogEvent("CLICK_BUTTON", "Count", "Title_ButtonOpenItunes_IconPopQuiz");
			Global.openURL(this, "https://play.google.com/store/apps/details?id=com.zalvirex.iconpopquiz");
		}
	}
}
