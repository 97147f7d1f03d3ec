/*
 * Draws a wrapped drawable moved by an Animation. Each draw samples the animation at the current
 * animation clock, applies the resulting matrix to the canvas, lets AnimateDrawable draw, and then
 * restores the canvas. With a null animation the drawable is drawn without any transform.
 */
package com.zalvirex.iconpopbrand;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/**
 * Draws the wrapped drawable under the animation's transformation at the current time.
 */
public class AnimateCustom extends AnimateDrawable {

    private Animation mAnimation;
    /**
     * Reused on every draw, so no Transformation is allocated per frame.
     */
    private Transformation mTransformation = new Transformation();

    public AnimateCustom(Drawable target, Animation animation) {
        super(target);
        mAnimation = animation;
    }

    @Override
    public void draw(Canvas canvas) {
        // The save and restoreToCount pair keeps the concatenated matrix from leaking into
        // whatever the canvas draws after this drawable.
        int count = canvas.save();
        if (mAnimation != null) {
            mAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), mTransformation);
            canvas.concat(mTransformation.getMatrix());
        }
        super.draw(canvas);
        canvas.restoreToCount(count);
    }
}
