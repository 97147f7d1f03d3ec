/*
 * Wraps another drawable and forwards drawing, size, opacity and paint settings to it, so the
 * wrapped drawable can be swapped without changing its holder.
 */
package com.zalvirex.iconpopbrand;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class AnimateDrawable extends Drawable {

    private Drawable mTarget;

    public AnimateDrawable(Drawable target) {
        mTarget = target;
    }

    public Drawable getTarget() {
        return mTarget;
    }

    public void setTarget(Drawable target) {
        // Refusing itself as target stops draw from calling itself without end.
        if (target != this) {
        	mTarget = target;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Bounds are not forwarded: the target draws within its own bounds, whatever bounds this
        // wrapper has.
        if (mTarget != null) {
        	mTarget.draw(canvas);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is Drawable's value for no intrinsic size; a missing target reports it here, as it
        // reports TRANSPARENT for opacity below.
        return mTarget != null ? mTarget.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return mTarget != null ? mTarget.getIntrinsicHeight() : -1;
    }

    @Override
    public int getOpacity() {
        return mTarget != null ? mTarget.getOpacity() : PixelFormat.TRANSPARENT;
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        if (mTarget != null) {
        	mTarget.setFilterBitmap(filter);
        }
    }

    @Override
    public void setDither(boolean dither) {
        if (mTarget != null) {
        	mTarget.setDither(dither);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (mTarget != null) {
        	mTarget.setColorFilter(colorFilter);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (mTarget != null) {
        	mTarget.setAlpha(alpha);
        }
    }
}
