/*
 * Keeps one span with its text and range, so that the same span can be removed later; apply and
 * remove act only when the text is Spannable, so the no-argument instance, whose text is null,
 * never does anything.
 */
package com.ralnolia.EK;

import android.text.Spannable;
import android.text.Spanned;

/**
 * One span on a range of spannable text; the empty one does nothing.
 */
final class SpanHighlighter {
	private final CharSequence text;
	private final Object span;
	private final int from;
	private final int end;

	SpanHighlighter() {
		this(null, null, 0, 0);
	}

	SpanHighlighter(CharSequence text, Object span, int from, int end) {
		this.text = text;
		this.span = span;
		this.from = from;
		this.end = end;
	}

	final void apply() {
		if (text instanceof Spannable) {
			((Spannable) text).setSpan(span, from, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	final void remove() {
		if (text instanceof Spannable) {
			((Spannable) text).removeSpan(span);
		}
	}
}
