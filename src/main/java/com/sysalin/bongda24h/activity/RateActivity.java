/*
 * Shows the rates for one league and lets the user switch league from a drop-down list or move on
 * to related screens. onCreate reads the league id, title and "stt" section type from the intent
 * and starts a MatchRatesLoader. It fills the drop-down from the static LeagueListService.leagues,
 * or starts a LeagueListService to fetch that list when it is null. Loaders report back through
 * the TaskListener callbacks, which tell the two task types apart by class. A finished league
 * fetch re-runs setupLeagues, and a finished rate load runs showMatches. sectionType decides where
 * back goes and which "stt" value is passed to the screens opened from the footer.
 */
package com.sysalin.bongda24h.activity;

import android.app.Activity;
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
import com.sysalin.bongda24h.view.RateAdapter;

import java.util.List;

import unnamed.AdBannerTask;
import unnamed.AppPrefs;
import unnamed.AppUtils;
import unnamed.LeagueListService;
import unnamed.MatchRate;
import unnamed.MatchRatesLoader;
import unnamed.MatchSummary;
import unnamed.UrlBuilder;

public class RateActivity extends Activity implements TaskListener{
	//widget
	private Context context;
	private ImageView backButton;
	private ProgressBar loading;
	private ImageView shareButton; 
	private TextView alertText;
	private ImageView leagueArrow;
	private ListView leagueList;
	private ListView rateList;
	private TextView leagueName;
	public RateAdapter rateAdapter;
	private LinearLayout extraLayout1;
	private LinearLayout extraLayout2;
	private LinearLayout extraLayout3;
	private LinearLayout extraLayout4;
	//variable
	private String leagueKey = "0";
	/**
	 * typeKey and periodKey are never changed here, so every rate URL built by this screen uses
	 * "0" for both.
	 */
	private String typeKey = "0";
	private String periodKey = "0";
	int leagueId = 0;
	private String leagueTitle;
	/**
	 * Read from the "stt" extra; 1 and 2 make back return to ResultsOfRound and select the lower
	 * "stt" values for the footer screens, while any other value finishes on back and selects the
	 * higher ones.
	 */
	int sectionType = 0;
	private boolean ignoreSelection = true;
	/**
	 * Tracks whether the drop-down is open; a league pick resets it to false so that the next
	 * header tap opens the list again.
	 */
	private boolean leagueListExpanded = false;
	
	//loaded data 
	private List<MatchRate> matches;
	private List<MatchSummary> leagues;
	
