/*
 * Downloads an XML property list from the given URL on a background thread. It walks the list with
 * a pull parser and writes each key and value into the private "onlineConfig_pref" preferences.
 * Back on the UI thread, Global reloads that config and the code decides whether the free-token
 * and unlock-level offers apply. Parsing state is shared through Global (mode, key, keyString), so
 * a key read from a key tag is paired with the next string, integer, true or false tag. The first
 * run date in Global.preferences decides between offering on first install and granting on later
 * runs.
 */
package com.zalvirex.iconpopbrand;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AsyncOnlineConfig extends AsyncTask<Void, Void, Void>{

	Activity act;
	URL url;
	InputStream is;
	
	public AsyncOnlineConfig(Activity a, URL u) {
		act = a;
		url = u;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		try {
			Log.d("xml", "start download online config");
			HttpURLConnection con = (HttpURLConnection) url
					.openConnection();
			// Read timeout is 10 s and connect timeout is 15 s; if either trips, the IOException
			// is only logged and is stays null.
			con.setReadTimeout(10000);
			con.setConnectTimeout(15000);
			con.setRequestMethod("GET");
			con.connect();
			is = con.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The preferences and editor are opened even when the download failed, so the commit
		// further down always runs.
		SharedPreferences sp = act.getSharedPreferences("onlineConfig_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// Counter for the suffix of prefixed keys inside one dict; every dict start tag resets it
		// to 0.
		int appendNumber = 0;
		
		XmlPullParser xml = Xml.newPullParser();
		try {
			xml.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			// After a failed download is is null; the catch list below includes
			// IllegalArgumentException and NullPointerException, so parsing simply ends and the
			// commit still runs.
			xml.setInput(is, null);
			// Moves to the root element, skipping the XML prolog.
			xml.nextTag();
			// mode: 0 = reading a key, 1 = reading a value, 255 = ignore
			while(xml.getEventType() != XmlPullParser.END_DOCUMENT){
				switch(xml.getEventType()){
				case XmlPullParser.START_TAG:
					if(xml.getName().equalsIgnoreCase("key")){
						Global.mode = PlistReader.MODE_KEY;
					}else if(xml.getName().equalsIgnoreCase("string") || xml.getName().equalsIgnoreCase("integer")){
						Global.mode = PlistReader.MODE_VALUE;
					}else if (xml.getName().equalsIgnoreCase("true") || xml.getName().equalsIgnoreCase("false")){
						// true and false plist elements are empty and carry no text, so the
						// boolean is stored right at the start tag under the key last read.
						boolean value = xml.getName().equalsIgnoreCase("true");
						Log.d("xml", "key: " + Global.key + "; value: " + xml.getName());
						edit.putBoolean(Global.key, value);
					}else if(xml.getName().equalsIgnoreCase("dict")){
						// A dict that follows a non-empty key makes that key the prefix for the
						// title, description, token and periode keys inside it.
						if(!Global.key.equals("")){
							Global.keyString = Global.key;
						}
						appendNumber = 0;
					}
					else{
						// Any other tag, such as array or plist, switches to the ignore mode so
						// its text is never stored.
						Global.mode = PlistReader.MODE_INVALID;
					}
					break;
				case XmlPullParser.TEXT:
					switch(Global.mode){
					case PlistReader.MODE_KEY:
						// Whitespace-only text between tags is skipped, so indentation cannot
						// overwrite the current key.
						if(!xml.getText().replaceAll("\\s", "").equalsIgnoreCase("")){
							Global.key = xml.getText();
							Log.d("xml", "key: " + Global.key);
						}
						break;
					case PlistReader.MODE_VALUE:
						if(!xml.getText().replaceAll("\\s", "").equalsIgnoreCase("")){
							// Example: inside a dict under key "free", "periode" becomes
							// "free_periode_x" and "title" becomes "free_title".
							if(Global.key.equalsIgnoreCase("periode")){
								Global.key = Global.keyString + "_" + Global.key + "_x";
							}else if (Global.key.equalsIgnoreCase("title") || Global.key.equalsIgnoreCase("description") || Global.key.equalsIgnoreCase("token")){
								Global.key = Global.keyString + "_" + Global.key;
							}
							// This counts underscores, so a prefix that itself contains "_" also
							// gets the part after its last "_" replaced by the counter.
							if(Global.key.split("_").length > 2){
								// "free_periode_x" splits into three parts and becomes
								// "free_periode_0". Global.key keeps that rewritten form, so
								// further string values after the same key, as in an array, give
								// free_periode_1, free_periode_2 and so on. "free_title" has only
								// two parts and stays as is.
								Global.key = Global.key.substring(0, Global.key.lastIndexOf("_") + 1) + appendNumber++;
							}
							Log.d("xml", "key: " + Global.key + "; value: " + xml.getText());
							edit.putString(Global.key, xml.getText());
						}
						break;
					default:
						break;
					}
					break;
				}
				// Advances past every event, handled or not, until END_DOCUMENT.
				xml.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// Runs after parsing, so values parsed before any exception are still saved.
		edit.commit();
		// Closing the stream also lets its connection go.
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	@Override
    protected void onPostExecute(Void nothing) {
        super.onPostExecute(nothing);
        Log.d("xml", "finish parsing online config");
        // onPostExecute runs only after doInBackground has returned, so the config was committed
        // before Global reloads it.
        Global.readOnlineConfig(act);

        String firstDate = Global.preferences.getString("firstRunDate", "");
        // An empty stored firstRunDate marks a first install.
        if(firstDate.equals("")){
        	Global.firstTimeInstall = true;
        }
        Log.d("start", "first time? " + Global.firstTimeInstall);
        if(Global.firstTimeInstall){
        	Log.d("start", "try to write to prefs");
            // The date is formatted with Global.sdf, the same text the period lists are later
            // compared against.
            String currentDate = Global.sdf.format(new Date());
        	SharedPreferences.Editor editor = Global.preferences.edit();
        	editor.putString("firstRunDate", currentDate);
        	editor.commit();

            Log.d("start", "first run date: " + currentDate);
            Log.d("start", "hasGetToken: " + Global.hasGetToken + "; hasGetUnlock: " + Global.hasGetUnlock);
        	if(!Global.hasGetToken){
        		Global.offerFromConfig(act, Global.freeTokenPeriode, "free");
        	}
        	if(!Global.hasGetUnlock){

        		Global.offerFromConfig(act, Global.unlockLevelPeriode, "unlock");
        	}
        	// The first-install flag is cleared once the offers have been handed to
        	// offerFromConfig.
        	Global.firstTimeInstall = false;
        }else{
            Log.d("start", "hasGetToken: " + Global.hasGetToken + "; hasGetUnlock: " + Global.hasGetUnlock);
            if(!Global.hasGetToken){
            	
            		// Grants only when the stored first run date string exactly equals an entry of
            		// freeTokenPeriode.
            		if(Arrays.asList(Global.freeTokenPeriode).contains(firstDate)){
            			Log.d("free", "get free token");
            			Global.getFreeTokenFromConfig(act);
            		}else{
            			Log.d("free", "first run not in free token periode");
            	}
            }
            if(!Global.hasGetUnlock){
            		// Same exact string match as above, against the unlock-level periods.
            		if(Arrays.asList(Global.unlockLevelPeriode).contains(firstDate)){
            			Log.d("free", "get unlock");
            			Global.getUnlockLevelFromConfig(act);
            		}else{
            			Log.d("free", "first run not in free unlock level periode");
            	}
            }
        	
        }
	}
	
}
