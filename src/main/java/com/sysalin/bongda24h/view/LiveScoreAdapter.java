/*
 * Shows fixture rows with home and away names, a score, and a start time or status. A finished
 * match ("FT") shows its goals and status. Any other match shows question marks and its scheduled
 * start time. Rows alternate between two background colours by position.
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

import unnamed.AppUtils;
import unnamed.MatchInfo;

public final class LiveScoreAdapter extends ArrayAdapter<MatchInfo>{

	private Context context;
	private List<MatchInfo> matches;
	
	public LiveScoreAdapter(Context context, int resource,
			List<MatchInfo> list) {
		super(context, resource, list);
		this.matches = list;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		// The inflater is fetched from the context on every call.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = convertView;
		if(v == null)
		{
			v = inflater.inflate(R.layout.item_livescore, null);
		}
		MatchInfo model = matches.get(position);
		// A null entry returns the recycled or newly inflated row as it is, still holding whatever
		// it showed before.
		if(model != null)
		{
			// A new row is inflated for every non-null match, so the row from above is replaced
			// and a recycled view is never returned here.
			v = inflater.inflate(R.layout.item_livescore, null);
			
			View header = v.findViewById(R.id.header);
			
			// The header section of the layout is always hidden in this list.
			header.setVisibility(View.GONE);
			
			TextView homeName = (TextView) v.findViewById(R.id.homename);
			TextView homeGoal = (TextView) v.findViewById(R.id.homegoal);
			
			TextView awayName = (TextView) v.findViewById(R.id.awayname);
			TextView awayGoal = (TextView) v.findViewById(R.id.awaygoal);
			TextView startTime = (TextView) v.findViewById(R.id.textStartTime);
			
			String time = model.getStatus();
			// "&nbsp;" is stripped so that a status like "FT&nbsp;" matches "FT" below.
			if(time != null && !AppUtils.isEmpty(time)){
				time = time.replace("&nbsp;", "");
			}
			
			// For example, status "FT&nbsp;" becomes "FT" and shows "2 - " and "1" for a 2-1
			// result. A status like "45'" shows "? - ?" and the start time.
			if("FT".equals(time))	
			{
				homeGoal.setText(model.getHomeGoal()+" - ");				
				awayGoal.setText(model.getAwayGoal()+"");
				startTime.setText(model.getStatus());	
			}
			else{
				homeGoal.setText("? - ");				
				awayGoal.setText("?");
				startTime.setText(model.getStartTime());
			}
			
			homeName.setText(model.getHomeName());
			awayName.setText(model.getAwayName());
			
			// Even positions get White and odd positions bg_item_livescore, which gives striped
			// rows.
			if(position%2==0){
				v.setBackgroundResource(R.color.White);
			}else{
				v.setBackgroundResource(R.color.bg_item_livescore);
			}

		}
		return v;
	}
	
}
