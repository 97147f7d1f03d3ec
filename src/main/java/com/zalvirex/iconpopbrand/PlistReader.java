/*
 * Builds a list of objects from a compiled XML plist resource. Each element at depth 4 creates a
 * new klass instance. Inside it, a key element's text is remembered, and the text of the next
 * string or integer element is passed with that key to setMember. Parse errors are printed, and
 * the objects read so far are returned.
 */
package com.zalvirex.iconpopbrand;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class PlistReader {
	static final int MODE_KEY = 0;
	static final int MODE_VALUE = 1;
	static final int MODE_INVALID = 0xff;
	
	public static <T extends BaseData>  ArrayList<T> read(Context context, int resId, Class<T> klass) 
	{
		ArrayList<T> result = new ArrayList<T>();
		XmlResourceParser parser = context.getResources().getXml(resId);
		T instance = null;
		String keyString = null;
		int mode = MODE_INVALID;
		
		try {
			while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
				switch (parser.getEventType())
				{
					case XmlResourceParser.START_TAG:
						// Only elements exactly at depth 4 start a new object; keys and values at
						// depths 5 and 6 feed the latest one, so values one level deeper land in
						// the same object.
						switch(parser.getDepth())
						{
						case 4:
							try {
								instance = klass.newInstance();
							} catch (InstantiationException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
							result.add(instance);
							// Resetting mode keeps the new entry's own text from being taken as a
							// key or value.
							mode = MODE_INVALID;
							break;
						case 5:
						case 6:
							if (parser.getName().equalsIgnoreCase("key"))
								mode = MODE_KEY;
							else if (parser.getName().equalsIgnoreCase("string") 
								|| parser.getName().equalsIgnoreCase("integer"))
								mode = MODE_VALUE;
							else
								mode = MODE_INVALID;
							break;
						default:
							mode = MODE_INVALID;
						}
						break;
					case XmlResourceParser.TEXT:
						switch (mode)
						{
						case MODE_KEY:
							// keyString keeps the last key until another replaces it; it is not
							// cleared between objects.
							keyString = parser.getText();
							break;
						case MODE_VALUE:
							instance.setMember(keyString, parser.getText());
							break;
						default:
							break;
						}
						break;
					default:
						break;
				}
				parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		parser.close();
		return result;
	}
}
