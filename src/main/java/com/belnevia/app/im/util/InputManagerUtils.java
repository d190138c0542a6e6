package com.belnevia.app.im.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputManagerUtils {

	/**
	 * Focuses the field and opens the keyboard a little later, since callers run in onCreate.
	 */
	public static void showSoftInput(final EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		editText.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		}, 300);
	}

	/**
	 * true when the focused view is an EditText and the touch lies outside it
	 */
	public static boolean isShouldHideInput(View v, MotionEvent event) {
		if (v instanceof EditText) {
			int[] location = {0, 0};
			v.getLocationInWindow(location);
			int left = location[0], top = location[1];
			return !(event.getX() > left && event.getX() < left + v.getWidth()
					&& event.getY() > top && event.getY() < top + v.getHeight());
		}
		return false;
	}
}
