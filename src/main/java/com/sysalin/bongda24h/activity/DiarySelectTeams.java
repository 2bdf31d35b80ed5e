/*
 * Shows the saved customer's match predictions as a paged list, with their total selections and
 * wins in the header. loadPage puts the request URL into the static PredictionListService.url and
 * starts a task. This activity is the task's TaskListener: onTaskFinished reads the static
 * predictions result, appends it to teams and rebuilds the adapter. Pulling past the end calls
 * onLoadMore, which advances page up to 10, and the failure paths step page back so the same page
 * is asked for again. Once a finished request yields null, allLoaded stops further requests.
 */
package com.sysalin.bongda24h.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;
import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;
import com.sysalin.bongda24h.view.MatchAdapter;
import com.sysalin.bongda24h.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountInfo;
import unnamed.AdBannerTask;
import unnamed.AppPrefs;
import unnamed.AppUtils;
import unnamed.CustomerPrefs;
import unnamed.PredictionListService;
import unnamed.TeamItem;
import unnamed.UrlBuilder;

public class DiarySelectTeams extends Activity implements TaskListener, PullToRefreshListView.OnRefreshListener
{
	/**
	 * The saved customer's id, set when a saved customer loads; 0 when none is saved.
	 */
	int customerId = 0;
	
	static int currentTeamCount = 0;
	private View headerView;
    AccountInfo session ;
    
    /**
     * The last page requested, starting at 1; onLoadMore raises it before loading, and the failure
     * paths lower it again.
     */
    private int page = 1;
    /**
     * Set to 1 once a finished request yields null predictions. From then on onLoadMore only ends
     * the refresh.
     */
    private int allLoaded = 0;
    
    private ImageView backButton;
    private ImageView shareButton;
    
    private ListView diaryListView;
    private ProgressBar loadingBar;

    private PullToRefreshListView pullToRefreshList;
    /**
     * Holds only the most recently loaded page; teams keeps every page appended so far.
     */
    private List<TeamItem> newTeams = new ArrayList<TeamItem>();
    public MatchAdapter adapter;
    
    private TextView winsText;
    private TextView totalMatchesText;
    
    /**
     * Every loaded page in load order; the adapter is only ever built over this whole list, not
     * over a single page.
     */
    private List<TeamItem> teams = new ArrayList<TeamItem>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diaryselectteams);
		
		session = new AccountInfo();
    	if(CustomerPrefs.loadCustomer(session)){
    		customerId = session.getCustomerId();
    	}
    	
		this.headerView = findViewById(R.id.header);
		this.backButton = (ImageView) findViewById(R.id.btnSlidingMenu);
		this.backButton.setBackgroundResource(R.drawable.btnback);
		this.shareButton = (ImageView)findViewById(R.id.btnShare);
		this.totalMatchesText = (TextView) findViewById(R.id.txttongsoluotchondoi);
		this.winsText = (TextView)findViewById(R.id.txtluotthang);
		this.diaryListView = (ListView) findViewById(R.id.listViewdiary);
		// Both fields point to the same view: one cast as a plain ListView for the adapter and
		// clicks, the other as the pull-to-refresh list for ending refreshes and scrolling.
		this.pullToRefreshList = (PullToRefreshListView)findViewById(R.id.listViewdiary);
		this.loadingBar = (ProgressBar) findViewById(R.id.loading);
		
		// Each count is wrapped in bold red markup, so Html.fromHtml renders just the number
		// styled.
		totalMatchesText.setText(Html.fromHtml("<b><font color='red'>" + session.getTotalSelections()+ "</font></b>"));
		winsText.setText(Html.fromHtml("<b><font color='red'>" + session.getWinCount()+ "</font></b>"));
		
		// Requests page 1 at once; its result arrives through onTaskFinished on this activity.
		loadPage(page);
    	pullToRefreshList.setOnRefreshListener(DiarySelectTeams.this);

		diaryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
			
        	@Override
        	public void onItemClick(AdapterView<?> parent, final View view,final int position, long id) 
        	{
        		
        	}
        });
		
		backButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppUtils.shareApp(DiarySelectTeams.this);
			}
		});
		
		try {
			
			// The banner is set up only when AppPrefs.defaultWidth is above 320; any failure while
			// wiring it is printed and the screen still opens.
			if (AppPrefs.defaultWidth > 320) {
				RelativeLayout llAds = (RelativeLayout) findViewById(R.id.llAds);
				ImageView imgMyAd = (ImageView) findViewById(R.id.imgMyAd);
				TextView txtMyAd = (TextView) findViewById(R.id.txtMyAd);
				AdView adView = (AdView) findViewById(R.id.adView);
				ImageView closebtn = (ImageView) findViewById(R.id.imgClose);
				
				AdBannerTask adBannerTask = new AdBannerTask(this, headerView, llAds, closebtn, imgMyAd, txtMyAd, adView);
				adBannerTask.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    private void loadPage(int pageNumber){
    	try {
			// Without a network nothing is requested and no message is shown; the page counts as
			// not loaded, so the next load-more asks for it again.
			if(AppUtils.checkNetwork(this)){
				// The URL reaches the task through a static field, so it has to be set before the
				// task is created and run.
				PredictionListService.url = UrlBuilder.getCustomerMatchPredictionsUrl(""+customerId,""+pageNumber);
				PredictionListService predictionTask = new PredictionListService(DiarySelectTeams.this);
		    	predictionTask.execute();
			}
			else{
				page = pageNumber - 1;
				pullToRefreshList.finishRefresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	@Override
	public void onTaskStarted(JsonRequestTask jrt) {
		
		loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTaskFinished(JsonRequestTask jrt) {
		try{
			if(PredictionListService.class.isInstance(jrt)){
				jrt.createRequest();
				newTeams = PredictionListService.predictions;
				if(newTeams!=null){
					teams.addAll(newTeams);
					// A new adapter over all of teams replaces the old one on every page that
					// loads.
					adapter = new MatchAdapter(DiarySelectTeams.this, teams);
					diaryListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					pullToRefreshList.finishRefresh();
					
					// Scroll back to where the newly loaded page begins
					if(this.page != 1){
						// The arithmetic counts ten rows per earlier page: page 3 selects position
						// (3 - 1) * 10 + 3 = 23, offset from the top by the list's own height.
						pullToRefreshList.setSelectionFromTop((page - 1) * 10 + 3, diaryListView.getHeight());
					}
				}
				else{
					// An empty list is still appended as a loaded page; only null ends paging.
					allLoaded = 1;
					pullToRefreshList.finishRefresh();
				}
				loadingBar.setVisibility(View.GONE);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTaskFailed(JsonRequestTask jrt, Exception ex) {
		// The page was not loaded, so the next load-more asks for it again.
		page--;
		loadingBar.setVisibility(View.GONE);
		pullToRefreshList.finishRefresh();
		AppUtils.showError(this, ex);
	}

	@Override
	public void onRefresh() {	
		// Nothing is reloaded; the pull only has to end, or the list takes no later pull.
		pullToRefreshList.finishRefresh();
	}

	@Override
	public void onLoadMore() {
		
		if(allLoaded != 0){
			pullToRefreshList.finishRefresh();
			return;
		}
		
		try {
			// Paging stops at page 10: from page 9 this call loads page 10, and the next call only
			// shows the all-loaded toast.
			if(page < 10){
				++page;
				loadPage(page);
			}
			else{
				pullToRefreshList.finishRefresh();
				Toast.makeText(getApplicationContext(), getString(R.string.loaded_all_item), Toast.LENGTH_LONG).show();	
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
}
