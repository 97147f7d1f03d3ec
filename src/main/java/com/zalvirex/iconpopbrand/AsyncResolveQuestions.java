/*
 * Marks every question of the current category and level as answered, with a horizontal progress
 * dialog counting them, then refreshes the question pager on the UI thread. Global.data,
 * Global.cat and Global.level select the question list and are read again at every step, so they
 * must not change while the task runs.
 */
package com.zalvirex.iconpopbrand;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

public class AsyncResolveQuestions extends AsyncTask<String, String, String>{
	
	Activity act;
	ProgressDialog progressDialog;
	
	public AsyncResolveQuestions(Activity a) {
		act = a;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(act);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("Resolving Questions");
        progressDialog.setMessage("Please wait...");
        // The maximum is the question count; each progress update passes the 1-based count as
        // text.
        progressDialog.setMax(Global.data.get(Global.cat).get(Global.level).questions.size());
        progressDialog.setCancelable(false);
        progressDialog.show();
	}
	
	@Override
	protected String doInBackground(String... params) {
		for(int i = 0; i < Global.data.get(Global.cat).get(Global.level).questions.size(); i++){
			// The first entry of answers becomes the user's answer, and the question gets status
			// ANSWERED and score 100.
			Global.data.get(Global.cat).get(Global.level).questions.get(i).userAnswer = Global.data.get(Global.cat).get(Global.level).questions.get(i).answers.get(0);
        	Global.data.get(Global.cat).get(Global.level).questions.get(i).answerCount++;
        	Global.data.get(Global.cat).get(Global.level).questions.get(i).status = QuestionData.ANSWERED;
        	Global.data.get(Global.cat).get(Global.level).questions.get(i).score = 100;

        	// Each question is saved and the score submitted one by one, so an interrupted run
        	// leaves earlier questions already resolved.
        	Global.data.get(Global.cat).get(Global.level).questions.get(i).save();
        	Global.submitScore();
        	publishProgress(new String[]{(i+1)+""});
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(String... values) {
		progressDialog.setProgress(Integer.parseInt(values[0]));
	}	
	
	@Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        int size = Global.data.get(Global.cat).get(Global.level).questions.size();
        for(int i = 0; i < size; i++){
        	QuestionSelectFragment.pager.getAdapter().notifyDataSetChanged();
        	// Views are found by tag: IntTag i is the question image and 65536 + i its overlay;
        	// the image is made fully opaque and the overlay hidden.
        	ImageView iv = (ImageView)QuestionSelectFragment.pager.findViewWithTag(new IntTag(null, i));
    		ImageView icv = (ImageView)QuestionSelectFragment.pager.findViewWithTag(new IntTag(null, 65536 + i));
	    	iv.setAlpha(255);
	    	icv.setVisibility(View.GONE);
        }
        progressDialog.dismiss();
	}
}
