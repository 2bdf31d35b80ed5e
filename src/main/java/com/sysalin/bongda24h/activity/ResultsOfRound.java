/*
 * Shows the matches of one round of one league and lets the user switch league and round from two
 * drop-down lists. Loading runs as a chain of JSON tasks that report back through the TaskListener
 * callbacks. The league list fills the league drop-down. The round list picks a default round and
 * then requests that round's matches, which fill the detail list. Before each round loader is
 * created, its static url field is set, and results are read back from static fields of the loader
 * classes once a task finishes. The current leagueId, roundId and seasonKey are shared by every
 * request and by the intents that open the related screens.
 */
package com.sysalin.bongda24h.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.sysalin.bongda24h.view.LeagueTextAdapter;
import com.sysalin.bongda24h.view.LiveScoreAdapter;

import java.util.List;

import unnamed.AdBannerTask;
import unnamed.AppPrefs;
import unnamed.AppUtils;
import unnamed.LeagueListService;
import unnamed.LeagueSummary;
import unnamed.MatchInfo;
import unnamed.RoundListLoader;
import unnamed.RoundMatchesLoader;
import unnamed.MatchSummary;
import unnamed.UrlBuilder;

public class ResultsOfRound extends Activity implements TaskListener {

	private ImageView backButton;
	private ImageView shareButton;
	private View header;
	ListView leagueList;
	ListView roundList;
	private ListView roundDetailList;
	private LinearLayout resultsLayout;
	private LinearLayout fixturesLayout;
	private LinearLayout rateLayout;
	private LinearLayout rankingLayout;
	private ProgressBar loadingBar;
	private TextView alertText;
	TextView leagueText;
	TextView roundText;
	ImageView leagueArrow;
	ImageView roundArrow;
	/**
	 * Copied from LeagueListService.leagues each time showLeagues runs; a null or empty list
	 * disables the league selector.
	 */
	private List<MatchSummary> leagues;
	private List<LeagueSummary> rounds;
	private boolean roundsEmpty = false;
	public List<MatchInfo> matches;
	/**
	 * Rebuilt from the first round-matches entry each time the match loader finishes.
	 */
	public LiveScoreAdapter detailAdapter;
	boolean leagueListOpen = false;
	boolean roundListOpen = false;
	/**
	 * True until the user picks a league; while true, a finished round list requests details only
	 * when it is non-empty.
	 */
	boolean initialLoad = true;
	/**
	 * Keys set from a number end with a comma, and "0" means nothing is chosen. seasonKey is only
	 * ever "0" in this class and is sent as the season in both URLs.
	 */
	String leagueKey = "0";
	String seasonKey = "0";
	String roundIdKey = "0";
	int leagueId;
	int roundId;
	/**
	 * Static, so the league name and the round suffix are shared by every instance of this screen
	 * and outlive it.
	 */
	static String leagueName;
	static String roundSuffix;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.results_of_round);
		// A missing extra leaves leagueId 0 and leagueName null; the league label is set from
		// leagueName near the end of onCreate.
		leagueId = this.getIntent().getIntExtra("IDleague", 0);
		leagueName = getIntent().getStringExtra("Nameleague");
		loadingBar = (ProgressBar) findViewById(R.id.loading);
		this.header = findViewById(R.id.header);
		this.backButton = (ImageView) this.findViewById(R.id.btnSlidingMenu);
		this.backButton.setBackgroundResource(R.drawable.btnback);
		this.shareButton = (ImageView) this.findViewById(R.id.btnShare);
		leagueText = (TextView) findViewById(R.id.txtLeagueror);
		roundText = (TextView) findViewById(R.id.txtRoundror);
		leagueArrow = (ImageView) findViewById(R.id.leaguesUpDownror);
		roundArrow = (ImageView) findViewById(R.id.roundUpDownror);
		alertText = (TextView) findViewById(R.id.txtAlertror);
		leagueList = (ListView) findViewById(R.id.listLeagueror);
		roundList = (ListView) findViewById(R.id.listRoundror);
		this.roundDetailList = (ListView) findViewById(R.id.listRounddetailcopy);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View footer = inflater.inflate(R.layout.extra_list_round, null, false);
		// Added as non-selectable with no data, so taps on it reach no item click handler and row
		// positions still index matches.
		this.roundDetailList.addFooterView(footer, null, false);
		resultsLayout = (LinearLayout) findViewById(R.id.Linearextra1);
		fixturesLayout = (LinearLayout) findViewById(R.id.Linearextra2);
		rateLayout = (LinearLayout) findViewById(R.id.Linearextra3);
		rankingLayout = (LinearLayout) findViewById(R.id.Linearextra4);
		// For example, IDleague 12 gives "12,".
		leagueKey = leagueId + ",";
		// leagues is still null at this point, so the league list is requested whenever the
		// network check passes; without network the selector stays disabled.
		if (leagues == null || leagues.size() == 0) {
			try {
				if (AppUtils.checkNetwork(this)) {
					LeagueListService service = new LeagueListService(this);
					service.execute();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// showLeagues fills from whatever LeagueListService already holds and runs again after
		// every finished task; loadRounds starts the round list for the league from the intent.
		showLeagues();
		loadRounds();
		this.backButton.setOnClickListener(new OnClickListener() {

			public final void onClick(View v) {
				finish();
			}
		});

		this.shareButton.setOnClickListener(new OnClickListener() {

			public final void onClick(View v) {
				AppUtils.shareApp(ResultsOfRound.this);

			}
		});
		// Resets every id and key before reading the picked league, so an exception while reading
		// it leaves leagueId and roundId at 0. Clearing initialLoad makes the coming round list
		// request details even when it is empty.
		leagueList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public final void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
				leagueArrow.setImageResource(R.drawable.mt_xuong);
				leagueList.setAnimation(AppUtils.getListHideAnimation(ResultsOfRound.this));
				leagueList.setVisibility(View.GONE);
				leagueListOpen = false;
				MatchSummary league = (MatchSummary) adapter.getItemAtPosition(pos);
				leagueText.setText(league.getSummary());
				leagueId = 0;
				roundId = 0;
				leagueKey = "0";
				seasonKey = "0";
				roundIdKey = "0";

				initialLoad = false;
				try {

					// getRank() supplies the league id used for the key, the URLs and the extras.
					leagueKey = Integer.toString(league.getRank()) + ",";

					leagueId = league.getRank();
					leagueName = league.getSummary();

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
				// The finish of this request picks the round and then loads its matches.
				loadRounds();
				
			}
		});
		roundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public final void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
				roundArrow.setImageResource(R.drawable.mt_xuong);
				roundList.setAnimation(AppUtils.getListHideAnimation(ResultsOfRound.this));
				roundList.setVisibility(View.GONE);
				roundListOpen = false;
				LeagueSummary round = (LeagueSummary) adapter.getItemAtPosition(pos);
				roundText.setText(round.getRoundName());
				try {
					// If reading the round throws, roundId keeps the previous round while the
					// label already shows the new one.
					roundIdKey = Integer.toString(round.getRoundId()) + ",";
					roundId = round.getRoundId();

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
				// Only roundId changes here. leagueId and seasonKey keep their current values for
				// the details URL.
				loadRoundDetails();
			}
		});
		leagueText.setOnClickListener(new OnClickListener() {
			public final void onClick(View v) {
				// Opening one drop-down closes the other, so at most one is visible.
				leagueListOpen = leagueListOpen ? false : true;
				roundListOpen = false;
				if (leagueListOpen) {
					roundArrow.setImageResource(R.drawable.mt_xuong);
					leagueArrow.setImageResource(R.drawable.mt_len);
					leagueList.setAnimation(AppUtils.getListAnimation(ResultsOfRound.this));
					leagueList.setVisibility(View.VISIBLE);
					roundList.setVisibility(View.GONE);
				} else {
					leagueArrow.setImageResource(R.drawable.mt_xuong);
					leagueList.setAnimation(AppUtils.getListHideAnimation(ResultsOfRound.this));
					leagueList.setVisibility(View.GONE);
				}
			}
		});
		roundText.setOnClickListener(new OnClickListener() {
			public final void onClick(View v) {
				roundListOpen = roundListOpen ? false : true;
				leagueListOpen = false;
				if (roundListOpen) {
					leagueArrow.setImageResource(R.drawable.mt_xuong);
					roundArrow.setImageResource(R.drawable.mt_len);
					roundList.setAnimation(AppUtils.getListAnimation(ResultsOfRound.this));
					roundList.setVisibility(View.VISIBLE);
					leagueList.setVisibility(View.GONE);
				} else {
					roundArrow.setImageResource(R.drawable.mt_xuong);
					roundList.setAnimation(AppUtils.getListHideAnimation(ResultsOfRound.this));
					roundList.setVisibility(View.GONE);
				}
			}
		});

		// Both round screens get the same extras and differ only in stt, which is 1 here and 2 for
		// fixtures. CLEAR_TOP with SINGLE_TOP hands the intent to an existing PresentRound on the
		// back stack instead of stacking another.
		resultsLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ResultsOfRound.this, PresentRound.class);
				intent.putExtra("IDleague", leagueId);
				intent.putExtra("Nameleague", leagueName);
				intent.putExtra("roundID", roundId);
				intent.putExtra("stt", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);

			}
		});

		fixturesLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ResultsOfRound.this, PresentRound.class);
				intent.putExtra("IDleague", leagueId);
				intent.putExtra("Nameleague", leagueName);
				intent.putExtra("roundID", roundId);
				intent.putExtra("stt", 2);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);

			}
		});

		rateLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ResultsOfRound.this, RateActivity.class);
				intent.putExtra("IDleague", leagueId);
				intent.putExtra("Nameleague", leagueName);
				intent.putExtra("stt", 2);
				startActivity(intent);
			}
		});

		rankingLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This screen reads its extras under IDleague1 and Nameleague1, unlike the others.
				Intent intent = new Intent(ResultsOfRound.this, RankingTableByLeague.class);
				intent.putExtra("IDleague1", leagueId);
				intent.putExtra("Nameleague1", leagueName);
				intent.putExtra("stt", 2);
				startActivity(intent);
			}
		});

		leagueText.setText(leagueName);
		try {
			// The banner is set up only on screens wider than 320; any failure is logged and the
			// screen works without it.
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
	}

	private void showLeagues() {
		// Reads the static list held by LeagueListService and builds a fresh adapter on each call.
		leagues = LeagueListService.leagues;
		if (leagues != null && leagues.size() != 0) {
			leagueText.setEnabled(true);
			LeagueAdapter leagueAdapter = new LeagueAdapter(this, leagues);
			leagueList.setAdapter(leagueAdapter);
			leagueList.setSelection(0);

		} else {
			leagueText.setEnabled(false);
			leagueText.setText("");
		}
	}

	final void loadRounds() {
		try {
			if (AppUtils.checkNetwork(this)) {
				// The URL goes into a static field before the loader is built; leagueId 12 with
				// seasonKey "0" passes "12" and "0".
				RoundListLoader.url = UrlBuilder.getRoundsUrl("" + leagueId, seasonKey);
				RoundListLoader roundService = new RoundListLoader(this);
				roundService.execute();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	final void loadRoundDetails() {
		try {
			if (AppUtils.checkNetwork(this)) {
				// Uses whatever leagueId and roundId hold now, so it must run after the round has
				// been chosen.
				RoundMatchesLoader.url =UrlBuilder.getFootballSchedulesUrl("" + leagueId, seasonKey, "" + roundId);
				RoundMatchesLoader loaderService = new RoundMatchesLoader(this);
				loaderService.execute();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}

	@Override
	public final void onTaskStarted(JsonRequestTask task) {
		// Only the two round loaders show the loading bar; the league list request runs without
		// it.
		if (RoundListLoader.class.isInstance(task)) {
			loadingBar.setVisibility(View.VISIBLE);
		} else if (RoundMatchesLoader.class.isInstance(task)) {
			loadingBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onTaskFinished(JsonRequestTask task) {
		if (LeagueListService.class.isInstance(task)) {
			task.createRequest();
		}
		// Runs for every finished task, so the league selector is refreshed whatever task
		// completed.
		showLeagues();
		if (RoundListLoader.class.isInstance(task)) {
			task.createRequest();
			// Read after createRequest returns; a null list leaves the round selector unchanged.
			rounds = RoundListLoader.rounds;
			if (rounds != null) {
				if (rounds.size() != 0) {
					roundsEmpty = false;
					roundText.setEnabled(true);
					roundSuffix = "i";
					// select the round whose name ends with the suffix
					for (int i = 0; i < rounds.size(); i++) {
						String roundName = rounds.get(i).getRoundName();
						String end = roundName.substring(roundName.length() - 1, roundName.length());
						if (end.equals(roundSuffix)) {
							roundText.setText(rounds.get(i).getRoundName());
							roundIdKey = Integer.toString(rounds.get(i).getRoundId()) + ",";
							roundId = rounds.get(i).getRoundId();
						}
					}
					// Details are requested before the round adapter is attached.
					loadRoundDetails();
					LeagueTextAdapter roundAdapter = new LeagueTextAdapter(this, rounds);
					roundList.setAdapter(roundAdapter);
					roundList.setSelection(0);
				} else {
					// An empty list clears and disables the round selector and sets roundId to 0.
					roundText.setEnabled(false);
					roundsEmpty = true;
					roundIdKey = "0";
					roundId = 0;
					roundText.setText("");
				}
			}
			// After a league pick, details are requested here as well, including when the round
			// list came back null or empty. On the first load they are requested only through the
			// non-empty branch.
			if (!initialLoad) {

				loadRoundDetails();
			}

		} else if (RoundMatchesLoader.class.isInstance(task)) {
			task.createRequest();
			// Only the first entry of roundMatches is used; its matches back both the adapter and
			// the click handler below.
			matches = RoundMatchesLoader.roundMatches.get(0).matches;
			// The detail list is filled only once showLeagues has found a league list.
			if (leagues != null) {
				detailAdapter = new LiveScoreAdapter(this, R.layout.presenrrounddetail_customlistround, matches);
				roundDetailList.setAdapter(detailAdapter);
				roundDetailList.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
						Intent intent = new Intent(ResultsOfRound.this, MatchesDetailActivity.class);
						Bundle bundle = new Bundle();
						// pos indexes matches directly because the only extra row is the
						// non-selectable footer at the end.
						bundle.putInt("matId", matches.get(pos).getMatchId());
						bundle.putString("leaguesName", leagueName);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}

			// The bar shown when the round list started is hidden only here or in onTaskFailed.
			loadingBar.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onTaskFailed(JsonRequestTask task, Exception ex) {
		// League list failures are not reported, and the bar is left as it is.
		if (RoundListLoader.class.isInstance(task) || RoundMatchesLoader.class.isInstance(task)) {
			loadingBar.setVisibility(View.GONE);
			AppUtils.showError(this, ex);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes whichever drop-down is open, and leaves the screen only when neither
		// is open.
		if (leagueList.getVisibility() == View.VISIBLE) {
			leagueList.setVisibility(View.GONE);
			leagueArrow.setImageResource(R.drawable.mt_xuong);
		} else if (roundList.getVisibility() == View.VISIBLE) {
			roundList.setVisibility(View.GONE);
			roundArrow.setImageResource(R.drawable.mt_xuong);
		} else {
			finish();
		}
	}
}
