package net.gree.asdk.api;

import android.content.Context;

import java.util.Properties;

/**
 * Stand-in for the GREE platform SDK (sign-in and social service, not rebuilt).
 */
public class GreePlatform {
	public static void initialize(Context context, int configurationResId, Properties options) {
	}
}
