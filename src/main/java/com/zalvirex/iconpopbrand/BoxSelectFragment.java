/*
 * Builds the level list for the category in Global.cat. init inflates one box row per entry of
 * Global.data.get(Global.cat), styles it and hands it to refreshView, which picks the locked or
 * unlocked look and sizes the progress bar. Rows are kept in the static boxes list in data order,
 * so onResume can refresh row i from data entry i after a level is played. The lifecycle callbacks
 * also drive the ad objects held by Global.singleton: onResume may show an ad, onStart starts one,
 * and onPause, onStop and onDestroy pause, stop or release them.
 */
package com.zalvirex.iconpopbrand;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tapjoy.TapjoyConnect;

import java.text.DecimalFormat;
import java.util.ArrayList;

/** Box Select View. This is the view that shows Level List.
 */
public class BoxSelectFragment extends Fragment {
	
	// List of Level Select Level Boxes.
	static ArrayList<View> boxes = null;
	
	// Overridden method to inflate box select view.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.view_box_select, container, false);
    }
    
    // Overridden method to adjust layout of box select view.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Initialize container of boxes.
        boxes = new ArrayList<View>();
        // Initialize box select view.
        init();
        // Runs after init so the rows it added are part of the tree being adjusted; init relies on
        // this by passing adjustBarFill false.
        LayoutAdjuster.adjustAll(getView());
    }
    
    // Initialize box select view.
    public void init() {
    	// Initialize level title.
    	TextView tvv = (TextView) this.getActivity().findViewById(R.id.tv_title);
    	// Global.cat 0 to 3 picks the heading and any other value leaves the text as it was; the
    	// title is then hidden anyway but still gets its typeface.
    	if(Global.cat==1)
    		tvv.setText("Characters");
    	else if(Global.cat==2)
    		tvv.setText("Season's Box");
    	else if(Global.cat==3)
    		tvv.setText("Famous People");
    	else if(Global.cat==0)
    		tvv.setText("TV & Films");
    	tvv.setVisibility(View.GONE);
    	tvv.setTypeface(Font.MachineScript);
    	
    	// Initialize box token count.
    	tvv = (TextView) this.getActivity().findViewById(R.id.tv_token);
    	// Uses the default locale's number format, e.g. 12345 tokens shows as 12,345 in a US
    	// locale.
    	tvv.setText(DecimalFormat.getInstance().format(Global.token));
    	tvv.setTypeface(Font.DINProBold);
    	
    	// Initialize level select box list.
    	ViewGroup vg = (ViewGroup) this.getActivity().findViewById(R.id.scroll_view_box);
    	// Clearing first keeps a repeated init from leaving an earlier set of rows beside the new
    	// one.
    	vg.removeAllViews();
    	
    	// Row i is stored at boxes index i, matching the data index refreshView and onResume use.
    	for (int i=0;i<Global.data.get(Global.cat).size();i++) {
    		View v = View.inflate(this.getActivity(), R.layout.box_button, null);
    		TextView tv;
    		tv = (TextView) v.findViewById(R.id.tv_counter);
    		tv.setTypeface(Font.DINProBold);
    		tv = (TextView) v.findViewById(R.id.tv_level);
    		tv.setText(Global.data.get(Global.cat).get(i).boxTitle);
    		tv.setTypeface(Font.MachineScript);
    		tv = (TextView) v.findViewById(R.id.tv_score);
    		tv.setTypeface(Font.DINBlack);
    		tv = (TextView) v.findViewById(R.id.tv_score_header);
    		tv.setTypeface(Font.DINProBold);
    		// Passes false because the bar size is left to the LayoutAdjuster.adjustAll call that
    		// follows init.
    		refreshView(this.getActivity(),v,i,false);
    		boxes.add(v);
    		vg.addView(v);
    	}
    	// The closing placeholder row goes into the container only, not into boxes, so onResume
    	// never refreshes it.
    	View v = View.inflate(this.getActivity(), R.layout.coming_soon_box_button, null);
		vg.addView(v);
    }
    
    // Method to refresh box select view. Reload categories, locks, and levels.
    public static void refreshView(Activity act, View v, int i, boolean adjustBarFill) {
    	// Correct answers within this box only, used for the counter text and the bar width.
    	int countCorrect = Global.data.get(Global.cat).get(i).countCorrect();
    	// Keep level locked while the overall correct count is below the box requirement,
    	// unless global flag 2 is set.
    	if (Global.countCurrentCorrect() < Global.data.get(Global.cat).get(i).boxRequirement && !Global.isGlobalFlag(2)) {
	    	ImageButton ib = (ImageButton) v.findViewById(R.id.level);
	    	// Locked rows are tagged with i + 0xff (box 2 becomes 257) and unlocked rows with i
	    	// itself, so code reading the tag can tell them apart while there are fewer than 255
	    	// boxes.
	    	ib.setTag(new IntTag(ib.getTag().toString(),i+0xff));
	    	ib.setImageResource(R.drawable.button_level_locked_selector);
	    	TextView tv;
	    	tv = (TextView) v.findViewById(R.id.tv_counter);
	    	// Counter, title and score are still filled in though hidden right after, e.g. 3
	    	// correct of 10 questions reads "3 / 10".
	    	tv.setText(String.valueOf(countCorrect) + " / " + String.valueOf(Global.data.get(Global.cat).get(i).questions.size()));
	    	tv.setVisibility(View.GONE);
	    	tv = (TextView) v.findViewById(R.id.tv_level);
	    	tv.setText(Global.data.get(Global.cat).get(i).boxTitle);
	    	tv.setVisibility(View.GONE);
	    	tv = (TextView) v.findViewById(R.id.tv_score);
	    	tv.setText(String.valueOf(Global.data.get(Global.cat).get(i).countScore()));
	    	tv.setVisibility(View.GONE);
	    	tv = (TextView) v.findViewById(R.id.tv_score_header);
	    	tv.setVisibility(View.GONE);
	    	ImageView iv = (ImageView) v.findViewById(R.id.answer_bar);
	    	iv.setVisibility(View.GONE);
    	} 
    	// Update enabled level. 
    	else {
	    	ImageButton ib = (ImageButton) v.findViewById(R.id.level);
	    	ib.setImageResource(R.drawable.button_level_unlocked_selector);
	    	ib.setTag(new IntTag(ib.getTag().toString(),i));
	    	TextView tv;
	    	tv = (TextView) v.findViewById(R.id.tv_counter);
	    	tv.setText(String.valueOf(countCorrect) + " / " + String.valueOf(Global.data.get(Global.cat).get(i).questions.size()));
	    	tv.setVisibility(View.VISIBLE);
	    	tv = (TextView) v.findViewById(R.id.tv_level);
	    	tv.setText(Global.data.get(Global.cat).get(i).boxTitle);
	    	tv.setVisibility(View.VISIBLE);
	    	tv = (TextView) v.findViewById(R.id.tv_score);
	    	tv.setText(String.valueOf(Global.data.get(Global.cat).get(i).countScore()));
	    	tv.setVisibility(View.VISIBLE);
	    	tv = (TextView) v.findViewById(R.id.tv_score_header);
	    	tv.setVisibility(View.VISIBLE);
	    	ImageView iv = (ImageView) v.findViewById(R.id.answer_bar);
	    	iv.setVisibility(View.VISIBLE);
	    	// Completion compares against boxNumberOfQuestion, not the questions.size() shown in
	    	// the counter; a completed box shows its stars and mark and keeps whatever bar fill it
	    	// had.
	    	if (Global.data.get(Global.cat).get(i).countCorrect() == Global.data.get(Global.cat).get(i).boxNumberOfQuestion) {
	    		v.findViewById(R.id.completed).setVisibility(View.VISIBLE);
	    		v.findViewById(R.id.star_left1).setVisibility(View.VISIBLE);
	    		v.findViewById(R.id.star_left2).setVisibility(View.VISIBLE);
	    		v.findViewById(R.id.star_left3).setVisibility(View.VISIBLE);
	    		v.findViewById(R.id.star_right1).setVisibility(View.VISIBLE);
	    		v.findViewById(R.id.star_right2).setVisibility(View.VISIBLE);
	    		v.findViewById(R.id.star_right3).setVisibility(View.VISIBLE);
	    	}
	    	else {
		    	iv = (ImageView) v.findViewById(R.id.answer_bar_fill);
		    	// The old bitmap is detached before being recycled so the view never draws a
		    	// recycled bitmap; since this runs on each onResume, it frees the previous bar
		    	// before a new one is made.
		    	if (iv.getDrawable()!=null && iv.getDrawable() instanceof BitmapDrawable) {
		    		Bitmap bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		    		iv.setImageBitmap(null);
		    		bitmap.recycle();
		    	}
				Bitmap bm = BitmapFactory.decodeResource(act.getResources(), R.drawable.bar_answer);
				// Width is 90 px times the correct fraction plus 2: 0 of 10 gives 2, 5 of 10 gives
				// 47, 9 of 10 gives 83; bar_answer must be at least that wide or createBitmap
				// throws.
				Bitmap bmp = Bitmap.createBitmap(bm,0,0,Math.round(90f*((float)countCorrect/(float)Global.data.get(Global.cat).get(i).boxNumberOfQuestion) + 2f),bm.getHeight());
				iv.setImageBitmap(bmp);
				iv.setVisibility(View.VISIBLE);
				// On resume adjustAll is not rerun, so the new bitmap's size is scaled here, e.g.
				// 47 px at scale 1.5 becomes 71 px.
				if (adjustBarFill) {
					ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) iv.getLayoutParams();
					mlp.height = Math.round(bmp.getHeight()*LayoutAdjuster.getScale());
					mlp.width = Math.round(bmp.getWidth()*LayoutAdjuster.getScale());
					iv.setLayoutParams(mlp);
				}
	    	}
    	}
    }
    
    // Overridden method to reload box select view, to show unlocks and level status (if passed).
    @Override
    public void onResume() {
    	// CategorySelectFragment sets this back to true in its own onResume.
    	Global.notInBoxSelect = false;
    	// boxes is filled in onActivityCreated, which the lifecycle runs before onResume, so every
    	// row reflects unlocks and progress from a finished level.
    	for (int i=0;i<boxes.size();i++) {
    		refreshView(getActivity(), boxes.get(i), i, true);
    	}
    	if (Global.singleton != null) {
	    	// An ad is due only when isAdsShown is set and adsIntensityLoop has reached
	    	// adsIntensity; both are reset first so the counter must climb again before the next
	    	// one, and isVungle picks which call runs.
	    	if (Global.isAdsShown && Global.adsIntensityLoop >= Global.adsIntensity) {
	    		Global.isAdsShown = false;
	    		Global.adsIntensityLoop = 0;
	    		if (!Global.singleton.isVungle)
	    			Global.singleton.showADS();
	    		else if (Global.singleton != null && Global.singleton.isVungle) {
	    			Global.singleton.resumeVungle();
	    		}
	    	}
    	}
    	super.onResume();
    }
    
    // Overridden method to pause vungle ad.
    @Override
    public void onPause() {
    	super.onPause();
    	if (Global.singleton != null) {
	    	// When isVungle is set, the Tapjoy display refresh is not touched here.
	    	if (Global.singleton.isVungle)
	    		Global.singleton.pauseVungle();
	    	else if (Global.singleton.isTapjoy)
	    		TapjoyConnect.getTapjoyConnectInstance().enableDisplayAdAutoRefresh(false);
    	}
    }
    
    // Overridden method to release chartboost ad.
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Each release runs only when its own flag on Global.singleton is set.
    	if (Global.singleton != null) {
    		if (Global.singleton.isTapjoy)
    			TapjoyConnect.getTapjoyConnectInstance().enableDisplayAdAutoRefresh(false);
    		if (Global.singleton.isChartboost)
    			Global.singleton.destroyChartboost();
    	}
    }
    
    /**
     * startChartboost here and stopChartboost in onStop bracket the visible period, and unlike
     * onDestroy neither checks isChartboost.
     */
    @Override
    public void onStart() {
    	super.onStart();
    	if (Global.singleton != null)
    		Global.singleton.startChartboost();
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    	if (Global.singleton != null)
    		Global.singleton.stopChartboost();
    }
}
