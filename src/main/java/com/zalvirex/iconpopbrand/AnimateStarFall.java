/*
 * Shows sparks falling from above the top edge while spinning, then fades this view out and hides
 * it. onSizeChanged picks the star count and starting points from the new size and builds each
 * star's rotate-and-fall set through setAnimation. onDraw paints every wrapped star at its start
 * point and invalidates so the animations keep moving.
 */
package com.zalvirex.iconpopbrand;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AnimateStarFall extends View {
	private int star_count=10;
	private Context context;
	private Drawable star;
	private int[][] coords;
	private List<Drawable> drawables=new ArrayList<Drawable>();

	public AnimateStarFall(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public AnimateStarFall(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AnimateStarFall(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		setFocusable(true);
		setFocusableInTouchMode(true);
		this.context=context;
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Random random=new Random();
		// One star per 30 pixels of the longer side, e.g. 800 by 480 gives 26 stars.
		star_count=Math.max(w, h)/30;
		coords=new int[star_count][];
		drawables.clear();
		for(int i=0;i<star_count;i++)
		{
			// x is random from 0 to w-31 so stars start inside the width, and y is -80, above the
			// top; w must exceed 30 or nextInt throws.
			coords[i]=new int[]{random.nextInt(w-30),-80};

			star=context.getResources().getDrawable(R.drawable.spark);
			// Stars are drawn at half their intrinsic size times the scale.
			star.setBounds(0,0,(int)(star.getIntrinsicWidth()/2*LayoutAdjuster.scale), (int)(star.getIntrinsicHeight()/2*LayoutAdjuster.scale));
			star.mutate();
			star.setColorFilter(android.graphics.Color.rgb(255, 255, new java.util.Random().nextInt(256)), android.graphics.PorterDuff.Mode.MULTIPLY);
			Animation a = setAnimation(random.nextInt(2000),h,star);
			drawables.add(new AnimateCustom(star,a));        
			a.startNow();
		}
	}
	/**
	 * The random argument is a start offset of 0 to 1999 ms, so the stars begin falling at
	 * different times.
	 */
	public Animation setAnimation(int random, int h, Drawable star) {
		float width=star.getIntrinsicWidth()*LayoutAdjuster.scale;
		AnimationSet as=new AnimationSet(true);
		as.setFillEnabled(true);

		// width is the full scaled intrinsic width while the drawn bounds are half of it, so
		// width/4 pivots at the star's centre: a 40-pixel spark at scale 1 is drawn 20 wide and
		// turns around (10, 10).
		RotateAnimation r=new RotateAnimation(0, 360, width/4,width/4);
		r.setDuration(2000);
		r.setStartOffset(random);
		// -1 is Animation.INFINITE, so the spin keeps going while the star falls and fades.
		r.setRepeatCount(-1);
		r.setFillAfter(true);
		r.setInterpolator(new LinearInterpolator());
		as.addAnimation(r);

		// The fall covers four fifths of the height in integers, e.g. 640 pixels for an h of 800,
		// over 2 seconds.
		TranslateAnimation fall= new TranslateAnimation(0, 0, 0,h*4/5);
		fall.setDuration(2000);
		fall.setStartOffset(random);
		fall.setFillAfter(true);
		fall.initialize(10,10,10,10);
		fall.setInterpolator(new LinearInterpolator());
		fall.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationEnd(Animation arg0) {
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {	
			}
			@Override
			public void onAnimationStart(Animation arg0) {
				// The fade starts 1.5 s after a fall begins and lasts 1 s; as every star's start
				// replaces the view's fade, the star that begins last decides when the view is
				// hidden.
				Animation fade=new AlphaAnimation(1,0);
				fade.setDuration(1000);
				fade.setStartOffset(1500);
				fade.setInterpolator(new DecelerateInterpolator());
				fade.setAnimationListener(new Animation.AnimationListener(){

					@Override
					public void onAnimationEnd(Animation arg0) {
						setVisibility(View.GONE);

					}

					@Override
					public void onAnimationRepeat(Animation arg0) {}

					@Override
					public void onAnimationStart(Animation arg0) {}
				});
				startAnimation(fade);
			}
		});
		as.addAnimation(fall);
		return as;
	}

	@Override
	protected void onDraw(Canvas c) {
		for(int i=0;i<star_count;i++){
			Drawable d=drawables.get(i);
			c.save();
			c.translate(coords[i][0], coords[i][1]);	
			d.draw(c); 
			c.restore();
		}
		// Requesting another draw each frame keeps the animations advancing.
		invalidate();

	}


}
