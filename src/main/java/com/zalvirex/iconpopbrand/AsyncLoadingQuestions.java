/*
 * Loads the question select screen: the view is hidden, an optional loading dialog stays up for at
 * least 2 seconds or until its button is clicked, and then the pager, page bullets and header
 * texts are built and the current question's thumbnail is set to its answer status. The task
 * shares state with the rest of the app through Global's static fields, chiefly fromQuizFragment,
 * clickIPB, random and the current category, level and question index. Calls run in AsyncTask
 * order: onPreExecute, doInBackground, then onPostExecute, which calls init, which calls resume.
 */
package com.zalvirex.iconpopbrand;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

public class AsyncLoadingQuestions extends AsyncTask<String, String, String> {
	private LoadingDialogFragment li=null;private Activity act;
	/**
	 * finish ends the wait loop in doInBackground.
	 */
	private FragmentManager fm;boolean finish=false;
	private long time=0;ViewGroup vg = null;
	private QuestionSelectFragment qsf;
	private QuestionPagerAdapter qpa;
	public AsyncLoadingQuestions(Activity act,FragmentManager fm,
			QuestionSelectFragment qsf,QuestionPagerAdapter qpa){
		this.act=act;
		this.fm=fm;
		this.qsf=qsf;
		this.qpa=qpa;
	}
	@Override protected void onPreExecute() {
		super.onPreExecute();
		vg = (ViewGroup) act.findViewById(R.id.view_question_select);
		vg.setVisibility(View.GONE);
		// The start time is taken here, so the 2-second wait counts from when the screen was
		// hidden.
		time=System.currentTimeMillis();
		// Coming back from the quiz skips both the dialog and the wait.
		if(!Global.fromQuizFragment){
			li=new LoadingDialogFragment();li.setCancelable(false);li.show(fm, "popup dialog");
		}

	}
	@Override protected String doInBackground(String... params) {
		// A new adapter is built here and replaces the one passed to the constructor; init gives
		// it to the pager.
		qpa=new QuestionPagerAdapter(qsf);
		if(!Global.fromQuizFragment){
			// keep the loading dialog up for at least 2 seconds unless its button was clicked
			while(!finish){
				if(Global.clickIPB){
					finish=true;
					continue;
				}
				// More than 2000 ms since onPreExecute ends the wait.
				if(System.currentTimeMillis()-time>2000){
					finish=true;
				}
			}
		}

		return null;

	}

	@Override protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(!Global.fromQuizFragment){
			try {
				// Any exception from dismissing the dialog is printed and ignored.
				li.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(Global.clickIPB){
				// Global.random chooses the button's action: 0 opens the companion app or its
				// store page, 1 shows the token screen, and other values do nothing.
				switch(Global.random){
				case 0:
					// When the app is installed its splash activity is started with fromIPB set to
					// true and this activity finishes; otherwise its store page opens.
					if(Global.isIPQInstalled(act)){
						Global.flurryLogEvent("CLICK_BUTTON","Count","Loading_ButtonOpenApp_IconPopBrand");
						Intent intent=new Intent();
						intent.setComponent(new ComponentName("com.zalvirex.iconpopquiz", "com.zalvirex.iconpopquiz.SplashActivity"));
						intent.putExtra("fromIPB", true);
						act.startActivity(intent);
						act.finish();
					}else{
						Global.flurryLogEvent("CLICK_BUTTON","Count","Loading_ButtonOpenItunes_IconPopBrand");
						Global.openURL(act, "https://play.google.com/store/apps/details?id=com.zalvirex.iconpopquiz");
					}
					break;
				case 1:
					Global.replaceFragment(act, new TokenFragment(), fm);
					break;
				}
				// Clearing the flag keeps the next load from repeating the action.
				Global.clickIPB=false;
			}

		}
		Global.fromQuizFragment=false;
		init();
		// The flag was cleared just above, so the ribbon slides in on every load.
		if(!Global.fromQuizFragment){
			Animation animation = AnimationUtils.loadAnimation(act, R.anim.slide_ribbon);
			View container = act.findViewById(R.id.level_ribbon);
			container.startAnimation(animation);
		}
		Global.fromQuizFragment=false;
	}

