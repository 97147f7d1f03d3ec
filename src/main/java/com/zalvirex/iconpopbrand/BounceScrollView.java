/*
 * A ScrollView that caps vertical overscroll at GAP dp and rescales fling velocity. After
 * scrolling, it eases the content back so it stays GAP pixels from the top or bottom. The
 * corrections run as runnables posted 200 ms later on the view's queue. checkingFling reposts
 * itself until it corrects the position or its countdown runs out.
 */
package com.zalvirex.iconpopbrand;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class BounceScrollView extends ScrollView {
	
	private float density;
	/**
	 * Used as dp for the overscroll limit but as raw pixels in the scroll corrections.
	 */
	private final int GAP = 10;
	private Context mContext;
	
	private DisplayMetrics metrics;
	private int mMaxYOverscrollDistance;
	
	public BounceScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initBounceScrollView();
	}	
	
	public BounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initBounceScrollView();
	}

	public BounceScrollView(Context context) {
		super(context);
		mContext = context;
		initBounceScrollView();
	}
	
	
	private void initBounceScrollView(){
		metrics = mContext.getResources().getDisplayMetrics();
		density = metrics.density;
		
		// Example: density 2.0 gives a 20 px overscroll limit.
		mMaxYOverscrollDistance = (int) (density * GAP);
	}
	
	@Override
	public void fling(int velocityY){
		int pixelsPerSecond = 500;
		// Example: with density 1 and friction 0.015, decelerate() is about 926, so a fling of
		// 2000 px/s becomes about 1080.
		int velocity = Math.round(velocityY * pixelsPerSecond / decelerate() );
		super.fling(velocity);
	}
	
	/**
	 * cd is a countdown in ms that drops by 200 per pass. adjustTop(400) checks at 200 ms and, if
	 * nothing needed correcting, once more at 400 ms.
	 */
	private void checkingFling(final int cd){
		postDelayed(new Runnable(){
			@Override
			public void run() {
				int scrollY = getScrollY(); 
				//scrollY 0 means top of the ScrollView
				boolean stop = false;
				if(scrollY < GAP){
					smoothScrollBy(0, GAP - scrollY);
					stop = true;
				}else{
					View view = getChildAt(0);
					int bottom = view.getHeight();
					int height = getHeight();
					// scrollY + height - bottom is how far the viewport's bottom lies from the
					// content's end; within GAP of the end it scrolls back so GAP pixels remain
					// below.
					if(scrollY + height - bottom > -GAP){
						smoothScrollBy(0, bottom - (scrollY + height) - GAP );
						stop = true;
					}
				}
				if (!stop){
					int newCD = cd - 200;
					if (newCD > 0) checkingFling(newCD);
				}
			}}, 200);
	}
	
	private float decelerate(){
		float ppi = density * 160.0f;
		//gravity in inches per second squared, scaled by pixels per inch and scroll friction
		return 385.826f * ppi * ViewConfiguration.getScrollFriction();
	}
	
	private int calculate(int velocityX, int velocityY){
		float mPhysicalCoeff = decelerate();
		// Combines both axes into one speed and divides by the deceleration from decelerate().
		float mFlingVelocity = (float) Math.hypot(velocityX, velocityY);
		return (int) (1000.0f * mFlingVelocity / mPhysicalCoeff);
	}
	
	
	@Override
	public void scrollBy(final int x, final int y){
		super.scrollBy(x, y);
		// The correction below calls scrollBy again, which posts another check 200 ms later.
		postDelayed(new Runnable(){
			@Override
			public void run() {
				int scrollY = getScrollY(); 
				//scrollY 0 means top of the ScrollView
				
				if(scrollY < GAP){
					// The top correction jumps without animation, unlike checkingFling.
					scrollTo(0, GAP);
				}else{
					View view = getChildAt(0);
					int bottom = view.getHeight();
					int height = getHeight();
					if(scrollY + height - bottom > -GAP){
						scrollBy(x, bottom - (scrollY + height) - GAP);
					}
				}
			}}, 200);
	}
	
	public void adjustTop(){
		checkingFling(400);
	}
	
	public void animateToTop(){
		
		// Jumps to the bottom after 200 ms, then after another 200 ms scrolls to the top and runs
		// adjustTop, so the content runs up visibly and settles GAP below the top.
		postDelayed(new Runnable(){
			@Override
			public void run() {
				View view = getChildAt(0);
				scrollTo(0, view.getHeight());
	
				postDelayed(new Runnable() {
					
					@Override
					public void run() {
						fullScroll(View.FOCUS_UP);
						adjustTop();
					}
				}, 200);
				
			}}, 200);
	}

	//Limits the vertical overscroll distance to mMaxYOverscrollDistance
	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Only the vertical limit is replaced; the horizontal limit passed in is kept.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, mMaxYOverscrollDistance, isTouchEvent);
	}
}
