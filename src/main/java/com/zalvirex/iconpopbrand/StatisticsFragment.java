/*
 * Shows play statistics: correct, almost and wrong counts, total attempts, number of questions,
 * total time and total score, with the token count in the title. onActivityCreated sets fonts once
 * on the title, the token count and every id in textViewIds, then scales the fragment's view.
 * onResume refills every value from Global each time the fragment becomes visible. Views are found
 * through the activity, so the ids must exist in its current view tree.
 */
package com.zalvirex.iconpopbrand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;

public class StatisticsFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		//Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.view_statistics, container, false);
		return view;
	}
	
	/**
	 * Each id must name a TextView, since the loop casts every lookup.
	 */
	static final int[] textViewIds = new int[] {
		R.id.tv_almost,	R.id.tv_almost_header,	R.id.tv_correct,
		R.id.tv_correct_header,	R.id.tv_totalattempts,	R.id.tv_totalattempts_header,
		R.id.tv_totalquiz,	R.id.tv_totalquiz_header,	R.id.tv_totaltime,
		R.id.tv_totaltime_header,	R.id.tv_totalscore,	R.id.tv_totalscore_header,
		R.id.tv_wrong,	R.id.tv_wrong_header
	};
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		TextView tv_title = (TextView)getActivity().findViewById(R.id.tv_title);
		tv_title.setTypeface(Font.MachineScript);

		TextView tv_token = (TextView)getActivity().findViewById(R.id.tv_token);
		tv_token.setTypeface(Font.DINProBold);
		// The text is set again in onResume; here it gives an initial value.
		tv_token.setText(DecimalFormat.getInstance().format(Global.token));
		
		// Both the statistic values and their headers get the same font.
		for (int i = 0; i < textViewIds.length; i++) {
			TextView textView = (TextView)getActivity().findViewById(textViewIds[i]);
			textView.setTypeface(Font.DINProBold);
		}
		
		LayoutAdjuster.adjustAll(getView());	
	}
	
	public void onResume() {
		// タイトルのトークン数を更新する
		TextView tv_token = (TextView)getActivity().findViewById(R.id.tv_token);
		tv_token.setText(DecimalFormat.getInstance().format(Global.token));
		
		// Read once so the attempts total matches the shown values: correct 7, almost 2 and wrong
		// 3 give 12.
		int correct = Global.countCorrect();
		int wrong	= Global.countWrong();
		int almost	= Global.countAlmost();

		final TextView tv_almost = (TextView)getActivity().findViewById(R.id.tv_almost);
		tv_almost.setText(String.valueOf(almost));
		
		final TextView tv_correct = (TextView)getActivity().findViewById(R.id.tv_correct);
		tv_correct.setText(String.valueOf(correct));
		
		final TextView tv_totalattempts = (TextView)getActivity().findViewById(R.id.tv_totalattempts);
		tv_totalattempts.setText(String.valueOf(correct + almost + wrong));
		
		final TextView tv_totalquiz = (TextView)getActivity().findViewById(R.id.tv_totalquiz);
		tv_totalquiz.setText(String.valueOf(Global.countQuestions()));
		
		final TextView tv_totaltime = (TextView)getActivity().findViewById(R.id.tv_totaltime);
		// Formatting of the time is left to Global.
		tv_totaltime.setText(Global.totalTimeString());
		
		final TextView tv_totalscore = (TextView)getActivity().findViewById(R.id.tv_totalscore);
		tv_totalscore.setText(String.valueOf(Global.countScore()));
		
		final TextView tv_wrong = (TextView)getActivity().findViewById(R.id.tv_wrong);
		tv_wrong.setText(String.valueOf(wrong));
		
		super.onResume();
	}

	public void onDestroy() {
		super.onDestroy();
	}	
}
