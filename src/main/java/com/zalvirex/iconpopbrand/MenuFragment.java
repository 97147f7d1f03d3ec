/*
 * Shows the main menu, sizes the whole window's views once through LayoutAdjuster, and starts
 * three frame animations. init finds three ImageViews in the activity, gives them animation-list
 * backgrounds and keeps the resulting AnimationDrawables; loadAnimation runs init, then posts a
 * start for each. It runs again on every resume, rebuilding the drawables each time. The image
 * fields are static, so they refer to the views of the most recently initialised fragment.
 */
package com.zalvirex.iconpopbrand;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class MenuFragment extends Fragment {
	static ImageView luckyCatImage;
	static ImageView bannerIPQ;
	static ImageView vending;
    AnimationDrawable luckyCatAnimation;
    AnimationDrawable bannerIPQAnimation;
    AnimationDrawable vendingAnimation;
    
    public MenuFragment()
    {
    }

    /**
     * loadAnimation returns at once here, because the fragment has no activity yet.
     */
    public MenuFragment(Activity act)
    {
    	loadAnimation();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_menu, container, false);
	}
	
    @Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Starting at the decor view scales every view in the window, including those outside this
		// fragment.
		LayoutAdjuster.adjustAll(getActivity().getWindow().getDecorView().getRootView());

		loadAnimation();
	}

	static MenuFragment create(Activity act)
	{
		return new MenuFragment(act);
	}
	
    public void init()
    {
    	luckyCatImage = (ImageView)getActivity().findViewById(R.id.img_get_tokens);
    	luckyCatImage.setBackgroundResource(R.anim.lucky_cat_animation);
    	luckyCatAnimation = (AnimationDrawable)luckyCatImage.getBackground();
    	
    	bannerIPQ = (ImageView)getActivity().findViewById(R.id.img_banner_ipq);
    	bannerIPQ.setBackgroundResource(R.anim.banner_icon_pop_animation);
    	bannerIPQAnimation = (AnimationDrawable)bannerIPQ.getBackground();

    	vending = (ImageView)getActivity().findViewById(R.id.img_vending);
    	vending.setBackgroundResource(R.anim.vending_animation);
    	vendingAnimation = (AnimationDrawable)vending.getBackground();
    }
    
	public void loadAnimation()
    {
		// Built through create(act) the fragment is not attached yet and has no views to find;
		// onActivityCreated loads the animations once it is.
		if (getActivity() == null)
			return;
		init();
		startAnimation(luckyCatImage, luckyCatAnimation);
		startAnimation(bannerIPQ, bannerIPQAnimation);
		startAnimation(vending, vendingAnimation);	
    	
    }
    
	
    public void startAnimation(ImageView view, final AnimationDrawable animation)
    {
	    // Posting defers start until the view's message queue runs, after it is in a window; an
	    // AnimationDrawable started earlier may stay on its first frame.
	    view.post(new Runnable()
	    {
	    	@Override
	    	public void run() {
	    		animation.start();
	    	}
	    });
	}

    @Override
    public void onResume()
    {
    	super.onResume();
    	Global.notInBoxSelect = true;
		loadAnimation();
    }
    
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