	private View header;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_rate_activity);
		//read extras from the calling screen
		leagueId = getIntent().getIntExtra("IDleague", 0);
		leagueTitle = getIntent().getStringExtra("Nameleague");
		sectionType = getIntent().getIntExtra("stt", 0);
		
		//init widget
		context = FootballApplication.appContext;
		header = findViewById(R.id.header);
		backButton = (ImageView)findViewById(R.id.btnSlidingMenu);
		backButton.setBackgroundResource(R.drawable.btnback);	
		shareButton = (ImageView) findViewById(R.id.btnShare);
		alertText = (TextView) findViewById(R.id.txtAlertrate);
		leagueArrow = (ImageView)findViewById(R.id.leaguesUpDownrate);
		leagueList = (ListView)findViewById(R.id.listLeaguerate);
		loading = (ProgressBar)findViewById(R.id.loading);
		rateList = (ListView)findViewById(R.id.listRate);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the footer is attached only through addFooterView below.
		View footerView = inflater.inflate(R.layout.extra_list_round, null, false);
		extraLayout2 = (LinearLayout) footerView.findViewById(R.id.Linearextra2);
		extraLayout1 = (LinearLayout) footerView.findViewById(R.id.Linearextra1);
		extraLayout3 = (LinearLayout) footerView.findViewById(R.id.Linearextra3);
		extraLayout4 = (LinearLayout) footerView.findViewById(R.id.Linearextra4);
		
		// The third footer entry stays hidden and gets no click listener; only entries 1, 2 and 4
		// lead anywhere.
		extraLayout3.setVisibility(View.GONE);
		// The footer is added before showMatches sets any adapter, which older Android versions
		// require, and it is not selectable, so only its inner layouts react to taps.
		rateList.addFooterView(footerView, null, false);
		leagueName = (TextView)findViewById(R.id.txtLeaguerate);
		leagueName.setText(leagueTitle);
		// leagueKey has to match leagueId, because loadRates builds the URL from the string
		// key, not the int.
		leagueKey = "" + leagueId;
		
		//load data
		loadRates();
		setupLeagues();
			
		//register listener
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same navigation as onBackPressed.
				if(sectionType == 1 || sectionType == 2){
					Intent intent = new Intent(RateActivity.this,ResultsOfRound.class);
					intent.putExtra("IDleague", leagueId);
					intent.putExtra("Nameleague", leagueTitle);
					// CLEAR_TOP with SINGLE_TOP brings an existing ResultsOfRound back to the
					// front and removes the activities above it, this one included, instead of
					// stacking a new copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					RateActivity.this.startActivity(intent);
				}else{
					finish();
				}
			}
		});
		
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.shareApp(context);
			}
		});
		
		extraLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RateActivity.this,
						PresentRound.class);
				intent.putExtra("IDleague", leagueId);
				intent.putExtra("Nameleague", leagueTitle);
				// For example sectionType 2 sends stt 2 and sectionType 4 sends stt 4.
				if (sectionType == 1 || sectionType == 2) {
					intent.putExtra("stt", 2);
				} else {
					intent.putExtra("stt", 4);
				}
				RateActivity.this.startActivity(intent);		
			}
		});
		
		extraLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RateActivity.this,PresentRound.class);
				intent.putExtra("IDleague", leagueId);
				intent.putExtra("Nameleague", leagueTitle);
				// sectionType 1 or 2 sends stt 1; anything else sends stt 3.
				if(sectionType == 1 || sectionType == 2){
					intent.putExtra("stt", 1);
				}else{
					intent.putExtra("stt", 3);
				}
				RateActivity.this.startActivity(intent);
			}
		});
		
		extraLayout4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extras here use the keys "IDleague1" and "Nameleague1", not the
				// "IDleague"/"Nameleague" pair sent to the other screens.
				Intent intent = new Intent(context,RankingTableByLeague.class);	
				intent.putExtra("IDleague1",leagueId);
				intent.putExtra("Nameleague1",leagueTitle);
				if(sectionType == 2 || sectionType == 1){
					intent.putExtra("stt", 1);
				}else{
					intent.putExtra("stt", 3);
				}
				RateActivity.this.startActivity(intent);
			}
		});
		
		leagueList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				
				// A pick collapses the list in the same way a second header tap would.
				leagueArrow.setImageResource(R.drawable.mt_xuong);
				leagueList.setAnimation(AppUtils.getListHideAnimation(RateActivity.this));
				leagueList.setVisibility(View.GONE);
				leagueListExpanded = false;
				
				// Rows in the league list are MatchSummary objects. getRank() is used as the
				// league id and getSummary() as its name.
				MatchSummary selectedItem = (MatchSummary)adapter.getItemAtPosition(position);
				leagueName.setText(selectedItem.getSummary());
				ignoreSelection = false;

				// If reading the selected row throws, leagueKey, leagueId and leagueTitle keep
				// their old values, and loadRates fetches the previous league again.
				try{
					leagueKey = "" + selectedItem.getRank();
					leagueId = selectedItem.getRank();
					leagueTitle = selectedItem.getSummary();
				}catch (Exception e) {
					e.printStackTrace();
				}
				loadRates();
				
				// This redraws from whatever groups are already loaded; the new league's rates are
				// shown when onTaskFinished calls showMatches again.
				showMatches();
			}
		});
		
		leagueName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				leagueListExpanded = !leagueListExpanded;
				if(leagueListExpanded){
					leagueArrow.setImageResource(R.drawable.mt_len);
					leagueList.setAnimation(AppUtils.getListAnimation(RateActivity.this));
					leagueList.setVisibility(View.VISIBLE);
				}else{
					leagueArrow.setImageResource(R.drawable.mt_xuong);
					leagueList.setAnimation(AppUtils.getListHideAnimation(RateActivity.this));
					leagueList.setVisibility(View.GONE);
				}
			}
		});
		
		try {
			//ads admob
			if(AppPrefs.defaultWidth > 320){
				RelativeLayout adsLayout = (RelativeLayout) findViewById(R.id.llAds);
				ImageView imgMyAd = (ImageView) findViewById(R.id.imgMyAd);
				TextView txtMyAd = (TextView) findViewById(R.id.txtMyAd);
				AdView adView = (AdView) findViewById(R.id.adView);
				ImageView imgClose = (ImageView) findViewById(R.id.imgClose);
				
				AdBannerTask adsTask = new AdBannerTask(this, header, adsLayout, imgClose, imgMyAd,txtMyAd, adView);
				adsTask.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Handles three cases of the cached league list: null starts a fetch, empty disables the
	 * picker, and non-empty fills it. onTaskFinished calls this again once the fetch completes.
	 */
	private void setupLeagues()
	{
		leagues=LeagueListService.leagues;
		if(leagues != null) 
		{
			if(leagues.size() == 0)
			{
				// With no leagues, the header is disabled so it cannot open an empty list.
				leagueName.setEnabled(false);
				leagueId = 0;
				leagueName.setText("");
			}
			else
			{
				leagueName.setEnabled(true);
				// leagueId 0 means no league was given, so the first league in the list is used,
				// and its rates are loaded in place of those loaded for key "0".
				if(leagueId == 0){
					// Example: with no league passed in and a first entry of rank 12, leagueKey
					// becomes "12" and the rates are reloaded for it.
					leagueKey = "" + leagues.get(0).getRank(); 
					leagueName.setText(leagues.get(0).getSummary());
					leagueId = leagues.get(0).getRank();
					leagueTitle = leagues.get(0).getSummary();
					loadRates();
				}else{
					leagueName.setText(leagueTitle);
				}
				
				LeagueAdapter 
					adapter = new LeagueAdapter(this, leagues);
				leagueList.setAdapter(adapter);
				leagueList.setSelection(0);
			}
		}
		else
		{
			// The picker stays disabled and the key is reset until the league list arrives.
			leagueName.setEnabled(false);
			leagueKey = "0";
			try {
				// Without a network nothing is started, so the header stays disabled for the life
				// of this screen.
				if(AppUtils.checkNetwork(this)){
					LeagueListService leagueListService = new LeagueListService(this);
					leagueListService.execute();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}

	/**
	 * Only the first group in MatchRatesLoader.matchRateGroups is shown. A null or empty group
	 * list shows the alert text and hides the list, and a null match list leaves the previous
	 * adapter in place.
	 */
	private void showMatches()
	{
		if(MatchRatesLoader.matchRateGroups != null && MatchRatesLoader.matchRateGroups.size() >0)
		{
			rateList.setVisibility(View.VISIBLE);
			alertText.setVisibility(View.GONE);
			matches = MatchRatesLoader.matchRateGroups.get(0).matches;
			if(matches != null){
				rateAdapter = new RateAdapter(context, matches);
				rateList.setAdapter(rateAdapter);
		
				// The click handler reads the matches field when it runs, so it always indexes the
				// list that was shown last.
				rateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {							
						Intent intent = new Intent(RateActivity.this,MatchesDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("matId", matches.get(position).getMatchId());
						bundle.putString("leaguesName", leagueTitle);
						intent.putExtras(bundle);
						RateActivity.this.startActivity(intent);
					}
				});
			}
			
		}else{
			alertText.setVisibility(View.VISIBLE);
			rateList.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each call starts a fresh loader. RateOfAll writes to the same static url field, so the URL
	 * is set just before every execute.
	 */
	private void loadRates()
	{
		// MatchRatesLoader.url is a static field, so it is set before the loader is created and started.
		MatchRatesLoader.url = UrlBuilder.getRateUrl(leagueKey, typeKey, periodKey);
		MatchRatesLoader matchesLoader = new MatchRatesLoader(this);
		matchesLoader.execute();
	}


	@Override
	public void onBackPressed() {
		if(sectionType == 1 || sectionType == 2){
			Intent intent = new Intent(this,ResultsOfRound.class);
			intent.putExtra("IDleague", leagueId);
			intent.putExtra("Nameleague", leagueTitle);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			RateActivity.this.startActivity(intent);
		}else{
			finish();
		}
		
	}
	
	@Override
	public void onTaskStarted(JsonRequestTask owner) {
		// Only rate loads show the spinner; the league fetch runs without it.
		if(!MatchRatesLoader.class.isInstance(owner))
		{
			return;
		}
		loading.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTaskFinished(JsonRequestTask owner) {
		if(LeagueListService.class.isInstance(owner)) 
		{
			// createRequest is called on the finished task before setupLeagues reads the static
			// league list again.
			owner.createRequest();
			setupLeagues();
		}
		else if(MatchRatesLoader.class.isInstance(owner))
		{
			owner.createRequest();
			showMatches();
			loading.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTaskFailed(JsonRequestTask owner, Exception e) {
		// A failed league fetch is not reported, so the header simply stays disabled.
		if(MatchRatesLoader.class.isInstance(owner))
		{
			loading.setVisibility(View.GONE);
			AppUtils.showError(this, e);
		}
	}

}
