/*
 * Lists team-selection entries, showing for each a date, a match description in HTML, the side
 * picked and the points. Rows alternate background colours, and tapping one opens the detail
 * screen of its match. Views are recycled through convertView, and a new click listener is
 * attached on each bind.
 */
package com.sysalin.bongda24h.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sysalin.bongda24h.activity.MatchesDetailActivity;
import com.sysalin.bongda24h.activity.R;

import java.util.List;

import unnamed.TeamItem;

public final class MatchAdapter extends ArrayAdapter<TeamItem>
{
	private final Context context;
	private final List<TeamItem> matches;

	public MatchAdapter(Context context, List<TeamItem> match)
	{
		// The layout id here is used only by ArrayAdapter's own view creation. getView inflates
		// item_listdiaryselectteam itself.
		super(context, R.layout.diaryselectteams, match);
		this.context = context;
		this.matches = match;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View rowView = convertView;
		if (rowView == null)
		{
			//Khoi tao doi tuong Layout Inflater
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			//Khoi tao view tu layout item_listdiaryselectteam.xml
			rowView = inflater.inflate(R.layout.item_listdiaryselectteam,
					null);
		}

		//Lay doi tuong TeamItem theo vi tri hien tai cua ListView
		final TeamItem item = matches.get(position);

		//Them controls va cai dat du lieu
		TextView ngay = (TextView) rowView
				.findViewById(R.id.ngay);

		TextView tranDau = (TextView) rowView
				.findViewById(R.id.trandau);

		TextView chon = (TextView) rowView
				.findViewById(R.id.chon);

		TextView diem = (TextView) rowView
				.findViewById(R.id.diem);
		ngay.setText(item.getDate());
		// The teams string is HTML, so markup in it is rendered and not shown as text.
		tranDau.setText(Html.fromHtml(item.getTeamsHtml()));

		// The home flag is checked first, then draw, and anything else counts as away. For
		// example, homeFlag 0 and drawFlag 0 give the away label, and both flags set to 1 give
		// home.
		if(item.getHomeFlag()==1){
			chon.setText(this.context.getResources().getString(R.string.chu));
		}else if(item.getDrawFlag()==1){
			chon.setText(this.context.getResources().getString(R.string.hoa));
		}else{
			chon.setText(this.context.getResources().getString(R.string.khach));
		}

		// Concatenation with an empty string turns the numeric score into text for setText.
		diem.setText(item.getScore()+"");

		// Even positions are white and odd positions use bg_item_livescore.
		if (position % 2 == 0) {
			rowView.setBackgroundResource(R.color.White);
		} else {
			rowView.setBackgroundResource(R.color.bg_item_livescore);
		}

		// The listener captures this bind's item, so a recycled row opens the match it is showing
		// now.
		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MatchesDetailActivity.class);
				Bundle bundle = new Bundle();
				// Only matId is passed, so the detail screen opens with its default tab.
				bundle.putInt("matId", item.getMatchId());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		return rowView;
	}
}
