/*
 * Adapter that lists MatchSummary entries as league rows, each with a logo and a name, on
 * alternating shaded and plain backgrounds. The constructor prepares a scaled fallback logo, and
 * getView fills a cached ViewHolder per row. The logo comes from getTitle through ImageLoader, or
 * from that fallback bitmap when the title is empty. getViewTypeCount and getItemViewType split
 * rows by position parity, so recycled views keep the background set when they were inflated.
 */
package com.sysalin.bongda24h.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalin.bongda24h.activity.R;

import java.util.List;

import unnamed.AppUtils;
import unnamed.ImageLoader;
import unnamed.MatchSummary;

@SuppressLint("ResourceAsColor")
public final class LeagueListAdapter extends BaseAdapter {
    private List<MatchSummary> leagues;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Fallback logo scaled to 80 by 80 pixels; if decoding or scaling throws, the trace is printed
     * and the field keeps its last assigned value, possibly null or the unscaled bitmap.
     */
    private Bitmap defaultLogo;

    public LeagueListAdapter(Context context, List<MatchSummary> dataSet) {
        this.leagues = dataSet;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try{
        	defaultLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_giai_dau_1);
            defaultLogo = Bitmap.createScaledBitmap(defaultLogo, 80, 80, true);
            
        } catch(Exception e) {
        	e.printStackTrace();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Odd positions are type 0 and even ones type 1; for example position 3 gives 3 % 2 = 1,
        // hence type 0 and the shaded background.
        int type = getItemViewType(position);
        ViewHolder holder = null;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.custom_listleagues, null);
            holder = new ViewHolder();
            // Background is set only at inflation, which holds because the list recycles a view
            // only for rows of the same type.
            switch(type) {
                case 0 : 
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.listLeaguescolor));
                    break;
                default :
                	break;
            }

            holder.layout = (LinearLayout) convertView.findViewById(R.id.linearListleagues);
            holder.nameText = (TextView) convertView.findViewById(R.id.txtleaguesname);
            holder.logoImage = (ImageView) convertView.findViewById(R.id.imglistleagues);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MatchSummary league = leagues.get(position);
        // A non-empty title is the image source for ImageLoader with icon_giai_dau as placeholder;
        // otherwise the fallback bitmap replaces whatever a recycled row showed.
        if (!AppUtils.isEmpty(league.getTitle())) {
        	ImageLoader.displayImage(
        			league.getTitle(),
			        holder.logoImage,
			        R.drawable.icon_giai_dau);
		} else {
			holder.logoImage.setImageBitmap(defaultLogo);
		}

        holder.nameText.setText(league.getSummary());

        return convertView;
    }

    @Override
    public int getCount() {
        return leagues.size();
    }

    @Override
    public Object getItem(int position) {
        return leagues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int pos) {
        if(pos % 2 == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    final class ViewHolder {
        LinearLayout layout;
        TextView nameText;
        ImageView logoImage;
    }
}
