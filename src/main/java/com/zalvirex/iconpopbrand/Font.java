/*
 * Loads four typefaces from bundled asset files into static fields that the fragments read when
 * styling text; they stay null until init runs with a Context, so styling done earlier passes null
 * to setTypeface.
 */
package com.zalvirex.iconpopbrand;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Font class for IconPopBrand.
 */
public class Font {
	public static Typeface DINBlack = null;
    public static Typeface DINMedium = null;
    public static Typeface DINProBold = null;
    public static Typeface MachineScript = null;
	
	static void init(Context ctx) {
        DINBlack = Typeface.createFromAsset(ctx.getAssets(), "DIN Black.ttf");
        DINMedium = Typeface.createFromAsset(ctx.getAssets(), "DIN Medium.ttf");
        DINProBold = Typeface.createFromAsset(ctx.getAssets(), "DINPro-Bold.ttf");
        MachineScript = Typeface.createFromAsset(ctx.getAssets(), "MachineScript.ttf");
    }
}
