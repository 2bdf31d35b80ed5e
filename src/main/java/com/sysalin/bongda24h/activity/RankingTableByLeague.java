/*
 * Shows a league's standings table with drop-down lists for choosing the league and the season,
 * plus footer links to round and rating screens. onCreate reads the league id, name and launch
 * mode from the intent, wires the views and starts the season and league loads. Data moves in a
 * chain: when SeasonLoader finishes, the first season is picked and loadRankingTable runs. When
 * StandingsLoader finishes, the table adapter is set, loadLeagues refills the league list and the
 * progress bar is hidden. Results pass through static fields on SeasonLoader, StandingsLoader and
 * LeagueListService, and the first two are cleared when the screen finishes. launchMode 1 or 2
 * sends back navigation to ResultsOfRound and changes the "stt" value passed to child screens.
 */
package com.sysalin.bongda24h.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;
import com.sysalin.bongda24h.view.LeagueAdapter;
import com.sysalin.bongda24h.view.LeagueNameAdapter;
import com.sysalin.bongda24h.view.RankingAdapter;

import java.io.IOException;
import java.util.List;

import unnamed.AppPrefs;
import unnamed.AppUtils;
import unnamed.AdBannerTask;
import unnamed.LeagueDetail;
import unnamed.LeagueListService;
import unnamed.RankingRow;
import unnamed.SeasonLoader;
import unnamed.StandingsLoader;
import unnamed.MatchSummary;
import unnamed.UrlBuilder;

