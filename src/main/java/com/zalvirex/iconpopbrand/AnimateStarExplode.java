/*
 * Draws a one-off burst of 24 spark images spreading out from the centre of another view, then
 * fades this whole view out and hides it. onSizeChanged builds one tinted spark and one translate
 * animation per star and records where each is drawn. onDraw paints each wrapped spark at its
 * recorded point and invalidates to keep frames coming. The layout pass reads the anchor view,
 * which only the (Context, View) constructor sets.
 */
package com.zalvirex.iconpopbrand;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AnimateStarExplode extends View {
	private int star_count = 24;
	private Context context;
	private Drawable star;
	private int[][] star_coords;
	private final List<Drawable> drawables = new ArrayList<Drawable>();
	private View v;
	public AnimateStarExplode(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public AnimateStarExplode(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public AnimateStarExplode(Context context,View v) {
		super(context);
		this.v=v;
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

		// Eight horizontal offsets form the columns and three vertical offsets the rows, so with
		// 24 stars each pair is used once; e.g. star 10 is in row 1 and column 2, so it moves -15
		// across and 0 down.
		int[] x={-45,-30,-15,-5,5,15,30,45};
		int[] radius={-25,0,25};
		int i_offset=0;
		Interpolator in=new LinearInterpolator();
		// star_count must stay at most 24, as i_offset indexes the three-entry radius array.
		star_coords=new int[star_count][];
		drawables.clear();
		for(int i=0;i<star_count;i++)
		{
			// every 8 stars move on to the next vertical row
			if(i%8==0&&i!=0)i_offset++;
			star=context.getResources().getDrawable(R.drawable.spark);
			// The width is divided by 6 in integers before scaling, so a 60-pixel spark becomes 10
			// times LayoutAdjuster.scale.
			star.setBounds(0,0,(int)(star.getIntrinsicWidth()/6*LayoutAdjuster.scale), (int)(star.getIntrinsicHeight()/6*LayoutAdjuster.scale));
			// mutate gives this drawable its own state, so the colour filter below tints only this
			// star.
			star.mutate();
			Random random=new Random();
			
			// Multiplying by full red and green and a random blue tints each spark somewhere
			// between yellow and white.
			star.setColorFilter(android.graphics.Color.rgb(255, 255, random.nextInt(256)), android.graphics.PorterDuff.Mode.MULTIPLY);

			Animation burst= new TranslateAnimation(0, x[i%8], 0,radius[i_offset]);
			burst.setDuration(500);
			// The sizes passed here do not affect a translation given in absolute pixels;
			// initialize prepares an animation that is not attached to a view here.
			burst.initialize(10,10,10,10);
			burst.setInterpolator(in);
			int[] tempcoord=new int[2];
			int[] wh={v.getWidth(),v.getHeight()};
			v.getLocationOnScreen(tempcoord);
			// Each star starts at the anchor's on-screen centre, shifted 6 left and 4 up.
			star_coords[i]=new int[]{tempcoord[0]+wh[0]/2-6,tempcoord[1]+wh[1]/2-4};
			burst.setAnimationListener(new Animation.AnimationListener(){

				@Override
				public void onAnimationStart(Animation arg0) {
					// The burst lasts 500 ms, so the 500 ms offset begins the fade as the burst
					// ends; the fade runs on this view, and each new startAnimation replaces the
					// one before.
					Animation fade=new AlphaAnimation(1,0);
					fade.setDuration(500);
					fade.setStartOffset(500);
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
				@Override
				public void onAnimationRepeat(Animation arg0) {}
				@Override
				public void onAnimationEnd(Animation arg0) {}  
			});
			drawables.add(new AnimateCustom(star,burst));
			burst.setStartOffset(0);
			burst.startNow();
		}
	}

	@Override
	protected void onDraw(Canvas c) {

		for(int i=0;i<star_count;i++){
			// Indices 9 to 14 are the middle row's inner six columns, so only 18 stars are
			// painted, and the middle row keeps just its outer ends at -45 and 45.
			if(i<9||i>14){
			Drawable d=drawables.get(i);
			c.save();
			c.translate(star_coords[i][0], star_coords[i][1]);	
			d.draw(c); 
			c.restore();
			}

		}
		// Requesting another draw each frame keeps the star animations advancing until the view is
		// hidden.
		invalidate();
	}


}
