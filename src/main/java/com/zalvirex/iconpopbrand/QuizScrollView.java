/*
 * A ScrollView that scrolls its content downward on its own, slows flings, and reports taps to a
 * hosting MainActivity. Attaching to a window starts a worker thread that about every 32 ms posts
 * a small scroll step to the handler, and detaching stops and joins it. Touch handling keeps a
 * count of fingers down, and while that count is nonzero the worker skips its step, so touching
 * pauses auto scrolling. onScrollChanged keeps the scroll offset inside the middle third of the
 * last child, so scrolling never reaches either end.
 */
package com.zalvirex.iconpopbrand;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class QuizScrollView extends ScrollView {

	/**
	 * Created in onAttachedToWindow and cleared in onDetachedFromWindow.
	 */
	Thread				autoScrollThread = null;
	/**
	 * Written on the UI thread and polled by the worker, hence volatile.
	 */
	volatile boolean	autoScrollEndFlag = false;
	/**
	 * Fingers currently down; a scroll step is posted only while this is zero.
	 */
	int				autoScrollPauseCount = 0;
	/**
	 * Bound to the looper of the thread that builds the view, so posted steps call scrollTo on
	 * that thread.
	 */
	Handler				handler = null;
	/**
	 * Touch-down point, compared with the release point to tell a tap from a drag.
	 */
	int				x = 0, y = 0;
	
	public QuizScrollView(Context context) {
		super(context);
		// Taps are reported only when the context is a MainActivity; otherwise mainActivity stays
		// null.
		if (context instanceof MainActivity) {
			mainActivity = (MainActivity) context;
		}
		handler = new Handler();
		this.initQuizScrollView(context);
	}

	public QuizScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof MainActivity) {
			mainActivity = (MainActivity) context;
		}
		handler = new Handler();
		this.initQuizScrollView(context);
	}

	public QuizScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (context instanceof MainActivity) {
			mainActivity = (MainActivity) context;
		}
		handler = new Handler();
		this.initQuizScrollView(context);
	}

	//////////////////////////////////////////////////////////////////////////
	// FLING
	//////////////////////////////////////////////////////////////////////////

	private float decelerate() {
		// Density times 160 gives pixels per inch, e.g. density 2 gives 320.
		float ppi = density * 160.0f;
		return 385.826f * ppi * ViewConfiguration.getScrollFriction();
	}
	
	private Context context;
	private float density;
	private DisplayMetrics metrics;
	private void initQuizScrollView(Context context) {
		this.context = context;
		metrics = context.getResources().getDisplayMetrics();
		density = metrics.density;
	}
	
	@Override
	public void fling(int velocityY) {
		// With density 2 and a friction of 0.015, decelerate() is about 1852, so a velocity of
		// 4000 becomes 2000000 / 18520, about 108.
		velocityY = Math.round(500 * velocityY / (10.0f * decelerate()));

		super.fling(velocityY);
	}

	//////////////////////////////////////////////////////////////////////////
	// クリック
	//////////////////////////////////////////////////////////////////////////
	
	MainActivity			mainActivity = null;
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		// Falls through on purpose so the first finger is counted like any later one.
		case MotionEvent.ACTION_DOWN:
			x = Math.round(ev.getX());
			y = Math.round(ev.getY());
		case MotionEvent.ACTION_POINTER_DOWN:
			autoScrollPauseCount++;
			break;
		case MotionEvent.ACTION_UP:
			// Sum of x and y movement; at scale 1, moving 30 px across and 10 down gives 40 < 48,
			// so it counts as a tap, then falls through to the decrement.
			if ((Math.abs(ev.getX() - x) + Math.abs(ev.getY() - y)) < 48.0f * LayoutAdjuster.getScale()) {
				if (mainActivity != null) {
					mainActivity.onScreenClick(this);
				}
			}
		case MotionEvent.ACTION_POINTER_UP:
			autoScrollPauseCount--;
			break;
		case MotionEvent.ACTION_CANCEL:
			// Resets to zero so an interrupted gesture cannot leave auto scrolling paused.
			autoScrollPauseCount = 0;
			break;
		}

		return super.onTouchEvent(ev);
	}
	
	//////////////////////////////////////////////////////////////////////////
	// AUTO SCROLL
	//////////////////////////////////////////////////////////////////////////
	
	@Override
	protected void onAttachedToWindow() {
		// Stops and joins any earlier worker so that only one thread posts steps.
		if (autoScrollThread != null) {
			autoScrollEndFlag = true;
			try {
				autoScrollThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			autoScrollThread = null;
		}
		autoScrollEndFlag = false;
		autoScrollThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (autoScrollEndFlag == false) {
					try {
						Thread.sleep(32);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// Rechecked after sleeping so no step is posted once detaching has begun.
					if (autoScrollEndFlag) {
						break;
					}

					if (autoScrollPauseCount == 0) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								// At scale 2 this is 10 px per tick, about 310 px per second.
								int deltaY = (int) (5 * LayoutAdjuster.getScale());
								scrollTo(getScrollX(), getScrollY() + deltaY);
							}
						});
					}
				}
			}
		});
		autoScrollThread.start();
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		autoScrollEndFlag = true;
		try {
			// Blocks until the worker leaves its loop, at most about one sleep interval.
			autoScrollThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		autoScrollThread = null;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// With a child 3000 px tall h is 1000, so t = 2050 jumps to 1050 and t = 900 jumps to
		// 1900.
		View view = this.getChildAt(this.getChildCount() - 1);
		final int h = view.getHeight() / 3;
		if (t < h) {
			scrollTo(l, t + h);
		}
		if (t > (2 * h)) {
			scrollTo(l, t - h);
		}

		super.onScrollChanged(l, t, oldl, oldt);
	}
}
