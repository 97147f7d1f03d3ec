package com.zalvirex.iconpopbrand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;

public class HowToPlayFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.view_howtoplay, container, false);
	}
	
	/**
	 * This runs once the activity's views exist, so findViewById on the activity can reach
	 * tv_title and tv_token.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		TextView tv = (TextView)getActivity().findViewById(R.id.tv_title);
		tv.setTypeface(Font.MachineScript);
		tv = (TextView)getActivity().findViewById(R.id.tv_token);
		tv.setTypeface(Font.DINProBold);
		// Formats for the current locale, e.g. 12345 is shown as "12,345" in English.
		tv.setText(DecimalFormat.getInstance().format(Global.token));

		// Only this screen's own views: the window's were sized once by the menu, and a second
		// pass would scale them again.
		LayoutAdjuster.adjustAll(getView());

	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
