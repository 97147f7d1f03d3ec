/*
 * Runs once when the application process starts. It measures the display and hands LayoutAdjuster
 * the short side, long side and density, then initialises Global with the application context.
 * After that it opens a W3i offer-wall session and initialises the GREE platform.
 */
package com.zalvirex.iconpopbrand;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.w3i.offerwall.ApplicationInputs;
import com.w3i.offerwall.W3iPublisher;

import net.gree.asdk.api.GreePlatform;

public class BaseApp extends Application {
	
	/**
	 * Public so other code holding the Application object can reach the offer-wall session.
	 */
	public W3iPublisher w3iInstance = null;

	@Override
	public void onCreate() {
		super.onCreate();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        // min and max keep the values independent of rotation: a 1080x1920 display gives 1080 and
        // 1920 either way.
        LayoutAdjuster.init(Math.min(w, h), Math.max(w, h), metrics.density);
        
        Log.d("Metrics", metrics.toString());
		Global.init(this.getApplicationContext());

        ApplicationInputs appInputs = new ApplicationInputs();

        //Applications inputs are set
        appInputs.setAppId(APP_KEY.W3I_APP_ID);
        appInputs.setPublisherUserId("android_id");
        appInputs.setApplicationName(APP_KEY.APP_NAME);
        appInputs.setPackageName(APP_KEY.PACKAGE_NAME);

        //W3iPublisher object initiated with the application inputs
        w3iInstance = new W3iPublisher(this, appInputs );
        w3iInstance.createSession();
        
        GreePlatform.initialize(getApplicationContext(), R.xml.gree_platform_configuration, null);
	}

}
