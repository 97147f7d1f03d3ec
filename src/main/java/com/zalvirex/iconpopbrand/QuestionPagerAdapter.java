/*
 * A ViewPager adapter that shows the questions of the current category and level (read from
 * Global.data, Global.cat and Global.level) sixteen to a page. instantiateItem inflates a page and
 * fills each of the 16 buttons with its question's image. It tags each button with the question
 * index, sets the alpha from the question's status and shows an overlay icon for almost or wrong
 * answers. onTouch dims a button while it is pressed. A click goes to MainActivity.onButtonQuiz,
 * guarded by Global.clickblocked.
 */
package com.zalvirex.iconpopbrand;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

public class QuestionPagerAdapter extends PagerAdapter implements OnTouchListener {
	QuestionSelectFragment fragment = null;
	/**
	 * ids and iconIds are parallel: slot i pairs a button with its status overlay icon.
	 */
	static final int ids[] = { R.id.btn_q01, R.id.btn_q02, R.id.btn_q03, R.id.btn_q04, R.id.btn_q05, R.id.btn_q06, R.id.btn_q07, R.id.btn_q08, R.id.btn_q09, R.id.btn_q10, R.id.btn_q11,
			R.id.btn_q12, R.id.btn_q13, R.id.btn_q14, R.id.btn_q15, R.id.btn_q16 };
	static final int iconIds[] = { R.id.icon01, R.id.icon02, R.id.icon03, R.id.icon04, R.id.icon05, R.id.icon06, R.id.icon07, R.id.icon08, R.id.icon09, R.id.icon10, R.id.icon11, R.id.icon12,
R.id.icon13, R.id.icon14, R.id.icon15, R.id.icon16 };
	int numPages = 1;

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent me) {
		ImageView iv = (ImageView) v;
		// The tag is the IntTag set in instantiateItem; its key is the question index.
		int index = ((IntTag) v.getTag()).key;
		switch(me.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Answered buttons go from 255 to 192 while pressed, others from 96 to 64.
				// Returning false lets the click listener still receive the tap.
				iv.setAlpha(Global.data.get(Global.cat).get(Global.level).questions.get(index).status == QuestionData.ANSWERED ? 192 : 64);
				break;
			case MotionEvent.ACTION_UP:
				iv.setAlpha(Global.data.get(Global.cat).get(Global.level).questions.get(index).status == QuestionData.ANSWERED ? 255 : 96);
				break;	
			case MotionEvent.ACTION_CANCEL:
				iv.setAlpha(Global.data.get(Global.cat).get(Global.level).questions.get(index).status == QuestionData.ANSWERED ? 255 : 96); 
				break;
		}
		return false;
	}

	public QuestionPagerAdapter(QuestionSelectFragment fragment) {
		this.fragment = fragment;
		// Integer division drops a partial page: 40 questions give 2 pages and the last 8 are
		// never shown, while fewer than 16 give 0 pages.
		numPages = Global.data.get(Global.cat).get(Global.level).questions.size() / 16;
	}

	@Override
	public int getCount() {
		return numPages;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public Object instantiateItem(View collection, int position) {

		View view = View.inflate(fragment.getActivity(), R.layout.questions_page, null);
		LayoutAdjuster.adjustAll(view);
		for (int i = 0; i < ids.length; i++) {
			ImageView icv = (ImageView) view.findViewById(iconIds[i]);
			ImageView iv = (ImageView) view.findViewById(ids[i]);
			// The question index runs across pages, e.g. page 1, slot 3 is index 19.
			int index = position * 16 + i;
			// The bitmap is decoded at the button's layout size times the LayoutAdjuster scale.
			iv.setImageBitmap(Global.decodeSampledBitmapFromResource(fragment.getActivity().getResources(), Global.data.get(Global.cat).get(Global.level).questions.get(index).imageId,
					Math.round(iv.getLayoutParams().width * LayoutAdjuster.getScale()), Math.round(iv.getLayoutParams().height * LayoutAdjuster.getScale())));
			Log.d("debug", "position-" + String.format("%d", index) + "-i=" + i + "-" + iconIds[i]);
			// Keeps the tag string from the layout and adds the index; the layout must give every
			// button a tag, or toString throws.
			iv.setTag(new IntTag(iv.getTag().toString(), index));
			Log.d("debug", iv.getTag().toString());
			// The icon tag key is the question index plus 0x10000, e.g. 0x10013 for index 19.
			icv.setTag(new IntTag("1", 0x10000 + index));

			switch (Global.data.get(Global.cat).get(Global.level).questions.get(index).status) {
			case QuestionData.UNANSWERED:
				iv.setAlpha(96);
				break;
			case QuestionData.ANSWERED:
				iv.setAlpha(255);
				break;
			case QuestionData.ALMOST:
				icv.setImageResource(R.drawable.icon_answer_almost);
				icv.setVisibility(View.VISIBLE);
				iv.setAlpha(96);
				break;
			case QuestionData.WRONG:
				icv.setImageResource(R.drawable.icon_answer_wrong);
				icv.setVisibility(View.VISIBLE);
				iv.setAlpha(96);
				break;
			}
			iv.setOnTouchListener(this);
			Log.d("Pager", "count:" + String.valueOf(index));
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is set and cleared around a synchronous call, so it only rejects
					// clicks that arrive while onButtonQuiz is still running.
					if (!Global.clickblocked) {
						Global.clickblocked = true;
						GlobalAudioPlayer.playClick();
						Log.d("Level", String.valueOf(Global.level));
						MainActivity ma = (MainActivity) fragment.getActivity();
						ma.onButtonQuiz(v);
						Global.clickblocked = false;
					}
				}
			});
		}
		((ViewPager) collection).addView(view, 0);
		// The inflated page is itself the key object, which isViewFromObject compares by identity.
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

		// The page's drawables are handed to Global.unbindDrawables before the view is removed
		// from the pager.
		Global.unbindDrawables((View) object);
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
