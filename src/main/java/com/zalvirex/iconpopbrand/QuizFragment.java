/*
 * Runs one quiz question screen. It shows the current question's image, takes typed answers
 * through an in-app keyboard view, grades them by edit distance against the accepted answers, and
 * sells help items for tokens. Every handler reads and writes the current question as Global.data
 * indexed by Global.cat, Global.level and Global.questionIndex, and the balance in Global.token,
 * so those globals must be set before the fragment object is even constructed. onActivityCreated
 * wires the views, restores saved state and attaches handlers through init; keyboard visibility
 * phases then decide which of two parallel help-button rows responds. A correct or resolved answer
 * stores score and time, saves the question, and hideAll swaps the input area for the result
 * panel.
 */
package com.zalvirex.iconpopbrand;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Quiz screen fragment. It is also the listener for the quiz keyboard's visibility phases, and for
 * the quick highlight flash started after an almost or wrong answer. Most game state lives in
 * Global; the fields here hold view references, the answer timer and the keyboard-mode flag.
 */
public class QuizFragment extends Fragment implements
		QuizKeyboardView.QuizKeyboardListener, Animation.AnimationListener {

	/**
	 * Hosting activity, stored in onActivityCreated and used by the wallpaper dialog callbacks in
	 * place of getActivity(). It is static, so every instance of this fragment shares it.
	 */
	static Activity instance = null;
	
	/**
	 * Answer timer start in milliseconds, from System.nanoTime()/1000000; 0 means no timer is
	 * running. On a correct or resolved answer the elapsed time is added to the question's time
	 * and this goes back to 0, so the next onResume or onActivityCreated starts a new run.
	 */
	long startTime = 0;
	int scoreDeficit = 0;
	int answerCount = 0;
	/**
	 * Set when the question is answered on this screen (checked correct or resolved) and cleared
	 * in every onResume. START_HIDE reads it to choose the enlarge_result animation for the
	 * question image instead of the plain enlarge.
	 */
	private boolean rightAnswer = false;
	/**
	 * Two rows of help buttons indexed by the BUTTON_ constants. helpButton is the on-screen row
	 * used while the keyboard is hidden; helpButtonKeyboard is the row shown above the keyboard.
	 * Both arrays must list their buttons in the order of those constants, because handlers select
	 * a button by constant.
	 */
	ImageButton[] helpButton, helpButtonKeyboard;
	private ImageButton mBtnClear;
	/**
	 * True while the quiz keyboard is hidden or hiding; START_SHOW sets it false and START_HIDE
	 * sets it back to true. The keyboard-visible handlers act only when it is false and the
	 * KeyboardHide handlers only when it is true, so only the row matching the current mode does
	 * anything.
	 */
	boolean enableHelpKeyboardHide = true;
	
	// Quiz related
	int isAnswered = Global.data.get(Global.cat).get(Global.level).questions.get(Global.questionIndex).status;
	/**
	 * Set in onActivityCreated when isAnswered is not ANSWERED. isAnswered is read when this
	 * fragment object is constructed. hideAll fades in the share panel only when this is true, so
	 * reopening an already answered question shows the panel without animation.
	 */
	boolean animateSharePanel = false;

	// Regex of symbols ignored when comparing answers
	static String specialChars;
	
	// UI control
	private EditText mTargetView;
	/**
	 * Question image. It shrinks when the keyboard starts showing and enlarges again when the
	 * keyboard starts hiding.
	 */
	private ImageView mImgQuestion;
	/**
	 * Result icon over the question: right, almost or wrong. It is restored from the saved status
	 * on creation and replaced by onButtonCheck after each check.
	 */
	private ImageView mImgResult;

	static final String TAG = "QuizActivity";
	/**
	 * Placeholder shown while the answer box is empty and the keyboard is down. It is cleared
	 * whenever the keyboard is brought up, and put back in FINISH_HIDE.
	 */
	static final String defHint = "Answer Here";

	// Constant identities for buttons
	static final int BUTTON_ASK = 0, BUTTON_HINT = 1, BUTTON_OPEN_LETTERS = 2,
			BUTTON_ELIMINATE_KEYS = 3, BUTTON_RESOLVE = 4, BUTTON_SHOP = 5;

	/**
	 * Base addresses for the ask-a-friend pages. The current question's numeric id is appended as
	 * the final query value before the page is opened.
	 */
	static final String LinkURLAskFriendFacebook = "http://www.quizsite.example/brand/ask_friend.php?to=facebook&dv=android&id=";
	static final String LinkURLAskFriendTwitter = "http://www.quizsite.example/brand/ask_friend.php?to=twitter&dv=android&id=";
	/**
	 * Shop page opened by both shop buttons. Neither shop button checks the answer status or the
	 * token balance.
	 */
	static final String LinkIconPopShop = "http://www.shopsite.example";
	
	/**
	 * Only inflates the layout. All view lookups happen in onActivityCreated, because they go
	 * through getActivity().findViewById and need the activity's views to exist.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_quiz, container, false);
	}
	
	/**
	 * Builds the screen for the current question in order: counters and fonts, the scaled layout,
	 * the question image, both help rows, the answer box with any saved answer, the saved result
	 * icon and bought help, then click handlers via init. An unanswered question also gets the
	 * keyboard raised at once, and the answer timer starts if it is not already running.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d("QUIZ EVENT", "CREATE QUIZ ACTIVITY");
		super.onActivityCreated(savedInstanceState);

		// Disable the transition animation
		getActivity().overridePendingTransition(0, 0);
		
		Global.fromQuizFragment = true;
		
		// Reset temp variables
		scoreDeficit = 0;
		// Zeroed here so the check at the end of this method always starts a fresh timer for this
		// visit.
		startTime = 0;
		answerCount = 0;

		// Token display
		TextView tokenText = (TextView) getActivity().findViewById(
				R.id.tv_token);
		tokenText.setTypeface(Font.DINProBold);
		// Shows the balance with the default locale's digit grouping; for example, 12500 displays
		// as 12,500 in an English locale.
		tokenText
				.setText(DecimalFormat.getInstance().format(Global.token));

		// Level text
		TextView levelText = (TextView) getActivity().findViewById(
				R.id.level_text);
		levelText.setTypeface(Font.MachineScript);
		// Global.level is 0-based; it is shown 1-based and padded to two digits, so level index 4
		// displays as 05.
		levelText.setText(String.format("%02d", (Global.level + 1)));

		// Notification text
		TextView notificationText = (TextView) getActivity().findViewById(
				R.id.notification_text);
		notificationText.setTypeface(Font.DINProBold);

		// scale and move layout
		LayoutAdjuster.adjustAll(getView());

		// Set up views
		instance = getActivity();
		// The keyboard view is kept in Global, where the rest of this class reads it. Registering
		// this fragment as its listener routes the visibility phases to
		// onKeyboardChangeVisibility.
		Global.mKeyboardView = (QuizKeyboardView) getActivity().findViewById(R.id.keyboard_view);
		Global.mKeyboardView.setListener(this);

		mImgResult = (ImageView) getActivity().findViewById(R.id.imgResult);
		mImgQuestion = (ImageView) getActivity().findViewById(R.id.imgQuestion);
		// Decodes the image sampled to the view's layout size times the layout scale. For example,
		// a 300 by 300 layout at scale 1.5 requests 450 by 450 pixels.
		mImgQuestion.setImageBitmap(Global.decodeSampledBitmapFromResource(
				(getActivity()).getResources(),
				Global.data.get(Global.cat).get(Global.level).questions.get(
						Global.questionIndex).imageId, Math.round(mImgQuestion
						.getLayoutParams().width * LayoutAdjuster.getScale()),
				Math.round(mImgQuestion.getLayoutParams().height
						* LayoutAdjuster.getScale())));

		mImgQuestion.setImageResource(Global.data.get(Global.cat).get(Global.level).questions
				.get(Global.questionIndex).imageId);

		// Assign help button objects to array
		helpButton = new ImageButton[] {
				(ImageButton) getActivity().findViewById(R.id.btnAsk),
				(ImageButton) getActivity().findViewById(R.id.btnHint),
				(ImageButton) getActivity().findViewById(R.id.btnOpenLetter),
				(ImageButton) getActivity().findViewById(R.id.btnEliminate),
				(ImageButton) getActivity().findViewById(R.id.btnResolve),
				(ImageButton) getActivity().findViewById(R.id.btnShop) };

		// Keyboard-row counterparts of helpButton, listed in the same BUTTON_ order.
		helpButtonKeyboard = new ImageButton[] {
				(ImageButton) getActivity().findViewById(R.id.btnAskKey),
				(ImageButton) getActivity().findViewById(R.id.btnHintKey),
				(ImageButton) getActivity().findViewById(
						R.id.btnOpenLetterKey),
				(ImageButton) getActivity().findViewById(
						R.id.btnEliminateKey),
				(ImageButton) getActivity().findViewById(R.id.btnResolveKey),
				(ImageButton) getActivity().findViewById(R.id.btnShopKey) };

		// Obtain objects for views
		mBtnClear = (ImageButton) getActivity().findViewById(R.id.btnClear);
		mTargetView = (EditText) getActivity().findViewById(R.id.target);
		
		// The cursor is shown only while the quiz keyboard is up; START_SHOW and FINISH_SHOW turn
		// it on and FINISH_HIDE turns it off again.
		mTargetView.setCursorVisible(false);

		// Restores the last submitted answer. When text is present, the clear button is shown, the
		// placeholder is removed and the cursor moves to the end; a null or empty answer leaves
		// the default placeholder.
		if (Global.data.get(Global.cat).get(Global.level).questions.get(
				Global.questionIndex).userAnswer != null
				&& Global.data.get(Global.cat).get(Global.level).questions.get(
						Global.questionIndex).userAnswer.length() > 0) {
			mTargetView.setText(Global.data.get(Global.cat).get(Global.level).questions
					.get(Global.questionIndex).userAnswer);
			mBtnClear.setVisibility(View.VISIBLE);
			mTargetView.setHint(null);
			mTargetView.setSelection(mTargetView.getText().length());
		} else {
			mTargetView.setHint(defHint);
		}

		// Disable keyboard if in EditText
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Closes any system soft keyboard, because answers are typed only on the quiz keyboard
		// view.
		imm.hideSoftInputFromWindow(mTargetView.getWindowToken(), 0);

		// Link onKeyListener and OnTouchListener to mTargetView
		mTargetView.setOnKeyListener(new View.OnKeyListener() {
			// Keeps the clear button in step with whether the box holds text. Returning false lets
			// the EditText still process the key itself.
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if (mTargetView.getText().length() > 0)
					mBtnClear.setVisibility(View.VISIBLE);
				else
					mBtnClear.setVisibility(View.GONE);
				return false;
			}
		});

		// Touching the answer box raises the quiz keyboard if it is down and places the cursor,
		// without letting the system keyboard open.
		mTargetView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// The slide-in runs only when the quiz keyboard is fully gone; a touch while it is
				// shown just moves the cursor.
				if (Global.mKeyboardView.getVisibility() == View.GONE) {
					mTargetView.setHint(null);

					// Animate in
					Animation animation = AnimationUtils.loadAnimation(
							getActivity(), R.anim.slide_in_bottom_noalpha);

					View container = getActivity().findViewById(
							R.id.container);

					if (container.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
						RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) container
								.getLayoutParams();
						// addRule with 0 clears the ALIGN_PARENT_BOTTOM rule that START_HIDE sets.
						// START_SHOW then re-places the container above the keyboard.
						rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
						container.setLayoutParams(rllp);
					}
					container.startAnimation(animation);
					Global.mKeyboardView.show();
					
					// The main layout is hidden behind the keyboard only while global flag 1 is
					// clear. onResume and START_HIDE make the same check before toggling it.
					if(!Global.isGlobalFlag(1))
						getActivity().findViewById(R.id.mainlayout).setVisibility(View.GONE);
				}
				// Keep the EditText from popping up the system keyboard
				int inType = mTargetView.getInputType();
				// With input type TYPE_NULL, the EditText handles the touch (cursor placement,
				// selection) without requesting the system keyboard. The original type is restored
				// right after, so the text still behaves normally.
				mTargetView.setInputType(android.text.InputType.TYPE_NULL);
				mTargetView.onTouchEvent(motionEvent);
				mTargetView.setInputType(inType);
				mTargetView.requestFocus();

				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mTargetView.getWindowToken(), 0);
				mTargetView.invalidate();
				// Consumes the touch, since the EditText has already been given the event above.
				return true;
			}
		});

		// Load loaded answer result image
		if (Global.data.get(Global.cat).get(Global.level).questions.get(Global.questionIndex).status == QuestionData.ALMOST) {
			// A saved ALMOST or WRONG status brings back its icon. An answered question instead
			// gets its result panel from hideAll in onResume.
			mImgResult.setVisibility(View.VISIBLE);
			mImgResult.setImageDrawable(getActivity().getResources().getDrawable(
							R.drawable.icon_answer_almost));
		}

		if (Global.data.get(Global.cat).get(Global.level).questions.get(Global.questionIndex).status == QuestionData.WRONG) {
			mImgResult.setVisibility(View.VISIBLE);
			mImgResult.setImageDrawable(getActivity().getResources()
					.getDrawable(R.drawable.icon_answer_wrong));
		}

		// Load loaded help state
		if ((Global.data.get(Global.cat).get(Global.level).questions.get(
				Global.questionIndex)).isHelpBit(QuestionData.BIT_HELP_HINT)) {
			// Bought help is stored as bits on the question. A set bit marks both buttons of that
			// help as selected, so reopening the question shows what was already paid for.
			helpButton[BUTTON_HINT].setSelected(true);
			helpButtonKeyboard[BUTTON_HINT].setSelected(true);
		}

		if ((Global.data.get(Global.cat).get(Global.level).questions.get(
				Global.questionIndex)).isHelpBit(QuestionData.BIT_HELP_OPEN_LETTERS)) {
			helpButton[BUTTON_OPEN_LETTERS].setSelected(true);
			helpButtonKeyboard[BUTTON_OPEN_LETTERS].setSelected(true);
		}

		if ((Global.data.get(Global.cat).get(Global.level).questions.get(
				Global.questionIndex))
				.isHelpBit(QuestionData.BIT_HELP_ELIMINATE_KEYS)) {
			// Eliminate Keys lasts: on every visit, the keyboard is again restricted to the
			// letters of the first accepted answer.
			Global.mKeyboardView.restrict(
					Global.data.get(Global.cat).get(Global.level).questions.get(
							Global.questionIndex).answers.get(0));
			helpButton[BUTTON_ELIMINATE_KEYS].setSelected(true);
			helpButtonKeyboard[BUTTON_ELIMINATE_KEYS].setSelected(true);
		}

		// Answering Hook
		if (isAnswered != QuestionData.ANSWERED) { // If not answered yet
			// isAnswered was read when this object was constructed, so this flag is true for a
			// question that was still unanswered at that moment.
			animateSharePanel = true;
		}

		// Handlers are attached only after both button arrays exist, because the dialogs they open
		// index into helpButton and helpButtonKeyboard.
		init();

		// An unanswered question opens with the keyboard already sliding in, using the same steps
		// as a touch on the answer box, plus focus on the box.
		if ((Global.data.get(Global.cat).get(Global.level).questions.get(
				Global.questionIndex)).status != QuestionData.ANSWERED) {
			if (Global.mKeyboardView.getVisibility() == View.GONE) {
				mTargetView.setHint(null);

				// Animate in
				Animation animation = AnimationUtils.loadAnimation(getActivity(),
						R.anim.slide_in_bottom_noalpha);

				View container = getActivity().findViewById(R.id.container);

				if (container.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
					RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) container
							.getLayoutParams();
					rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
					container.setLayoutParams(rllp);
				}
				container.startAnimation(animation);
				Global.mKeyboardView.show();
				mTargetView.requestFocus();
			}
		}

		// Starts the timer unless it is already running. onResume makes the same check, so
		// whichever runs first with startTime at 0 sets it.
		if (startTime == 0) {
			startTime = System.nanoTime() / 1000000;
		}
	}
	
	/**
	 * Attaches click handlers; each plays a click sound and then calls its handler. The check and
	 * clear buttons act directly; the help buttons come in pairs, and the wallpaper button goes to
	 * downloadWallpaper.
	 */
	public void init() {

		// Answer - Check button
		ImageButton btnCheck = (ImageButton) getActivity().findViewById(R.id.btnCheck);
		btnCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalAudioPlayer.playClick();
				onButtonCheck(v);
			}
		});

		// Answer - Clear button
		ImageButton btnClear = (ImageButton) getActivity().findViewById(R.id.btnClear);
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalAudioPlayer.playClick();
				onButtonClear(v);
			}
		});

		// Help - Ask button
		ImageButton btnAsk = (ImageButton) getActivity().findViewById(R.id.btnAsk);
		ImageButton btnAskKey = (ImageButton) getActivity().findViewById(R.id.btnAskKey);
		// The on-screen button (btnAsk) goes to the keyboard-hidden handler and the key-row button
		// (btnAskKey) to the keyboard-visible one. Every help pair below follows the same split.
		btnAsk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalAudioPlayer.playClick();
				onButtonAskKeyboardHide(v);
			}
		});
		btnAskKey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalAudioPlayer.playClick();
				onButtonAsk(v);
			}
		});

		// Help - Hint button
		ImageButton btnHint = (ImageButton) getActivity().findViewById(R.id.btnHint);
		ImageButton btnHintKey = (ImageButton) getActivity().findViewById(R.id.btnHintKey);
		btnHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalAudioPlayer.playClick();
				onButtonHintKeyboardHide(v);
			}
		});
		btnHintKey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalAudioPlayer.playClick();
				onButtonHint(v);
			}
		});

		// Help - Eliminate Keys button
		ImageButton btnEliminate = (ImageButton) getActivity().findViewById(R.id.btnEliminate);
		ImageButton btnEliminateKey = (ImageButton) getActivity().findViewById(R.id.btnEliminateKey);
		btnEliminate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalAudioPlayer.playClick();
				onButtonEliminateKeysKeyboardHide(v);
			}
		});
		btnEliminateKey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalAudioPlayer.playClick();
				onButtonEliminateKeys(v);
			}
		});

		// Help - Open Letters button
		ImageButton btnOpenLetter = (ImageButton) getActivity().findViewById(R.id.btnOpenLetter);
		ImageButton btnOpenLetterKey = (ImageButton) getActivity().findViewById(R.id.btnOpenLetterKey);
		btnOpenLetter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalAudioPlayer.playClick();
				onButtonOpenLettersKeyboardHide(v);
			}
		});
		btnOpenLetterKey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalAudioPlayer.playClick();
				onButtonOpenLetters(v);
			}
		});

		// Help - Resolve button
		ImageButton btnResolve = (ImageButton) getActivity().findViewById(R.id.btnResolve);
		ImageButton btnResolveKey = (ImageButton) getActivity().findViewById(R.id.btnResolveKey);
		btnResolve.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalAudioPlayer.playClick();
				onButtonResolveKeyboardHide(v);
			}
		});
		btnResolveKey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalAudioPlayer.playClick();
				onButtonResolve(v);
			}
		});

		// Help - Shop button
		ImageButton btnShop = (ImageButton) getActivity().findViewById(R.id.btnShop);
		ImageButton btnShopKey = (ImageButton) getActivity().findViewById(R.id.btnShopKey);
		btnShop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalAudioPlayer.playClick();
				onButtonShopKeyboardHide(v);
			}
		});
		btnShopKey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalAudioPlayer.playClick();
				onButtonShop(v);
			}
		});

		// Wallpaper download does not depend on keyboard mode or answer status; only the token
		// balance gates it.
		ImageButton btnDownload = (ImageButton) getActivity().findViewById(R.id.btn_download);
		btnDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				GlobalAudioPlayer.playClick();
				downloadWallpaper(view);
			}
		});
	}
	
	/**
	 * Resets rightAnswer and bumps the ads counter, then restarts the timer if needed and keeps
	 * the system keyboard hidden. An already answered question is shown with its result panel via
	 * hideAll.
	 */
	@Override
	public void onResume() {
		Log.d("QUIZ EVENT", "RESUME QUIZ ACTIVITY");
		
		rightAnswer = false;
		// Also incremented after each correct or resolved answer.
		Global.adsIntensityLoop ++;
		
		if(!Global.isGlobalFlag(1))
			getActivity().findViewById(R.id.mainlayout).setVisibility(View.GONE);

		if (startTime == 0)
			startTime = System.nanoTime() / 1000000;

		// SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the system keyboard from opening when the window
		// gains focus.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onResume();

		// Checked after super.onResume(), so a question answered before leaving comes back
		// straight to the result panel with the main layout visible.
		if ((Global.data.get(Global.cat).get(Global.level).questions.get(
				Global.questionIndex)).status == QuestionData.ANSWERED) {
			hideAll();

			if(!Global.isGlobalFlag(1))
				getActivity().findViewById(R.id.mainlayout)
					.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// Start and Stop Animation

	public void onAnimationEnd(Animation animation) {
		(getActivity().findViewById(R.id.highlight)).setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * Fires for the quick_fade animation that onButtonCheck starts, the only animation given this
	 * listener. The highlight overlay is visible for that animation's length and is hidden again
	 * in onAnimationEnd.
	 */
	public void onAnimationStart(Animation animation) {
		getActivity().findViewById(R.id.highlight).setVisibility(View.VISIBLE);
	}

	// Handling the change of visibility of the keyboard

	@Override
	public void onKeyboardChangeVisibility(int visibility) {

		// The container holding the answer box and its buttons. START_SHOW and START_HIDE replace
		// its layout params, which only applies when its parent uses RelativeLayout params; hence
		// the instanceof checks.
		View container = getActivity().findViewById(R.id.container);

		// START_SHOW switches to keyboard mode: key-bar help buttons on, screen help buttons off,
		// and the container pinned above the keyboard. START_HIDE reverses this and pins the
		// container to the bottom. FINISH_SHOW shows the container and hides the help group.
		// FINISH_HIDE restores the hint and disables the key-bar buttons.
		switch (visibility) {
		// Runs after the keyboard has finished sliding in. The container, made GONE at START_SHOW,
		// reappears in its new place above the keyboard.
		case QuizKeyboardView.FINISH_SHOW:

			// Hide usage of help
			container.setVisibility(View.VISIBLE);
			mTargetView.setCursorVisible(true);
			getActivity().findViewById(R.id.helpGroup).setVisibility(View.GONE);

			break;
		case QuizKeyboardView.START_SHOW:

			Animation diss; // For image replicate animation

			// Animate image shrink
			diss = AnimationUtils.loadAnimation(getActivity(), R.anim.shrink);
			mImgQuestion.startAnimation(diss);

			// Animate help surface
			diss = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
			View helpGroup = getActivity().findViewById(R.id.helpGroup);
			helpGroup.startAnimation(diss);

			// Make keyboard help buttons visible
			int i;

			diss = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
			// A single fade_in Animation object is shared by all six key-row buttons, so they fade
			// in together; they are also enabled here.
			for (i = 0; i < helpButtonKeyboard.length; i++) {
				helpButtonKeyboard[i].setVisibility(View.VISIBLE);
				helpButtonKeyboard[i].startAnimation(diss);
				helpButtonKeyboard[i].setEnabled(true);
			}

			// Disable hidden buttons
			for (i = 0; i < helpButton.length; i++) {
				// The on-screen row is disabled so that taps on its fading buttons do nothing
				// while the keyboard is up.
				helpButton[i].setEnabled(false);
			}

			// Hands help handling to the keyboard row; see enableHelpKeyboardHide.
			enableHelpKeyboardHide = false;
			// Toggle container visibility
			container.setVisibility(View.GONE);

			// Fresh params drop every earlier rule and place the container above the keyboard at
			// 88 design pixels times the scale; for example, scale 1.5 gives 132 pixels.
			if (container.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
				RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						(int) (88.0F * LayoutAdjuster.scale));
				rllp.addRule(RelativeLayout.ABOVE, R.id.keyboard_view);
				container.setLayoutParams(rllp);
			}

			mTargetView.setCursorVisible(true);

			break;
		case QuizKeyboardView.START_HIDE:
			// Hands help handling back to the on-screen row as soon as hiding starts; those
			// buttons are enabled again in FINISH_HIDE.
			enableHelpKeyboardHide = true;

			// Show usage of help
			Animation anima;
			// After a correct or resolved answer, the image grows with enlarge_result; otherwise
			// it uses the plain enlarge animation.
			if(rightAnswer)
				anima = AnimationUtils.loadAnimation(getActivity(), R.anim.enlarge_result);
			else anima = AnimationUtils.loadAnimation(getActivity(), R.anim.enlarge);
			
			mImgQuestion.startAnimation(anima);

			// Animate out
			Animation slide = AnimationUtils.loadAnimation(getActivity(),
					R.anim.slide_out_bottom_noalpha);
			container = getActivity().findViewById(R.id.container);
			container.startAnimation(slide);

			// Animate help surface
			diss = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);

			// The key-row buttons only fade here; FINISH_HIDE makes them GONE and disables them.
			for (i = 0; i < helpButtonKeyboard.length; i++) {
				helpButtonKeyboard[i].startAnimation(diss);
			}
			
			Animation fadein = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
			View hg = getActivity().findViewById(R.id.helpGroup);
			hg.setVisibility(View.VISIBLE);
			hg.startAnimation(fadein);
			
			if(!Global.isGlobalFlag(1))
				getActivity().findViewById(R.id.mainlayout).setVisibility(View.VISIBLE);

			// Same 88-pixel scaled height as START_SHOW, but pinned to the parent's bottom now
			// that the keyboard is leaving.
			if (container.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
				RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						(int) (88.0F * LayoutAdjuster.scale));
				rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				container.setLayoutParams(rllp);
			}
			
			break;
		case QuizKeyboardView.FINISH_HIDE:
			// Keyboard fully down: the cursor goes away and the placeholder returns, even if the
			// box holds text, where it stays unseen until the text is cleared.
			mTargetView.setCursorVisible(false);
			mTargetView.setHint(defHint);

			// Enable hidden buttons
			for (i = 0; i < helpButton.length; i++) {
				// Enabled again only here, so the on-screen row stays inert for the whole hide
				// animation.
				helpButton[i].setEnabled(true);
			}

			// Hide keyboard help buttons
			for (i = 0; i < helpButtonKeyboard.length; i++) {
				helpButtonKeyboard[i].setVisibility(View.GONE);
				helpButtonKeyboard[i].setEnabled(false);
			}

			break;
		}
	}

	// On Screen Use Help Hide Handler

	public void onScreenUseHelp(View view) {
		// Passes the tapped view on to Global.hideUseHelp; this method itself changes no field of
		// the fragment.
		Global.hideUseHelp(view);
	}

	// Here's the code for Ask A Friend button Handler

	public void onButtonAsk(View view) { // keyboard visible
		// Global.clickblocked guards the synchronous body against re-entry and is cleared at the
		// end. AlertDialog.show() returns at once, so the flag is already clear while a dialog
		// waits for a choice. Every handler below follows this pattern.
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			// Does nothing while the keyboard is hidden, since the on-screen handler covers that
			// mode, or once the question is answered.
			if (enableHelpKeyboardHide
					|| (Global.data.get(Global.cat).get(Global.level).questions.get(
							Global.questionIndex)).status == QuestionData.ANSWERED) {
			} else {
				AlertDialog alertDialog;
				alertDialog = new AlertDialog.Builder(getActivity()).create();

				alertDialog.setTitle("Ask Your Friends");
				alertDialog
						.setMessage("Harness your friends' knowledge.\nAsk them on:");
				// Neutral opens the Facebook page, negative the Twitter page, positive cancels.
				// Asking a friend costs no tokens.
				alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
						"FACEBOOK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								// Each choice logs an analytics event carrying the first accepted
								// answer, and records the channel as a help bit on the question
								// before the page opens.
								Global
										.flurryLogEvent(
												"_ASK_A_FRIEND_FACEBOOK",
												"ASK A FRIEND FACEBOOK",
												Global.data.get(Global.cat).get(Global.level).questions
														.get(
																Global.questionIndex).answers
														.get(0));
								(Global.data.get(Global.cat).get(Global.level).questions
										.get(Global.questionIndex))
										.setHelpBit(QuestionData.BIT_HELP_FACEBOOK);

								String url = LinkURLAskFriendFacebook
										+ String
												.valueOf((Global.data.get(Global.cat).get(Global.level).questions
														.get(
																Global.questionIndex)).id);

								Global.openURL(getActivity(), url);
								dialog.dismiss();
							}
						});

				alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
						"TWITTER", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								Global
										.flurryLogEvent(
												"_ASK_A_FRIEND_TWITTER",
												"ASK A FRIEND TWITTER",
												Global.data.get(Global.cat).get(Global.level).questions
														.get(
																Global.questionIndex).answers
														.get(0));
								(Global.data.get(Global.cat).get(Global.level).questions
										.get(Global.questionIndex))
										.setHelpBit(QuestionData.BIT_HELP_TWITTER);

								String url = LinkURLAskFriendTwitter
										+ String
												.valueOf((Global.data.get(Global.cat).get(Global.level).questions
														.get(
																Global.questionIndex)).id);

								Global.openURL(getActivity(), url);
								dialog.dismiss();

							}
						});

				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
						"CANCEL", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				alertDialog.show();
				// Centers the message text. The dialog's message view can only be looked up after
				// show(), so this must come after it.
				TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
				textView.setGravity(Gravity.CENTER);
			}
			Global.clickblocked = false;
		}
	}

	// Here's the code for Ask A Friend button Handler after Keyboard hide

	public void onButtonAskKeyboardHide(View view) { // keyboard hidden
		// Mirror of onButtonAsk for the on-screen button. It shows the same dialog, but only while
		// the keyboard is hidden and the question is unanswered.
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			if (enableHelpKeyboardHide) {
				if (view.getVisibility() == View.GONE) {
				}
				
				if ((Global.data.get(Global.cat).get(Global.level).questions.get(
						Global.questionIndex)).status == QuestionData.ANSWERED) {
					
				} else {
					AlertDialog alertDialog;
					alertDialog = new AlertDialog.Builder(getActivity()).create();

					alertDialog.setTitle("Ask Your Friends");
					alertDialog
							.setMessage("Harness your friends' knowledge.\nAsk them on:");
					alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
							"FACEBOOK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									Global
											.flurryLogEvent(
													"_ASK_A_FRIEND_FACEBOOK",
													"ASK A FRIEND FACEBOOK",
													Global.data.get(Global.cat).get(Global.level).questions
															.get(
																	Global.questionIndex).answers
															.get(0));
									(Global.data.get(Global.cat).get(Global.level).questions
											.get(Global.questionIndex))
											.setHelpBit(QuestionData.BIT_HELP_FACEBOOK);

									String url = LinkURLAskFriendFacebook
											+ String
													.valueOf((Global.data.get(Global.cat).get(Global.level).questions
															.get(
																	Global.questionIndex)).id);

									Global.openURL(getActivity(), url);
									dialog.dismiss();
								}
							});

					alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
							"TWITTER", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									Global
											.flurryLogEvent(
													"_ASK_A_FRIEND_TWITTER",
													"ASK A FRIEND TWITTER",
													Global.data.get(Global.cat).get(Global.level).questions
															.get(
																	Global.questionIndex).answers
															.get(0));
									(Global.data.get(Global.cat).get(Global.level).questions
											.get(Global.questionIndex))
											.setHelpBit(QuestionData.BIT_HELP_TWITTER);

									String url = LinkURLAskFriendTwitter
											+ String
													.valueOf((Global.data.get(Global.cat).get(Global.level).questions
															.get(
																	Global.questionIndex)).id);

									Global.openURL(getActivity(), url);
									dialog.dismiss();

								}
							});

					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
							"CANCEL", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					alertDialog.show();
					TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
					textView.setGravity(Gravity.CENTER);
				}
			}
			Global.clickblocked = false;
		}
	}

	// Here's the code for Hint button Handler

	public void onButtonHint(View view) { // keyboard visible
		// A hint already bought is shown again for free. Otherwise 200 tokens are needed; with
		// fewer, the out-of-tokens dialog points to the store instead.
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			if (enableHelpKeyboardHide
					|| (Global.data.get(Global.cat).get(Global.level).questions.get(
							Global.questionIndex)).status == QuestionData.ANSWERED) {
			} else {
				if ((Global.data.get(Global.cat).get(Global.level).questions.get(
						Global.questionIndex))
						.isHelpBit(QuestionData.BIT_HELP_HINT)) {
					showHint();
				} else {
					// Exactly 200 tokens is enough; the purchase then leaves a balance of 0.
					if (Global.token < 200) {
						runOutTokenDialog(view);
					} else {
						AlertDialog alertDialog;
						alertDialog = new AlertDialog.Builder(getActivity())
								.create();

						alertDialog.setTitle("Hints");
						alertDialog
								.setMessage("Gives you a clue sentence of the answer.\nCost: 200 tokens");
						alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
								"USE", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Global.flurryLogEvent("_HINT", "USE",
												Global.data.get(Global.cat).get(Global.level).questions
														.get(
																Global.questionIndex).answers
														.get(0));
										// The charge is saved and displayed before showHint, which
										// sets the hint bit, so paying and marking the help as
										// bought happen together.
										Global.token -= 200;
										Global.saveToken();
										Global.updateTokenDisplay(getActivity());
										showHint();
										helpButton[BUTTON_HINT]
												.setSelected(true);
										helpButtonKeyboard[BUTTON_HINT]
												.setSelected(true);
										dialog.dismiss();
									}
								});
						alertDialog.setButton(
								DialogInterface.BUTTON_POSITIVE, "CANCEL",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						alertDialog.show();
						TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
						textView.setGravity(Gravity.CENTER);
					}
				}
			}
			Global.clickblocked = false;
		}
	}

	// Here's the code for Hint button Handler : After Keyboard hide

	public void onButtonHintKeyboardHide(View view) { // keyboard hidden
		// Mirror of onButtonHint for the on-screen button, with the guard inverted: it acts only
		// while the keyboard is hidden and the question is unanswered.
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			if (enableHelpKeyboardHide
					&& (Global.data.get(Global.cat).get(Global.level).questions.get(
							Global.questionIndex)).status != QuestionData.ANSWERED) {
				if ((Global.data.get(Global.cat).get(Global.level).questions.get(
						Global.questionIndex))
						.isHelpBit(QuestionData.BIT_HELP_HINT)) {
					showHint();
				} else {
					if (Global.token < 200) {
						runOutTokenDialog(view);
					} else {
						AlertDialog alertDialog;
						alertDialog = new AlertDialog.Builder(getActivity())
								.create();

						alertDialog.setTitle("Hints");
						alertDialog
								.setMessage("Gives you a clue sentence of the answer.\nCost: 200 tokens");
						alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
								"USE", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Global.flurryLogEvent("_HINT", "USE",
												Global.data.get(Global.cat).get(Global.level).questions
														.get(
																Global.questionIndex).answers
														.get(0));
										Global.token -= 200;
										Global.saveToken();
										Global.updateTokenDisplay(getActivity());
										showHint();
										helpButton[BUTTON_HINT]
												.setSelected(true);
										helpButtonKeyboard[BUTTON_HINT]
												.setSelected(true);
										dialog.dismiss();
									}
								});
						alertDialog.setButton(
								DialogInterface.BUTTON_POSITIVE, "CANCEL",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						alertDialog.show();
						TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
						textView.setGravity(Gravity.CENTER);
					}
				}
			}
			Global.clickblocked = false;
		}
	}

	// Here's the code for Eliminate Keys button Handler

	public void onButtonEliminateKeys(View view) { // keyboard visible
		// If Eliminate Keys was already bought, it re-applies the restriction and raises the
		// keyboard if it is down, for free. Otherwise it costs 300 tokens.
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			
			if (enableHelpKeyboardHide
					|| (Global.data.get(Global.cat).get(Global.level).questions.get(
							Global.questionIndex)).status == QuestionData.ANSWERED) {
			} else {
				if ((Global.data.get(Global.cat).get(Global.level).questions.get(
						Global.questionIndex))
						.isHelpBit(QuestionData.BIT_HELP_ELIMINATE_KEYS)) {
					// restrict uses the first accepted answer, so only that answer's letters
					// remain usable on the keyboard.
					Global.mKeyboardView
							.restrict(Global.data.get(Global.cat).get(Global.level).questions
									.get(Global.questionIndex).answers.get(0));
					if (Global.mKeyboardView.getVisibility() == View.GONE) {

						// Animate in
						Animation animation = AnimationUtils.loadAnimation(getActivity(),
								R.anim.slide_in_bottom_noalpha);

						View container = getActivity().findViewById(
								R.id.container);

						if (container.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
							RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) container
									.getLayoutParams();
							rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
							container.setLayoutParams(rllp);
						}
						container.startAnimation(animation);

						Global.mKeyboardView.show();
						// The main layout is hidden only when the keyboard comes up.
						if(!Global.isGlobalFlag(1))
							getActivity().findViewById(R.id.mainlayout).setVisibility(View.GONE);
					}
				} else {
					if (Global.token < 300) {
						runOutTokenDialog(view);
					} else {
						AlertDialog alertDialog;
						alertDialog = new AlertDialog.Builder(getActivity())
								.create();

						alertDialog.setTitle("Eliminate Keys");
						alertDialog
								.setMessage("Only the used letters will be displayed in your keyboard.\nCost: 300 tokens");
						alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
								"USE", new DialogInterface.OnClickListener() {
									// On USE: sets the help bit, charges and saves 300 tokens,
									// restricts the keyboard, slides it in, and focuses the answer
									// box with the cursor after any existing text.
									public void onClick(DialogInterface dialog,
											int which) {
										(Global.data.get(Global.cat).get(Global.level).questions
												.get(Global.questionIndex))
												.setHelpBit(QuestionData.BIT_HELP_ELIMINATE_KEYS);
										Global
												.flurryLogEvent(
														"_ELIMINATE_KEYBOARD",
														"USE",
														Global.data.get(Global.cat).get(Global.level).questions
																.get(
																		Global.questionIndex).answers
																.get(0));
										Global.token -= 300;
										Global.saveToken();
										Global
												.updateTokenDisplay(getActivity());
										Global.mKeyboardView
												.restrict(Global.data.get(Global.cat).get(Global.level).questions
														.get(
																Global.questionIndex).answers
														.get(0));

										// Animate in
										Animation animation = AnimationUtils
												.loadAnimation(getActivity(),
														R.anim.slide_in_bottom_noalpha);

										View container = getActivity()
												.findViewById(R.id.container);

										if (container.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
											RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) container
													.getLayoutParams();
											rllp
													.addRule(
															RelativeLayout.ALIGN_PARENT_BOTTOM,
															0);
											container.setLayoutParams(rllp);
										}
										container.startAnimation(animation);
										
										getActivity().findViewById(R.id.mainlayout).setVisibility(View.GONE);
										Global.mKeyboardView.show();

										helpButton[BUTTON_ELIMINATE_KEYS]
												.setSelected(true);
										helpButtonKeyboard[BUTTON_ELIMINATE_KEYS]
												.setSelected(true);
										mTargetView.requestFocus();
										mTargetView.setCursorVisible(true);
										// The text is set back and the cursor moved to its end, so
										// typing continues after the current answer; an empty box
										// stays empty with no placeholder.
										Editable text = mTargetView.getText();
										if (text.length() > 0) {
											mTargetView.setText(text);
										} else {
											mTargetView.setText("");
										}
										mTargetView.setHint(null);

										mTargetView
												.setSelection(mTargetView
														.getText().length());
										
										dialog.dismiss();
									}
								});
						alertDialog.setButton(
								DialogInterface.BUTTON_POSITIVE, "CANCEL",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						alertDialog.show();
						TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
						textView.setGravity(Gravity.CENTER);
					}
				}
			}
			Global.clickblocked = false;
		}
	}

	// Here's the code for Eliminate Keys button Handler : After Keyboard hide

	public void onButtonEliminateKeysKeyboardHide(View view) { // keyboard hidden
		// Mirror of onButtonEliminateKeys for the on-screen button, acting only while the keyboard
		// is hidden and the question is unanswered.
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			
			if (enableHelpKeyboardHide
					&& (Global.data.get(Global.cat).get(Global.level).questions.get(
							Global.questionIndex)).status != QuestionData.ANSWERED) {
				if ((Global.data.get(Global.cat).get(Global.level).questions.get(
						Global.questionIndex))
						.isHelpBit(QuestionData.BIT_HELP_ELIMINATE_KEYS)) {
					Global.mKeyboardView
							.restrict(Global.data.get(Global.cat).get(Global.level).questions
									.get(Global.questionIndex).answers.get(0));
					if (Global.mKeyboardView.getVisibility() == View.GONE) {

						// Animate in
						Animation animation = AnimationUtils.loadAnimation(getActivity(),
								R.anim.slide_in_bottom_noalpha);

						View container = getActivity().findViewById(
								R.id.container);

						if (container.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
							RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) container
									.getLayoutParams();
							rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
							container.setLayoutParams(rllp);
						}
						container.startAnimation(animation);

						Global.mKeyboardView.show();
						// The main layout is hidden only when the keyboard comes up.
						if(!Global.isGlobalFlag(1))
							getActivity().findViewById(R.id.mainlayout).setVisibility(View.GONE);
					}
				} else {
					if (Global.token < 300) {
						runOutTokenDialog(view);
					} else {
						AlertDialog alertDialog;
						alertDialog = new AlertDialog.Builder(getActivity())
								.create();

						alertDialog.setTitle("Eliminate Keys");
						alertDialog
								.setMessage("Only the used letters will be displayed in your keyboard.\nCost: 300 tokens");
						alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
								"USE", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										(Global.data.get(Global.cat).get(Global.level).questions
												.get(Global.questionIndex))
												.setHelpBit(QuestionData.BIT_HELP_ELIMINATE_KEYS);
										Global
												.flurryLogEvent(
														"_ELIMINATE_KEYBOARD",
														"USE",
														Global.data.get(Global.cat).get(Global.level).questions
																.get(
																		Global.questionIndex).answers
																.get(0));
										Global.token -= 300;
										Global.saveToken();
										Global
												.updateTokenDisplay(getActivity());
										Global.mKeyboardView
												.restrict(Global.data.get(Global.cat).get(Global.level).questions
														.get(
																Global.questionIndex).answers
														.get(0));

										// Animate in
										Animation animation = AnimationUtils
												.loadAnimation(getActivity(),
														R.anim.slide_in_bottom_noalpha);

										View container = getActivity()
												.findViewById(R.id.container);

										if (container.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
											RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) container
													.getLayoutParams();
											rllp
													.addRule(
															RelativeLayout.ALIGN_PARENT_BOTTOM,
															0);
											container.setLayoutParams(rllp);
										}
										container.startAnimation(animation);
										
										getActivity().findViewById(R.id.mainlayout).setVisibility(View.GONE);
										
										Global.mKeyboardView.show();

										helpButton[BUTTON_ELIMINATE_KEYS]
												.setSelected(true);
										helpButtonKeyboard[BUTTON_ELIMINATE_KEYS]
												.setSelected(true);
										mTargetView.requestFocus();
										mTargetView.setCursorVisible(true);
										Editable text = mTargetView.getText();
										if (text.length() > 0) {
											mTargetView.setText(text);
										} else {
											mTargetView.setText("");
										}
										mTargetView.setHint(null);

										mTargetView
												.setSelection(mTargetView
														.getText().length());
										
										dialog.dismiss();
									}
								});
						alertDialog.setButton(
								DialogInterface.BUTTON_POSITIVE, "CANCEL",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						alertDialog.show();
						TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
						textView.setGravity(Gravity.CENTER);
					}
				}
			}
			
			Global.clickblocked = false;
		}
	}

	// Here's the code for Open Letter button Handler

	public void onButtonOpenLetters(View view) { // keyboard visible
		// Same flow as Hint, priced at 400 tokens. showOpenLetters sets the help bit and shows the
		// question's open_letter text, so later taps are free.
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			Log.d("Button", "openletterClicked");
			if (enableHelpKeyboardHide
					|| (Global.data.get(Global.cat).get(Global.level).questions.get(
							Global.questionIndex)).status == QuestionData.ANSWERED) {
			} else {
				if ((Global.data.get(Global.cat).get(Global.level).questions.get(
						Global.questionIndex))
						.isHelpBit(QuestionData.BIT_HELP_OPEN_LETTERS)) {
					showOpenLetters();
				} else {
					if (Global.token < 400) {
						runOutTokenDialog(view);
					} else {
						AlertDialog alertDialog;
						alertDialog = new AlertDialog.Builder(getActivity())
								.create();

						alertDialog.setTitle("Open Letters");
						alertDialog
								.setMessage("Reveal some letters of the answer.\nCost: 400 tokens");
						alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
								"USE", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Global.flurryLogEvent("_OPEN LETTER",
												"USE",
												Global.data.get(Global.cat).get(Global.level).questions
														.get(
																Global.questionIndex).answers
														.get(0));
										Global.token -= 400;
										Global.saveToken();
										Global.updateTokenDisplay(getActivity());
										showOpenLetters();
										helpButton[BUTTON_OPEN_LETTERS]
												.setSelected(true);
										helpButtonKeyboard[BUTTON_OPEN_LETTERS]
												.setSelected(true);
										dialog.dismiss();
									}
								});
						alertDialog.setButton(
								DialogInterface.BUTTON_POSITIVE, "CANCEL",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						alertDialog.show();
						TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
						textView.setGravity(Gravity.CENTER);
					}
				}
			}
			Global.clickblocked = false;
		}
	}

	// Here's the code for Open Letter button Handler : After Keyboard hide

	public void onButtonOpenLettersKeyboardHide(View view) { // keyboard hidden
		// Mirror of onButtonOpenLetters for the on-screen button, acting only while the keyboard
		// is hidden and the question is unanswered.
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			Log.d("Button", "openletterKeyboardHideClicked");
			if (enableHelpKeyboardHide
					&& (Global.data.get(Global.cat).get(Global.level).questions.get(
							Global.questionIndex)).status != QuestionData.ANSWERED) {
				if ((Global.data.get(Global.cat).get(Global.level).questions.get(
						Global.questionIndex))
						.isHelpBit(QuestionData.BIT_HELP_OPEN_LETTERS)) {
					showOpenLetters();
				} else {
					if (Global.token < 400) {
						runOutTokenDialog(view);
					} else {
						AlertDialog alertDialog;
						alertDialog = new AlertDialog.Builder(getActivity())
								.create();

						alertDialog.setTitle("Open Letters");
						alertDialog
								.setMessage("Reveal some letters of the answer.\nCost: 400 tokens");
						alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
								"USE", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Global.flurryLogEvent("_OPEN LETTER",
												"USE",
												Global.data.get(Global.cat).get(Global.level).questions
														.get(
																Global.questionIndex).answers
														.get(0));
										Global.token -= 400;
										Global.saveToken();
										Global.updateTokenDisplay(getActivity());
										showOpenLetters();
										helpButton[BUTTON_OPEN_LETTERS]
												.setSelected(true);
										helpButtonKeyboard[BUTTON_OPEN_LETTERS]
												.setSelected(true);
										dialog.dismiss();
									}
								});
						alertDialog.setButton(
								DialogInterface.BUTTON_POSITIVE, "CANCEL",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						alertDialog.show();
						TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
						textView.setGravity(Gravity.CENTER);
					}
				}
			}
			Global.clickblocked = false;
		}
	}

	// Here's the code for Resolve button Handler

	public void onButtonResolve(View view) { // keyboard visible
		// Resolve answers the question for 2000 tokens with a fixed score of 20, the same floor
		// that onButtonCheck applies. Unlike a checked answer, it adds no 100-token reward and
		// does not call checkForOffers.
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			Log.d("Button", "resolveClicked");
			if (enableHelpKeyboardHide
					|| (Global.data.get(Global.cat).get(Global.level).questions.get(
							Global.questionIndex)).status == QuestionData.ANSWERED) {
			} else {
				if (Global.token < 2000) {
					runOutTokenDialog(view);
				} else {
					AlertDialog alertDialog;
					alertDialog = new AlertDialog.Builder(getActivity())
							.create();

					alertDialog.setTitle("Hint");
					alertDialog
							.setMessage("Automagically answer the questions for you.\nCost: 2000 tokens");
					alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
							"USE", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Global.flurryLogEvent("_RESOLVE", "USE",
											Global.data.get(Global.cat).get(Global.level).questions
													.get(Global.questionIndex).answers
													.get(0));

									// Makes START_HIDE use the result enlarge animation when the
									// keyboard goes away.
									rightAnswer = true;
									Global.token -= 2000;
									Global.saveToken();
									Global
											.updateTokenDisplay(getActivity());

									ViewGroup vg = (ViewGroup) getActivity()
											.findViewById(R.id.view_quiz);
									// The token animation is added as an overlay to the quiz root
									// view.
									AnimateGetToken gta = new AnimateGetToken(
											getActivity(), vg);
									vg.addView(gta);

									(Global.data.get(Global.cat).get(Global.level).questions
											.get(Global.questionIndex)).time += (System
											.nanoTime()
											/ 1000000 - startTime);
									// The time since the timer started has just been added to the
									// question; zeroing stops the timer so the next onResume
									// restarts it.
									startTime = 0;

									(Global.data.get(Global.cat).get(Global.level).questions
											.get(Global.questionIndex)).score = 20;

									GlobalAudioPlayer.playCorrect();
									// Status becomes ANSWERED before save(), so the stored
									// question is marked answered before the score is submitted
									// and the level checks run.
									Global.data.get(Global.cat).get(Global.level).questions
											.get(Global.questionIndex).status = QuestionData.ANSWERED;
									Global.data.get(Global.cat).get(Global.level).questions
											.get(Global.questionIndex).save();
									Global.submitScore();
									checkForUnlockingLevel();
									checkForCompletedLevel();
									// hideAll displays score 20, which maps to the Correct title.
									hideAll();
									Global.adsIntensityLoop++;

									helpButton[BUTTON_RESOLVE]
											.setSelected(true);
									helpButtonKeyboard[BUTTON_RESOLVE]
											.setSelected(true);

									dialog.dismiss();
								}
							});
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
							"CANCEL", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					alertDialog.show();
					TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
					textView.setGravity(Gravity.CENTER);
				}
			}
			Global.clickblocked = false;
		}
	}

	// Here's the code for Resolve button Handler : After Keyboard hide

	public void onButtonResolveKeyboardHide(View view) { // keyboard hidden
		// Mirror of onButtonResolve for the on-screen button, which also shrinks the question
		// image before hideAll.
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			Log.d("Button", "resolveKeyboardHideClicked");
			if (enableHelpKeyboardHide
					&& (Global.data.get(Global.cat).get(Global.level).questions.get(
							Global.questionIndex)).status != QuestionData.ANSWERED) {
				if (Global.token < 2000) {
					runOutTokenDialog(view);
				} else {
					AlertDialog alertDialog;
					alertDialog = new AlertDialog.Builder(getActivity())
							.create();

					alertDialog.setTitle("Hint");
					alertDialog
							.setMessage("Automagically answer the questions for you.\nCost: 2000 tokens");
					alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
							"USE", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Global.flurryLogEvent("_RESOLVE", "USE",
											Global.data.get(Global.cat).get(Global.level).questions
													.get(Global.questionIndex).answers
													.get(0));

									rightAnswer = true;
									Global.token -= 2000;
									Global.saveToken();
									Global
											.updateTokenDisplay(getActivity());

									ViewGroup vg = (ViewGroup) getActivity()
											.findViewById(R.id.view_quiz);
									AnimateGetToken gta = new AnimateGetToken(
											getActivity(), vg);
									vg.addView(gta);

									(Global.data.get(Global.cat).get(Global.level).questions
											.get(Global.questionIndex)).time += (System
											.nanoTime()
											/ 1000000 - startTime);
									startTime = 0;

									(Global.data.get(Global.cat).get(Global.level).questions
											.get(Global.questionIndex)).score = 20;

									GlobalAudioPlayer.playCorrect();

									Global.data.get(Global.cat).get(Global.level).questions
											.get(Global.questionIndex).status = QuestionData.ANSWERED;
									Global.data.get(Global.cat).get(Global.level).questions
											.get(Global.questionIndex).save();
									Global.submitScore();

									checkForUnlockingLevel();
									checkForCompletedLevel();

									// Animate out
									Animation anim = AnimationUtils
											.loadAnimation(getActivity(), R.anim.shrink);
									mImgQuestion.startAnimation(anim);

									hideAll();
									Global.adsIntensityLoop++;

									helpButton[BUTTON_RESOLVE]
											.setSelected(true);
									helpButtonKeyboard[BUTTON_RESOLVE]
											.setSelected(true);
									dialog.dismiss();
								}
							});
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
							"CANCEL", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					alertDialog.show();
					TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
					textView.setGravity(Gravity.CENTER);
				}
			}
			Global.clickblocked = false;
		}
	}

	// Here's the codes for Shop button Handler

	public void onButtonShop(View view) { // keyboard visible
		// Opens the shop page only when this key-row button is visible and the keyboard is up; it
		// costs nothing.
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			Log.d("Button", "shopClicked");
			if (view.getVisibility() == View.VISIBLE
					&& !enableHelpKeyboardHide) { // Shop link
				Global.flurryLogEvent("CLICK_BUTTON", "Count",
						"Question_ButtonIconPopShop");
				Global.openURL(getActivity(), LinkIconPopShop);
			}
			Global.clickblocked = false;
		}
	}
	
	/**
	 * On-screen counterpart: opens the shop only while the keyboard is hidden. This button stays
	 * visible on the result screen, because hideAll stops before BUTTON_SHOP.
	 */
	public void onButtonShopKeyboardHide(View view) { // keyboard hidden
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			Log.d("Button", "shopKeyboardHideClicked");
			if (view.getVisibility() == View.VISIBLE && enableHelpKeyboardHide) { // Shop link
				Global.flurryLogEvent("CLICK_BUTTON", "Count",
						"Question_ButtonIconPopShop");
				Global.openURL(getActivity(), LinkIconPopShop);
			}
			Global.clickblocked = false;
		}
	}

	// Here's the code for Answer - Clear button

	public void onButtonClear(View view) {
		// Clears the typed text only; the saved userAnswer on the question keeps the last
		// submitted value.
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			mTargetView.setText("");
			mBtnClear.setVisibility(View.GONE);
			Global.clickblocked = false;
		}
	}

	// Here's the code for Answer - Check button

	public void onButtonCheck(View view) {
		// Grades the typed answer against every accepted answer, comparing each twice: with the
		// answer's symbol pattern removed, and with it replaced by spaces. The smallest
		// Levenshtein distance decides. 0 scores 100, up to distTrue scores 98, up to distFalse
		// counts as almost, and beyond that is wrong. A correct score then loses 3 per earlier
		// almost try, 5 per earlier wrong try and 2 per time step, never going below 20.
		if (Global.clickblocked == false) {
			Global.clickblocked = true;
			// Checks on an answered question are ignored; its result panel is already showing.
			if ((Global.data.get(Global.cat).get(Global.level).questions.get(
					Global.questionIndex)).status != QuestionData.ANSWERED) {
				mImgResult.setVisibility(View.VISIBLE);

				// The typed text is lowercased before storing and comparing. Accepted answers are
				// compared as stored, so an exact match needs them stored in lowercase.
				String answer = mTargetView.getText().toString().toLowerCase();

				// Store the submitted answer
				(Global.data.get(Global.cat).get(Global.level).questions
						.get(Global.questionIndex)).userAnswer = answer;

				// Increase check counter
				(Global.data.get(Global.cat).get(Global.level).questions
						.get(Global.questionIndex)).answerCount += 1;

				int minDist = Integer.MAX_VALUE;

				Log.d("Quiz", answer + " " + String.valueOf(minDist));

				ArrayList<String> corrects = Global.data.get(Global.cat).get(Global.level).questions
						.get(Global.questionIndex).answers;
				int size = corrects.size();
				int distAlmost = Global.data.get(Global.cat).get(Global.level).questions
						.get(Global.questionIndex).distTrue;
				// Starts at 100 so any real distance replaces it. It keeps the smallest distance
				// seen across all answers and both preprocessing passes, and that value later
				// selects almost or wrong.
				int dist = 100;

				Log.d("debugAnswer", "checkAnswer "
						+ String.format("%d", corrects.size()));

				String c, c2 = null;
				for (int i = 0; i < size; i++) {
					c = Global.data.get(Global.cat).get(Global.level).questions
							.get(Global.questionIndex).answers.get(i);
					c2 = answer;

					// specialChars is a regex taken per accepted answer, so each answer can ignore
					// its own symbols. preProcessRemove and preProcessSpace read this static
					// field, so it must be set before they run.
					specialChars = Global.data.get(Global.cat).get(Global.level).questions
							.get(Global.questionIndex).eliminatedSymbolsArray
							.get(i);

					String c_del = preProcessRemove(c);
					String c2_del = preProcessRemove(c2);
					// Example with a pattern matching '-': 'spider-man' becomes 'spiderman' in
					// this pass and 'spider man' in the next, so a typed 'spiderman' reaches
					// distance 0 here.
					int this_dist = LevenshteinDistance.compute(c2_del, c_del);
					Log.d("debugAnswer",
							"Remove " + c2_del + "-" + c_del + "=" + this_dist);
					if (this_dist < dist) {
						dist = this_dist;
					}

					c2 = answer;
					String c_space = preProcessSpace(c);
					String c2_space = preProcessSpace(c2);

					this_dist = LevenshteinDistance
							.compute(c2_space, c_space);
					Log.d("debugAnswer",
							"Space " + c2_space + "-" + c_space + "="
									+ this_dist);
					if (this_dist < dist) {
						dist = this_dist;
					}

					// Distance 0 scores 100. Any positive distance up to distTrue still counts as
					// correct but starts at 98, once: a later answer only moves it up to 100. Status
					// 1 set here is what the check after the loop reads.
					if (dist == 0) { // This nearest distance string has 0
						// distance, thus it is correct.
						GlobalAudioPlayer.playCorrect();
						mImgResult.setImageDrawable(getActivity().getResources()
								.getDrawable(R.drawable.icon_answer_right));
						(Global.data.get(Global.cat).get(Global.level).questions
								.get(Global.questionIndex)).status = QuestionData.ANSWERED;
						Global.data.get(Global.cat).get(Global.level).questions
								.get(Global.questionIndex).score = 100;

						// Logs a token snapshot when the total correct count lands on one of the
						// milestones listed in LogTotalCorrectStatus.
						LogTotalCorrectStatus();
						// Nothing beats an exact match, so the other answers are not compared.
						break;
					} else if (dist > 0 && dist <= distAlmost
							&& (Global.data.get(Global.cat).get(Global.level).questions
									.get(Global.questionIndex)).status != QuestionData.ANSWERED) {
						GlobalAudioPlayer.playCorrect();
						mImgResult.setImageDrawable(getActivity().getResources()
								.getDrawable(R.drawable.icon_answer_right));
						(Global.data.get(Global.cat).get(Global.level).questions
								.get(Global.questionIndex)).status = QuestionData.ANSWERED;
						Global.data.get(Global.cat).get(Global.level).questions
								.get(Global.questionIndex).score = 98;

						LogTotalCorrectStatus();
					}
				}
				// Status ANSWERED at this point means one of the loop's branches accepted the
				// answer, since the method returns early for questions already answered.
				if ((Global.data.get(Global.cat).get(Global.level).questions
						.get(Global.questionIndex)).status == QuestionData.ANSWERED) {
					// It is correct!
					rightAnswer = true;
					int score = (Global.data.get(Global.cat).get(Global.level).questions
							.get(Global.questionIndex)).score;
					// Example: an exact match (100) after one almost try and one wrong try gives
					// 100 - 3 - 5 = 92 before the time penalty.
					score -= 3
							* ((Global.data.get(Global.cat).get(Global.level).questions
									.get(Global.questionIndex)).almostAnswerCount);

					score -= 5
							* ((Global.data.get(Global.cat).get(Global.level).questions
									.get(Global.questionIndex)).wrongAnswerCount);
					// Time accumulates across visits, because only the span since the last timer
					// start is added each time.
					Global.data.get(Global.cat).get(Global.level).questions
							.get(Global.questionIndex).time += (System
							.nanoTime()
							/ 1000000 - startTime);
					startTime = 0;
					long time = (Global.data.get(Global.cat).get(Global.level).questions
							.get(Global.questionIndex)).time;
					Log.d("debugAnswer", time + " time");

					// Time penalty: 2 points after 15 s, then 2 more per 5 s
					if (time > 15000) {
						// Example: 27000 ms costs 2 for passing 15 s, then extra goes 12000 to
						// 7000 to 2000 for 2 more each, 6 in all. Exactly 20000 ms costs only 2,
						// since the loop needs extra above 5000.
						long extra = time - 15000;
						score -= 2;
						while (extra > 5000) {
							extra -= 5000;
							score -= 2;
						}
					}

					// Any result under 20 is raised to 20; for example, 100 after twenty wrong
					// tries would be 0 and is stored as 20.
					if (score < 20) {
						score = 20;
					}
					(Global.data.get(Global.cat).get(Global.level).questions
							.get(Global.questionIndex)).score = score;
					Global.data.get(Global.cat).get(Global.level).questions
							.get(Global.questionIndex).save();

					ViewGroup vg = (ViewGroup) getActivity().findViewById(
							R.id.view_quiz);

					// Only a full 100 gets the falling-star animation; any lower score gets the
					// star burst anchored on the result title.
					if (score == 100) {
						// Star missile
						AnimateStarFall sf = new AnimateStarFall(getActivity());
						vg.addView(sf);
					} else {
						// Star explode
						AnimateStarExplode se = new AnimateStarExplode(getActivity(),
								(View) vg.findViewById(R.id.result_title));
						vg.addView(se);
					}

					// Get token animation
					Global.token += 100;
					// Every correct checked answer adds 100 tokens, whatever its score.
					Global.saveToken();

					AnimateGetToken gta = new AnimateGetToken(getActivity(), vg);
					vg.addView(gta);

					Global.flurryLogEvent("USER ANSWER",
							score == 100 ? "PERFECT" : "CORRECT", answer);

					Global.submitScore();

					checkForUnlockingLevel();
					checkForCompletedLevel();

					// Only correct checked answers advance the offer counter; Resolve never calls
					// this.
					checkForOffers();

					hideAll();
					Global.adsIntensityLoop++;
					
				} else if (dist <= (Global.data.get(Global.cat).get(Global.level).questions
						.get(Global.questionIndex)).distFalse) {
					// Not accepted, but within distFalse: almost. Example with distTrue 1 and
					// distFalse 3: distance 0 is perfect, 1 is correct at 98, 2 or 3 is almost,
					// and 4 or more is wrong.
					GlobalAudioPlayer.playAlmost();
					Global.flurryLogEvent("USER ANSWER", "ALMOST", answer);
					mImgResult.setImageDrawable(getActivity().getResources()
							.getDrawable(R.drawable.icon_answer_almost));
					(Global.data.get(Global.cat).get(Global.level).questions
							.get(Global.questionIndex)).status = QuestionData.ALMOST;
					// The highlight colour is set before the fade starts; this fragment's
					// onAnimationStart and onAnimationEnd show and hide the overlay around it.
					View highlight = getActivity().findViewById(R.id.highlight);
					highlight.setBackgroundColor(Color.rgb(255, 196, 17));
					Animation myFadeAnimation = AnimationUtils.loadAnimation(
							getActivity(), R.anim.quick_fade);
					myFadeAnimation.setAnimationListener(this);
					highlight.startAnimation(myFadeAnimation);
					(Global.data.get(Global.cat).get(Global.level).questions
							.get(Global.questionIndex)).almostAnswerCount += 1;

					// Unless global flag 4 is set, the screen dims to 70% alpha and the use-help
					// prompt fades in 200 ms later; taps on it go through onScreenUseHelp.
					if (!Global.isGlobalFlag(4)) {
						Animation anim = new AlphaAnimation(1.0f, 0.7f);
						anim.setDuration(200);
						// Fill-after keeps the dimmed alpha once the 200 ms animation ends instead
						// of snapping back.
						anim.setFillAfter(true);
						anim.setFillEnabled(true);
						getActivity().findViewById(R.id.block_all)
								.startAnimation(anim);
						Animation animAlpha = new AlphaAnimation(0.0f, 1.0f);
						animAlpha.setDuration(200);
						animAlpha.setFillAfter(true);
						animAlpha.setFillEnabled(true);
						animAlpha.setStartOffset(200);
						View v = getActivity().findViewById(R.id.use_help);
						v.setVisibility(View.VISIBLE);
						v.startAnimation(animAlpha);
					}
				} else {
					// Red flash, plus a wrong count that later costs 5 points per try if the
					// question is answered correctly.
					GlobalAudioPlayer.playWrong();
					Global.flurryLogEvent("USER ANSWER", "WRONG", answer);
					mImgResult.setImageDrawable(getActivity().getResources()
							.getDrawable(R.drawable.icon_answer_wrong));
					(Global.data.get(Global.cat).get(Global.level).questions
							.get(Global.questionIndex)).status = QuestionData.WRONG;
					View highlight = getActivity().findViewById(R.id.highlight);
					highlight.setBackgroundColor(Color.rgb(235, 33, 35));
					Animation myFadeAnimation = AnimationUtils.loadAnimation(
							getActivity(), R.anim.quick_fade);
					myFadeAnimation.setAnimationListener(this);
					highlight.startAnimation(myFadeAnimation);
					(Global.data.get(Global.cat).get(Global.level).questions
							.get(Global.questionIndex)).wrongAnswerCount += 1;

					if (!Global.isGlobalFlag(4)) {
						Animation anim = new AlphaAnimation(1.0f, 0.7f);
						anim.setDuration(200);
						anim.setFillAfter(true);
						anim.setFillEnabled(true);
						getActivity().findViewById(R.id.block_all)
								.startAnimation(anim);
						Animation animAlpha = new AlphaAnimation(0.0f, 1.0f);
						animAlpha.setDuration(200);
						animAlpha.setFillAfter(true);
						animAlpha.setFillEnabled(true);
						animAlpha.setStartOffset(200);
						View v = getActivity().findViewById(R.id.use_help);
						v.setVisibility(View.VISIBLE);
						v.startAnimation(animAlpha);
					}
				}
			}

			Global.clickblocked = false;
		}
	}

	// Handling token system

	void runOutTokenDialog(final View view) {
		// OK logs a click and opens the token store through MainActivity.onButtonToken with the
		// tapped view. The cast requires this fragment to be hosted by MainActivity.
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(getActivity()).create();

		alertDialog.setTitle("Running out of tokens?");
		alertDialog.setMessage("Visit our store to get more tokens.");
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						Global.flurryLogEvent("CLICK_BUTTON", "Count",
								"RunOutToken_ButtonStore");

						MainActivity ma = (MainActivity) getActivity();
						ma.onButtonToken(view);
					}
				});
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "CANCEL",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
		TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
		textView.setGravity(Gravity.CENTER);
	}

	/**
	 * Sets the hint help bit on every call, which makes later taps free, then shows the question's
	 * hint text in a centered dialog.
	 */
	void showHint() {
		(Global.data.get(Global.cat).get(Global.level).questions.get(
				Global.questionIndex)).setHelpBit(QuestionData.BIT_HELP_HINT);
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(getActivity()).create();

		alertDialog.setTitle("Hints");
		alertDialog
				.setMessage((Global.data.get(Global.cat).get(Global.level).questions
						.get(Global.questionIndex)).hint);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
		TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
		textView.setGravity(Gravity.CENTER);
	}

	/**
	 * Sets the open-letters help bit, which makes later taps free, then shows the question's
	 * open_letter text.
	 */
	void showOpenLetters() {
		(Global.data.get(Global.cat).get(Global.level).questions.get(
				Global.questionIndex)).setHelpBit(QuestionData.BIT_HELP_OPEN_LETTERS);
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(getActivity()).create();

		alertDialog.setTitle("Open Letters");
		alertDialog
				.setMessage((Global.data.get(Global.cat).get(Global.level).questions
						.get(Global.questionIndex)).open_letter);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
		TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
		textView.setGravity(Gravity.CENTER);
	}

	// Hide the help controls and keyboard and show the result
	void hideAll() {
		// Hide buttons
		int i;
		// Stops before BUTTON_SHOP, so the on-screen shop button stays visible on the result
		// screen.
		for (i = 0; i < BUTTON_SHOP; i++)
			helpButton[i].setVisibility(View.GONE);

		for (i = 0; i < helpButtonKeyboard.length; i++) {
			helpButtonKeyboard[i].setVisibility(View.GONE);
			helpButtonKeyboard[i].setClickable(false);
			helpButtonKeyboard[i].setAlpha(0);
		}

		// Hide the keyboard
		getActivity().findViewById(R.id.container).setVisibility(View.GONE);
		Global.mKeyboardView.hide();

		// Show result
		getActivity().findViewById(R.id.result).setVisibility(View.VISIBLE);

		// Show answer text
		TextView tv = (TextView) getActivity().findViewById(R.id.result_answer);
		tv.setTypeface(Font.DINBlack);
		// The first accepted answer is the one displayed, in upper case.
		tv.setText((Global.data.get(Global.cat).get(Global.level).questions.get(
				Global.questionIndex).answers.get(0)).toUpperCase());

		// Show score
		tv = (TextView) getActivity().findViewById(R.id.result_score);
		tv.setTypeface(Font.DINProBold);
		tv.setText("Score:"
				+ String
						.valueOf((Global.data.get(Global.cat).get(Global.level).questions
								.get(Global.questionIndex).score)));

		// Show score title displayer
		tv = (TextView) getActivity().findViewById(R.id.result_title);
		tv.setTypeface(Font.MachineScript);

		String title;
		// Titles by score: 100 Perfect, 80-99 Awesome, 70-79 Great, 50-69 Good, 30-49 Nice, 20-29
		// Correct. For example, 92 shows Awesome and a resolved 20 shows Correct.
		if ((Global.data.get(Global.cat).get(Global.level).questions.get(
				Global.questionIndex).score) == 100)
			title = "Perfect";
		else if ((Global.data.get(Global.cat).get(Global.level).questions
				.get(Global.questionIndex).score) >= 80)
			title = "Awesome";
		else if ((Global.data.get(Global.cat).get(Global.level).questions
				.get(Global.questionIndex).score) >= 70)
			title = "Great";
		else if ((Global.data.get(Global.cat).get(Global.level).questions
				.get(Global.questionIndex).score) >= 50)
			title = "Good";
		else if ((Global.data.get(Global.cat).get(Global.level).questions
				.get(Global.questionIndex).score) >= 30)
			title = "Nice";
		else
			title = "Correct";

		tv.setText(title);

		// Set helpgroup Position
		View container = getActivity().findViewById(R.id.helpGroup);
		if (container.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) container
					.getLayoutParams();

			// Moves the help group down to 772 design pixels, scaled, below the top margin; for
			// example, marginTop 40 and scale 0.5 give 426.
			rllp.topMargin = Math.round(LayoutAdjuster.marginTop
					+ 772 * LayoutAdjuster.scale);
			container.setLayoutParams(rllp);
		}

		// Display share panel if status equal 1 (Answered)

		if ((Global.data.get(Global.cat).get(Global.level).questions.get(
				Global.questionIndex)).status == QuestionData.ANSWERED) {
			// Display button
			View shareLayout = getActivity().findViewById(R.id.shareLayout);
			shareLayout.setVisibility(View.VISIBLE);

			ImageView sharePanel = (ImageView) getActivity().findViewById(
					R.id.sharePanel);

			ImageButton shareResultFacebook = (ImageButton) getActivity()
					.findViewById(R.id.shareResultFacebook);
			ImageButton shareResultTwitter = (ImageButton) getActivity()
					.findViewById(R.id.shareResultTwitter);

			// Only animate on answer sequence
			if (animateSharePanel) {
				Log.d("Button", "animateSharePanel");
				// One fade_in instance is shared by the three share views, so they fade in
				// together.
				Animation myFadeInAnimation = AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_in);
				shareResultFacebook.startAnimation(myFadeInAnimation);
				sharePanel.startAnimation(myFadeInAnimation);
				shareResultTwitter.startAnimation(myFadeInAnimation);
			}

		}
	}

	// Notification Bar

	protected void showNotificationBar(String text) {
		// Shows the unlock and completion messages: sets the text, makes the bar visible and plays
		// the notification animation.
		TextView tv = (TextView) getActivity().findViewById(R.id.notification_text);
		tv.setTypeface(Font.DINProBold);
		tv.setText(text);

		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.notification);

		View v = getActivity().findViewById(R.id.notification_bar);

		v.setVisibility(View.VISIBLE);
		v.startAnimation(animation);
	}

	/**
	 * The same raise-keyboard steps as in onActivityCreated, and only for unanswered questions,
	 * but without hiding the main layout or focusing the box.
	 */
	protected void showKeyboard() {
		if ((Global.data.get(Global.cat).get(Global.level).questions.get(
				Global.questionIndex)).status != QuestionData.ANSWERED) {
			if (Global.mKeyboardView.getVisibility() == View.GONE) {
				mTargetView.setHint(null);

				// Animate in
				Animation animation = AnimationUtils.loadAnimation(
						getActivity(),
						R.anim.slide_in_bottom_noalpha);

				View container = getActivity().findViewById(R.id.container);

				if (container.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
					RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) container
							.getLayoutParams();
					rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
					container.setLayoutParams(rllp);
				}
				container.startAnimation(animation);
				Global.mKeyboardView.show();
			}
		}
	}

	/**
	 * Walks the category's levels from the last one down to the one after the current level. It
	 * notifies for the first level whose boxRequirement equals the current correct count, and the
	 * break keeps it to one message. Example: with 4 levels and current level 0, it checks 3, 2
	 * and 1. Because it tests equality, the message appears only on the answer that reaches the
	 * requirement.
	 */
	protected void checkForUnlockingLevel() {
		int correctCount = Global.countCurrentCorrect();
		for (int i = (Global.data.get(Global.cat).size() - 1); i > Global.level; i--) {
			if (correctCount == (Global.data.get(Global.cat).get(i).boxRequirement)) {
				showNotificationBar("You just unlocked "
						+ (Global.data.get(Global.cat).get(i).boxTitle) + "!");
				// Event label per category index 0 to 3; any other category still gets the
				// notification but no event. The logged level is the current level, not the
				// unlocked one.
				switch (Global.cat) {
				case 0:
					Global.flurryLogEvent("UNLOCK BOX", "Title", "Level "
							+ String.valueOf(Global.level));
					break;
				case 1:
					Global.flurryLogEvent("UNLOCK BOX", "Character", "Level "
							+ String.valueOf(Global.level));
					break;
				case 2:
					Global.flurryLogEvent("UNLOCK BOX", "Gift", "Level "
							+ String.valueOf(Global.level));
					break;
				case 3:
					Global.flurryLogEvent("UNLOCK BOX", "People", "Level "
							+ String.valueOf(Global.level));
					break;
				}
				break;
			}
		}
	}

	/**
	 * Fires when the current level's correct count equals its question count, which is on the
	 * answer that completes the level.
	 */
	protected void checkForCompletedLevel() {
		int levelCorrect = Global.data.get(Global.cat).get(Global.level)
				.countCorrect();
		Log.d("levelCorrect", "level " + levelCorrect);
		if (levelCorrect == (Global.data.get(Global.cat).get(Global.level).boxNumberOfQuestion)) {
			showNotificationBar("You just completed "
					+ (Global.data.get(Global.cat).get(Global.level).boxTitle)
					+ "!");
			// Same category-to-label mapping as for unlocking, with the cases in a different
			// order.
			switch (Global.cat) {
			case 0:
				Global.flurryLogEvent("COMPLETE LEVEL TITLE", "LEVEL "
						+ String.valueOf(Global.level), "COMPLETE");
				break;
			case 1:
				Global.flurryLogEvent("COMPLETE LEVEL CHARACTER", "LEVEL "
						+ String.valueOf(Global.level), "COMPLETE");
				break;
			case 3:
				Global.flurryLogEvent("COMPLETE LEVEL PEOPLE", "LEVEL "
						+ String.valueOf(Global.level), "COMPLETE");
				break;
			case 2:
				Global.flurryLogEvent("COMPLETE LEVEL GIFT", "LEVEL "
						+ String.valueOf(Global.level), "COMPLETE");
				break;
			}
		}
	}
	
	/**
	 * The counter is incremented and saved on every correct checked answer. On every 30th (30, 60
	 * and so on), one offer is shown, chosen by flags: flag 32 clear gives the tweet offer,
	 * otherwise flag 8 clear gives the review request, otherwise the offer-wall dialog.
	 */
	private void checkForOffers() {
		Global.offerCounter++;
		Global.saveOfferCounter();

		if (!Global.isGlobalFlag(32)) {
			if ((Global.offerCounter % 30) == 0) { // Offer free tokens for a tweet every 30 correct answers
				new AlertDialog.Builder(getActivity())
						.setTitle("Get FREE Tokens!")
						.setMessage(
								"Tell your Twitter followers and get 2000 tokens for free")
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										Global.shareWithTwitter(
												getActivity(), getActivity()
														.findViewById(R.id.btnTwitter));
										dialog.dismiss();
									}
								}).setNegativeButton("Later",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
			}
		} else if (!Global.isGlobalFlag(8)) {
			if ((Global.offerCounter % 30) == 0) // Ask for a review every 30 correct answers
				Global.showAskForReviewAlert(getActivity());
		} else {
			if ((Global.offerCounter % 30) == 0) {
				AlertDialog alertDialog;
				alertDialog = new AlertDialog.Builder(getActivity()).create();

				alertDialog.setTitle("Get FREE Tokens!");
				alertDialog
						.setMessage("Download free games and get more tokens.");
				alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Global.flurryLogEvent("CLICK_BUTTON", "Count",
										"Question_ShowOfferWall");
								// The offer wall is reached through the application object; the
								// cast requires the application class to be BaseApp.
								BaseApp app = (BaseApp) getActivity()
										.getApplication();
								app.w3iInstance.showOfferWall();
							}
						});
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
						"CANCEL", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				alertDialog.show();
				TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
				textView.setGravity(Gravity.CENTER);
			}
		}
	}
	
	/**
	 * Removes every 'the ' and then every 'captain '; for example, 'the captain hook' becomes
	 * 'captain hook' and then 'hook'. When neither word is present, c is never assigned and null
	 * is returned.
	 */
	protected String preProcess(String input) {
		String c = null;
		String temp = input;
		if (temp.contains("the ")) {
			c = temp.replace("the ", "");
			temp = c;
		}
		if (temp.contains("captain ")) {
			c = temp.replace("captain ", "");
		}

		return c;
	}

	/**
	 * Deletes every match of the specialChars regex. onButtonCheck sets the pattern per accepted
	 * answer before calling this, and replaceAll needs a non-null pattern.
	 */
	protected String preProcessRemove(String input) {
		String c;
		c = input.replaceAll(specialChars, "");
		Log.d("debugAnswer", "preProcessRemove(" + input + "-" + specialChars
				+ "=" + c + ")");

		return c;
	}

	/**
	 * Same pattern as preProcessRemove, but each match becomes one space, so words joined by a
	 * symbol stay apart.
	 */
	protected String preProcessSpace(String input) {
		String c;
		c = input.replaceAll(specialChars, " ");
		Log.d("debugAnswer", "preProcessRemove(" + input + "-" + specialChars
				+ "(to \" \") =" + c + ")");

		return c;
	}

	/**
	 * Logs the token status only at these exact total correct counts; any other total does
	 * nothing.
	 */
	public void LogTotalCorrectStatus() {
		int correctCount = Global.countCorrect();
		switch (correctCount) {
		default:
			break;
		case 120:
		case 240:
		case 360:
		case 480:
		case 600:
		case 672:
			LogTokenStatus(correctCount);
		}
	}
	
	/**
	 * Buys the current icon as a wallpaper for 5000 tokens, or points to the store when the
	 * balance is lower. Tokens are deducted, saved and displayed first; then the download starts
	 * if the device is online, otherwise Global.connectionProblem is called.
	 */
	void downloadWallpaper(View view) {
		if (!Global.clickblocked) {
			Global.clickblocked = true;

			if (Global.token < 5000) {
				runOutTokenDialog(view);
			} else {
				new AlertDialog.Builder(instance)
						.setTitle("Download Wallpaper")
						.setMessage(
								"Get this icon as wallpaper for only 5000 tokens")
						.setPositiveButton("Download",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Global.token -= 5000;
										Global.saveToken();
										Global.updateTokenDisplay(instance);

										if (Global.checkConnectivity(instance)) {
											// split takes a regex, so the dot is escaped. For an
											// image named 'logo.png', name[0] is 'logo' and the
											// requested file is 'iphone_logo.jpg'.
											String[] name = Global.data
													.get(Global.cat)
													.get(Global.level).questions
													.get(Global.questionIndex).image
													.split("\\.");
											AsyncDownloadWallpaper adw = new AsyncDownloadWallpaper(
													instance, "iphone_"
															+ name[0] + ".jpg");
											adw.execute();
										} else { // Handle when there's no
													// connection
											Global.connectionProblem(instance);
										}
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
			}

			Global.clickblocked = false;
		}
	}
	
	/**
	 * Buckets the balance into five ranges for the analytics event, with each boundary in the
	 * lower range: 5000 logs '0 - 5000' and 12000 logs '5001 - 20000'.
	 */
	public void LogTokenStatus(int correctCount) {
		int currentToken = Global.token;
		String range = "";

		if (currentToken >= 0 && currentToken <= 5000)
			range = "0 - 5000";
		else if (currentToken > 5000 && currentToken <= 20000)
			range = "5001 - 20000";
		else if (currentToken > 20000 && currentToken <= 50000)
			range = "20001 - 50000";
		else if (currentToken > 50000 && currentToken <= 100000)
			range = "50001 - 100000";
		else if (currentToken > 100000)
			range = "> 100000";
		Global.flurryLogEvent("USER_TOKEN_STATUS_PER_CORRECT_ANSWER", String
				.valueOf(correctCount), range);

		Log.d("FLURRY", "TOKENS CORRECT - " + String.valueOf(correctCount)
				+ " - " + range);
	}
}
