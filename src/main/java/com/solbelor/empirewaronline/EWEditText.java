package com.solbelor.empirewaronline;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

public class EWEditText extends EditText {

	public interface OnSoftKeyboardHideListener {
		void onHidden();
	}

	private OnSoftKeyboardHideListener softKeyboardHideListener = null;

	public EWEditText(Context context) {
		super(context);
	}

	public void setSoftKeyboardHideListener(OnSoftKeyboardHideListener listener) {
		this.softKeyboardHideListener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Back while the keyboard is up dismisses the keyboard
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
				&& hasFocus() && softKeyboardHideListener != null) {
			softKeyboardHideListener.onHidden();
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
