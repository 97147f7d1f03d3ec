/*
 * Holds constants and state for seasonal boxes: two box indices, the preference file name and keys
 * for their unlock and video flags, static flags that start false, and per-instance slots for a
 * container, its box views and the preferences.
 */
package com.zalvirex.iconpopbrand;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class BoxSelectHolidayFragment {
	
	final static int BOX_CHRISTMAS_2012 = 0;
	final static int BOX_VALENTINE_2013 = 1;
	
	final static String KeyUnlockBoxChristmas2012 = "unlockGiftBox";
	final static String KeyUnlockBoxValentine2013 = "unlockValentine2013";
	final static String KeyWatchVideoValentine2013 = "watchVideoValentine2013";
	
	final static boolean DefaultUnlockStatus = false;
	final static boolean DefaultWatchVideo = false;
	
	final static String SharedPref_UnlockBox = "unlockBox";

	static boolean unlockChristmas2012 = DefaultUnlockStatus;
	static boolean unlockValentine2013 = DefaultUnlockStatus;
	static boolean watchVideoValentine2013 = DefaultWatchVideo;
	
	ViewGroup vg;
	ArrayList<View> boxesHoliday = null;
	SharedPreferences unlockGiftBox = null;
}
