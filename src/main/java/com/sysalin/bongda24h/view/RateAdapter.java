/*
 * Adapter that shows one MatchRate per row: team names, six rate values, and either the final
 * score or the kickoff time. getView reads the row's status to choose between the two.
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
import unnamed.MatchRate;

public final class RateAdapter extends ArrayAdapter<MatchRate> {
    private List<MatchRate> rates;
    private Context context;
    
    public RateAdapter(Context context, List<MatchRate> listrates) {
        super(context, R.layout.custom_listrate, listrates);
        this.rates = listrates;
        this.context = context;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        // Each call returns a newly inflated custom_listrate row, so nothing from a recycled view
        // carries into the result.
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = null;
        if(convertView == null) {
            v = inflater.inflate(R.layout.custom_listrate, null);
        }
        v = inflater.inflate(R.layout.custom_listrate, null);

        final TextView homeName = (TextView) v.findViewById(R.id.homenamerate);
        final TextView homeGoal = (TextView) v.findViewById(R.id.homegoalrate);
        final TextView awayGoal = (TextView) v.findViewById(R.id.awaygoalrate);
        final TextView awayName = (TextView) v.findViewById(R.id.awaynamerate);
        final TextView startTime = (TextView) v.findViewById(R.id.textStartTimerate);
        final TextView tai = (TextView) v.findViewById(R.id.txtratetai1);
        final TextView tyle2 = (TextView) v.findViewById(R.id.txtratetyle21);
        final TextView xiu = (TextView) v.findViewById(R.id.txtratexiu1);
        final TextView chu = (TextView) v.findViewById(R.id.txtratechu1);  
        final TextView khach = (TextView) v.findViewById(R.id.txtratekhach1);  
        final TextView tyle1 = (TextView) v.findViewById(R.id.txtratetyle1); 
        final MatchRate rate = rates.get(position);


        homeName.setText(rate.getHomeName());
        awayName.setText(rate.getAwayName());
        tai.setText(rate.getTaiRate());
        tyle2.setText(rate.getTyle2Rate());
        xiu.setText(rate.getXiuRate());
        chu.setText(rate.getChuRate());
        khach.setText(rate.getKhachRate());
        tyle1.setText(rate.getTyle1Rate());
        String status = rate.getStatus();
        if(status != null) {
            // Strips "&nbsp;" so the "FT" comparison matches padded status text. Null and empty
            // status pass through unchanged.
            status = AppUtils.isEmpty(status) ? status : status.replace("&nbsp;", "");
        }
        // Only a status of exactly "FT" after stripping shows goals, so "FT&nbsp;" counts, while
        // null or other text shows "?" for both goals and the start time. In the FT case the time
        // slot shows the raw getStatus value, not the stripped one.
        if("FT".equals(status)) {
        	homeGoal.setText(rate.getHomeGoals() + "");
        	awayGoal.setText(rate.getAwayGoals() + "");
        	startTime.setText(rate.getStatus());
		} else {
			homeGoal.setText("?");
        	awayGoal.setText("?");
        	startTime.setText(rate.getStartTime());
		}
        

        return v;
    }

}
