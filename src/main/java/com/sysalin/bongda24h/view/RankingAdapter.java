/*
 * Adapter that renders each RankingRow as one item_ranking_table row with rank, team name, matches
 * played, goal difference and points.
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

import unnamed.RankingRow;

public final class RankingAdapter extends ArrayAdapter<RankingRow> {

	private final Context context;
	private final List<RankingRow> items;

	public RankingAdapter(Context context, List<RankingRow> items) {
		super(context, R.id.item_layout, items);
		this.context = context;
		this.items = items;
	}

	/**
	 * Reuses convertView when offered. Numbers are joined to an empty string before setText, so
	 * rank 3 becomes "3"; an int passed directly would be read as a string resource id.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_ranking_table, null);
		}

		RankingRow item = items.get(position);
		((TextView) convertView.findViewById(R.id.tt)).setText("" + item.getRank());
		((TextView) convertView.findViewById(R.id.doibong)).setText(item.getTeamName());
		((TextView) convertView.findViewById(R.id.sotran)).setText("" + item.getPlayed());
		((TextView) convertView.findViewById(R.id.hieuso)).setText("" + item.getGoalDiff());
		((TextView) convertView.findViewById(R.id.diem)).setText("" + item.getPoints());

		return convertView;
	}
}
