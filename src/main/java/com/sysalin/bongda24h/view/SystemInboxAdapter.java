/*
 * Lists system messages from MatchSummary entries, using the summary as the text and the rank to
 * pick the colour. Tapping a row opens SystemInboxMessageDetail with that entry's score as the id
 * extra. Rows are recycled through convertView.
 */
package com.sysalin.bongda24h.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sysalin.bongda24h.activity.R;
import com.sysalin.bongda24h.activity.SystemInboxMessageDetail;

import java.util.List;

import unnamed.MatchSummary;

public final class SystemInboxAdapter extends ArrayAdapter<MatchSummary> {
	private final Context context;
	private final List<MatchSummary> messages;

	public SystemInboxAdapter(Context context, List<MatchSummary> messages) {
		// ArrayAdapter only keeps this layout id. getView always inflates item_listinbox for new
		// rows.
		super(context, R.layout.inbox, messages);
		this.context = context;
		this.messages = messages;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			// Khoi tao doi tuong Layout Inflater
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Khoi tao view tu layout item_listinbox.xml
			rowView = inflater.inflate(R.layout.item_listinbox,
					null);
		}

		// Lay doi tuong MatchSummary theo vi tri hien tai cua ListView
		final MatchSummary message = messages.get(position);
		// Them controls va cai dat du lieu
		TextView contentinbox = (TextView) rowView
				.findViewById(R.id.contentinbox);

		contentinbox.setText(message.getSummary());
		// Rank 1 shows grey, and every other rank, including 0, shows red. The colour is set on
		// every bind, so a recycled row does not keep the old one.
		if(message.getRank()==1){
			contentinbox.setTextColor(Color.parseColor("#808080"));
		}else{
			contentinbox.setTextColor(Color.parseColor("#FF0000"));	
		}
		
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent itt = new Intent(context,SystemInboxMessageDetail.class);
				// The detail screen receives getScore under SystemInboxMessageId, so the score
				// value is the message id it uses.
				itt.putExtra("SystemInboxMessageId", message.getScore());
				context.startActivity(itt);

			}
		});

		return rowView;
	}

}
