/*
 * Tells registered listeners, through a no-argument onScrollChanged, about each scroll change
 * after the base ScrollView has handled it. The list allows duplicates: a listener added twice is
 * called twice, and each remove drops one entry.
 */
package com.ralnolia.EK;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;

public class ObservableScrollView extends ScrollView {

	private ArrayList<ScrollListener> scrollListeners;

	public ObservableScrollView(Context context) {
		super(context);
		this.initListeners();
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initListeners();
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initListeners();
	}

	/**
	 * Run by every constructor so the list exists before any add; 2 is only the starting capacity.
	 */
	private void initListeners() {
		this.scrollListeners = new ArrayList<ScrollListener>(2);
	}

	public final void addScrollListener(ScrollListener scrollListener) {
		this.scrollListeners.add(scrollListener);
	}

	public final void removeScrollListener(ScrollListener scrollListener) {
		this.scrollListeners.remove(scrollListener);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		for (final ScrollListener listener : this.scrollListeners) {
			listener.onScrollChanged();
		}
	}
}
