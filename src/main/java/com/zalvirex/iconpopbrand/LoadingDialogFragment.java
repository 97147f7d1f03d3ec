/*
 * Shows a translucent, title-less dialog whose button image is picked at random from two, storing
 * the pick in Global.random. A click on the button sets Global.clickIPB.
 */
package com.zalvirex.iconpopbrand;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.Random;

public class LoadingDialogFragment extends DialogFragment {
	public ImageButton ipbButton;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.loading_ipb, container, false);
        
        ipbButton = (ImageButton) v.findViewById(R.id.btn_ipb);
		// nextInt(2) yields only 0 or 1, so the default case is never reached.
		Global.random = new Random().nextInt(2);
        switch (Global.random){
        case 0:
        	ipbButton.setImageResource(R.drawable.loading_iconpopquiz);
        	break;
        case 1:
        	ipbButton.setImageResource(R.drawable.loading_tokens);
        	break;
        default:
        	break;
        }
        ipbButton.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View view)
			{
				// clickblocked is released within the same call, so the lasting effect of a click
				// is clickIPB set to true.
				if (Global.clickblocked == false)
				{
					Global.clickblocked = true;
					Global.clickIPB = true;
					
					Global.clickblocked = false;
				}
			}
		});
        
		// Only the root view is adjusted, not its children such as the button.
		LayoutAdjuster.adjust(v);
        return v;
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,android.R.style.Theme_Translucent);
    }
	
}
