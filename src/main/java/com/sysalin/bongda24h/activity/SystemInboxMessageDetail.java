/*
 * Shows one system inbox message. On every resume it requests the message for the saved user and
 * the id passed in the intent, then puts its heading in a text view and its HTML body in a
 * WebView. The request URL is stored in a static field of the loader before the loader is created,
 * and the loaded message is read back from another static field when the task finishes. An ad
 * banner is also started on each resume on screens wider than 320.
 */
package com.sysalin.bongda24h.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;

import unnamed.AccountInfo;
import unnamed.AdBannerTask;
import unnamed.AppPrefs;
import unnamed.AppUtils;
import unnamed.CustomerPrefs;
import unnamed.MatchSummary;
import unnamed.MessageDetailLoader;
import unnamed.UrlBuilder;

public class SystemInboxMessageDetail extends Activity implements TaskListener {

	TextView messageTitle;
	WebView messageView;
	WebSettings webSettings;
	int fontSize;
	AccountInfo userInfo;
	int userId = 0;
	private MatchSummary message;
	private View header;
	private ImageView backButton;
	private ImageView shareButton;
	private ProgressBar loadingBar;
	int messageId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.system_inbox_message_detail);
		userInfo = new AccountInfo();
		// Without a saved customer, userId stays 0 and is still sent in the request URL.
		boolean hasCustomer = CustomerPrefs.loadCustomer(userInfo);
		if (hasCustomer) {
			userId = userInfo.getUserId();
		}
		this.header = findViewById(R.id.header);
		this.backButton = (ImageView) findViewById(R.id.btnSlidingMenu);
		backButton.setBackgroundResource(R.drawable.btnback);
		this.shareButton = (ImageView) findViewById(R.id.btnShare);
		this.messageTitle = (TextView) findViewById(R.id.tvTittemedetail);
		this.loadingBar = (ProgressBar) findViewById(R.id.loading);
		this.messageView = (WebView) findViewById(R.id.wvsysmessegedetail);
		this.webSettings = messageView.getSettings();
		// Default WebView font size for the message body, applied once the message arrives.
		fontSize = 16;

		backButton.setOnClickListener(new OnClickListener() {

			public final void onClick(View v) {
				finish();
			}
		});

		shareButton.setOnClickListener(new OnClickListener() {

			public final void onClick(View v) {
				AppUtils.shareApp(SystemInboxMessageDetail.this);
			}
		});

	}

	@Override
	public void onResume() {
		// Read in onResume, so the message is fetched again each time the screen returns to the
		// foreground; a missing extra gives id 0.
		messageId = getIntent().getIntExtra("SystemInboxMessageId", 0);

		try {
			if (AppUtils.checkNetwork(this)) {
				// Set before the loader is constructed, for example "7" and "42" for user 7 and
				// message 42.
				MessageDetailLoader.requestUrl = UrlBuilder.getSystemInboxMessageDetailUrl("" + userId, "" + messageId);
				MessageDetailLoader loader = new MessageDetailLoader(this);
				loader.execute();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			if (AppPrefs.defaultWidth > 320) {
				RelativeLayout llAds = (RelativeLayout) findViewById(R.id.llAds);
				ImageView img = (ImageView) findViewById(R.id.imgMyAd);
				TextView adText = (TextView) findViewById(R.id.txtMyAd);
				AdView adView = (AdView) findViewById(R.id.adView);
				ImageView imgClose = (ImageView) findViewById(R.id.imgClose);
				new AdBannerTask(this, header, llAds, imgClose, img, adText, adView).execute();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onResume();
	}

	@Override
	public final void onTaskStarted(JsonRequestTask task) {
		// Shown for any task, but only a finished message loader hides it.
		loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onTaskFinished(JsonRequestTask task) {
		try {
			if (MessageDetailLoader.class.isInstance(task)) {
				task.createRequest();
				message = MessageDetailLoader.message;
				if (message != null) {
					// The heading is the summary in bold followed by the message URL in
					// parentheses.
					messageTitle.setText(Html.fromHtml("<b>" + message.getSummary() + "</b>" + " (" + message.getUrl()
							+ ")"));
					// Removing the text font-size turns inline declarations such as font-size:20px
					// into :20px, which the WebView ignores, so the default size of 16 applies.
					String html = message.getTitle().replace("font-size", "");
					webSettings.setDefaultFontSize(this.fontSize);
					webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					// The body is loaded as UTF-8 HTML with no base URL.
					messageView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
				}

				loadingBar.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public final void onTaskFailed(JsonRequestTask task, Exception ex) {

	}
}
