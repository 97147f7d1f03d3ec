/*
 * Fragment for the question-selection screen. onCreateView inflates the layout. onActivityCreated
 * stores the activity's animation layer in a static field and starts AsyncLoadingQuestions with
 * this fragment and the qpa field. Both methods turn off the activity's transition animation, and
 * startTime records in milliseconds when the screen first started.
 */
package com.zalvirex.iconpopbrand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class QuestionSelectFragment extends Fragment {

	/**
	 * Static fields are shared by every instance of this fragment.
	 */
	static ViewPager pager = null;
	static ViewGroup animationLayer;
	QuestionPagerAdapter qpa = null;
	long startTime = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_questions_select, container, false);
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		animationLayer = ((ViewGroup) getActivity().findViewById(R.id.animation_layer));
		getActivity().overridePendingTransition(0, 0);
		// qpa has not been assigned in this class at this point, so the loader receives null.
		AsyncLoadingQuestions lq = new AsyncLoadingQuestions(getActivity(), getActivity().getSupportFragmentManager(), this, qpa);
		lq.execute();
		if (startTime == 0) {
			// nanoTime divided by 1,000,000 gives a monotonic millisecond count; the zero check
			// keeps the first value across later calls.
			startTime = System.nanoTime() / 1000000;
		}
	}

	@Override
	public void onResume() {
		if (startTime == 0) {
			startTime = System.nanoTime() / 1000000;
		}
		super.onResume();
		getActivity().overridePendingTransition(0, 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
