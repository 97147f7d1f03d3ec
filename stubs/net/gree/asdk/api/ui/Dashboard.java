package net.gree.asdk.api.ui;

import android.content.Context;

import java.util.TreeMap;

/**
 * Stand-in for the GREE dashboard (social service, not rebuilt): it records what was launched.
 */
public class Dashboard {
	public static int launchedType = -1;
	public static TreeMap<String, Object> launchedParams;

	public static void launch(Context context, int type, TreeMap<String, Object> params) {
		launchedType = type;
		launchedParams = params;
	}
}
