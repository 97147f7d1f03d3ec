/*
 * Holds one quiz question. Its content (answers, image, hint, numbers, link, id) is filled in by
 * setMember from key/value pairs. Its per-question progress (status, answer, score, time, help
 * flags, counters) is written to and read from SharedPreferences by save and load, and cleared by
 * reset. Progress keys end with the question id, so id must be set before save or load is called.
 * Help use is kept as bit flags that setHelpBit adds and isHelpBit tests.
 */
package com.zalvirex.iconpopbrand;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class QuestionData extends BaseData {
	//answer status
	public final static int UNANSWERED = 0;
	public final static int ANSWERED = 1;
	public final static int ALMOST = 2;
	public final static int WRONG = 3;
	//helpbit
	public final static int BIT_HELP_OPEN_LETTERS = 0x1;
	public final static int BIT_HELP_HINT = 0x2;
	public final static int BIT_HELP_ELIMINATE_KEYS = 0x4;
	public final static int BIT_HELP_FACEBOOK = 0x8;
	public final static int BIT_HELP_TWITTER = 0x10;
	public int status;
	public String userAnswer;
	public int score;
	public long time;
	public int bitHelp;
	public int almostAnswerCount;
	public int wrongAnswerCount;
	public int answerCount;
	//Database
	public ArrayList<String> answers = new ArrayList<String>();
	public int distFalse;
	public int distTrue;
	public String hint;
	public String image;
	public String linkURL;
	public String open_letter;
	public int id;
	public int imageId;
	public ArrayList<String> eliminatedSymbolsArray = new ArrayList<String>();
	/**
	 * setMember matches these case-insensitively, and the array position picks the switch case, so
	 * the order here must stay in step with setMember.
	 */
	static final String[] keys = new String[] {"answer", "image", "hint", "open letter", "distFalse", "distTrue", "linkURL", "id"};
	@Override
	void setMember(String key, String value) {
		// Only the first matching key is applied; a key that is not listed is silently ignored.
		for (int i=0; i<keys.length; i++) {
			if (!key.equalsIgnoreCase(keys[i])) continue;
			switch(i) {
			case 0: //answer
				// Each "answer" entry is appended, so a question can accept several answers, and
				// each gets its symbol class at the same index in eliminatedSymbolsArray.
				answers.add(value); 
				createEliminateSymbols(value);
				break;
            case 1: //image file
				image = value;
				// Needs Global.context to be set before parsing reaches the image key.
				imageId = getIconId(Global.context, image);
				break;
            case 2: //hint text
				hint = value;
				break;
            case 3: //open letters
				open_letter = value;
				break;
            case 4: //false
				// Integer.parseInt throws NumberFormatException on a non-numeric value; the same
				// holds for distTrue and id.
				distFalse = Integer.parseInt(value);
				break;
            case 5: //true
				distTrue = Integer.parseInt(value);
				break;
            case 6: //linkURL
				linkURL = value; 
				break;
            case 7: //id
				id = Integer.parseInt(value);
				break;
			}
			break;
		}
	}
	
	// Builds a regex character class of the symbols found in the answer
	public void createEliminateSymbols(String s)
	{
		// Duplicates are found by searching the string built so far. For "Hi, you!" the result is
		// the text [,!\]] and for an answer with none of these symbols it is [\]]; the escaped
		// closing bracket is always inside the class.
		String eliminated_symbols = "[";
		for (int i=0,len=s.length(); i<len;i++)
		{
			switch(s.charAt(i))
			{
  			case '?':
  				if(!eliminated_symbols.contains("\\?")) {eliminated_symbols += "\\?";}
  				break;
			case '!':
				if(!eliminated_symbols.contains("!")) { eliminated_symbols += "!";}
				break;
			case '@':
				if(!eliminated_symbols.contains("@")) { eliminated_symbols += "@";}
				break;
			case '.':
				if(!eliminated_symbols.contains("\\.")) {eliminated_symbols += "\\.";}
				break;
			case ',': 
				if(!eliminated_symbols.contains(",")) { eliminated_symbols += ",";}
				break;
			case '(':
				if(!eliminated_symbols.contains("\\(")) {eliminated_symbols +="\\(";}
				break; //LEFT PARENTHESIS
			case ')':
				if(!eliminated_symbols.contains("\\)")) { eliminated_symbols +="\\)";}
				break; //RIGHT PARENTHESIS
			case ':':
				if(!eliminated_symbols.contains(":")) {eliminated_symbols +=":";}
				break; //COLON
			case ';':
				if(!eliminated_symbols.contains(";")) { eliminated_symbols +=";";}
				break; //SEMICOLON
			case '_':
				if(!eliminated_symbols.contains("_")) { eliminated_symbols +="_";}
				break; //UNDERSCORE
			case '$':
				if(!eliminated_symbols.contains("\\$")) { eliminated_symbols +="\\$";}
				break;
			case '\''://APOSTROPHE
				if(!eliminated_symbols.contains("'")) { eliminated_symbols += "'"; }
				break; 
			case '&':
				if(!eliminated_symbols.contains("&")) { eliminated_symbols += "&"; }
				break; 
			case '/':
				if(!eliminated_symbols.contains("/")) { eliminated_symbols += "/"; }
				break; 
			case '\\':
				// A backslash is added as an escaped pair, so the class matches a literal
				// backslash.
				if(!eliminated_symbols.contains("\\\\")) { eliminated_symbols += "\\\\"; }
				break; 
			default:
				break;
			}
		}
		// Closes the class after an escaped ] member, so ] is always one of the matched
		// characters.
		eliminated_symbols += "\\]]";
		eliminatedSymbolsArray.add(eliminated_symbols);
	}

	@Override
	public String toString()
	{
		// answers.get(0) throws if no answer entry has been set.
		return "---------------------------------------------------\n" + "\t answer:" + answers.get(0) + "\n" + 
				"    image:" + image + "\n" +
				"    hint:" + hint + "\n" +
				"    open letter:" + open_letter + "\n" +
				"    distFalse:" + String.valueOf(distFalse) + "\n" +
				"    distTrue:" + String.valueOf(distTrue) + "\n" +
				"    id:" + String.valueOf(id) + "\n" +
				"    linkURL:" + linkURL + "\n";
	}	
	
    protected static int getIconId(Context ctx, String name) {
    	String packageName = ctx.getPackageName();
    	// Drops the last four characters and adds a prefix, so "cola.png" becomes "icon_cola". A
    	// name shorter than four characters throws, and getIdentifier returns 0 when no such
    	// drawable exists.
    	name = "icon_" + name.substring(0, name.length() - 4);
    	int resourceId = ctx.getResources().getIdentifier(name, "drawable", packageName);
        return resourceId;
    }	
	
	@Override
	void save(SharedPreferences.Editor prefEditor) {
		// Each key is the field name plus the id, e.g. "status7" for id 7. The values are only
		// stored once the caller commits or applies the editor.
		prefEditor.putInt("status" + String.valueOf(id), status);
		prefEditor.putString("userAnswer" + String.valueOf(id), userAnswer);
		prefEditor.putInt("score" + String.valueOf(id), score);
		prefEditor.putLong("time" + String.valueOf(id), time);
		prefEditor.putInt("bitHelp" + String.valueOf(id), bitHelp);
		prefEditor.putInt("almostAnswerCount" + String.valueOf(id), almostAnswerCount);
		prefEditor.putInt("wrongAnswerCount" + String.valueOf(id), wrongAnswerCount);
		prefEditor.putInt("answerCount" + String.valueOf(id), answerCount);
	}

	@Override
	void load(SharedPreferences pref) {
		// The defaults match the values that reset sets, so a question with nothing saved loads as
		// fresh.
		status = pref.getInt("status" + String.valueOf(id), UNANSWERED);
		userAnswer = pref.getString("userAnswer" + String.valueOf(id), null);
		score = pref.getInt("score" + String.valueOf(id), 0);
		time = pref.getLong("time" + String.valueOf(id), 0);
		bitHelp = pref.getInt("bitHelp" + String.valueOf(id), 0);
		almostAnswerCount = pref.getInt("almostAnswerCount" + String.valueOf(id), 0);
		wrongAnswerCount = pref.getInt("wrongAnswerCount" + String.valueOf(id), 0);
		answerCount = pref.getInt("answerCount" + String.valueOf(id), 0);
	}

	@Override
	void reset() {
		status = UNANSWERED;
		userAnswer = null;
		score = 0;
		time = 0;
		bitHelp = 0;
		almostAnswerCount = 0;
		wrongAnswerCount = 0;
		answerCount = 0;
	}
	
	void setHelpBit(int bit) {
		// OR-ing means flags only accumulate; only reset clears them.
		bitHelp = bitHelp | bit;
	}
	
	boolean isHelpBit(int bit) {
		return (bitHelp & bit) != 0;
	}
	
}
