package com.solbelor.empirewaronline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditTextManagerTest.NativeGame.class)
public class EditTextManagerTest {

	/** Stands in for the native game: records what Java tells it. */
	@Implements(EditTextManagerUtil.class)
	public static class NativeGame {
		static List<String> returned = new ArrayList<>();
		static int hidden;

		@Implementation
		protected static void nativeReturnString(String str, int height) {
			returned.add(str);
		}

		@Implementation
		protected static void nativeForceHideEditTextFromJava() {
			hidden++;
		}
	}

	private EmpireWar activity;

	@Before
	public void startGame() {
		NativeGame.returned.clear();
		NativeGame.hidden = 0;
		activity = Robolectric.buildActivity(EmpireWar.class).setup().get();
	}

	private EWEditText show(String str, boolean multiLine, int maxLen, int inputType) {
		EditTextManagerUtil.showEditText(10, 20, 300, 50, str, multiLine, Gravity.LEFT, maxLen, inputType,
				30, 0x336699, 50, 40, 200);
		return EditTextManager.getInstance().editText;
	}

	private boolean boxShown() {
		return activity.framelayout.getChildCount() > 1;
	}

	@Test
	public void singleLineBoxReportsTypingAndClosesOnEnter() {
		EWEditText box = show("hello", false, 20, 0);

		ScrollView scroll = (ScrollView) activity.framelayout.getChildAt(1);
		assertSame(box, scroll.getChildAt(0));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scroll.getLayoutParams();
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);
		assertEquals(40, ((RelativeLayout.LayoutParams) Cocos2dxGLSurfaceView.getInstance().getLayoutParams()).bottomMargin);
		assertEquals("hello", box.getText().toString());

		box.append("!");
		assertEquals("hello!", NativeGame.returned.get(NativeGame.returned.size() - 1));

		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(1, NativeGame.hidden);
		assertFalse(boxShown());
		assertNull(EditTextManager.getInstance().editText);
		assertEquals(0, ((RelativeLayout.LayoutParams) Cocos2dxGLSurfaceView.getInstance().getLayoutParams()).bottomMargin);
	}

	@Test
	public void typedLineBreakInSingleLineBoxClosesIt() {
		EWEditText box = show("abc", false, 20, 0);
		box.append("\n");
		assertEquals(1, NativeGame.hidden);
		assertFalse(boxShown());
	}

	@Test
	public void sendBackAndHiddenKeyboardCloseTheBox() {
		show("a", false, 20, 0).onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals(1, NativeGame.hidden);

		EWEditText box = show("b", false, 20, 0);
		box.requestFocus();
		box.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(2, NativeGame.hidden);
		assertFalse(boxShown());
	}

	@Test
	public void multiLineBoxKeepsLineBreaks() {
		EWEditText box = show("first", true, 100, 0);
		assertTrue(box.getParent() instanceof ScrollView);
		assertFalse(((View) box.getParent()).isVerticalScrollBarEnabled());
		box.append("\nsecond");
		assertEquals("first\nsecond", box.getText().toString());
		assertEquals(0, NativeGame.hidden);
		assertTrue(boxShown());
	}

	@Test
	public void phoneBoxTakesOnlyDigitsUpToMaxLen() {
		EWEditText box = show("", false, 4, 2);
		for (String typed : new String[] { "1", "a", "2", "+", "3", "4", "5" }) {
			box.append(typed);
		}
		assertEquals("1234", box.getText().toString());
	}

	@Test
	public void passwordBoxHidesWhatIsTyped() {
		assertTrue(show("secret", false, 20, 4).getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	@Test
	public void gameClosesSetsTextAndCopies() {
		EWEditText box = show("x", false, 20, 0);
		EditTextManagerUtil.setAndroidEditTextSreingValue("from game");
		assertEquals("from game", box.getText().toString());

		EditTextManagerUtil.copyStringToClipBoard("copied");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		EditTextManagerUtil.forceHideEditTextFromCpp();
		assertFalse(boxShown());
		assertEquals(0, NativeGame.hidden);
	}
}
