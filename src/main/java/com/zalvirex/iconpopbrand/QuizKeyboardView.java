/*
 * A soft keyboard view for quiz answers that switches between a letter layout and a symbol layout.
 * Key presses become KeyEvents sent to QuizFragment.instance, and codes of 200 or more are wrapped
 * in Shift presses. show and hide play slide animations and report START_ and FINISH_ codes to an
 * optional listener. restrict disables single-character keys that are not in a given string, and
 * disabled keys ignore touches.
 */
package com.zalvirex.iconpopbrand;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

public class QuizKeyboardView extends KeyboardView  {

    /**
     * Codes passed to QuizKeyboardListener.onKeyboardChangeVisibility; START_ is sent when an
     * animation begins, FINISH_ when it ends.
     */
    public final static int START_SHOW = 0;
    public final static int FINISH_SHOW = 1;    
    public final static int START_HIDE = 2;
    public final static int FINISH_HIDE = 3;    
    
    Animation.AnimationListener showListener = null;
    Animation.AnimationListener hideListener = null;
    QuizKeyboardListener listener = null;
    
    static final String TAG = "QuizKeyboardView";

    public QuizKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonConstruct(context);
    }

    public QuizKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        commonConstruct(context);
    }

    protected void commonConstruct(Context context) {
        showListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Makes a GONE view visible when the slide-in starts, so the animation can be
				// seen.
				if (QuizKeyboardView.this.getVisibility() != View.VISIBLE)
					QuizKeyboardView.this.setVisibility(View.VISIBLE);
			}
			
			public void onAnimationRepeat(Animation animation) { }
			
			public void onAnimationEnd(Animation animation) {
				if (listener != null) {
					listener.onKeyboardChangeVisibility(FINISH_SHOW);
				}
			}
        };
        hideListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) { }
			
			public void onAnimationRepeat(Animation animation) { }
			
			public void onAnimationEnd(Animation animation) {
				// The view is set to GONE and FINISH_HIDE is reported only if it was still visible
				// when the slide-out ended.
				if (QuizKeyboardView.this.getVisibility() == View.VISIBLE) {
					QuizKeyboardView.this.setVisibility(View.GONE);
					if (listener != null) {
						listener.onKeyboardChangeVisibility(FINISH_HIDE);
					}
				}
			}
        };
        // Built from XML so that createKeyFromXml makes every key a QuizKey; restrict's casts rely
        // on this.
        mQwertyKeyboard = new QuizKeyboard(context, R.xml.qwerty);
        mSymbolsKeyboard = new QuizKeyboard(context, R.xml.symbols);       
        setKeyboard(mQwertyKeyboard);
        setOnKeyboardActionListener(new KeyboardListener(this));
        setPreviewEnabled(false);
    }
    
    public void setListener(QuizKeyboardListener listener) {
    	this.listener = listener;
    }

    /**
     * Toggles between the two layouts: from symbols back to letters, otherwise to symbols.
     */
    public void changeMode() {
        if (getKeyboard() == mSymbolsKeyboard) {
            setKeyboard(mQwertyKeyboard); 
        } else {
            setKeyboard(mSymbolsKeyboard); 
        }
    }
	static class KeyboardListener implements KeyboardView.OnKeyboardActionListener {
		QuizKeyboardView view;
		public KeyboardListener(QuizKeyboardView kbView) {
			this.view = kbView;
		}
		
		/**
		 * A mode change switches layout without a click sound, cancel hides the keyboard, and any
		 * other code is sent on as a character.
		 */
		public void onKey(int primaryCode, int[] keyCodes) {
			switch(primaryCode) {
			case Keyboard.KEYCODE_MODE_CHANGE:
				view.changeMode();
				break;
			case Keyboard.KEYCODE_CANCEL:
				GlobalAudioPlayer.playClick();
				view.hide();
				break;
			default:
				GlobalAudioPlayer.playClick();
				view.handleCharacter(primaryCode, keyCodes);
			}
		}

		public void onPress(int arg0) {
		}

		public void onRelease(int primaryCode) {
		}

		public void onText(CharSequence arg0) {
			GlobalAudioPlayer.playClick();
			// Any text key sends KEYCODE_SPACE through handleCharacter, whatever its text is.
			view.handleCharacter(KeyEvent.KEYCODE_SPACE, null);
		}

		public void swipeDown() {
			view.hide();
		}

		public void swipeLeft() {
		}

		public void swipeRight() {
		}

		public void swipeUp() {
		}
		
	}
	static class QuizKeyboard extends Keyboard {
		public QuizKeyboard(Context context, int xmlLayoutResId) {
			super(context, xmlLayoutResId);
		}
		public QuizKeyboard(Context context, int layoutTemplateResId, CharSequence characters, int columns, int horizontalPadding) {
			super(context, layoutTemplateResId, characters, columns, horizontalPadding);

		}
		/**
		 * A null or empty string enables every key.
		 */
		public void restrict(String allowed) {
			if (allowed == null || allowed.length() == 0) {
				for (int i=0; i<getKeys().size(); i++) {
					QuizKey key = (QuizKey) getKeys().get(i);
					key.setEnabled(true);
				}
				return;
			}
			for (int i=0; i<getKeys().size(); i++) {
				QuizKey key = (QuizKey) getKeys().get(i);
				// The key's text is used before its label. Keys with neither, or with more than
				// one character, keep whatever enabled state they had.
				CharSequence text = (key.text != null ? key.text : key.label);
				if (text == null) {
					continue;
				}
				if (text.length() == 1) {
					// The check is case-sensitive: with "ABC" a key "A" is enabled and "a" or "D"
					// is disabled.
					key.setEnabled(allowed.contains(text));
				}
			}
		}
		protected Key createKeyFromXml(Resources res,
				android.inputmethodservice.Keyboard.Row parent, int x, int y,
				android.content.res.XmlResourceParser parser) {
			QuizKey key = new QuizKey(res, parent, x, y, parser);
			return key;
		}
	}
	static class QuizKey extends Keyboard.Key {
		boolean enabled = true;
		static final int[] statePressed = {android.R.attr.state_enabled, android.R.attr.state_active, -android.R.attr.state_pressed};
		static final int[] stateUnpressed = {android.R.attr.state_enabled, android.R.attr.state_active, android.R.attr.state_pressed};
		public QuizKey(Resources res, android.inputmethodservice.Keyboard.Row parent, int x, int y, XmlResourceParser parser) {
			super(res, parent, x, y, parser);
		}
		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
		public int[] getCurrentDrawableState() {
			// A disabled key always draws the same state array as a pressed key.
			return (enabled && !this.pressed ? stateUnpressed : statePressed);
		}
		public boolean isInside(int x, int y) {
			// A disabled key reports every point as outside, so touches never reach it.
			return (enabled ? super.isInside(x, y) : false);
		}
	}
	
	public interface QuizKeyboardListener {
		void onKeyboardChangeVisibility(int code);
	}
	private QuizKeyboard mSymbolsKeyboard;
    private QuizKeyboard mQwertyKeyboard;
	
	// Codes of 200 and above are sent as shifted key presses
	public void handleCharacter(int primaryCode, int[] keyCodes) {
	    long eventTime = System.currentTimeMillis();	
	    ArrayList<KeyEvent> events = new ArrayList<KeyEvent>();
		// E.g. code 229 is sent as Shift down, 29 down, 29 up, Shift up; codes below 200 are sent
		// as plain down and up.
		if (primaryCode >= 200) {
			KeyEvent eventShiftDown = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
			events.add(eventShiftDown);
		}
	    KeyEvent eventDown = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, (primaryCode >= 200 ? primaryCode - 200 : primaryCode), 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
	    events.add(eventDown);
	    KeyEvent eventUp = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_UP, (primaryCode >= 200 ? primaryCode - 200 : primaryCode), 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
	    events.add(eventUp);
		if (primaryCode >= 200) {
			KeyEvent eventShiftUp = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
			events.add(eventShiftUp);
		}
	    for (int i=0; i<events.size(); i++) {
		    // QuizFragment.instance must be set, or this throws a NullPointerException.
		    QuizFragment.instance.dispatchKeyEvent(events.get(i));
	    }
	}
	
	public void show() {
		// Only a GONE view slides in; an INVISIBLE view is left as it is.
		if (this.getVisibility() != GONE) {
			return;
		}
		Animation animation =  AnimationUtils.loadAnimation(QuizFragment.instance, R.anim.slide_in_bottom);
		animation.setAnimationListener(showListener);
		this.startAnimation(animation);
		if (listener != null) {
			listener.onKeyboardChangeVisibility(START_SHOW);
		}
	}
	
	public void hide() {
		// Only a visible view slides out.
		if (this.getVisibility() != VISIBLE) {
			return;
		}
		Animation animation =  AnimationUtils.loadAnimation(QuizFragment.instance, R.anim.slide_out_bottom);
		animation.setAnimationListener(hideListener);
		this.startAnimation(animation);
		if (listener != null) {
			listener.onKeyboardChangeVisibility(START_HIDE);
		}		
	}
	
	public void restrict(String allowed) {
		mQwertyKeyboard.restrict(allowed);
		mSymbolsKeyboard.restrict(allowed);
		// Redraws all keys so their new enabled state is shown.
		invalidateAllKeys();
	}
	
	public void reset() {
		// The empty string enables every key, and the view returns to the letter layout.
		restrict("");
		setKeyboard(mQwertyKeyboard);
	}
}
