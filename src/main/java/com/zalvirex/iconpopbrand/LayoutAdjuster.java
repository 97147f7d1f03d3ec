/*
 * Rescales views laid out for a 640x960 reference screen to the real screen. init derives a
 * fitting scale, a text scale and centering margins, and must run before adjust. adjust reads a
 * view's tag as a decimal bit mask and changes that view's margin layout params; adjustAll walks a
 * tree depth-first. Each call multiplies the current params, so adjusting a tree twice scales it
 * twice. The static isBanner flag lets a view named btn_banner be changed only once per process.
 */
package com.zalvirex.iconpopbrand;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class LayoutAdjuster {

	static int screenWidth;
	static int	screenHeight;
	static float REF_WIDTH = (640f);
	static float REF_HEIGHT = (960f);
	
	static float textScale = 1;
	static float scale = 1;
	static int marginLeft = 0;
	static int marginTop = 0;
	
	static int FLAG_SCALE = 0x001;
	static int FLAG_MARGIN_LEFT = 0x002;
	static int FLAG_MARGIN_TOP = 0x004;
	static int FLAG_UNIQUE = 0x008;
	
	static boolean isBanner = false;
	
	static void init(int sw, int sh, float density)
	{
		screenWidth = sw;
		screenHeight = sh;
		Log.d("LayoutAdjuster", "screen dim["+String.valueOf(sw)+","+String.valueOf(sh)+"]");
		
		// The smaller ratio keeps the whole reference frame on screen: for 1080x1920,
		// 1080/640=1.6875 and 1920/960=2, so scale is 1.6875.
		scale = Math.min(sw/REF_WIDTH, sh/REF_HEIGHT);
		// Dividing by density turns a pixel size from getTextSize into the sp units that
		// setTextSize(float) expects.
		textScale = scale/density;
		// Centers the scaled frame: with 1080x1920 and scale 1.6875, marginLeft is 0 and marginTop
		// is round((1920-1620)/2)=150.
		marginLeft = Math.round((sw - (REF_WIDTH * scale))/2f);
		marginTop = Math.round((sh - (REF_HEIGHT * scale))/2f);
		Log.d("LayoutAdjuster", "scale:"+String.valueOf(scale)+" margin dim["+String.valueOf(marginLeft)+","+String.valueOf(marginTop)+"]");
	}
	
	static float getScale()
	{
		return scale;
	}
	
	/**
	 * A set width or height is multiplied by scale; a zero or negative one (wrap or match parent)
	 * is replaced by the drawable's own size times scale. Drawables that are neither bitmaps nor
	 * state lists count as 0x0. The result also becomes the view's minimum size.
	 */
	static void imgViewScale(ViewGroup.MarginLayoutParams mlp, View v)
	{
		ImageView iv = (ImageView) v;
        Bitmap bitmap = null;
        int w=0, h=0;
		if (iv.getDrawable() instanceof BitmapDrawable){
			bitmap = ((BitmapDrawable)iv.getDrawable()).getBitmap();
	    	w = bitmap.getWidth();
	    	h = bitmap.getHeight();
			Log.d("LayoutAdjuster", "BitmapDrawable width height["+String.valueOf(w)+","+String.valueOf(h)+"]");
		} else if (iv.getDrawable() instanceof StateListDrawable){
	    	StateListDrawable sld = (StateListDrawable) iv.getDrawable();
	    	w = sld.getIntrinsicWidth();
	    	h = sld.getIntrinsicHeight();
			Log.d("LayoutAdjuster", "StateListDrawable width height["+String.valueOf(w)+","+String.valueOf(h)+"]");
	   	}

		if (mlp.height <= 0)
		{
			mlp.height = Math.round(h*scale);	
		} else {
			mlp.height = Math.round(mlp.height*scale);
		}
		if (mlp.width <= 0)
		{
			mlp.width = Math.round(w*scale);
		} else {
			mlp.width = Math.round(mlp.width*scale);
		}
		iv.setMinimumHeight(mlp.height);
		iv.setMinimumWidth(mlp.width);
	}

	/**
	 * Works like imgViewScale but uses the caller's maxScale, which covers the screen instead of
	 * fitting inside it.
	 */
	static void imgViewUnique(ViewGroup.MarginLayoutParams mlp, View v, float maxScale)
	{
		ImageView iv = (ImageView) v;
        Bitmap bitmap = null;
        int w=0, h=0;
		if (iv.getDrawable() instanceof BitmapDrawable){
			bitmap = ((BitmapDrawable)iv.getDrawable()).getBitmap();
	    	w = bitmap.getWidth();
	    	h = bitmap.getHeight();
			Log.d("LayoutAdjuster", "BitmapDrawable width height["+String.valueOf(w)+","+String.valueOf(h)+"]");
		} else if (iv.getDrawable() instanceof StateListDrawable){
	    	StateListDrawable sld = (StateListDrawable) iv.getDrawable();
	    	w = sld.getIntrinsicWidth();
	    	h = sld.getIntrinsicHeight();
			Log.d("LayoutAdjuster", "StateListDrawable width height["+String.valueOf(w)+","+String.valueOf(h)+"]");
	   	}
		
		if (mlp.height <= 0)
		{
			mlp.height = Math.round(h*maxScale);	
		} else {
			mlp.height = Math.round(mlp.height*maxScale);
		}
		if (mlp.width <= 0)
		{
			mlp.width = Math.round(w*maxScale);
		} else {
			mlp.width = Math.round(mlp.width*maxScale);
		}
		iv.setMinimumHeight(mlp.height);
		iv.setMinimumWidth(mlp.width);
	}
			
	
	
	/**
	 * The tag must parse as an integer, otherwise parseInt throws; for example a tag of "5" sets
	 * FLAG_SCALE and FLAG_MARGIN_TOP.
	 */
	static void adjust(View v)
	{
		int flag;
		
		if (v.getTag() != null)
		{
			flag = Integer.parseInt(v.getTag().toString());
		} else {
			// no adjustment needed
			return;
		}
		
		// Views whose params carry no margins are left unchanged.
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
		{
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			if ((FLAG_SCALE & flag) != 0)
			{
				if (v instanceof ImageView)
				{
					try{
						// A view without an id makes getResourceEntryName throw; the catch then
						// skips its image sizing, but its margins are still scaled below.
						if (!v.getResources().getResourceEntryName(v.getId()).equalsIgnoreCase("btn_banner"))
						{
							imgViewScale(mlp, v);
						} else {
							if (!isBanner)
							{
								imgViewScale(mlp, v);
								isBanner = true;
							}
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				} else if (v instanceof TextView)
				{
					TextView tv = (TextView) v;
					// Text grows by textScale; a TextView's height is left as it is.
					tv.setTextSize(tv.getTextSize()*textScale);
					if (mlp.width > 0)
					{
						mlp.width = (int) (mlp.width * scale);
					}
					
				} else {
					if (mlp.width > 0)
					{
						mlp.width = Math.round(mlp.width * scale);
					}
					if (mlp.height > 0)
					{
						mlp.height = Math.round(mlp.height * scale);
					}
				}
				Log.d("LayoutAdjuster", "width height["+String.valueOf(mlp.width)+","+String.valueOf(mlp.height)+"]");
				mlp.leftMargin = Math.round(mlp.leftMargin * scale);
				mlp.topMargin = Math.round(mlp.topMargin * scale);
				mlp.bottomMargin = Math.round(mlp.bottomMargin * scale);
				mlp.rightMargin = Math.round(mlp.rightMargin * scale);
			}
			if ((FLAG_UNIQUE & flag) != 0)
			{
				// The larger ratio makes the frame cover the screen: for 1080x1920 it is 2, giving
				// a 1280x1920 frame.
				float maxScale = Math.max(screenWidth/REF_WIDTH, screenHeight/REF_HEIGHT);
				if (v instanceof ImageView)
				{
					try{
						if (!v.getResources().getResourceEntryName(v.getId()).equalsIgnoreCase("btn_banner"))
						{
							imgViewUnique(mlp, v, maxScale);
						} else {
							if (!isBanner)
							{
								imgViewUnique(mlp, v, maxScale);
								isBanner = true;
							}
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				} 
				Log.d("LayoutAdjuster", "width height["+String.valueOf(mlp.width)+","+String.valueOf(mlp.height)+"]");
				// Offsets from the centered oversize frame: with width 1080 and maxScale 2 the
				// offset is (1080-1280)/2=-100, so a left margin of 50 becomes 0.
				mlp.leftMargin = Math.round((screenWidth - REF_WIDTH*maxScale)/2f + mlp.leftMargin*maxScale);
				mlp.topMargin = Math.round((screenHeight - REF_HEIGHT*maxScale)/2f + mlp.topMargin*maxScale);
				Log.d("LayoutAdjuster", "margin["+String.valueOf(mlp.leftMargin)+","+String.valueOf(mlp.topMargin)+"]");
			}
			if ((FLAG_MARGIN_LEFT & flag) != 0)
			{
				// Adding to both sides shifts or narrows the view symmetrically, keeping it within
				// the centered fit frame.
				mlp.leftMargin += marginLeft;
				mlp.rightMargin += marginLeft;
			}
			if ((FLAG_MARGIN_TOP & flag) != 0)
			{
				try{
					if (!v.getResources().getResourceEntryName(v.getId()).equalsIgnoreCase("btn_banner"))
					{
						mlp.topMargin += marginTop;
						mlp.bottomMargin += marginTop;
					} else {
						// isBanner is shared with the scaling branches, so a btn_banner tagged
						// both to scale and to shift down gets only the first of these changes.
						if (!isBanner)
						{
							mlp.topMargin += marginTop;
							mlp.bottomMargin += marginTop;
							isBanner = true;
						}
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			Log.d("LayoutAdjuster", "left top["+String.valueOf(mlp.leftMargin)+","+String.valueOf(mlp.topMargin)+"]");
			v.setLayoutParams(mlp);
		}
	}
	
	/**
	 * Each parent is adjusted before its children, and every group then requests layout so the new
	 * params take effect.
	 */
	static void adjustAll(View v)
	{
		adjust(v);

		if (v instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup) v;
			for (int i=0; i<vg.getChildCount(); i++)
			{
				adjustAll(vg.getChildAt(i));
			}
			vg.requestLayout();
		}
	}

}
