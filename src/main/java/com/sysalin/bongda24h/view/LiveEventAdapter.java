/*
 * Adapter that shows a match's events in two columns, home on the left and away on the right, one
 * row per index. The constructor picks a mode from which lists hold events and fixes the row
 * count. getItemAt merges the home entry and the away entry at one index into a new MatchEvent,
 * which both getView and getItem use. getView binds that event's names, times and logos into a
 * cached ViewHolder.
 */
package com.sysalin.bongda24h.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalin.bongda24h.activity.R;

import java.util.List;

import unnamed.AppUtils;
import unnamed.ImageLoader;
import unnamed.MatchEvent;

public final class LiveEventAdapter extends BaseAdapter {
    
	private final List<MatchEvent> homeEvents;
    private final List<MatchEvent> awayEvents;
    private final Context context;
    /**
     * Which lists feed rows: 1 home only, 2 away only, 3 both, 0 none; set once in the constructor
     * and read by getItemAt.
     */
    private int mode = 0;
    /**
     * Row count fixed at construction; later changes to either list do not alter getCount.
     */
    private int count = 0;
    
    private LayoutInflater inflater;

    public LiveEventAdapter(Context context, List<MatchEvent> listHome, List<MatchEvent> listAway) {
    	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;

    	homeEvents = listHome;
        awayEvents = listAway;
        
        // With both lists non-empty the longer sets the count; for example 3 home and 5 away
        // events give 5 rows, rows 3 and 4 carrying away data only. Modes 1 and 2 need the other
        // list to be null, so a non-null empty list beside a non-empty one lands in mode 0 with no
        // rows.
        if(listHome!= null && listHome.size() > 0 && listAway!= null && listAway.size() > 0) {
			mode = 3;
			count = listHome.size() > listAway.size() ? listHome.size() : listAway.size();
		} else if(listHome == null && listAway!= null && listAway.size() > 0) {
			mode = 2;
			count = listAway.size();
		} else if(listHome!= null && listHome.size() > 0 && listAway == null) {
			mode = 1;
			count = listHome.size();
		} else {
			mode = 0;
			count = 0;
		}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_live, null);
            holder.homeName = (TextView) convertView.findViewById(R.id.txtPlayerNameHome);
            holder.homeLogo = (ImageView) convertView.findViewById(R.id.eventIconHome);
            holder.homeTime = (TextView) convertView.findViewById(R.id.txtTimePlayingHome);
            holder.awayName = (TextView) convertView.findViewById(R.id.txtPlayerNameAway);
            holder.awayLogo = (ImageView) convertView.findViewById(R.id.eventIconAway);
            holder.awayTime = (TextView) convertView.findViewById(R.id.txtTimePlayingAway);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MatchEvent event = getItemAt(position);
        
        // Odd rows are shaded; even rows, which may be recycled odd ones, get no background.
        if(position % 2 != 0){
            convertView.setBackgroundColor(context.getResources().getColor(R.color.bg_round));
        } else {
            convertView.setBackgroundResource(0);
        }
        holder.homeName.setText(event.getHomeName());
        holder.homeTime.setText(event.getHomeTime());
        // Spaces are removed from the logo address before loading, with icon_livescore as
        // placeholder; an empty logo clears the image so a recycled row does not keep the previous
        // event's icon.
        if (!AppUtils.isEmpty(event.getHomeLogo())) {
			ImageLoader.displayImage(
			        event.getHomeLogo().replace(" ", ""),
			        holder.homeLogo,
			        R.drawable.icon_livescore);
		} else {
			holder.homeLogo.setImageDrawable(null);
		}
        
        
        
        holder.awayName.setText(event.getAwayName());
        holder.awayTime.setText(event.getAwayTime());
        if (!AppUtils.isEmpty(event.getAwayLogo())) {
			ImageLoader.displayImage(
					event.getAwayLogo().replace(" ", ""),
			        holder.awayLogo,
			        R.drawable.icon_livescore);
		} else {
			holder.awayLogo.setImageDrawable(null);
		}
        
        return convertView;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    /**
     * Returns a freshly merged event on every call, so setters used on it do not reach homeEvents
     * or awayEvents.
     */
    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
	/**
	 * Builds a new event per call, taking home fields from homeEvents and away fields from
	 * awayEvents at the same position.
	 */
	private MatchEvent getItemAt(int position) {
		MatchEvent event = new MatchEvent();
		MatchEvent sourceHome;
		MatchEvent sourceAway;
		
		// Modes 1 and 2 index one list and rely on count being its size; mode 3 checks each size
		// because the shorter list runs out first. Mode 0 yields an empty event, though a count of
		// 0 means no row asks for one.
		switch (this.mode) {
		case 0:
			break;
			
		case 1:
			sourceHome = homeEvents.get(position);
			
			event.setHomeLogo(sourceHome.getHomeLogo());
			event.setHomeIcon(sourceHome.getHomeIcon());
			event.setHomeName(sourceHome.getHomeName());
			event.setHomeTime(sourceHome.getHomeTime());
			break;
			
		case 2:
			sourceAway = awayEvents.get(position);
			
			// Away data comes from the away getters of awayEvents entries, just as home data comes
			// from the home getters of homeEvents entries.
			event.setAwayLogo(sourceAway.getAwayLogo());
			event.setAwayIcon(sourceAway.getAwayIcon());
			event.setAwayName(sourceAway.getAwayName());
			event.setAwayTime(sourceAway.getAwayTime());
			break;
			
		case 3:
			if (position < homeEvents.size()) {
				sourceHome = homeEvents.get(position);
				
				event.setHomeLogo(sourceHome.getHomeLogo());
				event.setHomeIcon(sourceHome.getHomeIcon());
				event.setHomeName(sourceHome.getHomeName());
				event.setHomeTime(sourceHome.getHomeTime());
			}
			
			if (position < awayEvents.size()) {
				sourceAway = awayEvents.get(position);
				
				event.setAwayLogo(sourceAway.getAwayLogo());
				event.setAwayIcon(sourceAway.getAwayIcon());
				event.setAwayName(sourceAway.getAwayName());
				event.setAwayTime(sourceAway.getAwayTime());
			}
			break;

		default:
			break;
		}
		
		
		return event;
	}

    final class ViewHolder {
        TextView homeName;
        ImageView homeLogo;
        TextView homeTime;
        TextView awayName;
        ImageView awayLogo;
        TextView awayTime;
    }
}
