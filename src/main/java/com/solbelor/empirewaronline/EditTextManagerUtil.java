/*
 * Static bridge between the game's C++ side and the EditTextManager singleton: the static methods
 * forward calls to it, and the two native methods carry text changes and close events back.
 */
package com.solbelor.empirewaronline;

public class EditTextManagerUtil {

	public static void showEditText(int x, int y, int w, int h, String str,
			boolean bMultiLine, int alignment, int maxLen, int inputtype,
			int editTextSize, int color, int editTextHeight,
			int editTextOffset, int _maxHeight) {
		EditTextManager.getInstance().showEditText(x, y, w, h, str, bMultiLine,
				alignment, maxLen, inputtype, editTextSize, color,
				editTextHeight, editTextOffset, _maxHeight);
	}

	public static void forceHideEditTextFromCpp() {

		EditTextManager.getInstance().hideEditText();
	}

	public static void setAndroidEditTextSreingValue(String str) {
		EditTextManager.getInstance().setEditTextStringValue(str);
	}
	
	/**
	 * Receives the current text and the field's pixel height on every change.
	 */
	public native static void  nativeReturnString(String str, int height);
	
	public static void copyStringToClipBoard(String str){
		EditTextManager.getInstance().copyStringToClip(str);
	}

	/**
	 * Tells native code that the box was closed from the Java side.
	 */
	public native static void nativeForceHideEditTextFromJava();

}
