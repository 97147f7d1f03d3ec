package com.zalvirex.iconpopbrand;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/** Category Select View. Provides category selections, ie 4 categories 
 * (Characters, TV &amp; Films, Season's Box, Famous People).
 */
public class CategorySelectFragment extends Fragment {
	
	ImageButton btnCat01 = null, btnCat02 = null, btnCat03 = null, btnCat04 = null;
	ArrayList<View> categoryList = null;

	// Shared preference holding the "new category" flags.
	static SharedPreferences sp_newCategory = null;
	boolean newGiftCategory = true;
	boolean newPeopleCategory = true;
	boolean newTitleCategory = true;
	boolean newCharacterCategory = true;
	
	final static String SharedPref_NewCategory = "sharedPref_newCategory";
	// 	Key for whether the gift category is still marked new.
	final static String KeyNewGiftCategory = "keyNewGiftCategory";
	/**
	 * A missing key reads as true, so a category counts as new until setNewCategoryFalse stores
	 * false.
	 */
	final static boolean DefaultNewCategory = true;
	// 	Key for whether the famous people category is still marked new.
	final static String KeyNewPeopleCategory = "keyNewPeopleCategory";
	// 	Key for whether the title category is still marked new.
	final static String KeyNewTitleCategory = "keyNewTitleCategory";
	// 	Key for whether the character category is still marked new.
	final static String KeyNewCharacterCategory = "keyNewCharacterCategory";
	
	// Overridden method to inflate category select view.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.view_category_select, container, false);
    }
    
    // Overridden method to adjust layout of category select view.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Initialize category container.
        categoryList = new ArrayList<View>();
        // Initialize category select view.
        init();
        LayoutAdjuster.adjustAll(getView());
    }
    
    // Initialize category select view.
	public void init() {
    	// Load new-category flags.
    	sp_newCategory = this.getActivity().getSharedPreferences(
    			SharedPref_NewCategory, Context.MODE_PRIVATE);
    	newGiftCategory = sp_newCategory.getBoolean(KeyNewGiftCategory, DefaultNewCategory);
    	newPeopleCategory = sp_newCategory.getBoolean(KeyNewPeopleCategory, DefaultNewCategory);
    	newTitleCategory = sp_newCategory.getBoolean(KeyNewTitleCategory, DefaultNewCategory);
    	newCharacterCategory = sp_newCategory.getBoolean(KeyNewCharacterCategory, DefaultNewCategory);
    	
    	// Initialize level title.
    	TextView tvv = (TextView) this.getActivity().findViewById(R.id.tv_title);
    	tvv.setTypeface(Font.MachineScript);
    	tvv.setVisibility(View.GONE);
    	
    	// Initialize box token count.
    	tvv = (TextView) this.getActivity().findViewById(R.id.tv_token);
    	tvv.setTypeface(Font.DINProBold);
    	tvv.setText(DecimalFormat.getInstance().format(Global.token));
    	
    	// Initialize category list.
    	ViewGroup vg = (ViewGroup) this.getActivity().findViewById(R.id.scroll_view_category);
    	vg.removeAllViews();
    	LinearLayout ll = new LinearLayout(this.getActivity());
    	// Spacer row 32 pixels high at the top of the list.
    	ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,32));
    	vg.addView(ll);
    }
    
	/**
	 * Category numbers: 0 title, 1 character, 2 gift, 3 people, the same numbering as Global.cat
	 * in the box select titles. Any other number changes nothing, but the editor is still
	 * committed.
	 */
	public void setNewCategoryFalse(int category) {
    	sp_newCategory = this.getActivity().getSharedPreferences(
    			SharedPref_NewCategory, Context.MODE_PRIVATE);
    	Log.d("shared",sp_newCategory.toString());
    	SharedPreferences.Editor editor = sp_newCategory.edit();
    	switch (category) {
    		case 0: editor.putBoolean(KeyNewTitleCategory, false); newTitleCategory = false; break;
    		case 1: editor.putBoolean(KeyNewCharacterCategory, false); newCharacterCategory = false; break;
    		case 2: editor.putBoolean(KeyNewGiftCategory, false); newGiftCategory = false; break;
    		case 3: editor.putBoolean(KeyNewPeopleCategory, false); newPeopleCategory = false; break;
    	}
    	// commit writes synchronously, so the flag is stored before this returns.
    	editor.commit();
	}
    
    public void refreshView(View view, int category) {
    } 	
    
    // Overridden method to reload new-category flags and refresh the category views.
    @Override
    public void onResume() {
    	super.onResume();
    	// Set true here and false again in BoxSelectFragment.onResume.
    	Global.notInBoxSelect = true;
    	// Flags are reread on every resume because setNewCategoryFalse may have cleared one since
    	// init.
    	sp_newCategory = this.getActivity().getSharedPreferences(
    			SharedPref_NewCategory, Context.MODE_PRIVATE);
    	newGiftCategory = sp_newCategory.getBoolean(KeyNewGiftCategory, DefaultNewCategory);
    	newPeopleCategory = sp_newCategory.getBoolean(KeyNewPeopleCategory, DefaultNewCategory);
    	newTitleCategory = sp_newCategory.getBoolean(KeyNewTitleCategory, DefaultNewCategory);
    	newCharacterCategory = sp_newCategory.getBoolean(KeyNewCharacterCategory, DefaultNewCategory);
    	
    	// List positions 0 to 3 hold categories 2, 3, 0 and 1 in that order; they are refreshed
    	// only once categoryList holds all four.
    	if (categoryList.size() == 4) {
    		this.refreshView(categoryList.get(0), 2);
    		this.refreshView(categoryList.get(1), 3);
    		this.refreshView(categoryList.get(2), 0);
    		this.refreshView(categoryList.get(3), 1);
    	}
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
}