	public void init(){
		ViewGroup vg = (ViewGroup) act.findViewById(R.id.view_question_select);

		TextView tokenText = (TextView) act.findViewById(R.id.tv_token);
		tokenText.setTypeface(Font.DINProBold);
		// Formatted for the device locale, e.g. 12500 as "12,500" in English.
		tokenText.setText(DecimalFormat.getInstance().format(Global.token));

		TextView levelText = (TextView) act.findViewById(R.id.level_text);
		levelText.setTypeface(Font.MachineScript);
		// The zero-based level is shown one-based in two digits, e.g. level 0 as "01".
		levelText.setText(String.format("%02d",Global.level+1));

		LayoutAdjuster.adjustAll(act.getWindow().getDecorView().getRootView());

		final ImageView[] iv={(ImageView)act.findViewById(R.id.img_bullet_left),
				(ImageView)act.findViewById(R.id.img_bullet_middle),
				(ImageView)act.findViewById(R.id.img_bullet_right)};

		// The pager is kept in a static field so resume and other code can reach it.
		QuestionSelectFragment.pager=(ViewPager) act.findViewById(R.id.questionpager);

		// A limit of 2 keeps pages up to two either side alive, so with three pages all stay
		// created.
		QuestionSelectFragment.pager.setOffscreenPageLimit(2);
		QuestionSelectFragment.pager.setPageMargin((int) (100*LayoutAdjuster.scale));
		QuestionSelectFragment.pager.setAdapter(qpa);

		QuestionSelectFragment.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Each page index lights the bullet at the same position; a page past the third
				// lights none.
				for(int i=0;i<iv.length;i++){
					if(i==arg0){
						iv[i].setImageResource(R.drawable.icon_page_active);
					}else{
						iv[i].setImageResource(R.drawable.icon_page_nonactive);
					}
				}
			}
		});

		// With one page the side bullets are hidden and only the middle one is lit.
		if(qpa.getCount()==1){
			act.findViewById(R.id.img_bullet_left).setVisibility(View.GONE);
			act.findViewById(R.id.img_bullet_right).setVisibility(View.GONE);
			ImageView iv2=(ImageView) act.findViewById(R.id.img_bullet_middle);
			iv2.setImageResource(R.drawable.icon_page_active);
		}else{
			// Only the current page's bullet is set active here; the others keep their layout
			// image.
			switch(QuestionSelectFragment.pager.getCurrentItem()){
			case 0:
				ImageView img1 = (ImageView) act.findViewById(R.id.img_bullet_left);
				img1.setImageResource(R.drawable.icon_page_active);
				break;
			case 1:
				ImageView img2 = (ImageView) act.findViewById(R.id.img_bullet_middle);
				img2.setImageResource(R.drawable.icon_page_active);
				break;
			case 2:
				ImageView img3 = (ImageView) act.findViewById(R.id.img_bullet_right);
				img3.setImageResource(R.drawable.icon_page_active);
				break;
			}
		}

		vg.setVisibility(View.VISIBLE);	
		resume();
	}
	public void resume(){
		QuestionSelectFragment.pager.getAdapter().notifyDataSetChanged();
		IntTag it = new IntTag(null,Global.questionIndex);
		// The thumbnail is tagged with the question index and its status icon with 65536 plus it,
		// e.g. 3 and 65539; findViewWithTag matches with equals, so the lookup relies on IntTag's
		// equality.
		IntTag itc = new IntTag(null,65536+Global.questionIndex);
		ImageView iv =(ImageView)QuestionSelectFragment.pager.findViewWithTag(it);
		ImageView icv =(ImageView)QuestionSelectFragment.pager.findViewWithTag(itc);
		// Both views are found only when the current question's page is among the pager's created
		// pages.
		if(iv!=null&&icv!=null){
			switch(Global.data.get(Global.cat).get(Global.level).questions.get(Global.questionIndex).status){
			case QuestionData.UNANSWERED:
				// An unanswered question is dimmed to half alpha (128 of 255); its icon is left as it is.
				iv.setAlpha(128);
				break;
			case QuestionData.ANSWERED:
				iv.setAlpha(255);
				icv.setVisibility(View.GONE);
				break;
			case QuestionData.ALMOST:
				icv.setImageResource(R.drawable.icon_answer_almost);
				icv.setVisibility(View.VISIBLE);
				iv.setAlpha(128);
				break;
			case QuestionData.WRONG:
				icv.setImageResource(R.drawable.icon_answer_wrong);
				icv.setVisibility(View.VISIBLE);
				iv.setAlpha(128);
				break;
			}
		}
		// Counts each resume of this screen.
		Global.adsIntensityLoop++;
	}

}
