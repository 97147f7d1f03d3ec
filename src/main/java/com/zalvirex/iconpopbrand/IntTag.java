/*
 * Pairs a display label with an int key; equals and hashCode use only the key, and toString
 * returns the label.
 */
package com.zalvirex.iconpopbrand;

public class IntTag {
	String theTag;
	public int key = 0;
	
	public IntTag(String t, int q) {
		theTag = t;
		key = q;
	}
	
	@Override
	public boolean equals(Object o)
	{
		boolean ret = false;
		if (o instanceof IntTag)
		{
			IntTag it = (IntTag) o;
			ret = (key == it.key);
		}
		return ret;
	}
	
	@Override
	public int hashCode()
	{
		return this.key;
	}
	
	@Override
	public String toString()
	{
		return this.theTag;
	}
}
