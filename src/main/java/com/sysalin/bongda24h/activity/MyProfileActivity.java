/*
 * Shows the saved account as an avatar and an HTML list of bold labels and values; with no saved
 * account the layout stays as inflated.
 */
package com.sysalin.bongda24h.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.AccountInfo;
import unnamed.AppUtils;
import unnamed.CustomerPrefs;

/**
 * The saved account's profile, as CustomerPrefs keeps it: the avatar and one line per value.
 */
public class MyProfileActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprofile);
		AccountInfo account = new AccountInfo();
		if (CustomerPrefs.loadCustomer(account)) {
			((ImageView) findViewById(R.id.imgaccount)).setImageResource(
					AppUtils.getDrawableId(this, account.getAvatar()));
			String[] labels = getResources().getStringArray(R.array.profile_labels);
			String[] values = { account.getNickName(), account.getFullName(), account.getEmail(),
					account.getMobile(), account.getDateOfBirth(), account.getAddress(),
					"" + account.getPoints(), account.getCrDateTime() };
			StringBuilder text = new StringBuilder();
			// Labels drive the loop and pair with values by index, so the label array must hold at
			// most eight entries, in this order.
			for (int i = 0; i < labels.length; i++) {
				// Values are escaped so text from the account is shown literally; labels are
				// inserted as markup.
				text.append("<b>").append(labels[i]).append(":</b> ").append(Html.escapeHtml(values[i])).append("<br>");
			}
			((TextView) findViewById(R.id.txtprofile)).setText(Html.fromHtml(text.toString()));
		}
	}
}
