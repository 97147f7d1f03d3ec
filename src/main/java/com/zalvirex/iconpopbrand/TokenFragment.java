/*
 * Token store screen: it creates Global's video ad helper, styles the title and token count, and
 * marks the review, Twitter and Facebook buttons selected according to global flags. onResume
 * refreshes the token display, logs a Flurry event, may show the main layout and resumes Vungle.
 * onPause pauses Vungle.
 */
package com.zalvirex.iconpopbrand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;

public class TokenFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		//Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.view_token, container, false);
		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A new helper replaces any earlier one each time the activity is created; onResume and
		// onPause reach it through Global.
		Global.ads_video = new ADS_VIDEO(this.getActivity());
		
		TextView tv_title = (TextView)getActivity().findViewById(R.id.tv_title);
		tv_title.setTypeface(Font.MachineScript);

		TextView tv_token = (TextView)getActivity().findViewById(R.id.tv_token);
		tv_token.setTypeface(Font.DINProBold);
		tv_token.setText(DecimalFormat.getInstance().format(Global.token));
		
	    getActivity().findViewById(R.id.btnReview).setSelected(Global.isGlobalFlag(8));
   	    getActivity().findViewById(R.id.btnTwitter).setSelected(Global.isGlobalFlag(32));
   	    getActivity().findViewById(R.id.btnFacebook).setSelected(Global.isGlobalFlag(16));
		
		LayoutAdjuster.adjustAll(getView());	
	}

	public void onDestroy() {
		super.onDestroy();
	}
	
	public void onResume() {
		super.onResume();
		Global.updateTokenDisplay(this.getActivity());

		Global.flurryLogEvent("VIEW STORE", "Count", "Store_FinishLoading");
    	// The layout is made visible only while flag 1 is clear; nothing here hides it again.
    	if (Global.isGlobalFlag(1) == false) {
    		this.getActivity().findViewById(R.id.mainlayout).setVisibility(View.VISIBLE);
    	}
		if (Global.ads_video != null) {
    		Global.ads_video.resumeVungle();
    	}
	}
	
	public void onPause() {
		super.onPause();
		if (Global.ads_video != null) {
    		Global.ads_video.pauseVungle();
    	}
	}
}
