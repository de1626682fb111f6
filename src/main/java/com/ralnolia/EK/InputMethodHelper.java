/*
 * Answers questions about input methods, system fonts, orientation and stored preferences, mostly
 * through static methods, plus one lazily created shared instance whose switchViews swaps which of
 * two views is visible. getFontSize reads back the string that savePreference stores under
 * Globals.strings[38].
 */
package com.ralnolia.EK;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

/**
 * Keyboard, orientation, font and preference questions of the window.
 */
public class InputMethodHelper {
	private static InputMethodHelper instance;

	static InputMethodHelper getInstance() {
		if (instance == null) {
			instance = new InputMethodHelper();
		}
		return instance;
	}

	/**
	 * 0 when an enabled input method offers a Khmer ("km") subtype, else 1: the built-in
	 * keyboards.
	 */
	static int getKeyboardMode(Context context) {
		try {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
				for (int i = 0; i < info.getSubtypeCount(); i++) {
					// Any enabled method with a subtype locale starting with km is enough; any
					// exception in the lookup falls through to 1.
					if (info.getSubtypeAt(i).getLocale().startsWith("km")) {
						return 0;
					}
				}
			}
		} catch (Exception err) {
		}
		return 1;
	}

	/**
	 * 1 portrait, 2 landscape.
	 */
	static int getOrientation(Context context) {
		return context.getResources().getConfiguration().orientation;
	}

	static boolean isKhmerSupported() {
		// A null list, as when the folder can't be read, counts as no Khmer font.
		String[] fonts = new File("/system/fonts").list();
		if (fonts != null) {
			for (String font : fonts) {
				if (font.contains("Khmer")) {
					return true;
				}
			}
		}
		return false;
	}

	static void savePreference(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	static int getFontSize(Context context) {
		// The value is stored as a string; with none saved the result is 0, and a non-numeric one
		// throws.
		return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
				.getString(Globals.strings[38], "0"));
	}

	final void switchViews(Context context, View from, View to) {
		from.setVisibility(View.GONE);
		to.setVisibility(View.VISIBLE);
	}
}
