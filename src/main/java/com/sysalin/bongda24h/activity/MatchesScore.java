/*
 * Shows one match's teams, score, stadium and referee, and lets the user register the match for
 * live-score notifications. onCreate reads the match id and league name from the extras and the
 * stored "MatchIdList" and "EventIdList" preferences, binds the views, then starts a
 * MatchDetailLoader whose result comes back through the TaskListener callbacks. The two
 * preferences are dash-separated lists kept aligned by position, with one event entry for each
 * match id. The checkbox appends or removes an entry in both lists, and checking it also starts
 * LivescoreNotifycationSrv.
 */
package com.sysalin.bongda24h.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysalin.bongda24h.service.base.LivescoreNotifycationSrv;
import com.sysalin.bongda24h.service.base.TaskListener;
import com.sysalin.bongda24h.service.base.JsonRequestTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppUtils;
import unnamed.CustomerPrefs;
import unnamed.ImageLoader;
import unnamed.MatchDetailLoader;
import unnamed.MatchInfo;
import unnamed.UrlBuilder;

public class MatchesScore extends Activity implements TaskListener {

	// Class variable
	@SuppressWarnings("unused")
	private ListView homeList;
	private ProgressDialog progressDialog;
	@SuppressWarnings("unused")
	private ListView awayList;
	private CheckBox regCheckBox;
	int matchId;
	private TextView startTime;
	private TextView homeName;
	private TextView homeScore;
	private TextView awayScore;
	private TextView awayName;
	private TextView stadium;
	private TextView arbitration;
	private ImageView homeLogo;
	private ImageView awayLogo;
	private ImageView backButton;
	private ImageView shareButton;
	Context context;
	private MatchInfo match = new MatchInfo();
	/**
	 * Dash-separated match ids, for example "12-57-9", paired by position with eventIds.
	 */
	String matchIds = "";
	/**
	 * Each new registration adds "0" at the same position as its match id.
	 */
	String eventIds = "";
	/**
	 * Stored with a leading space so the start label reads "time- Name"; an empty or missing name
	 * becomes a single space.
	 */
	private String leagueName;
	private MatchInfo loadedMatch;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.matchesdetails);
		context = this;
		// ---
		try {
			Bundle b = this.getIntent().getExtras();
			// A missing "matId" becomes the text "null", which parseInt rejects. The exception is
			// caught, matchId stays 0, and the league name and stored lists are skipped, so both
			// lists stay "".
			String matIdText = "" + b.getString("matId");
			matchId = Integer.parseInt(matIdText);
			leagueName = b.getString("leaguesName");
			if (!AppUtils.isEmpty(leagueName))
				leagueName = " " + b.getString("leaguesName");
			else
				leagueName = " ";
			// Read before bindViews, which uses matchIds to set the checkbox's starting state.
			matchIds = CustomerPrefs.getStringSetting(context, "MatchIdList", "");
			eventIds = CustomerPrefs.getStringSetting(context, "EventIdList", "");

		} catch (Exception e) {
			e.printStackTrace();
		}

		// ----bindView
		this.bindViews();

		// load data
		try {
			// The URL is placed on the loader's static field before the loader is started.
			MatchDetailLoader.url = UrlBuilder.getMatchInfoUrl(0, matchId);
			new MatchDetailLoader(this).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Set after bindViews, so the setChecked call made there does not add the match a second
		// time.
		regCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				try {
					// Re-read on each toggle so the edit starts from the currently stored lists,
					// not the values read in onCreate.
					matchIds = CustomerPrefs.getStringSetting(context, "MatchIdList", "");
					eventIds = CustomerPrefs.getStringSetting(context, "EventIdList", "");
					if (isChecked == true) {
						// Example: empty lists with match 57 give "57" and "0"; lists "12" and "0"
						// give "12-57" and "0-0".
						if (AppUtils.isEmpty(matchIds)) {
							matchIds = matchId + "";
							eventIds = "0";
						} else {

							matchIds = matchIds + "-" + matchId;
							eventIds = eventIds + "-0";
						}

						CustomerPrefs.setStringSetting(MatchesScore.this, "MatchIdList", matchIds);
						CustomerPrefs.setStringSetting(MatchesScore.this, "EventIdList", eventIds);
						Intent intent = new Intent(MatchesScore.this, LivescoreNotifycationSrv.class);
						// The notification service is started on every check.
						startService(intent);

					} else {

						// Unchecking drops this match's entry and the event id at the same position,
						// e.g. 57 in "12-57-9"/"3-0-0" gives "12-9"/"3-0".
						List<String> ids = new ArrayList<String>(Arrays.asList(matchIds.split("-")));
						List<String> events = new ArrayList<String>(Arrays.asList(eventIds.split("-")));
						int at = ids.indexOf("" + matchId);
						// If the id is not listed nothing is removed, but both lists are still
						// joined and saved unchanged.
						if (at >= 0) {
							ids.remove(at);
							// Guards against an event list shorter than the id list.
							if (at < events.size())
								events.remove(at);
						}
						// Joining an empty list gives "", so removing the only entry leaves both
						// preferences empty.
						matchIds = TextUtils.join("-", ids);
						eventIds = TextUtils.join("-", events);
						CustomerPrefs.setStringSetting(MatchesScore.this, "MatchIdList", matchIds);
						CustomerPrefs.setStringSetting(MatchesScore.this, "EventIdList", eventIds);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// ----------Click vao nut Back
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// ----------Click vao MenuButton Share
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.shareApp(context);
			}
		});
	}

	@Override
	public void onTaskStarted(JsonRequestTask task) {
		if (MatchDetailLoader.class.isInstance(task)) {
			// The dialog is kept so the finish and failure callbacks can dismiss it.
			progressDialog = AppUtils.createProgressDialog(this, task, getString(R.string.loading));
		}
	}

	@Override
	public void onTaskFinished(JsonRequestTask task) {
		if (MatchDetailLoader.class.isInstance(task)) {
			task.createRequest();
			// The match is read from the loader's static field after createRequest is called on
			// the finished task.
			this.loadedMatch = MatchDetailLoader.matchDetail;

			if (this.loadedMatch != null) {
				match = loadedMatch;
				homeName.setText(match.getHomeName());
				String playingTime = match.getPlayingTime();
				// A non-empty playing time shows the real score and hides the checkbox; otherwise
				// both scores show "?" and the checkbox is shown. For example, "45'&nbsp;" becomes
				// "45'".
				if (!AppUtils.isEmpty(playingTime)) {
					playingTime = playingTime.replace("&nbsp;", "");
					regCheckBox.setVisibility(View.GONE);
					homeScore.setText(match.getHomeGoals() + "");
					awayScore.setText(match.getAwayGoals() + "");
					// Example: "45'" and league " Cup" give "45'- Cup".
					startTime.setText(playingTime + "-" + leagueName);
				} else {
					regCheckBox.setVisibility(View.VISIBLE);
					homeScore.setText("?");
					awayScore.setText("?");
					startTime.setText(match.getStartTime() + "-" + leagueName);
				}
				awayName.setText(match.getAwayName());
				if (!AppUtils.isEmpty(match.getHomeLogo())) {
					// Spaces are removed from the logo URL; with no logo the image view is left as
					// it was.
					String homeUrl = match.getHomeLogo().replace(" ", "");
					ImageLoader.displayImage(homeUrl, homeLogo, R.drawable.mr_unknown);
				}
				stadium.setText(match.getStadium());
				arbitration.setText(match.getArbitration());
				if (!AppUtils.isEmpty(match.getAwayLogo())) {
					String awayUrl = match.getAwayLogo().replace(" ", "");
					ImageLoader.displayImage(awayUrl, awayLogo, R.drawable.mr_unknown);
				}
			}

			// Dismissed even when no match was loaded.
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}

	@Override
	public void onTaskFailed(JsonRequestTask task, Exception e) {
		// The dialog is closed for any failed task, but the error is shown only for the match
		// loader.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

		if (MatchDetailLoader.class.isInstance(task))
			AppUtils.showError(this, new IOException());
	}

	// -----Method
	private void bindViews() {
		// Found first because the checked state below is set before the other views are bound.
		regCheckBox = (CheckBox) findViewById(R.id.btnReg);
		try {
			String matchIdText = String.valueOf(matchId);
			// With a dash the ids are compared token by token, so 5 does not match inside "57"; a
			// single id must equal the whole string. For example, "12-57" ticks the box for 57.
			if (!AppUtils.isEmpty(matchIds) && matchIds.contains("-")) {
				String[] tokens = matchIds.split("-");
				for (int i = 0; i < tokens.length; i++)
					if (tokens[i].equals(matchIdText))
						regCheckBox.setChecked(true);
			} else if (matchIds.equals(matchIdText))
				regCheckBox.setChecked(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		backButton = (ImageView) findViewById(R.id.btnSlidingMenu);
		backButton.setBackgroundResource(R.drawable.btnback);
		shareButton = (ImageView) findViewById(R.id.btnShare);
		startTime = (TextView) findViewById(R.id.txtStartTime);
		homeName = (TextView) findViewById(R.id.homeName);
		homeScore = (TextView) findViewById(R.id.homeScore);
		awayScore = (TextView) findViewById(R.id.awayScore);
		awayName = (TextView) findViewById(R.id.awayName);
		homeLogo = (ImageView) findViewById(R.id.homeLogo);
		stadium = (TextView) findViewById(R.id.stadium);
		arbitration = (TextView) findViewById(R.id.arbitration);
		awayLogo = (ImageView) findViewById(R.id.awayLogo);
		homeList = (ListView) findViewById(R.id.listHome);
		awayList = (ListView) findViewById(R.id.listAway);
	}
}
