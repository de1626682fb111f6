/*
 * Calls frmWord.handlePreImeKey before the input method sees a key event while keyboard mode is 0;
 * the event still goes on to normal pre-IME dispatch.
 */
package com.ralnolia.EK;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {
	/**
	 * Static, so every instance shares one activity; until it is set the hook is skipped.
	 */
	private static Activity hostActivity;

	public MyRelativeLayout(Context context) {
		super(context);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setHostActivity(Activity activity) {
		hostActivity = activity;
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		if (hostActivity != null) {
			if (this.getKeyDispatcherState() != null ) {
				if (InputMethodHelper.getKeyboardMode(hostActivity) == 0) {
					frmWord.handlePreImeKey();
				}
			}
		}
		return super.dispatchKeyEventPreIme(event);
	}
}
