package com.zalvirex.iconpopbrand;

/**
 * Edit distance between two answers, as commons-text computes it.
 */
public class LevenshteinDistance {
	static int compute(String a, String b) {
		return org.apache.commons.text.similarity.LevenshteinDistance.getDefaultInstance().apply(a, b);
	}
}
