/*
 * Adapter that shows each MatchSummary as one item_league row, with the row's only label filled
 * from getSummary.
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

import unnamed.MatchSummary;

public final class LeagueAdapter extends ArrayAdapter<MatchSummary> {
	private final Context context;
	private final List<MatchSummary> leagues;

	public LeagueAdapter(Context context, List<MatchSummary> list) {
		super(context, R.id.item_league, list);
		this.context = context;
		leagues = list;
	}

	/**
	 * Inflates item_league only when no recycled view is offered, then always rewrites txtLeague,
	 * so a reused row never keeps an earlier item's text; position must lie within leagues, whose
	 * get throws otherwise.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_league, null);
		}

		final MatchSummary league = leagues.get(position);
		final TextView label = (TextView) convertView.findViewById(R.id.txtLeague);
		label.setText(league.getSummary());

		return convertView;
	}
}
