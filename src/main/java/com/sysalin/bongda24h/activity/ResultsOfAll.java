/*
 * Shows match results grouped by league, loaded over the network when the screen opens. onCreate
 * puts the request URL in RoundMatchesLoader's static field and starts the loader. This activity
 * is the loader's TaskListener: it shows the progress bar when the task starts, and when the task
 * finishes it wraps the loader's static roundMatches list in a ResultsAdapter. The adapter lays
 * the per-league match lists end to end in one position space, so each league is a section and its
 * matches are the rows. Tapping a row opens match details, and tapping a section header opens that
 * league's round screen.
 */
package com.sysalin.bongda24h.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foound.widget.AmazingListView;
import com.foound.widget.AmazingAdapter;
import com.google.ads.AdView;
import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;

import java.util.List;

import unnamed.AdBannerTask;
import unnamed.AppPrefs;
import unnamed.AppUtils;
import unnamed.ImageLoader;
import unnamed.LeagueRound;
import unnamed.MatchInfo;
import unnamed.RoundMatchesLoader;
import unnamed.UrlBuilder;

public class ResultsOfAll extends Activity implements TaskListener {
	private View headerView;
	private ImageView backButton, shareButton, titleIcon;
	private TextView alertText, titleText;
	private ProgressBar loadingBar;
	AmazingListView listView;
	ResultsAdapter adapter;
	