public class RankingTableByLeague extends Activity implements TaskListener {
	/**
	 * Set from FootballApplication.appContext in onCreate and used for network checks and the
	 * layout inflater.
	 */
	public static Context appContext;
	private ListView rankingList;
	private List<RankingRow> rankingRows;
	private List<LeagueDetail> seasons;
	private List<MatchSummary> leagues;
	ListView leagueList, seasonList;
	private RankingAdapter rankingAdapter;
	private LinearLayout extraLayout1, extraLayout2, extraLayout3, extraLayout4;
	private ImageView backButton, shareButton;
	private TextView alertView;
	TextView leagueNameView, seasonNameView;
	/**
	 * Static, so it outlives this instance. Each onCreate overwrites it from the intent, possibly
	 * with null, and loadLeagues or a league pick fills it in.
	 */
	static String leagueName;
	/**
	 * Open state of the two drop-downs. Tapping one header toggles its own flag and clears the
	 * other, so at most one list is shown.
	 */
	boolean leagueListOpen = false, seasonListOpen = false;
	ImageView leaguesArrow, seasonArrow;
	private ProgressBar loadingBar;
	private View headerView;
	private ProgressDialog progressDialog;
	private boolean noSeasons = false;
	/**
	 * Ids sent to the server. seasonId starts at 1 and is replaced by the first loaded season's
	 * rank value.
	 */
	int leagueId = 1;
	int seasonId = 1;
	int launchMode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = FootballApplication.appContext;
		setContentView(R.layout.ranking_table_league);
		// Without extras the screen opens on league id 1 and launchMode 0, so the back key and
		// the back button simply finish it.
		leagueId = getIntent().getIntExtra("IDleague1", 1);
		launchMode = getIntent().getIntExtra("stt", 0);
		leagueName = getIntent().getStringExtra("Nameleague1");
		loadingBar = (ProgressBar) findViewById(R.id.loading);
		headerView = findViewById(R.id.header);
		leagueList = (ListView) findViewById(R.id.listLeague);
		seasonList = (ListView) findViewById(R.id.listSeason);
		leagueNameView = (TextView) findViewById(R.id.txtLeague);
		seasonNameView = (TextView) findViewById(R.id.txtSeason);
		rankingList = (ListView) findViewById(R.id.listView1);
		backButton = (ImageView) findViewById(R.id.btnSlidingMenu);
		backButton.setBackgroundResource(R.drawable.btnback);
		shareButton = (ImageView) findViewById(R.id.btnShare);
		alertView = (TextView) findViewById(R.id.txtAlert);
		leaguesArrow = (ImageView) findViewById(R.id.leaguesUpDown);
		seasonArrow = (ImageView) findViewById(R.id.seasonUpDown);
		LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent and added as a footer, so these links scroll below the last
		// standings row.
		View footerView = inflater.inflate(R.layout.extra_list_round, null, false);
		extraLayout2 = (LinearLayout) footerView.findViewById(R.id.Linearextra2);
		extraLayout1 = (LinearLayout) footerView.findViewById(R.id.Linearextra1);
		extraLayout3 = (LinearLayout) footerView.findViewById(R.id.Linearextra3);
		extraLayout4 = (LinearLayout) footerView.findViewById(R.id.Linearextra4);
		extraLayout4.setVisibility(View.GONE);
		rankingList.addFooterView(footerView);
		// Seasons are requested first because their completion triggers the standings load.
		// loadLeagues either fills the list from the cache or starts a fetch.
		loadSeasons();
		loadLeagues();
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((launchMode == 1) || (launchMode == 2)) {
					Intent intent = new Intent(RankingTableByLeague.this, ResultsOfRound.class);
					intent.putExtra("IDleague", leagueId);
					intent.putExtra("Nameleague", leagueName);
					// With CLEAR_TOP and SINGLE_TOP, an existing ResultsOfRound in the task is
					// reused and the activities above it, this one included, are removed instead
					// of stacking a new copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					RankingTableByLeague.this.finish();
					// Clearing the shared static results keeps the next opening of this screen
					// from showing the previous league's data.
					SeasonLoader.seasons = null;
					StandingsLoader.standingsRows = null;
				}
			}
		});
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.shareApp(RankingTableByLeague.this);
			}
		});
		leagueList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				leaguesArrow.setImageResource(R.drawable.mt_xuong);
				leagueList.setAnimation(AppUtils.getListHideAnimation(RankingTableByLeague.this));
				leagueList.setVisibility(View.GONE);
				leagueListOpen = false;
				MatchSummary league = null;
				try {
					// The rank value of the picked item becomes the league id. If the cast or
					// lookup throws, leagueId stays unchanged and loadSeasons below reloads the
					// current league.
					league = (MatchSummary) parent.getItemAtPosition(position);
					leagueName = league.getSummary();
					leagueNameView.setText(leagueName);
					leagueId = league.getRank();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A new league needs its own season list, and finishing that load also reloads the
				// table.
				loadSeasons();
			}
		});
		seasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				seasonArrow.setImageResource(R.drawable.mt_xuong);
				seasonList.setAnimation(AppUtils.getListHideAnimation(RankingTableByLeague.this));
				seasonList.setVisibility(View.GONE);
				seasonListOpen = false;
				LeagueDetail season = null;
				try {
					season = (LeagueDetail) parent.getItemAtPosition(position);
					seasonNameView.setText(season.getSummary());
					// A failed lookup leaves seasonId as it was. The table is still reloaded for
					// the current league and season.
					seasonId = season.getRank();
				} catch (Exception e) {
					e.printStackTrace();
				}
				loadRankingTable();

			}
		});
		leagueNameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the league list forces the season list closed and resets its arrow.
				leagueListOpen = !leagueListOpen;
				seasonListOpen = false;
				if (leagueListOpen) {
					seasonArrow.setImageResource(R.drawable.mt_xuong);
					leaguesArrow.setImageResource(R.drawable.mt_len);
					leagueList.setAnimation(AppUtils.getListAnimation(RankingTableByLeague.this));

					leagueList.setVisibility(View.VISIBLE);
					seasonList.setVisibility(View.GONE);
				} else {
					leaguesArrow.setImageResource(R.drawable.mt_xuong);
					leagueList.setAnimation(AppUtils.getListHideAnimation(RankingTableByLeague.this));
					leagueList.setVisibility(View.GONE);

				}
			}
		});
		seasonNameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				seasonListOpen = !seasonListOpen;
				leagueListOpen = false;
				if (seasonListOpen) {
					leaguesArrow.setImageResource(R.drawable.mt_xuong);
					seasonArrow.setImageResource(R.drawable.mt_len);
					seasonList.setAnimation(AppUtils.getListAnimation(RankingTableByLeague.this));
					seasonList.setVisibility(View.VISIBLE);
					leagueList.setVisibility(View.GONE);
				} else {
					seasonArrow.setImageResource(R.drawable.mt_xuong);
					seasonList.setAnimation(AppUtils.getListHideAnimation(RankingTableByLeague.this));
					seasonList.setVisibility(View.GONE);
				}
			}
		});

		extraLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RankingTableByLeague.this, PresentRound.class);
				intent.putExtra("IDleague", leagueId);
				intent.putExtra("Nameleague", leagueName);
				// Mapping for the first footer link: launchMode 1 or 2 sends stt 1, and any other
				// mode sends 3. For example, launchMode 0 gives stt 3.
				if ((launchMode == 1) || (launchMode == 2)) {
					intent.putExtra("stt", 1);
				} else {
					intent.putExtra("stt", 3);
				}
				startActivity(intent);

			}
		});
		extraLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RankingTableByLeague.this, PresentRound.class);
				intent.putExtra("IDleague", leagueId);
				intent.putExtra("Nameleague", leagueName);
				// Same pattern with 2 and 4 for the second link.
				if ((launchMode == 1) || (launchMode == 2)) {
					intent.putExtra("stt", 2);
				} else {
					intent.putExtra("stt", 4);
				}
				startActivity(intent);

			}
		});
		extraLayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RankingTableByLeague.this, RateActivity.class);
				intent.putExtra("IDleague", leagueId);
				intent.putExtra("Nameleague", leagueName);
				// The rating screen gets the same 1 or 3 mapping as the first link.
				if ((launchMode == 1) || (launchMode == 2)) {
					intent.putExtra("stt", 1);

				} else {
					intent.putExtra("stt", 3);
				}
				startActivity(intent);

			}
		});

		try {
			// The banner is only set up when AppPrefs.defaultWidth exceeds 320. Any exception
			// during setup is caught, so the screen works without ads.
			if (AppPrefs.defaultWidth > 320) {
				RelativeLayout llAds = (RelativeLayout) findViewById(R.id.llAds);
				ImageView imgMyAd = (ImageView) findViewById(R.id.imgMyAd);
				TextView txtMyAd = (TextView) findViewById(R.id.txtMyAd);
				AdView adView = (AdView) findViewById(R.id.adView);
				ImageView imgClose = (ImageView) findViewById(R.id.imgClose);
				AdBannerTask ads = new AdBannerTask(this, headerView, llAds, imgClose, imgMyAd, txtMyAd, adView);
				ads.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the league picker from LeagueListService.leagues when that list is non-empty.
	 * Otherwise it disables the picker and, if the network is up, starts a LeagueListService
	 * fetch.
	 */
	private void loadLeagues() {
		leagues = LeagueListService.leagues;
		if ((leagues != null) && (leagues.size() > 0)) {
			leagueNameView.setEnabled(true);
			if (!AppUtils.isEmpty(leagueName)) {
				leagueNameView.setText(leagueName);
			} else {
				// With no league name passed in, the name is taken from the first league of the
				// cached list.
				leagueNameView.setText(leagues.get(0).getSummary());
				leagueName = (leagues.get(0).getSummary());
			}
			LeagueAdapter adapter = new LeagueAdapter(this, leagues);
			leagueList.setAdapter(adapter);
			// Scrolls the league list back to the top each time it is refilled.
			leagueList.setSelection(0);
		} else {
			leagueNameView.setEnabled(false);
			leagueNameView.setText("");
			try {
				if (AppUtils.checkNetwork(appContext)) {
					// Finishing this service only calls createRequest and does not fill the list.
					// The list shows up the next time loadLeagues runs, after a standings load.
					new LeagueListService(this).execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The target URL is written to a static field before the task starts, so it holds the latest
	 * requested league. Without network nothing is started, and the loading bar stays as it was.
	 */
	final void loadSeasons() {
		try {
			if (AppUtils.checkNetwork(appContext)) {
				SeasonLoader.url = UrlBuilder.getSeasonsUrl("" + leagueId);
				new SeasonLoader(this).execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void loadRankingTable() {
		if (AppUtils.checkNetwork(appContext)) {
			// Both ids are turned into strings by concatenating them with an empty string.
			// Example: league 5 and season 12 are passed as "5" and "12".
			StandingsLoader.url = UrlBuilder.getRankingTablesUrl("" + leagueId, "" + seasonId);
			new StandingsLoader(this).execute();
		}
	}

	@Override
	public void onTaskStarted(JsonRequestTask task) {
		// Only season loads show the bar. It is hidden after standings finish or when any task
		// fails.
		if (SeasonLoader.class.isInstance(task)) {
			loadingBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTaskFinished(JsonRequestTask task) {
		try {
			if (LeagueListService.class.isInstance(task)) {
				// createRequest is called on the finished task. The results are then read from the
				// loader's static fields.
				task.createRequest();
			} else if (SeasonLoader.class.isInstance(task)) {
				task.createRequest();
				seasons = SeasonLoader.seasons;
				if ((seasons != null) && (seasons.size() > 0)) {
					// The table defaults to the first season. For example, if seasons[0] has rank
					// 7, seasonId becomes 7 and its summary is shown as the season label.
					seasonId = seasons.get(0).getRank();
					noSeasons = false;
					seasonNameView.setEnabled(true);
					seasonNameView.setText(seasons.get(0).getSummary());
					LeagueNameAdapter adapter = new LeagueNameAdapter(this, seasons);
					seasonList.setAdapter(adapter);
					seasonList.setSelection(0);
				} else {
					seasonNameView.setEnabled(false);
					noSeasons = true;
					seasonNameView.setText("");
				}
				// Standings are requested even when no seasons came back, using whatever seasonId
				// was set before.
				loadRankingTable();
			} else if (StandingsLoader.class.isInstance(task)) {
				task.createRequest();
				rankingRows = StandingsLoader.standingsRows;
				// An empty or null result shows the alert text in place of the table. The previous
				// adapter is left in the list.
				if ((rankingRows != null) && (rankingRows.size() > 0)) {
					alertView.setVisibility(View.GONE);
					try {
						rankingAdapter = new RankingAdapter(this, rankingRows);
						rankingList.setAdapter(rankingAdapter);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					alertView.setVisibility(View.VISIBLE);
				}
				// Refilling leagues here picks up a list that LeagueListService may have cached
				// since onCreate.
				loadLeagues();
				loadingBar.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTaskFailed(JsonRequestTask task, Exception e) {
		if ((progressDialog != null) && (progressDialog.isShowing())) {
			progressDialog.dismiss();
		}
		loadingBar.setVisibility(View.GONE);
		// Any failure shows the same error, because a new IOException is passed instead of e.
		AppUtils.showError(this, new IOException());
	}

	@Override
	public void onBackPressed() {
		// Opened from the round results screen: return there instead of closing
		if ((launchMode == 1) || (launchMode == 2)) {
			Intent intent = new Intent(RankingTableByLeague.this, ResultsOfRound.class);
			intent.putExtra("IDleague", leagueId);
			intent.putExtra("Nameleague", leagueName);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			// In the normal mode, back first closes an open drop-down. Only when neither list is
			// showing does it finish the screen and clear the shared results.
			if (leagueList.getVisibility() == View.VISIBLE) {
				leagueList.setVisibility(View.GONE);
				leaguesArrow.setImageResource(R.drawable.mt_xuong);
				leagueListOpen = false;
			} else if (seasonList.getVisibility() == View.VISIBLE) {
				seasonList.setVisibility(View.GONE);
				seasonArrow.setImageResource(R.drawable.mt_xuong);
				seasonListOpen = false;
			} else {
				finish();
				SeasonLoader.seasons = null;
				StandingsLoader.standingsRows = null;
			}
		}

	}

}
