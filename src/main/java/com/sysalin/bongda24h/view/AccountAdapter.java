/*
 * Shows a list of rows, each an icon resource with an HTML-formatted label, where row i takes
 * index i from two parallel arrays passed in by the caller. getView reuses a recycled row when one
 * is given, otherwise it inflates a new one, and then fills both views.
 */
package com.sysalin.bongda24h.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalin.bongda24h.activity.R;

public final class AccountAdapter extends BaseAdapter{
	LayoutInflater inflater;
	int[] icons;
	String[] labels;

	public AccountAdapter(Context _context, int[] _icons, String[] _labels){
		this.icons = _icons;
		this.labels = _labels;
		inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The row count comes from labels alone, so icons must have at least as many entries, or
		// getView throws ArrayIndexOutOfBoundsException at the first missing index.
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if(v == null){
			v = inflater.inflate(R.layout.item_accountmanager, null);
		}
		
		ImageView icon = (ImageView)v.findViewById(R.id.img_itemaccount);
		TextView label = (TextView)v.findViewById(R.id.txt_itemaccount);
		
		icon.setImageResource(icons[position]);
		// Html.fromHtml lets a label carry simple markup such as bold or font tags, rather than
		// being shown as literal text.
		label.setText(Html.fromHtml(labels[position]));
		
		return v;
	}

	
	
}
