package com.ralnolia.EK;

import android.content.Context;
import android.text.Layout;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

public class MyTextView extends TextView {

	TouchModeWatcher touchModeListener;
	private final TextViewScrollListener scrollListener = new TextViewScrollListener(this);

	final int[] locationInWindow = new int[2];
	int anchorMode = 1;

	public MyTextView(Context context) {
		super(context);
		initTouchHandling();
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchHandling();
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTouchHandling();
	}

	/**
	 * Returns the guessed character offset for the given pixel inside the
	 * TextView.
	 * 
	 * @param x
	 *            The pixel in the X axis to get the character offset of.
	 * @param y
	 *            The pixel in the Y axis to get the character offset of.
	 * @param textOffset
	 *            The character offset that the finger originally touched.
	 * @return the character offset, -1 without a layout, 0 on error
	 */
	final int findOffsetAt(int x, int y, int textOffset) {
		try {
			final Layout layout = getLayout();
			if (layout == null) {
				return -1;
			}

			// Moves y into layout coordinates, then clamps it into the content area below the top
			// padding and above the bottom padding.
			y += getAdjustedScrollY();
			y = Math.max(0, y - getTotalPaddingTop());
			y = Math.min(getHeight() - getTotalPaddingBottom() - 1, y);
			int realVerticalLine = getLayout().getLineForVertical(y);

			// If the touched offset begins a wrapped line, step back to the previous line's end
			// when x is past the midpoint between that character and the line's right edge.
			// Example: startX 100 and endX 300 put the cut at 200, so x 250 steps back.
			if (isAtLineStart(textOffset)) {
				final int startX = (int) layout.getPrimaryHorizontal(textOffset - 1);
				final int endX = (int) layout.getLineRight(realVerticalLine);
				final int diff = endX - startX;
				if (x > endX - (diff / 2)) {
					textOffset--;
				}
			}

			int line = layout.getLineForOffset(textOffset);
			int lineTop = layout.getLineTop(line);
			int lineBottom = layout.getLineBottom(line);

			// Move to the line under the finger only once y is at least half a line height past
			// the current line. Two or more lines away switches at once.
			if (realVerticalLine == line + 1) {
				if ((y - lineBottom) >= (lineBottom - lineTop) / 2) {
					line = realVerticalLine;
				}
			} else if (realVerticalLine == line - 1) {
				if ((lineTop - y) >= (lineBottom - lineTop) / 2) {
					line = realVerticalLine;
				}
			} else {
				line = realVerticalLine;
			}

			int adjustedX = Math.max(0, x - getTotalPaddingLeft());
			adjustedX = Math.min(getWidth() - getTotalPaddingRight() - 1, adjustedX);
			adjustedX += getScrollX();
			if (getParent() instanceof ScrollView) {
				final ScrollView pScroll = ((ScrollView) getParent());
				adjustedX += pScroll.getScrollX();
			}

			final int off = getLayout().getOffsetForHorizontal(line, adjustedX);

			// The same midpoint rule, moving forward onto the next wrapped line.
			if (off < this.getText().length() - 1 && isAtLineStart(off + 1)) {
				int startX = (int) layout.getPrimaryHorizontal(off);
				int endX = (int) layout.getLineRight(line);
				int diff = endX - startX;
				if (x > endX - (diff / 2)) {
					return off + 1;
				}
			}
			return off;
		} catch (Exception e) {
		}

		// Any exception gives 0, which differs from the -1 returned without a layout.
		return 0;
	}

	private void fillCursorPosition(int offset, int heightAdjustment, int[] output) {
		assert output.length >= 2;

		// The output stays at -1, -1 when there is no layout.
		output[0] = output[1] = -1;

		final Layout layout = getLayout();
		if (layout == null) {
			return;
		}

		final int line = layout.getLineForOffset(offset);
		final int bottom = layout.getLineBottom(line);

		output[0] = (int) layout.getPrimaryHorizontal(offset);
		output[1] = bottom - heightAdjustment;
	}

	// An offset at the right end of a wrapped line is placed at the start of the next line.
	final void fillStartHandlePosition(int offset, int heightAdjustment, int[] output) {
		if (offset < this.getText().length()) {
			final Layout layout = getLayout();
			if (layout != null && isAtLineStart(offset + 1)
					&& layout.getPrimaryHorizontal(offset) == layout.getLineRight(layout.getLineForOffset(offset))) {
				offset++;
			}
		}
		fillCursorPosition(offset, heightAdjustment, output);
	}

	// An offset at the start of a wrapped line is placed at the right end of the previous line.
	final void fillEndHandlePosition(int offset, int heightAdjustment, int[] output) {
		if (offset > 0) {
			final Layout layout = getLayout();
			if (layout != null && isAtLineStart(offset)) {
				final int line = layout.getLineForOffset(offset - 1);
				final float right = layout.getLineRight(line);
				final int bottom = layout.getLineBottom(line);
				output[0] = (int) right;
				output[1] = bottom - heightAdjustment;
				return;
			}
		}
		fillCursorPosition(offset, heightAdjustment, output);
	}

