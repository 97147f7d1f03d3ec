/*
 * Holds one box of questions read from a plist; setting boxPlist through setMember loads that
 * file's QuestionData list through PlistReader. The box stores its own elapsed time under "time"
 * plus the plist name and passes save, load and reset on to each question. The count methods total
 * time, correct answers, near misses, wrong answers and score. boxPlist must be set before
 * boxRequirement and before any method that walks questions.
 */
package com.zalvirex.iconpopbrand;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BoxData extends BaseData{
	public String boxTitle;
	public String boxPlist;
	public int boxRequirement;
	public int boxNumberOfQuestion;
    public ArrayList<QuestionData> questions;
    /**
     * "answered" matches index 4, which falls to the default case, so it is accepted but ignored.
     */
    static final String[] keys = {"boxTitle", "boxPlist", "boxRequirement", "boxNumberOfQuestion", "answered"};
	public long time;
	
	/**
	 * Maps plist file names to XML resources; the static block below wraps it as unmodifiable.
	 */
	private static final Map<String, Integer> boxMap;
	
    static {
        Map<String, Integer> aMap = new HashMap<String, Integer>();
        aMap.put("box_28.plist", R.xml.box_28);
        aMap.put("box_29.plist", R.xml.box_29);
        aMap.put("box_30.plist", R.xml.box_30);
        aMap.put("box_31.plist", R.xml.box_31);
        aMap.put("box_32.plist", R.xml.box_32);
        boxMap = Collections.unmodifiableMap(aMap);
    }
	
	@Override
	void setMember(String key, String value) {
		// Keys match ignoring case; the first match is handled and the loop stops.
		for (int i = 0; i < keys.length; i++)
			if (key.equalsIgnoreCase(keys[i])) {
				switch (i) {
					case 0:
						boxTitle = value;
						break;
					case 1:
						boxPlist = value;
						questions = PlistReader.read(Global.context, getResId(boxPlist), QuestionData.class);
						break;
					case 2:
						// box_22 and box_23 get requirement 99 whatever value is given.
						if (boxPlist.equalsIgnoreCase("box_22.plist") || boxPlist.equalsIgnoreCase("box_23.plist")) {
							boxRequirement = 99;
						} else {
							boxRequirement = Integer.parseInt(value);
						}
						
						break;
					case 3:
						// Integer.parseInt throws NumberFormatException on non-numeric text.
						boxNumberOfQuestion = Integer.parseInt(value);
						break;
					default:
						break;
				}
				break;
			}
	}
	
	@Override
	public String toString() {
		String res = "boxTitle:" + boxTitle + "\n" + "boxPlist:" + boxPlist + "\n" + "boxRequirement:" + String.valueOf(boxRequirement) + "\n" + "boxNumberOfQuestion:" + String.valueOf(boxNumberOfQuestion) + "(" + String.valueOf(questions.size()) + ")";
		for (QuestionData q : questions) {
			res = res + "\n" + q.toString();
		}
		return res;
	}
	
    static int getResId(String s) {
    	// A name not in boxMap makes get return null, and the unboxing then throws
    	// NullPointerException.
    	return boxMap.get(s).intValue();
    }
	
	public void saveTime() {
		SharedPreferences.Editor e = Global.preferences.edit();
		// Writes only the box's own time, not its questions.
		e.putLong("time" + boxPlist, time);
		e.commit();
	}
	
	@Override
	void save(SharedPreferences.Editor e) {
		// Example key: "timebox_28.plist".
		e.putLong("time" + boxPlist, time);
		for (QuestionData q: questions) {
			q.save(e);
		}
	}

	@Override
	void load(SharedPreferences p) {
		this.time = p.getLong("time" + boxPlist, 0);
		for (QuestionData q: questions) {
			q.load(p);
		}
	}
	
	@Override
	void reset() {
		this.time = 0L;
		for (QuestionData q: questions) {
			q.reset();
		}
	}
	
	public long countTime() {
		// Starts from the box's own time and adds each question's time.
		long result = this.time;
		for (QuestionData q : questions) {
			result = result + q.time;
		}
		return result;
	}
	
	public int countCorrect() {
		int result = 0;
		for (QuestionData q : questions) {
			// Only questions with status ANSWERED count as correct.
			if (q.status == QuestionData.ANSWERED) {
				result++;
			}
		}
		return result;
	}
	
	public int countAlmost() {
		int result = 0;
		for (QuestionData q : questions) {
			result = result + q.almostAnswerCount;
		}
		return result;
	}
	
	public int countWrong() {
		int result = 0;
		for (QuestionData q : questions) {
			result = result + q.wrongAnswerCount;
		}
		return result;
	}
	
	public int countScore() {
		int result = 0;
		for (QuestionData q : questions) {
			result = result + q.score;
		}
		return result;
	}
}
