package com.zalvirex.iconpopbrand;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Wraps another drawable and forwards drawing and state to it. Every method tolerates a null
 * target.
 */
public class AnimateDrawable extends Drawable {

    private Drawable mSnow;

    public AnimateDrawable(Drawable target) {
        mSnow = target;
    }

    public Drawable getSnow() {
        return mSnow;
    }

    public void setSnow(Drawable mSnow_) {
        // Wrapping itself would make draw recurse without end, so a self-assignment is ignored.
        if (mSnow_ != this) {
        	mSnow = mSnow_;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mSnow != null) {
        	mSnow.draw(canvas);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is the Drawable convention for "no intrinsic size".
        return mSnow != null ? mSnow.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSnow != null ? mSnow.getIntrinsicHeight() : -1;
    }

    @Override
    public int getOpacity() {
        // With no target the drawable is reported as fully transparent.
        return mSnow != null ? mSnow.getOpacity() : PixelFormat.TRANSPARENT;
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        if (mSnow != null) {
        	mSnow.setFilterBitmap(filter);
        }
    }

    @Override
    public void setDither(boolean dither) {
        if (mSnow != null) {
        	mSnow.setDither(dither);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (mSnow != null) {
        	mSnow.setColorFilter(colorFilter);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (mSnow != null) {
        	mSnow.setAlpha(alpha);
        }
    }
}