	private int findWordStart(int searchFrom) {
		try {
			int wordStart = 0;
			char[] s = this.getText().toString().toCharArray();
			for (int i = searchFrom; i >= 0; i--) {
				// Separators are chars 32 to 47, 58 to 63 and U+200B zero-width space. A separator
				// at searchFrom itself gives searchFrom + 1; none before it gives the text's start.
				if (s[i] >= 32 && s[i] <= 47 || s[i] >= 58 && s[i] <= 63 || s[i] == 8203) {
					wordStart = i + 1;
					break;
				}
			}
			return wordStart;
		} catch (Exception e) {
		}
		return searchFrom;
	}

	/**
	 * Returns the first separator at or after searchFrom, the text's end where none follows, and
	 * fallback on any exception.
	 */
	private int findWordEnd(int searchFrom, int fallback) {
		try {
			int wordEnd = this.getText().length();
			char[] s = this.getText().toString().toCharArray();
			for (int i = searchFrom; i < s.length; i++) {
				if (s[i] >= 32 && s[i] <= 47 || s[i] >= 58 && s[i] <= 63 || s[i] == 8203) {
					wordEnd = i;
					break;
				}
			}
			return wordEnd;
		} catch (Exception e) {
		}
		return fallback;
	}

	private void initTouchHandling() {
		this.highlightSpan = new SpanHighlighter();
		this.touchModeListener = new TouchModeWatcher(this);
		final ViewTreeObserver vto = this.getViewTreeObserver();
		if (vto != null) {
			vto.addOnTouchModeChangeListener(this.touchModeListener);
		}
	}

	/**
	 * False for offset 0 or below, and for offsets on the first line.
	 */
	final boolean isAtLineStart(int offset) {
		if (offset <= 0) {
			return false;
		}

		return this.getLayout().getLineForOffset(offset) == this.getLayout().getLineForOffset(offset - 1) + 1;
	}

	final int getAdjustedScrollY() {
		int y = this.getScrollY();
		// Inside a ScrollView, adds the parent's scroll and subtracts its window y.
		if (this.getParent() instanceof ScrollView) {
			y += ((ScrollView) this.getParent()).getScrollY();
			((ScrollView) this.getParent()).getLocationInWindow(this.locationInWindow);
			y -= this.locationInWindow[1];
		}
		return y;
	}

	// [HIGHLIGHT CODE] //////////////////////////////////////////////////////

	private int highlightColor;
	private SpanHighlighter highlightSpan;

	public final void clearHighlight() {
		this.highlightSpan.remove();
	}

	public final void setSearchHighlightColor(int color) {
		this.highlightColor = color;
	}

	/**
	 * Nothing is applied when from + length exceeds the text or the range is empty. Errors are
	 * swallowed.
	 */
	public final void highlightRange(int from, int length) {
		int color = this.highlightColor;
		try {
			int end;
			if (from + length >= this.getText().length()) {
				end = this.getText().length();
			} else {
				end = from + length;
			}
			if (from + length <= this.getText().length() && end > from) {
				// Replaces the stored span without removing the old one, so clearHighlight removes
				// only the latest.
				this.highlightSpan = new SpanHighlighter(this.getText(), new BackgroundColorSpan(color), from, end);
				this.highlightSpan.apply();
			}
		} catch (Exception e) {
		}
	}

	public final SpanHighlighter getHighlight() {
		return this.highlightSpan;
	}
	// [/HIGHLIGHT CODE] /////////////////////////////////////////////////////

	public final void selectWordAt(int offset, int fallbackOffset) {
		// These checks run only when assertions are enabled.
		assert offset >= 0;
		assert fallbackOffset >= 0;

		assert offset < this.getText().length();
		assert fallbackOffset < this.getText().length();
		this.touchModeListener.selectRange(findWordStart(offset), findWordEnd(offset, fallbackOffset));
	}

	public final int getOffsetForPosition(int x, int y) {
		try {
			final Layout layout = getLayout();
			if (layout != null) {
				int line = layout.getLineForVertical(y);
				int offset = layout.getOffsetForHorizontal(line, x);
				int off = (int) layout.getPrimaryHorizontal(offset);
				// Steps left when the nearest offset lies right of x. Returns -1 without a layout
				// and 0 on exception.
				if (off > x) {
					return layout.getOffsetToLeftOf(offset);
				}
			}
			if (layout != null) {
				return layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
			}
		} catch (Exception e) {
			return 0;
		}
		return -1;
	}

	public final void resetTouchState() {
		this.touchModeListener.reset();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Each attach to an ObservableScrollView registers the listener, and each detach removes it.
		if (getParent() instanceof ObservableScrollView) {
			((ObservableScrollView) getParent()).addScrollListener(this.scrollListener);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (getParent() instanceof ObservableScrollView) {
			((ObservableScrollView) getParent()).removeScrollListener(this.scrollListener);
		}
	}
}
