/*
 * Plays a reward effect: a token image appears near the centre of this view, slides to where
 * tv_token sits on screen, refreshes the token display, then fades out and hides the view. init
 * sizes the image, onSizeChanged builds the slide once the view has a size, and onDraw keeps
 * redrawing so the animated drawable advances.
 */
package com.zalvirex.iconpopbrand;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimateGetToken extends View {
	private Drawable token;
	private Drawable animateToken;
	private View v;
	private ViewGroup vg;
	private int[] coords;
	private Activity act;

	public AnimateGetToken(Context context, ViewGroup viewGroup) {
		super(context);
		act = (Activity) context;
		v = viewGroup.findViewById(R.id.tv_token);
		vg = viewGroup;
		init(context);

	}

	public AnimateGetToken(Context context, AttributeSet attrs) {
		super(context, attrs);
		act = (Activity) context;
		init(context);
	}

	public AnimateGetToken(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		act = (Activity) context;
		init(context);
	}

	public void init(Context context) {
		setFocusable(true);
		setFocusableInTouchMode(true);
		token = context.getResources().getDrawable(R.drawable.plus10tokens);
		// Intrinsic size is halved with integer division before scaling: a width of 101 at scale
		// 1.5 gives 101/2 = 50, then 75.
		token.setBounds(0, 0, (int) (token.getIntrinsicWidth() / 2 * LayoutAdjuster.scale),
				(int) (token.getIntrinsicHeight() / 2 * LayoutAdjuster.scale));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);
		int[] coord = new int[2];
		v.getLocationOnScreen(coord);

		// The drawing origin starts at (w/2 − 70, h/2 − 130), and with the slide below the token
		// ends at (coord[0] − 10, coord[1]). For example, with w 480, h 800 and tv_token at (400,
		// 50): start (170, 270), travel (220, −220), end (390, 50).
		coords = new int[] { w / 2 - 70, h / 2 - 130 };
		Animation a = setAnimation(coord, h, w);
		animateToken = new AnimateCustom(token, a);
		a.setStartOffset(0);
		a.startNow();

	}

	public Animation setAnimation(final int[] coord, final int h, final int w) {
		AnimationSet as = new AnimationSet(true);
		as.setFillEnabled(true);
		TranslateAnimation h_slide = new TranslateAnimation(0, coord[0] + 60 - w / 2, 0, coord[1] + 130 - h / 2);
		h_slide.setDuration(1000);
		h_slide.setStartOffset(500);
		h_slide.setFillAfter(true);
		h_slide.setInterpolator(new LinearInterpolator());
		// The constructor above takes absolute distances, so the sizes passed here do not change
		// how far the token moves.
		h_slide.initialize(10, 10, 10, 10);
		h_slide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				GlobalAudioPlayer.playSparkling();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The counter refreshes when the token arrives. In total the effect runs about 2.7
				// s: 500 ms delay, 1000 ms slide, 700 ms pause, then a 500 ms fade.
				Global.updateTokenDisplay(act);
				AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
				alphaAnimation.setDuration(500);
				alphaAnimation.setStartOffset(700);
				alphaAnimation.setInterpolator(new DecelerateInterpolator());
				alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationEnd(Animation animation) {
						setVisibility(View.GONE);

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationStart(Animation animation) {

					}
				});
				startAnimation(alphaAnimation);
			}
		});
		as.addAnimation(h_slide);

		return as;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = animateToken;
		canvas.save();
		canvas.translate(coords[0], coords[1]);
		drawable.draw(canvas);
		canvas.restore();

		// Requesting another draw after every frame keeps the token's animation advancing; this
		// stops once the view is GONE.
		invalidate();
	}

}
