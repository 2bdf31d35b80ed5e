/*
 * Shows a list of leagues and opens a league's rounds when one is tapped. onCreate binds the views
 * and starts a LeagueListService only when AppUtils reports a network; without one it shows an
 * alert instead. The service reports back through this activity's TaskListener callbacks:
 * onTaskStarted shows the loading bar, and onTaskFinished reads the static
 * LeagueListService.leagues, fills the list and hides the bar. A banner task is also started for
 * screens wider than 320.
 */
package com.sysalin.bongda24h.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;
import com.sysalin.bongda24h.view.LeagueListAdapter;

import java.util.List;

import unnamed.AdBannerTask;
import unnamed.AppPrefs;
import unnamed.AppUtils;
import unnamed.LeagueListService;
import unnamed.MatchSummary;
import unnamed.UrlBuilder;

public class ListLeagues extends Activity implements TaskListener {

	// Class variable
	String sourceUrl = UrlBuilder.getLeaguesUrl();
	private Context context;
	private List<MatchSummary> leagues;
	/**
	 * Public and rebuilt on each finished league load, so it always wraps the latest list.
	 */
	public LeagueListAdapter leagueAdapter;
	private View header;
	private ProgressBar loadingBar;
	private ListView leagueList;
	private TextView titleText;
	private TextView alertText;
	private ImageView backButton;
	private ImageView shareButton;
	private ImageView logoImage;

	// ------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_leagues);
		context = this;
		header = this.findViewById(R.id.header);
		backButton = (ImageView) findViewById(R.id.btnSlidingMenu);
		// The sliding-menu button slot is reused as a back button by swapping its background.
		backButton.setBackgroundResource(R.drawable.btnback);
		shareButton = (ImageView) findViewById(R.id.btnShare);
		logoImage = (ImageView) findViewById(R.id.imageViewlogolist);
		leagueList = (ListView) findViewById(R.id.listRounds);
		titleText = (TextView) findViewById(R.id.txttitlelist);
		alertText = (TextView) findViewById(R.id.txtAlertlistLeague);	
		titleText.setText(R.string.danhsachgiaidau);
		logoImage.setImageResource(R.drawable.icon_giai_dau);
		loadingBar = (ProgressBar) findViewById(R.id.loading);
		
		
		 try {
				// call AsynTask to perform network operation on separate thread
				if(AppUtils.checkNetwork(this)){
					// No result is returned here; the loaded list arrives later through
					// onTaskFinished.
					new LeagueListService(this).execute();
				}else{
					// Without a network no request is made, so the list stays empty and only the
					// alert is visible.
					alertText.setText(getString(R.string.err_connect));
					alertText.setVisibility(View.VISIBLE);
				}
					
			} catch (Exception e) {
				e.printStackTrace();
			}

		// ----------Click vao nut Back
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// ----------Click vao MenuButton Share
		shareButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				AppUtils.shareApp(ListLeagues.this);
			}
		});

		// ---------Ads
		try {
			// Only screens wider than 320 get the banner; for example, 480 loads it and 320 does
			// not.
			if (AppPrefs.defaultWidth > 320) {
				RelativeLayout llAds = (RelativeLayout) findViewById(R.id.llAds);
				ImageView imgMyAd = (ImageView) findViewById(R.id.imgMyAd);
				TextView txtMyAd = (TextView) findViewById(R.id.txtMyAd);
				AdView admobAdView = (AdView) findViewById(R.id.adView);
				ImageView imgClose = (ImageView) findViewById(R.id.imgClose);
				AdBannerTask task = new AdBannerTask(this.context, header, llAds, imgClose, imgMyAd, txtMyAd, admobAdView);
				task.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// ---------End Ads
	}

	@Override
	public void onBackPressed() {
		// Behaves the same as the header back button.
		finish();
	}

	// -----Method
	// Show the ProgressBar when the request starts loading from the service
	@Override
	public void onTaskStarted(JsonRequestTask task) {
		// Only LeagueListService tasks are handled; any other task type is ignored.
		if (LeagueListService.class.isInstance(task)) {
			loadingBar.setVisibility(View.VISIBLE);
		}
	}

	// -- inform finish AsynTask
	@Override
	public void onTaskFinished(JsonRequestTask task) {

		if (LeagueListService.class.isInstance(task)) {
			task.createRequest();

			// The leagues are read from a static field on the service class, so they are whatever
			// the last service run stored there.
			this.leagues = LeagueListService.leagues;

			// When no list is stored, the list view keeps its previous contents and the bar below
			// is still hidden.
			if (this.leagues != null) {
				this.leagueAdapter = new LeagueListAdapter(this.context, this.leagues);
				leagueList.setAdapter(this.leagueAdapter);
				
				
				leagueList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					    MatchSummary item=(MatchSummary)parent.getItemAtPosition(position);

					    Intent intent =new Intent(ListLeagues.this, ResultsOfRound.class);
					    // The item's rank is sent as the league id and its summary as the league
					    // name, under the extra keys the next screen reads.
					    intent.putExtra("IDleague", item.getRank());
					    intent.putExtra("Nameleague", item.getSummary());
					    startActivityForResult(intent, 1);
					}
				});
			}
			
			// Reached whether or not leagues were loaded, so the bar never stays visible after a
			// finished load.
			loadingBar.setVisibility(View.GONE);
		}

	}

	// -- inform failed AsynTask
	@Override
	public void onTaskFailed(JsonRequestTask task, Exception e) {
	}
}