	/**
	 * Both ids stay "0" in this class, so the results URL is always built from "0", "0" and "1".
	 */
	private String fromId = "0", toId = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_resultsofall);
		
		headerView = findViewById(R.id.header);
		
		backButton = (ImageView) findViewById(R.id.btnSlidingMenu);		
		backButton.setBackgroundResource(R.drawable.btnback);
		
		shareButton = (ImageView) findViewById(R.id.btnShare);
		alertText = (TextView) findViewById(R.id.txtAlert1);
		listView = (AmazingListView) findViewById(R.id.listAmazing1);
		
		titleIcon = (ImageView) findViewById(R.id.imageView11);
		titleText = (TextView) findViewById(R.id.textView11);
		
		//icon
		titleIcon.setImageResource(R.drawable.icon_ket_qua);
		titleText.setText(R.string.ketqua);
		
		loadingBar = (ProgressBar) findViewById(R.id.loading);
		
		// With no network the alert shows the connection error and no loader starts, so
		// onTaskFinished never runs and no adapter is created.
		try {
			if (AppUtils.checkNetwork(this)) {
				// url is a static field that the loader reads, so it must be assigned before
				// execute().
				RoundMatchesLoader.url = UrlBuilder.getFootballResultUrl(fromId, toId, "1");
				new RoundMatchesLoader(this).execute();
			} else {
				alertText.setText(getString(R.string.err_connect));
				alertText.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				finish();
			}
		});
		
		shareButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppUtils.shareApp(ResultsOfAll.this);
			}
		});
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MatchInfo match = (MatchInfo) parent.getItemAtPosition(position);
				// The league is the section that holds the tapped row: with leagues of 3 and 2
				// matches, position 4 falls in section 1.
				String leagueName = adapter.getLeagueNames()[adapter.getSectionForPosition(position)];

				int matId = match.getMatId();

				// open the match detail screen
				Intent intent = new Intent(ResultsOfAll.this,
						MatchesDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("matId", matId);
				bundle.putString("leaguesName", leagueName);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		try {
			// The ad banner is only set up when AppPrefs.defaultWidth is above 320; exceptions
			// from finding the views or starting the task are printed, and the rest of the screen
			// is unaffected.
			if (AppPrefs.defaultWidth > 320) {
				RelativeLayout adsView = (RelativeLayout) findViewById(R.id.llAds);
				ImageView imgAd = (ImageView) findViewById(R.id.imgMyAd);
				TextView txtAd = (TextView) findViewById(R.id.txtMyAd);
				AdView adView = (AdView) findViewById(R.id.adView);
				ImageView imgClose = (ImageView) findViewById(R.id.imgClose);
				AdBannerTask task = new AdBannerTask(this, headerView, adsView, imgClose,
						imgAd, txtAd, adView);
				task.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onTaskStarted(JsonRequestTask task) {
		// Only RoundMatchesLoader tasks touch this screen's views; any other task type reaching
		// the listener is ignored.
		if (RoundMatchesLoader.class.isInstance(task))
			loadingBar.setVisibility(View.VISIBLE);

	}

	@Override
	public final void onTaskFinished(JsonRequestTask task) {
		if (RoundMatchesLoader.class.isInstance(task)) {
			task.createRequest();

			listView.a();
			// A new adapter is built on each finish, and it keeps the loader's static roundMatches
			// list by reference instead of copying it.
			adapter = new ResultsAdapter(RoundMatchesLoader.roundMatches);
			listView.setAdapter(adapter);

			loadingBar.setVisibility(View.GONE);
			// The alert shows only when every league has zero matches, since getCount sums all
			// league match counts.
			if (adapter.getCount() == 0)
				alertText.setVisibility(View.VISIBLE);
			else
				alertText.setVisibility(View.GONE);
			loadingBar.setVisibility(View.GONE);

		}
	}

	@Override
	public final void onTaskFailed(JsonRequestTask task, Exception e) {
		if (RoundMatchesLoader.class.isInstance(task)) {
			// Loader failures go to AppUtils.showError; failures of other task types are ignored.
			AppUtils.showError(this, e);
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	/**
	 * Maps flat list positions onto leagues and their matches. Every lookup walks the leagues in
	 * order while keeping a running total of match counts.
	 */
	final class ResultsAdapter extends AmazingAdapter {

		List<LeagueRound> leagues;
		private Bitmap defaultIcon;
		private String iconUrl;
		
		public ResultsAdapter(List<LeagueRound> details) {
			try {
				leagues = details;
				// The default icon, scaled to 80x80, is used for section headers whose league has
				// no icon URL; if decoding throws, leagues is already assigned and the adapter
				// still works.
				defaultIcon = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_ket_qua);
						defaultIcon = Bitmap.createScaledBitmap(defaultIcon, 80, 80, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getCount() {
			int count = 0;
			// Rows are matches only, so leagues of 3 and 2 matches give a count of 5.
			for (int i = 0; i < leagues.size(); i++) {
				count += leagues.get(i).matches.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return getMatch(position);
		}

		/**
		 * With sizes 3 and 2, position 4 misses the first range 0..2, the offset becomes 3, and
		 * the method returns the second league's match at index 1; positions beyond the total
		 * return null.
		 */
		private MatchInfo getMatch(int position) {
			int count = 0;
			for (int i = 0; i < leagues.size(); i++) {
				if (position >= count
						&& position < count + leagues.get(i).matches.size()) {
					return leagues.get(i).matches
							.get(position - count);
				}
				count += leagues.get(i).matches.size();
			}
			return null;
		}

		/**
		 * Empty override; this adapter does nothing here.
		 */
		@Override
		public void a() {

		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Header handling for a row: the header view is shown only when displaySectionHeader is
		 * set, otherwise it is hidden so a reused view loses a header it showed before.
		 */
		@Override
		protected void a(View view, final int position,
				boolean displaySectionHeader) {
			if (displaySectionHeader) {
				view.findViewById(R.id.header).setVisibility(View.VISIBLE);
				view.findViewById(R.id.header).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ResultsOfAll.this, PresentRound.class);
						// The round screen receives the league id, the league name and a fixed
						// "stt" value of 3.
						intent.putExtra("IDleague", getLeagueId(getSectionForPosition(position)));
						intent.putExtra("Nameleague", getLeagueNames()[getSectionForPosition(position)]);
						
						intent.putExtra("stt", 3);
						startActivity(intent);						
					}
				});
				
				ImageView headerIcon = (ImageView) view
						.findViewById(R.id.imgHeader);
				// The icon URL array is rebuilt from leagues on every header bind, then indexed by
				// the row's section.
				String[] leagueFlags = new String[leagues.size()];
				for (int i = 0; i < leagues.size(); i++) {
					leagueFlags[i] = leagues.get(i).getIconUrl();
				}
				
				iconUrl = leagueFlags[getSectionForPosition(position)];
				
				if (!AppUtils.isEmpty(iconUrl)) {
					// Spaces are removed before loading, so "a b.png" is requested as "ab.png".
					iconUrl = iconUrl.replace(" ", "");
					ImageLoader.displayImage(iconUrl, headerIcon,
							R.drawable.icon_ket_qua);
				} else {
					headerIcon.setImageBitmap(defaultIcon);
				}
				TextView headerLeague = (TextView) view
						.findViewById(R.id.txtHeaderLivescore);
				// The header reads as the league name followed by its subtitle in brackets, for
				// example "Name (Sub)".
				headerLeague.setText(getLeagueNames()[getSectionForPosition(position)]
						+ getLeagueSuffixes()[getSectionForPosition(position)]);
			} else {
				view.findViewById(R.id.header).setVisibility(View.GONE);
			}
		}
		
		@Override
		public View a(final int position, View convertView) {
			View v = convertView;
			if (v == null) {
				LayoutInflater inflater = getLayoutInflater();
				v = inflater.inflate(R.layout.item_livescore, null);
			}

			// Row colours alternate on the absolute list position, not the position within a
			// league, so a league can start on either colour.
			if (position % 2 == 0) {
				v.setBackgroundResource(R.color.White);
			} else
				v.setBackgroundResource(R.color.bg_item_livescore);

			TextView homeTeam = (TextView) v.findViewById(R.id.homename);
			TextView homescore = (TextView) v.findViewById(R.id.homegoal);
			TextView awayscore = (TextView) v.findViewById(R.id.awaygoal);
			TextView awayTeam = (TextView) v.findViewById(R.id.awayname);
			TextView time = (TextView) v.findViewById(R.id.textStartTime);

			MatchInfo match = getMatch(position);

			homeTeam.setText(match.getHomeName());
			awayTeam.setText(match.getAwayName());
			String status = match.getStatus();
			// Only a status of exactly "FT" after removing "&nbsp;" shows the goals. Any other
			// status shows "?" scores and the start time. The status label still shows the raw
			// status, not the stripped one.
			if (status != null && !AppUtils.isEmpty(status)) {
				status = status.replace("&nbsp;", "");
			}
			if ("FT".equals(status)) {
				homescore.setText(match.getHomeGoals() + " - ");
				awayscore.setText(match.getAwayGoals() + "");
				time.setText(match.getStatus());
			} else {
				homescore.setText("? - ");
				awayscore.setText("?");
				time.setText(match.getStartTime());
			}

			return v;
		}

		/**
		 * The section is clamped to 0..size-1. With sizes 3 and 2, section 1 gives 3, and section
		 * 7 is clamped to 1 and also gives 3. With no leagues the loop does not run and the method
		 * returns 0.
		 */
		public int getPositionForSection(int section) {
			if (section < 0)
				section = 0;
			if (section >= leagues.size())
				section = leagues.size() - 1;

			int start = 0;
			for (int i = 0; i < leagues.size(); i++) {
				if (section == i) {
					return start;
				}
				start += leagues.get(i).matches.size();
			}

			return 0;
		}

		/**
		 * Positions outside every league's range return 0, the same as the first section.
		 */
		public int getSectionForPosition(int position) {
			int start = 0;
			for (int i = 0; i < leagues.size(); i++) {
				if (position >= start
						&& position < start + leagues.get(i).matches.size()) {
					return i;
				}
				start += leagues.get(i).matches.size();
			}

			return 0;
		}

		/**
		 * Section labels are the league names, in list order.
		 */
		public Object[] getSections() {
			return getLeagueNames();
		}

		public String[] getLeagueNames() {
			String[] leagueNames = new String[leagues.size()];
			for (int i = 0; i < leagues.size(); i++) {
				leagueNames[i] = leagues.get(i).getName();
			}
			return leagueNames;
		}

		private String[] getLeagueSuffixes() {
			String[] leagueSuffixes = new String[leagues.size()];
			for (int i = 0; i < leagues.size(); i++) {
				// Each suffix wraps the subtitle in brackets with a leading space, so subtitle "A"
				// gives " (A)".
				leagueSuffixes[i] = " ("
						+ leagues.get(i).getSubtitle() + ")";
			}
			return leagueSuffixes;
		}
		
		/**
		 * The section indexes leagues directly, so it must be in 0..size-1 without clamping.
		 */
		public int getLeagueId(int section) {
			return leagues.get(section).getId();
		}
	}
}
