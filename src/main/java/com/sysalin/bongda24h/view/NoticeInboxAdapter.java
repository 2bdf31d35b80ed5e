/*
 * Lists notice messages, each with a checkbox so the user can mark messages. Status 3 greys out
 * the content. The box starts from the message's checked flag, and toggling it writes the
 * selection back into that same InboxMessage object, so the caller can read the marks from the
 * list it passed in.
 */
package com.sysalin.bongda24h.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sysalin.bongda24h.activity.R;

import java.util.List;

import unnamed.InboxMessage;

public final class NoticeInboxAdapter extends ArrayAdapter<InboxMessage>{
	private final Context context;
	private final List<InboxMessage> items;
	public NoticeInboxAdapter(Context context, List<InboxMessage> listInboxMessage) {
		// The layout passed up here is the same one getView inflates for new rows.
		super(context, R.layout.item_dialog_noticeinbox, listInboxMessage);
		this.context = context;
		this.items = listInboxMessage;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null)
		{    
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.item_dialog_noticeinbox, null);
		}
		final InboxMessage message = items.get(position);
		
		TextView contentinbox = (TextView) rowView.findViewById(R.id.dialog_contentinbox);
		final CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.item_dialog_noticeinbox_check);
		contentinbox.setText( Html.fromHtml(message.getContent()));
		if (message.getStatus() == 3 ) {
			// Status 3 wraps the content in a grey font tag. Other statuses show the HTML as it
			// is.
			contentinbox.setText(Html.fromHtml("<font color='grey'>" + message.getContent() + "</font>"));
		} else {
			contentinbox.setText(Html.fromHtml(message.getContent()));
		}
		// The box is set from the message's flag, after the listener of the row's last message is
		// taken off, so a recycled row neither passes its checked state on nor changes that message.
		checkBox.setOnCheckedChangeListener(null);
		// The starting state comes from getChecked, while toggles write setSelected, so the two
		// values are set through separate accessors.
		checkBox.setChecked(message.getChecked() == 1);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Checked stores 1 and unchecked stores 0 in the message's selected value.
				if (checkBox.isChecked()) {
					message.setSelected(1);
				} else {
					message.setSelected(0);
				}

			}
		});
		
		return rowView;
	}


}
