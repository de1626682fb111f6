package com.ralnolia.EK;

import android.text.Selection;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * The selection of a MyTextView: the range in the selection colour between two handles that drag
 * its ends. Leaving touch mode removes it.
 */
final class TouchModeWatcher implements ViewTreeObserver.OnTouchModeChangeListener, View.OnTouchListener {
	private final MyTextView textView;
	private SpanHighlighter highlighter = new SpanHighlighter();
	PopupWindow startHandle;
	PopupWindow endHandle;
	private int start;
	private int end;

	TouchModeWatcher(MyTextView textView) {
		this.textView = textView;
	}

	/**
	 * An empty or reversed range selects nothing.
	 */
	final void selectRange(int start, int end) {
		if (start >= end) {
			reset();
			return;
		}
		highlighter.remove();
		this.start = start;
		this.end = end;
		Selection.setSelection((Spannable) textView.getText(), start, end);
		highlighter = new SpanHighlighter(textView.getText(),
				new BackgroundColorSpan(textView.getHighlightColor()), start, end);
		highlighter.apply();
		if (startHandle == null) {
			startHandle = createHandle();
			endHandle = createHandle();
		}
		showHandles();
	}

	/**
	 * Puts the handles under the ends of the selection.
	 */
	final void showHandles() {
		if (!textView.hasSelection()) {
			return;
		}
		int[] location = new int[2];
		int[] position = new int[2];
		textView.getLocationInWindow(location);
		textView.fillStartHandlePosition(start, 0, position);
		place(startHandle, location[0] + position[0], location[1] + position[1]);
		textView.fillEndHandlePosition(end, 0, position);
		place(endHandle, location[0] + position[0], location[1] + position[1]);
	}

	final void reset() {
		highlighter.remove();
		Selection.removeSelection((Spannable) textView.getText());
		if (startHandle != null) {
			startHandle.dismiss();
			endHandle.dismiss();
		}
	}

	public void onTouchModeChanged(boolean isInTouchMode) {
		if (!isInTouchMode) {
			reset();
		}
	}

	/**
	 * Dragging a handle moves its end of the selection; releasing it opens the text menu.
	 */
	public boolean onTouch(View handle, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int[] onScreen = new int[2];
			int[] inWindow = new int[2];
			textView.getLocationOnScreen(onScreen);
			textView.getLocationInWindow(inWindow);
			// findOffsetAt takes x in the view and y in the window.
			int x = (int) event.getRawX() - onScreen[0];
			int y = (int) event.getRawY() - onScreen[1] + inWindow[1];
			boolean isStart = handle == startHandle.getContentView();
			int offset = textView.findOffsetAt(x, y, isStart ? start : end);
			// A handle never crosses the other one.
			if (isStart && offset >= 0 && offset < end) {
				selectRange(offset, end);
			} else if (!isStart && offset > start) {
				selectRange(start, offset);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			textView.performLongClick();
		}
		return true;
	}

	private PopupWindow createHandle() {
		ImageView image = new ImageView(textView.getContext());
		image.setImageResource(R.drawable.handle);
		image.setOnTouchListener(this);
		return new PopupWindow(image, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private void place(PopupWindow handle, int x, int y) {
		if (handle.isShowing()) {
			handle.update(x, y, -1, -1);
		} else {
			handle.showAtLocation(textView, Gravity.NO_GRAVITY, x, y);
		}
	}
}
