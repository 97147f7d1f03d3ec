/*
 * Fills the credits screen. After the layout is inflated, init makes three copies of the
 * credits_block layout, gives each text view a typeface and appends each copy both to the
 * credits_block container and to the blocks list. LayoutAdjuster.adjustAll then runs over the
 * fragment's view. credits_block is looked up in onActivityCreated before init, which depends on
 * it being set.
 */
package com.zalvirex.iconpopbrand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/** Credit Fragment View. This view shows the credits section.
 */
public class CreditFragment extends Fragment {

	/**
	 * Found through the activity rather than this fragment's view, and set before init adds to it.
	 */
	ViewGroup credits_block = null;
	float oldY = 0;	

	// List of blocks.
	ArrayList<View> blocks = null;
	
	// Overridden method to inflate credits view.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.view_credits_block, container, false);
    }
    
    // Overridden method to adjust layout of credits view.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Initialize block container.
        credits_block = ((ViewGroup) this.getActivity().findViewById(R.id.credits_block));
        // 	List of blocks in credit.
        blocks = new ArrayList<View>(3);
        // Initialize credits view.
        init();
        // Runs after init, so blocks that init added under this fragment's view are adjusted too.
        LayoutAdjuster.adjustAll(getView());
    }
    
    /**
     * blocks is cleared but credits_block is not emptied, so each call appends three more views to
     * the container.
     */
    public void init() {
    	blocks.clear();
    	// Iterate 3 block in Credit Fragment.
	    for (int i=0;i<3;i++) {
		    // Inflated without a parent, so the XML root's layout_ attributes are not applied;
		    // addView later gives it the container's default params.
		    View view = View.inflate(this.getActivity(), R.layout.credits_block, null);
		    
		    TextView text1View = (TextView) view.findViewById(R.id.text1);
		    text1View.setTypeface(Font.DINProBold);
		    
		    TextView text2View = (TextView) view.findViewById(R.id.text2);
		    text2View.setTypeface(Font.DINProBold);

		    TextView text3View = (TextView) view.findViewById(R.id.text3);
		    // text3 is the only field set in MachineScript; the rest use DINProBold.
		    text3View.setTypeface(Font.MachineScript);
		    
		    TextView text4View = (TextView) view.findViewById(R.id.text4);
		    text4View.setTypeface(Font.DINProBold);

		    TextView text5View = (TextView) view.findViewById(R.id.text5);
		    text5View.setTypeface(Font.DINProBold);
		    
		    TextView text6View = (TextView) view.findViewById(R.id.text6);
		    text6View.setTypeface(Font.DINProBold);
		    
		    TextView text7View = (TextView) view.findViewById(R.id.text7);
		    text7View.setTypeface(Font.DINProBold);
		    
		    TextView text8View = (TextView) view.findViewById(R.id.text8);
		    text8View.setTypeface(Font.DINProBold);
		    
		    TextView text9View = (TextView) view.findViewById(R.id.text9);
		    text9View.setTypeface(Font.DINProBold);
		    
		    TextView text10View = (TextView) view.findViewById(R.id.text10);
		    text10View.setTypeface(Font.DINProBold);

		    // Ids text11 and text12 are not styled here.
		    TextView text13View = (TextView) view.findViewById(R.id.text13);
		    text13View.setTypeface(Font.DINProBold);
		    // A missing id makes findViewById return null and setTypeface throw before the log
		    // line, so the last label logged shows how far styling got.
		    Log.d("debug","text13");
		    
		    TextView text14View = (TextView) view.findViewById(R.id.text14);
		    text14View.setTypeface(Font.DINProBold);
		    Log.d("debug","text14");
		   
		    TextView text15View = (TextView) view.findViewById(R.id.text15);
		    text15View.setTypeface(Font.DINProBold);
		    Log.d("debug","text15");
		    
		    TextView text16View = (TextView) view.findViewById(R.id.text16);
		    text16View.setTypeface(Font.DINProBold);
		    Log.d("debug","text16");
		    
		    TextView text17View = (TextView) view.findViewById(R.id.text17);
		    text17View.setTypeface(Font.DINProBold);
		    Log.d("debug","text17");
		   
		    TextView text18View = (TextView) view.findViewById(R.id.text18);
		    text18View.setTypeface(Font.DINProBold);
		    Log.d("debug","text18");
		    
		    TextView text19View = (TextView) view.findViewById(R.id.text19);
		    text19View.setTypeface(Font.DINProBold);
		    Log.d("debug","text19");
		    
		    TextView text20View = (TextView) view.findViewById(R.id.text20);
		    text20View.setTypeface(Font.DINProBold);
		    Log.d("debug","text20");
		    
		    TextView text21View = (TextView) view.findViewById(R.id.text21);
		    text21View.setTypeface(Font.DINProBold);
		    Log.d("debug","text21");
		    
		    TextView text22View = (TextView) view.findViewById(R.id.text22);
		    text22View.setTypeface(Font.DINProBold);
		    Log.d("debug","text22");
		    
		    TextView text23View = (TextView) view.findViewById(R.id.text23);
		    text23View.setTypeface(Font.DINProBold);
		    Log.d("debug","text23");
		    
		    // The 24th field is looked up under the id read24, though it logs as text24.
		    TextView read24View = (TextView) view.findViewById(R.id.read24);
		    read24View.setTypeface(Font.DINProBold);
		    Log.d("debug","text24");
		    
		    TextView text25View = (TextView) view.findViewById(R.id.text25);
		    text25View.setTypeface(Font.DINProBold);
		    Log.d("debug","text25");
		    
		    TextView text26View = (TextView) view.findViewById(R.id.text26);
		    text26View.setTypeface(Font.DINProBold);
		    Log.d("debug","text26");
		    
		    TextView text27View = (TextView) view.findViewById(R.id.text27);
		    text27View.setTypeface(Font.DINProBold);
		    Log.d("debug","text27");
		    
		    // Add the credits item created to the credits_block container.
		    credits_block.addView(view);
		    // blocks keeps the same views in insertion order; its capacity of 3 matches the loop
		    // count.
		    blocks.add(view);
	    }
    }
    
    /**
     * Only defers to the base class.
     */
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
}
