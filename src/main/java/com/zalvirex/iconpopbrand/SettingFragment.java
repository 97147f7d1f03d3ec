package com.zalvirex.iconpopbrand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Settings screen. It styles views found through the host activity.
 */
public class SettingFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		//Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.view_setting, container, false);
		return view;
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	    // The sound button shows as selected when sound is disabled.
	    if (!GlobalAudioPlayer.isEnabled())
	    	getActivity().findViewById(R.id.buttonSound).setSelected(true);

		TextView tv_title = (TextView)getActivity().findViewById(R.id.tv_title);
		tv_title.setTypeface(Font.MachineScript);

		TextView tv_token = (TextView)getActivity().findViewById(R.id.tv_token);
		tv_token.setTypeface(Font.DINProBold);
		tv_token.setText(DecimalFormat.getInstance().format(Global.token));
		
		// Runs last so scaling covers this screen's views after fonts and text are set; the
		// window's own views were sized once by the menu.
		LayoutAdjuster.adjustAll(getView());
	}

	public void onDestroy() {
		super.onDestroy();
	}	
}
