/*
 * Overlays a native Android edit box on a Cocos2d-x game surface so the game's C++ side can take
 * text input. Callers must call setContext and setSurfaceView before init, because init reads the
 * activity's frame layout and every show or hide touches the surface view. showEditText builds the
 * field inside a scroll view, places it in pixels, applies the input type, filters and text size,
 * and opens the keyboard. Each text change is then sent to native code on the GL thread together
 * with the field height. Back, send, done or a line break in single-line mode all lead to
 * forceHideEditTextFromJava, which tears the views down and tells native code the box closed.
 */
package com.solbelor.empirewaronline;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class EditTextManager {

	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static EditTextManager _instance;

	private Activity activity = null;
	private RelativeLayout editTextLayout = null;
	private ScrollView scrollView = null;
	private ScrollView scrollViewH = null;
	/**
	 * hideEditText sets this to null, so code on other threads copies it into a local before use,
	 * as the text watcher does.
	 */
	public EWEditText editText = null;
	private Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;

	/**
	 * Mode codes used below: 1 is a decimal number, 2 is digits only, 3 is ASCII letters and
	 * digits, and 4 is a password; 0 (TYPE_NULL) keeps the default key listener.
	 */
	private int inputType = 0;
	private int maxLength = 0;
	/**
	 * Decides which container initEditText builds: a full-width vertical scroll view for
	 * multi-line input, or a wrap-content one otherwise.
	 */
	boolean isMultiLine = false;

	private Handler mHandler = new Handler();

	public static EditTextManager getInstance() {
		if (_instance == null) {
			_instance = new EditTextManager();
		}
		return _instance;
	}

	/**
	 * The cast requires the activity to be EmpireWar. The global layout listener re-runs refresh
	 * after every layout pass, so the multi-line box follows its own growing height.
	 */
	void init() {

		editTextLayout = ((EmpireWar) activity).framelayout;
		initEditText();
		// hideEditText posts its teardown to the UI thread, so the views just built are removed
		// and the box starts hidden; showEditText rebuilds them when needed.
		hideEditText();
		editTextLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						refresh();
					}
				});
	}

	void setContext(Activity context) {
		this.activity = context;
	}

	void setSurfaceView(Cocos2dxGLSurfaceView gameView) {
		this.mCocos2dxGLSurfaceView = gameView;
	}

	/**
	 * showEditText calls this only when editText is null, and hideEditText nulls both the field
	 * and its container, so each show normally builds a fresh pair.
	 */
	void initEditText() {
		if (isMultiLine) {
			if (scrollView == null) {
				scrollView = new ScrollView(activity);
				scrollView.setBackgroundColor(Color.TRANSPARENT);
				scrollView.setVerticalScrollBarEnabled(false);
				scrollView.setScrollbarFadingEnabled(false);
				scrollView.setHorizontalFadingEdgeEnabled(false);
				editTextLayout.addView(scrollView,
						new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
				if (editText == null) {
					editText = new EWEditText(activity);
					scrollView.addView(editText);
					editText.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		} else {
			if (scrollViewH == null) {
				scrollViewH = new ScrollView(activity);
				scrollViewH.setBackgroundColor(Color.TRANSPARENT);
				scrollViewH.setHorizontalScrollBarEnabled(false);
				editTextLayout.addView(scrollViewH,
						new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
				if (editText == null) {
					editText = new EWEditText(activity);
					scrollViewH.addView(editText,
							new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.FILL_PARENT,
									ViewGroup.LayoutParams.FILL_PARENT));
					editText.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		}

	}

	private int mW = 0;
	private int mH = 0;
	private int mX = 0;
	private int mY = 0;
	/**
	 * Bottom margin added to the game surface while the box is open; a positive value also
	 * switches refresh into grow-upward mode.
	 */
	private int offsetY = 0;
	private int heightOfTen = -1;
	/**
	 * Tallest the multi-line container may become; beyond that its scroll view scrolls instead of
	 * growing.
	 */
	private int maxHeight = -1;

	/**
	 * In multi-line mode with a positive offset, the box keeps its bottom edge at mY + mH and
	 * grows upward, its height capped at maxHeight. Example: mY 600, mH 80 and a field 200 tall
	 * give top 480 and height 200; a 400-tall field with maxHeight 300 gives top 380 and height
	 * 300. The early returns skip setLayoutParams when nothing changed, so the global layout
	 * listener does not fire refresh again.
	 */
	void refresh() {
		if (editText == null) {
			return;
		}
		if (scrollView != null) {
			if (offsetY > 0) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView
						.getLayoutParams();
				params.leftMargin = mX;

				if (editText.getLineCount() == 10) {
					heightOfTen = editText.getHeight();
				}
				if (editText.getHeight() <= maxHeight) {
					if (params.topMargin == mY - editText.getHeight() + mH) {
						return;
					}
					params.height = editText.getHeight();
					params.topMargin = mY - editText.getHeight() + mH;
				} else {
					if (params.topMargin == mY - maxHeight + mH) {
						return;
					}
					params.height = maxHeight;
					params.topMargin = mY - maxHeight + mH;
				}

				scrollView.setLayoutParams(params);
			} else {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView
						.getLayoutParams();
				params.leftMargin = mX;
				params.topMargin = mY;
				scrollView.setLayoutParams(params);
			}

		}

		if (scrollViewH != null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollViewH
					.getLayoutParams();
			params.leftMargin = mX;
			params.topMargin = mY;
			scrollViewH.setLayoutParams(params);
		}
	}

	/**
	 * All work is posted to the UI thread, since views may only be changed there. Coordinates and
	 * sizes are pixels in the frame layout.
	 */
	void showEditText(final int x, final int y, final int w,
			final int h, final String str, final boolean bMultiLine,
			final int alignment, final int maxLen, final int inputtype,
			final int editTextSize, final int color, final int editTextHeight,
			final int editTextOffset, final int _maxHeight) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Stored so that refresh can place the box again after later layout passes.
				mW = w;
				mH = h;
				mX = x;
				mY = y;
				offsetY = editTextOffset;
				maxHeight = _maxHeight;

				isMultiLine = bMultiLine;

				if (editText == null) {
					initEditText();
				}

				if (scrollView != null) {

					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView
							.getLayoutParams();
					params.leftMargin = x;
					params.topMargin = y;
					params.width = w;
					params.height = h;
					scrollView.setLayoutParams(params);

				}

				if (scrollViewH != null) {

					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollViewH
							.getLayoutParams();
					params.leftMargin = x;
					params.topMargin = y;
					params.width = w;
					params.height = h;
					scrollViewH.setLayoutParams(params);

				}

				// Single line is turned off here; the input-type branches below turn it back on
				// for the password and numeric modes.
				editText.setText(str);
				editText.setSingleLine(false);
				editText.setGravity(alignment);
				inputType = inputtype;
				maxLength = maxLen;

				editText.setOnKeyListener(editTextListener);

				// With TYPE_NULL the default key listener stays, so any character can be typed.
				if (inputtype != InputType.TYPE_NULL) {
					editText.setKeyListener(acceptedCharsListener);
				}

				Display display = activity.getWindowManager()
						.getDefaultDisplay();
				int height = display.getHeight();

				editText.addTextChangedListener(textWatcher);

				// text size is scaled relative to a 1280 px tall screen
				if (isMultiLine) {
					// Example: size 40 on a display 1920 px tall gives 40 * 1920 / 1280 = 60 px,
					// with integer division truncating.
					editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize * height / 1280);
					editText.setMaxLines(12);
					editText.setLineSpacing(-5, 1f);
				} else {
					editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize * height / 1280);
				}

				// Forces full alpha so callers pass only RGB: 0x3366cc becomes 0xff3366cc.
				editText.setTextColor(0xff000000 | color);

				// The Send key closes the box through onEditorActionListener.
				editText.setImeOptions(EditorInfo.IME_ACTION_SEND);

				editText.requestFocus();

				openKeyboard();

				editText.setOnEditorActionListener(onEditorActionListener);

				// When EWEditText reports that the keyboard was dismissed, focus goes back to the
				// game and the box closes, notifying native code.
				editText.setSoftKeyboardHideListener(new EWEditText.OnSoftKeyboardHideListener() {
					public void onHidden() {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mCocos2dxGLSurfaceView.requestFocus();
								forceHideEditTextFromJava();
							}
						});
					}
				});
				// Lifts the game surface by offsetY pixels while the box is open; hideEditText
				// resets the margin to 0.
				RelativeLayout.LayoutParams surfaceParams = (RelativeLayout.LayoutParams) mCocos2dxGLSurfaceView
						.getLayoutParams();
				surfaceParams.bottomMargin = offsetY;
				mCocos2dxGLSurfaceView.setLayoutParams(surfaceParams);

				editText.setSelection(editText.getText().length());

				if (inputType == 4) {
					// single line first: it would replace the password's transformation
					editText.setSingleLine(true);
					editText.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					editText.selectAll();
				} else if (inputType == 1) {
					editText.setInputType(InputType.TYPE_CLASS_NUMBER
							| InputType.TYPE_NUMBER_FLAG_DECIMAL);
					editText.selectAll();
					editText.setSingleLine(true);
				} else if (inputType == 2) {
					editText.setInputType(InputType.TYPE_CLASS_PHONE
							| InputType.TYPE_NUMBER_FLAG_DECIMAL);
					editText.selectAll();
					editText.setSingleLine(true);
				}
				
				// Runs after size and input type are set, so the multi-line box starts at its
				// computed height.
				refresh();

				// Single-line boxes get singlelinefilter to catch typed or pasted line breaks, and
				// mode 2 adds intfilter; multi-line boxes allow breaks and limit only length.
				if (!isMultiLine) {
					if (inputType != 2) {
						editText.setFilters(new InputFilter[] {
								new InputFilter.LengthFilter(maxLength),
								singlelinefilter });
					} else {
						editText.setFilters(new InputFilter[] {
								new InputFilter.LengthFilter(maxLength),
								singlelinefilter, intfilter });
					}
				} else {
					editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							maxLength) });
				}
			}
		});
	}

	/**
	 * Restores focus and the surface margin, then closes the keyboard while the field is still
	 * attached, because closeKeyboard needs its window token. Only after that are the containers
	 * and the field detached and dropped. With nothing shown, only the surface is reset.
	 */
	void hideEditText() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mCocos2dxGLSurfaceView.requestFocus();
				RelativeLayout.LayoutParams surfaceParams = (RelativeLayout.LayoutParams) mCocos2dxGLSurfaceView
						.getLayoutParams();
				surfaceParams.bottomMargin = 0;
				mCocos2dxGLSurfaceView.setLayoutParams(surfaceParams);
				if (editText != null) {
					closeKeyboard();
					if (scrollView != null) {
						scrollView.removeView(editText);
						editTextLayout.removeView(scrollView);
						scrollView.destroyDrawingCache();
						scrollView = null;
					}

					if (scrollViewH != null) {
						scrollViewH.removeView(editText);
						editTextLayout.removeView(scrollViewH);
						scrollViewH.destroyDrawingCache();
						scrollViewH = null;
					}
					editText.destroyDrawingCache();
					editText = null;
				}
			}
		});
	}

	private void openKeyboard() {
		if (editText != null) {
			((InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE))
					.showSoftInput(editText,
							InputMethodManager.SHOW_FORCED);
		}
	}

	private void closeKeyboard() {
		if (editText != null) {
			((InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * Drops an insertion entirely if any character is not a digit. Empty input matches, so
	 * deletions still work. Example: pasting "12a" inserts nothing, while "123" goes through.
	 */
	InputFilter intfilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			if (!source.toString().matches("[0-9]*")) {
				return "";
			} else {
				return source;
			}

		}
	};

	/**
	 * The close is queued on the GL thread, and hideEditText then posts back to the UI thread, so
	 * the field is not removed while it is still applying this edit. Returning "" drops the whole
	 * insertion, including any text sent with the break.
	 */
	InputFilter singlelinefilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// a line break in single-line mode closes the edit box
			if (source.toString().indexOf("\n") != -1) {
				mCocos2dxGLSurfaceView.queueEvent(new Runnable() {
					@Override
					public void run() {
						forceHideEditTextFromJava();
					}
				});
				source = "";
			}

			return source;
		}
	};

	/**
	 * Only send and done act; returning false leaves the event to the framework's default
	 * handling.
	 */
	private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			switch (actionId) {
			case EditorInfo.IME_ACTION_SEND:
			case EditorInfo.IME_ACTION_DONE:
				mCocos2dxGLSurfaceView.requestFocus();
				forceHideEditTextFromJava();
				break;

			case EditorInfo.IME_ACTION_PREVIOUS:
				break;
			case EditorInfo.IME_ACTION_NEXT:
				break;
			default:
				break;
			}

			return false;
		}
	};

	/**
	 * The text is copied to a String because s is mutable, then reported on the GL thread with the
	 * field height. refresh is posted to the UI thread to resize the box.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			final String text = s.toString();
			mCocos2dxGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					// the UI thread may clear the field meanwhile
					EWEditText field = editText;
					if (field != null) {
						EditTextManagerUtil
								.nativeReturnString(text,
										field.getHeight());
					}
				}

			});
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refresh();
				}
			});

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};

	/**
	 * Used for closes that start on the Java side: it hides the box, then queues the native notice
	 * on the GL thread. forceHideEditTextFromCpp hides without that notice.
	 */
	public void forceHideEditTextFromJava() {

		hideEditText();

		mCocos2dxGLSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {

				EditTextManagerUtil.nativeForceHideEditTextFromJava();

			}
		});

	}

	public void forceHideEditTextFromCpp() {
		hideEditText();
	}

	/**
	 * Does nothing when no box is shown. Setting the text fires the text watcher, so native code
	 * also receives the new string.
	 */
	public void setEditTextStringValue(final String _str) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (editText != null) {
					editText.setText(_str);
				}
			}
		});

	}

	/**
	 * Puts unlabeled plain text on the system clipboard, working on the UI thread.
	 */
	public void copyStringToClip(final String _str) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				ClipboardManager cbm = (ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cbm.setPrimaryClip(ClipData.newPlainText(null, _str));
			}
		});

	}

	/**
	 * getAcceptedChars decides which typed characters pass, reading inputType at call time: 1
	 * allows digits and a dot, 2 digits only, and 3 ASCII letters and digits.
	 */
	NumberKeyListener acceptedCharsListener = new NumberKeyListener() {
		@Override
		public int getInputType() {
			return InputType.TYPE_CLASS_TEXT;
		}

		@Override
		protected char[] getAcceptedChars() {
			char[] chars = null;
			switch (inputType) {
			case 1:
				chars = "1234567890.".toCharArray();
				break;
			case 2:
				chars = "1234567890".toCharArray();
				break;

			case 3:
				chars = "1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM"
						.toCharArray();
				break;
			default:
				chars = null;
				break;
			}

			return chars;

		}
	};

	/**
	 * Back closes the box and consumes the key. In single-line mode Enter closes the box through
	 * the GL thread and is consumed, so no newline is inserted. In multi-line mode Enter falls
	 * through and adds a line break.
	 */
	View.OnKeyListener editTextListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mCocos2dxGLSurfaceView.requestFocus();
						forceHideEditTextFromJava();
					}
				});
				return true;
			case KeyEvent.KEYCODE_ENTER:
				if (!isMultiLine) {
					mCocos2dxGLSurfaceView.queueEvent(new Runnable() {
						@Override
						public void run() {
							forceHideEditTextFromJava();
						}
					});
					return true;
				}
				break;
			}

			return false;
		}

	};
}
