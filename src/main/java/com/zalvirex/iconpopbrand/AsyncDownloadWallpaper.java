/*
 * Downloads the wallpaper image for the current question to external storage while showing its
 * progress. onPreExecute sets the target folder and shows a non-cancelable progress dialog.
 * doInBackground first asks the size endpoint for the expected byte count, then posts the image
 * name with a randomly chosen token and streams the reply to a file, publishing percentages.
 * onPostExecute closes the dialog and reports the outcome, reading size and downloaded as set on
 * the background thread.
 */
package com.zalvirex.iconpopbrand;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class AsyncDownloadWallpaper extends AsyncTask<String, String, String> {
	private Activity act;
	private String name,image_name;
	private ProgressDialog progressDialog;
	private String path;
	private static final String getWallpaperURL=Global.server("http://www.quizhost.example/brand/readimage.php");
	private static final String wallpaperSizeURL=Global.server("http://img.quizhost.example/cek_wallpaper_brand.php?image=");
	/**
	 * Ten tokens, matching the bound of nextInt in doInBackground.
	 */
	private static final String[] tokens={"TOKEN_PLACEHOLDER_1","TOKEN_PLACEHOLDER_2","TOKEN_PLACEHOLDER_3","TOKEN_PLACEHOLDER_4",
		"TOKEN_PLACEHOLDER_5","TOKEN_PLACEHOLDER_6","TOKEN_PLACEHOLDER_7","TOKEN_PLACEHOLDER_8","TOKEN_PLACEHOLDER_9","TOKEN_PLACEHOLDER_10"};
	private int size=0;
	private URL url;
	private boolean downloaded=false;
	public AsyncDownloadWallpaper(Activity act,String name){
		this.act=act;
		this.name=name;
		// The saved file is named after the question's first answer with spaces turned to
		// underscores, e.g. "Blue Sky" becomes "Blue_Sky.jpg".
		image_name=Global.data.get(Global.cat).get(Global.level).questions.get(Global.questionIndex).answers.get(0).replaceAll(" ", "_")+".jpg";
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The path is set here on the UI thread before doInBackground uses it.
		path=Environment.getExternalStorageDirectory().getPath()+"/IconPopBrand";
		progressDialog = new ProgressDialog(act);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("Download Wallpaper");
		progressDialog.setMessage("Please wait...");
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	@Override
	protected String doInBackground(String... params) {
		// size is fetched first because the progress loop divides by it.
		getSize(name);
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(getWallpaperURL);
		httppost.setHeader("Content-Type","application/x-www-form-urlencoded");
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("token", tokens[new Random().nextInt(10)])); 
			nameValuePairs.add(new BasicNameValuePair("image", name));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity=response.getEntity();

			InputStream is = null;
			OutputStream os = null;

			long total = 0; 
			// Percent is total times 100 over the expected size in long arithmetic; e.g. 51200
			// bytes of 204800 publishes "25".
			int lengthOfFile=size;
			File direct=new File(path);
			if(!direct.exists()){
				// mkdir creates only this last folder under the storage root.
				direct.mkdir();
			}
			is = entity.getContent(); 
			// An existing file of the same name is overwritten.
			os = new FileOutputStream(path+"/"+image_name);
			byte data[] = new byte[1024];  
			int count;  
			while ((count = is.read(data)) != -1) { 
				total += count;  
				// size stays 0 when the size lookup failed
				if(lengthOfFile>0){
					publishProgress(""+(int) ((total * 100) / lengthOfFile));  
				}
				os.write(data, 0, count);
			} 
			// Set only once the stream has ended without an exception.
			downloaded=true;
			os.flush();
			os.close();  
			is.close();
		} catch (ClientProtocolException e) {
			// ClientProtocolException is a subclass of IOException, so it is caught here first and
			// skips the partial-file cleanup below.
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
			// A copy cut short is not left behind as if it were the wallpaper; an earlier whole copy
			// stays.
			File partial = new File(path+"/"+image_name);
			// A missing file has length 0, and with size 0 nothing is deleted; with 51200 bytes
			// written of 204800 expected, the file is removed.
			if (partial.length() < size) {
				partial.delete();
			}
		}
		return null;
	}
	@Override
	protected void onProgressUpdate(String... progress) {  
		// Each progress string holds the integer percent published by the download loop.
		progressDialog.setProgress(Integer.parseInt(progress[0]));
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		// The finished dialog appears only when the size lookup returned a nonzero value and the
		// copy completed; a copy that failed is told as such.
		if(size!=0&&downloaded){
			(new AlertDialog.Builder(act))
			.setTitle("Download Finished")
			.setMessage("Wallpaper saved to "+path+"/"+image_name) 
			.setPositiveButton("OK", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface d,int which) {
					d.dismiss();
				} 
			}).show();
		} else if(!downloaded){
			// Reached only when the copy did not complete; a completed copy whose size lookup gave
			// 0 shows no dialog at all.
			Global.showAlert(act, "Download Failed", "The wallpaper could not be downloaded. Please try again later.");
		}
	}
	/**
	 * Reads the endpoint's reply line by line and parses each, so the last numeric line sets size;
	 * a non-numeric line ends the reading with size at its previous value.
	 */
	private void getSize(String name) {
		try {  
			url =new URL(wallpaperSizeURL+name);  
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("invalid url: " + wallpaperSizeURL); 
		}  

		try {
			URLConnection uc = url.openConnection();  
			BufferedReader in = new BufferedReader (  
					new InputStreamReader(uc.getInputStream ()));  
			String inputLine;  
			while ((inputLine = in.readLine()) != null) {  
				// Each line is also printed to standard output.
				System.out.println(inputLine);  
				size=Integer.parseInt(inputLine);
			}
			in.close();          
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			// An answer that is not a number leaves size 0, as a failed lookup does.
			e.printStackTrace();
		}
	}


}
