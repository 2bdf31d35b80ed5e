/*
 * Stand-in for the AmazingListView library's sectioned adapter (com.foound.widget), which no
 * registry serves; the app's code calls it by its obfuscated hook names. A small working
 * replacement: each row comes from a(int, View), then a(View, int, boolean) shows or hides the
 * row's section header, which is shown on the first row of each section.
 */
package com.foound.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * Unlike the library's adapter, getView here never requests the next page when the last row is
 * bound.
 */
public abstract class AmazingAdapter extends BaseAdapter implements SectionIndexer {

	/** Binds the row at position, reusing convertView where it can. */
	public abstract View a(int position, View convertView);

	/** Shows the section header inside the row when displaySectionHeader, else hides it. */
	protected abstract void a(View view, int position, boolean displaySectionHeader);

	/** Paging hook; this stand-in has no paging, so nothing calls it. */
	public abstract void a();

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = a(position, convertView);
		a(view, position, getPositionForSection(getSectionForPosition(position)) == position);
		return view;
	}
}
