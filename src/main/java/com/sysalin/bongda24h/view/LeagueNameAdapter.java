/*
 * Adapter that lists LeagueDetail entries by name, one item_league row each, with getName filling
 * the row's single label.
 */
package com.sysalin.bongda24h.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sysalin.bongda24h.activity.R;

import java.util.List;

import unnamed.LeagueDetail;

public final class LeagueNameAdapter extends ArrayAdapter<LeagueDetail> {
	private final Context context;
	private final List<LeagueDetail> items;

	public LeagueNameAdapter(Context context, List<LeagueDetail> list) {
		super(context, R.id.item_league, list);
		this.context = context;
		items = list;
	}

	/**
	 * Reuses convertView when given and inflates item_league otherwise; txtLeague is set on every
	 * call, so a recycled row shows the name of the entry now at position.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_league, null);
		}

		final LeagueDetail summary = items.get(position);
		final TextView label = (TextView) convertView.findViewById(R.id.txtLeague);
		label.setText(summary.getName());

		return convertView;
	}
}
