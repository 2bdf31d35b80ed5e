/*
 * Stand-in for the AmazingListView library's list (com.foound.widget), which no registry serves:
 * a plain ListView for an AmazingAdapter, whose rows carry their own section headers.
 */
package com.foound.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Unlike the library's list, draws no pinned section header.
 */
public class AmazingListView extends ListView {

	public AmazingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Called before setAdapter: no more pages to load. This stand-in has no paging view. */
	public void a() {
	}
}
