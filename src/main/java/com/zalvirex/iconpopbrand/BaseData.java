/*
 * Common base for plist-backed data: setMember fills fields from key/value pairs, while save, load
 * and reset move state to and from Global.preferences.
 */
package com.zalvirex.iconpopbrand;

import android.content.SharedPreferences;

public abstract class BaseData {
	abstract void setMember(String key, String value);
	
	/**
	 * Opens one editor, lets the subclass write into it, and commits once.
	 */
	void save() {
		SharedPreferences.Editor e = Global.preferences.edit();
		save(e);
		e.commit();
	}
	
	abstract void save(SharedPreferences.Editor e);
	abstract void load(SharedPreferences p);
	abstract void reset();
}
