/*
 * Shows a splash image while a fade animation runs, then starts MainActivity and finishes itself.
 * Before that, onCreate tries to register the device with Google Cloud Messaging and clears
 * notification 0. A fromGCM flag read from this activity's own launch intent is passed on to
 * MainActivity. Back presses are ignored while the splash is showing, and on destroy the drawables
 * of the whole window are released through Global.
 */
package com.zalvirex.iconpopbrand;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import com.google.android.gcm.GCMRegistrar;

// スプラッシュ:アクティビティ
public class SplashActivity extends Activity implements AnimationListener {

	// 1回目のフェードインか?
	// ※このアプリでは使用していない
	boolean				fadeIn = true;
	/**
	 * Read from the launch intent's "fromGCM" extra.
	 */
	boolean				fromGCM = false;

	/******************************************************************************************************
	 * @fn アクティビティ:生成時に呼び出される
	 * 
	 * @param savedInstanceState ..... アプリが最後に操作していたときのアプリの状態。この状態には画面の状態や変数など。画面が消えたとき、大きくわけて二種類ある。一つは何かのアプリへの切り替え、もう一つは本アプリの終了。前者だと、Activityの保存変数に、値はセットされるが、後者ではNULLになる
	 *******************************************************************************************************/
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any exception is caught and logged inside registerGCM, so the splash continues either
		// way.
		this.registerGCM();

		// Notification
		NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes the notification with id 0, if one is showing, whenever the app is opened
		// through this screen.
		notificationManager.cancel(0);

		Bundle extra = getIntent().getExtras();
		// Extras are null when the intent carries none, e.g. from the launcher; the flag then
		// stays false.
		if (extra != null) {
			fromGCM = extra.getBoolean("fromGCM", false);
		}
		
        // SET CONTENT VIEW
        setContentView(R.layout.activity_splash);
        // Runs after setContentView because the view must already exist.
        LayoutAdjuster.adjust(findViewById(R.id.splash_img));

		// アニメーション・ファイル読み込み、スプラッシュViewに適用
		Animation myFadeAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_fade);
		// アニメーションの開始／終了時のイベントを補足するために、リスナーを登録
		myFadeAnimation.setAnimationListener(this);
		// 自分自身の View を、アニメーションに関連付け、アニメーション開始！
		View vw = this.findViewById(R.id.splash_container);
		// The switch to MainActivity happens in onAnimationEnd, so the animation's length sets how
		// long the splash stays up.
		vw.startAnimation(myFadeAnimation);

		return;
	}

	/******************************************************************************************************
	 * @fn アクティビティ:アニメーション終了時に呼び出される
	 *
	 * @return none
	 *******************************************************************************************************/
	public void onAnimationEnd(Animation a) {
		// 見えなくする
		this.findViewById(R.id.splash_container).setVisibility(View.GONE);

		// 即座に終わらせる
		this.finish();

		// メインタイトル・アクティビティ呼び出し
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		// Only a true flag is forwarded; otherwise no extra is added.
		if (fromGCM) {
			intent.putExtra("fromGCM", fromGCM);
		}
		startActivity(intent);

		return;
	}

	/******************************************************************************************************
	 * @fn アクティビティ:何もさせない、スプラッシュ表示中は。
	 *******************************************************************************************************/
	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour with nothing, so the splash cannot be dismissed
		// before MainActivity opens.
		return;
	}
	
	// GCM
	private void registerGCM() {
		// checkDevice and checkManifest throw when the device or manifest lacks GCM support; the
		// catch below logs this.
		try {
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			
			// registrationId がまだ無い場合に登録する
			final String regId = GCMRegistrar.getRegistrationId(this);
			Log.d("GCMIntentService", "registrationId present: " + !regId.equals(""));
			if (regId.equals("")) {
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
				Log.d("GCMIntentService", "Register GCM");
			} else {
				Log.d("GCMIntentService", "Already registered");
			}
		} catch (Exception e) {
			Log.e("GCMIntentService", e.getLocalizedMessage().toString());
		}
	}

	/**
	 * Of the listener methods, only onAnimationEnd does any work.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs after super so the whole decor view tree is walked once the activity is torn down.
		Global.unbindDrawables(getWindow().getDecorView());// View階層のdrawableを解放する
	}
}
