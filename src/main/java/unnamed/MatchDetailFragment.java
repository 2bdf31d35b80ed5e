/*
 * Shows one match's details and lets the user register for it and send a home, draw or away
 * prediction. onCreateView binds the views, wires the listeners and loads the account, either from
 * preferences or through AccountTask. It then loads the detail through MatchDetailLoader and
 * starts a Timer whose ticks post reloads to the main thread until the status shows the match is
 * finished. Every network task reports to onTaskFinished or onTaskFailed, which pick a branch by
 * task class and read results from static fields of the task classes. The flags initializing,
 * predictAllowed and notFinished, and the matchIdList string, are shared with the checkbox and
 * dialog listeners in this package.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysalin.bongda24h.activity.MatchesDetailActivity;
import com.sysalin.bongda24h.activity.R;
import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;
import com.sysalin.bongda24h.view.LiveEventAdapter;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class MatchDetailFragment extends Fragment implements TaskListener {

	/**
	 * 0 means no account is loaded yet; RegCheckListener and PredictCheckListener then show a
	 * toast instead of acting.
	 */
	int accountId;
	private String accountToken;
	private AccountInfo account;
	
	Context context;
	Activity activity;
	
	private View drawBar;
	private View awayBar;
	private TextView homeCountText;
	private TextView drawCountText;
	private TextView awayCountText;
	
	/**
	 * Set by newInstance, but onCreateView overwrites it with MatchesDetailActivity.matId.
	 */
	int matchId;
	
	private ScrollView rootScroll;
	private RelativeLayout errorLayout;
	private TextView errorText;
	private Button retryButton;
	private ProgressBar loadingBar;
	private View eventListContainer;
	
	CheckBox regCheckBox;
	CheckBox predictCheckBox;
	
	private ImageView homeLogo;
	private ImageView awayLogo;
	
	private TextView leagueText;
	private TextView startTimeText;
	private TextView homeNameText;
	private TextView scoreText;
	private TextView awayNameText;
	private TextView stadiumText;
	private TextView stadiumLabel;
	
	private ListView liveList;
	/**
	 * Both lists go to LiveEventAdapter together; either may be null.
	 */
	private List<MatchEvent> homeEvents;
	private List<MatchEvent> awayEvents;
	private TextView homeValueText;
	private TextView middleValueText;
	private TextView awayValueText;
	private TextView overValueText;
	private TextView overUnderLineText;
	private TextView underValueText;
	
	/**
	 * Latest loaded detail; PredictCheckListener reads the team names from it for the vote dialog
	 * labels.
	 */
	MatchInfo matchDetail;
	
	/**
	 * Dash-separated ids of registered matches, e.g. "5-12-7". onCreateView replaces it from
	 * preferences, RegCheckListener edits it, and a successful registration reply replaces it with
	 * the server's message.
	 */
	String matchIdList = "0";
	/**
	 * Cleared when the status text contains FT; the refresh runnable then stops the timer instead
	 * of reloading.
	 */
	boolean notFinished = true;
	
	private Timer refreshTimer;
	private TimerTask refreshTask;
	
	/**
	 * Pixel sizes for the handicap bars; onCreateView replaces both defaults using the window
	 * size.
	 */
	private int chartWidth = 300;
	private int barHeight = 30;
	
	/**
	 * Created by PredictCheckListener and dismissed by VoteCancelListener or VoteConfirmListener.
	 */
	Dialog voteDialog;

	private View rootView;
	/**
	 * True from the start of each detail load until its result is applied, so checkbox changes
	 * made by code during a load are ignored by the listeners.
	 */
	boolean initializing = true;
	/**
	 * Becomes false once a prediction exists, either from server status 1 or from a vote just
	 * sent; PredictCheckListener then ignores every change.
	 */
	boolean predictAllowed  = true;

	private View homeBar;
	private View chartPanel;
    
	public static MatchDetailFragment newInstance(int matId) {
		MatchDetailFragment fragment = new MatchDetailFragment();
		fragment.matchId = matId;
    	return fragment;
    }

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Context and activity both come from the static MatchesDetailActivity.instance, not from
		// the fragment's own host.
		context = MatchesDetailActivity.instance;
		activity = MatchesDetailActivity.instance;
		
		matchId = MatchesDetailActivity.matId;
		// A missing setting yields "", which RegCheckListener treats as an empty list.
		matchIdList = CustomerPrefs.getStringSetting(context, "MatchIdList", "");
		account = new AccountInfo();
		
		// The chart takes three fifths of the window width: 1080 px gives 1080 - 2 * 216 = 648.
		// Bar height is one 25th of the window height, e.g. 1920 / 25 = 76.
		chartWidth = AppUtils.getWindowWidth(context);
		chartWidth = chartWidth - (2 * (chartWidth / 5));
        
        barHeight = AppUtils.getWindowHeight(context) / 25;
        
		rootView = inflater.inflate(R.layout.matches_tab, null);
		regCheckBox = (CheckBox)rootView.findViewById(R.id.btnReg);	
		// The box is checked here, before its listener is attached below, so this does not send a
		// registration request.
		if(AppUtils.isMatchInList(context, matchId)){
			regCheckBox.setChecked(true);
			regCheckBox.setTextColor(context.getResources().getColor(R.color.checkbox_text));
		}		
		predictCheckBox = (CheckBox)rootView.findViewById(R.id.btnPredict);
		leagueText = (TextView)rootView.findViewById(R.id.leagues);		
		startTimeText = (TextView)rootView.findViewById(R.id.txtStartTime);
		homeNameText = (TextView)rootView.findViewById(R.id.homeName);
		scoreText = (TextView)rootView.findViewById(R.id.txtRatio);
		awayNameText = (TextView)rootView.findViewById(R.id.awayName);
		homeLogo = (ImageView)rootView.findViewById(R.id.homeLogo);
        stadiumText = (TextView)rootView.findViewById(R.id.stadium);
        stadiumLabel = (TextView)rootView.findViewById(R.id.stadiumLabel);
        awayLogo = (ImageView)rootView.findViewById(R.id.awayLogo);
		
        liveList = (ListView)rootView.findViewById(R.id.listLive);
        rootScroll = (ScrollView)rootView.findViewById(R.id.scrRootView);
		rootScroll.fullScroll(ScrollView.FOCUS_UP);
		rootScroll.scrollTo(0, 0);
		
        loadingBar = (ProgressBar)rootView.findViewById(R.id.loading);
        errorLayout = (RelativeLayout)rootView.findViewById(R.id.error_connect);
        errorText =  (TextView)rootView.findViewById(R.id.txtError);
		retryButton = (Button)rootView.findViewById(R.id.error_connect_try_again);
		eventListContainer = rootView.findViewById(R.id.lsView);		
		
        homeValueText = (TextView)rootView.findViewById(R.id.chu);
        middleValueText = (TextView)rootView.findViewById(R.id.tyle1);
        awayValueText = (TextView)rootView.findViewById(R.id.khach);
        overValueText = (TextView)rootView.findViewById(R.id.tai);
        overUnderLineText = (TextView)rootView.findViewById(R.id.tyle2);
        underValueText = (TextView)rootView.findViewById(R.id.xiu);
        homeBar = rootView.findViewById(R.id.chuAchart);
        drawBar = rootView.findViewById(R.id.hoaAchart);
        awayBar = rootView.findViewById(R.id.khachAchart);
        homeCountText = (TextView)rootView.findViewById(R.id.txtChuAchart);
        drawCountText = (TextView)rootView.findViewById(R.id.txtHoaAchart);
        awayCountText = (TextView)rootView.findViewById(R.id.txtKhachAchart);
        chartPanel = rootView.findViewById(R.id.lsAchart);

         // The detail load follows once an account id is known. Listeners are attached only after
         // this, so the initial setChecked above never reaches them.
         loadAccount();
         regCheckBox.setOnCheckedChangeListener(new RegCheckListener(this));
         predictCheckBox.setOnCheckedChangeListener(new PredictCheckListener(this));
         retryButton.setOnClickListener(new RetryClickListener(this));
         
         // periodically reload the match details at a random interval; a timer from this
         // fragment's earlier view is stopped first
         cancelRefresh();
         refreshTimer = new Timer();
         // The Handler is created on the thread running onCreateView, the main thread, so timer
         // ticks can touch views through it.
         final Handler handler = new Handler();
         refreshTask = new RefreshTask(this, handler);
         // Delay 0 runs the first reload at once; the period in milliseconds comes from
         // AppUtils.randomInt(50000, 70000) and stays fixed for this timer.
         refreshTimer.schedule(refreshTask, 0, AppUtils.randomInt(50000, 70000));

         return rootView;
	}

	/**
	 * Starts an asynchronous detail request when the network is up; otherwise it shows the
	 * connection error. Raising initializing first mutes the listeners until the result is
	 * applied, and hiding the error panel clears a previous failure. Exceptions are printed and
	 * swallowed.
	 */
	final void loadDetail(){
		try{
			if(AppUtils.checkNetwork(context)){
				initializing = true;
				errorLayout.setVisibility(View.GONE);
				// The URL reaches the loader through a static field, set just before execute().
				MatchDetailLoader.url = UrlBuilder.getMatchInfoUrl(accountId, matchId);
				new MatchDetailLoader(this).execute();
			}else{
				showError(false);
			}
		}catch(Exception e){
            e.printStackTrace();
        }
	}
	
	/**
	 * Uses the customer saved in preferences when CustomerPrefs.loadCustomer fills account.
	 * Otherwise it requests one with AccountTask, whose result arrives in onTaskFinished and, if
	 * valid, is saved and followed by loadDetail. Without a network only a toast is shown and
	 * nothing loads.
	 */
	final void loadAccount(){
		try{
			if(CustomerPrefs.loadCustomer(account)){				
				accountId = account.getAccountId();
		        accountToken = account.getAccountToken();
		        
				loadDetail();	        
			}else{
				try{
		            if(AppUtils.checkNetwork(context)){
		            	new AccountTask(this).execute();
		            }else{
		        		Toast.makeText(context, getString(R.string.error_init_account), Toast.LENGTH_LONG).show();
		        	}
		        }catch(Exception e){
		        		e.printStackTrace();
		        }
			}
		}catch(Exception e){
        		e.printStackTrace();
		}
	}
	
	@Override
	public final void onTaskStarted(JsonRequestTask task) {
		// Only the detail load shows the spinner; vote, registration and account requests run
		// without it.
		if(MatchDetailLoader.class.isInstance(task)){
			loadingBar.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public final void onTaskFinished(JsonRequestTask task) {
		if(MatchDetailLoader.class.isInstance(task)){
			// After createRequest the result is read from the loader's static matchDetail field;
			// null leads to the data error panel.
			task.createRequest();
			
			matchDetail = MatchDetailLoader.matchDetail;
			
			if(matchDetail != null){
				rootScroll.setVisibility(View.VISIBLE);		
				
				if (!AppUtils.isEmpty(matchDetail.getHomeLogo()) && !AppUtils.isEmpty(matchDetail.getAwayLogo())) {
					ImageLoader.displayImage(matchDetail.getHomeLogo().replace(" ", "_"),
							homeLogo, R.drawable.home_btn_my_default);
					ImageLoader.displayImage(matchDetail.getAwayLogo().replace(" ", "_"),
							awayLogo, R.drawable.home_btn_my_default);
				}
		
				homeNameText.setText(matchDetail.getHomeName());
				awayNameText.setText(matchDetail.getAwayName());	            
	            
	            String statusText = matchDetail.getStatus();
	            
	            // A finished status is one containing FT in any of the three casings checked: both
	            // checkboxes are hidden and later refreshes stop. An empty status means the match
	            // has not started, so the score shows "? - ?" and the start time is shown instead.
	            if(!AppUtils.isEmpty(statusText)){
	            	// finished matches can no longer be registered or predicted
	            	if(statusText.contains("FT") || statusText.contains("Ft") || statusText.contains("ft")){
	            		regCheckBox.setVisibility(View.GONE);
	            		predictCheckBox.setVisibility(View.GONE);
	            		notFinished = false;
	            	}else{
	            		regCheckBox.setVisibility(View.VISIBLE);
	    				predictCheckBox.setVisibility(View.VISIBLE);
	    				notFinished = true;
	            	}	            	
	            	scoreText.setText(matchDetail.getHomeScore() + " - " + matchDetail.getAwayScore());	            	
		            startTimeText.setText(Html.fromHtml("<font>"+ statusText + "</font>"));            
	            }else{
	            	regCheckBox.setVisibility(View.VISIBLE);
					predictCheckBox.setVisibility(View.VISIBLE);
	            	scoreText.setText("? - ?");
	            	startTimeText.setText(matchDetail.getStartTimeText());
	            	startTimeText.setTextSize(12);
	            	notFinished = true;
	            }
	            
	            // Status 1 means a prediction is already recorded, so the box is locked and
	            // checked. setChecked runs while initializing is still true, so
	            // PredictCheckListener does not open the dialog.
	            if(matchDetail.getPredictStatus() == 1){	            	
	    			predictCheckBox.setEnabled(false);
	    			predictCheckBox.setTextColor(context.getResources().getColor(R.color.checkbox_text));
	    			predictCheckBox.setChecked(true);
	    			predictAllowed = false;
	    		}
	            
		        if(!AppUtils.isEmpty(matchDetail.getHomeLogo())){
		        	ImageLoader.displayImage(matchDetail.getHomeLogo().replace(" ", ""), homeLogo, R.drawable.mr_unknown);
		        }		        
		        
		        leagueText.setText(matchDetail.getLeague());	            
		        
	            if(!AppUtils.isEmpty(matchDetail.getStadium())){
	            	stadiumText.setText(matchDetail.getStadium());
	            }else{
	            	// Only the label is hidden; stadiumText keeps whatever it showed before.
	            	stadiumLabel.setVisibility(View.GONE);
	            }
	            
	            if(!AppUtils.isEmpty(matchDetail.getAwayLogo())){
		        	ImageLoader.displayImage(matchDetail.getAwayLogo().replace(" ", ""), awayLogo, R.drawable.mr_unknown);
		        }	     
	            
	            homeEvents = matchDetail.getHomeEvents();
	    		awayEvents = matchDetail.getAwayEvents();
	    		// The event list appears only if at least one side has an event; otherwise the
	    		// container keeps its earlier visibility.
	    		if((homeEvents != null && homeEvents.size() > 0) || (awayEvents != null && awayEvents.size() > 0)){
	    			eventListContainer.setVisibility(View.VISIBLE);
	    			LiveEventAdapter adapter = new LiveEventAdapter(context, homeEvents, awayEvents);
	    			liveList.setAdapter(adapter);
			    	AppUtils.setListViewHeight(liveList);
	    		}
	    		
	    		if(matchDetail.getAsiaHandicap() != null){
	    			AsiaHandicap handicap = matchDetail.getAsiaHandicap();	    			
		    		homeValueText.setText(handicap.getHomeValue());
		    		middleValueText.setText(handicap.getMiddleValue());
		    		awayValueText.setText(handicap.getAwayValue());
	    		}
	    		
	    		if(matchDetail.getTotalGoalsHandicap() != null){
	    			PlayerProfile totalGoals = matchDetail.getTotalGoalsHandicap();	    			
		    		overValueText.setText(totalGoals.getAvatarUrl());
		    		overUnderLineText.setText(totalGoals.getName());
		    		underValueText.setText(totalGoals.getEmail());
	    		}
	    		
	    		if(matchDetail.getAsiaHandicapStatistic() != null){

	    			AsiaHandicapStatistic statistic = matchDetail.getAsiaHandicapStatistic();	    			
	    			int home = statistic.getHome();
	    			int draw = statistic.getDraw();
	    			int away = statistic.getAway();
		    		homeCountText.setText("" + home);
		    		drawCountText.setText("" + draw);
		    		awayCountText.setText("" + away);	
		    		
		    		// total is a float, so the divisions below are fractional. Example: home 6,
		    		// draw 3, away 1 with chartWidth 648 give widths 388.8, 194.4 and 64.8.
		    		float total = home + draw + away;
		    		if(total != 0){		    			
		    			try{
			    			float homeWidth = (home / total) * chartWidth;
			    			float drawWidth = (draw / total) * chartWidth;
			    			float awayWidth = (away / total) * chartWidth;
			    			float max = homeWidth;
			    			if(drawWidth > max){
			    				max = drawWidth;
			    			}
			    			if(awayWidth > max){
			    				max = awayWidth;
			    			}
			    			// stretch the bars so that the longest one fills the chart width
			    			float distance = chartWidth - max;
			    			// Continuing the example: max is 388.8 and distance 259.2; each width
			    			// grows by width / max * distance, giving 648, 324 and 108 with the
			    			// same ratios. A gap of 10 px or less is left as is.
			    			if(distance > 10){
			    				homeWidth += homeWidth / max * distance;
			    				drawWidth += drawWidth / max * distance;
			    				awayWidth += awayWidth / max * distance;
			    			}
			    			LinearLayout.LayoutParams homeParams = new LinearLayout.LayoutParams((int)homeWidth, barHeight);
			    			LinearLayout.LayoutParams drawParams = new LinearLayout.LayoutParams((int)drawWidth, barHeight);
			    			LinearLayout.LayoutParams awayParams = new LinearLayout.LayoutParams((int)awayWidth, barHeight);
			    			homeBar.setLayoutParams(homeParams);
			    			drawBar.setLayoutParams(drawParams);
			    			awayBar.setLayoutParams(awayParams);
			    		}catch(Exception e){
			    			e.printStackTrace();
						}
		    		}else{
		    			// With no votes at all the whole chart is hidden.
		    			chartPanel.setVisibility(View.GONE);
		    		}
	    		}
			}else{
				showError(true);
			}
			
			// Reached for both null and non-null results, so the listeners resume and the spinner
			// hides either way.
			initializing = false;
			loadingBar.setVisibility(View.GONE);
			
		}else if(VoteMatchService.class.isInstance(task)){
			task.createRequest();
			ApiResponse res = VoteMatchService.result;
			
			// The vote reply only produces a toast; VoteConfirmListener has already locked the
			// checkbox without waiting for it.
			if(res != null && !AppUtils.isEmpty(res.getMessage())){
				Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
			}
			
		}else if(SimpleResultService.class.isInstance(task)){
			task.createRequest();
			ApiResponse res = SimpleResultService.result;
			
			if(res != null && !AppUtils.isEmpty(res.getMessage())){
				// Status 1 makes the server's message the new registered list and saves it; any
				// other status shows the message. A null or empty message leaves the local list as
				// it was.
				if(res.getStatus() == 1){
					Toast.makeText(context, context.getResources().getString(R.string.update_success), Toast.LENGTH_SHORT).show();
					matchIdList = res.getMessage();
					CustomerPrefs.setStringSetting(context, "MatchIdList", matchIdList);
				}else{
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
				}				
			}
			
		}else if(AccountTask.class.isInstance(task)){
			task.createRequest();
			account = AccountTask.customer;
			if(account != null){			
	        	// An account is accepted only with a nonzero id and a non-empty token; otherwise
	        	// nothing further happens and the detail is not loaded.
	        	if(account.getAccountId() != 0 && !AppUtils.isEmpty(account.getAccountToken())){
	        		accountId = account.getAccountId();
			        accountToken = account.getAccountToken();
			        
			        CustomerPrefs.saveCustomer(account);			        
			        loadDetail();
	        	}
	        }
		}
	}

	@Override
	public final void onTaskFailed(JsonRequestTask task, Exception e) {
		try{
			// Any failed task, not only the detail load, hides the spinner and replaces the
			// content with the connection error panel.
			loadingBar.setVisibility(View.GONE);
			AppUtils.showError(context, new IOException());
			showError(false);
		}catch(Exception ex){
			ex.printStackTrace();
		}	
	}
	
	/**
	 * Pass true when a detail result came back null (err_data) and false for no network or a
	 * failed task (err_connect). The content is hidden in both cases; the next loadDetail hides
	 * the panel again.
	 */
	private void showError(boolean isDataError){
		rootScroll.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		
		if(isDataError){
			errorText.setText(context.getResources().getString(R.string.err_data));
		}else{
			errorText.setText(context.getResources().getString(R.string.err_connect));
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		cancelRefresh();
	}
	
	/**
	 * Stops the periodic reload. The fields are nulled so repeat calls do nothing. Also called
	 * from onCreateView before it starts a new timer, and from the timer once the match is
	 * finished.
	 */
	public final void cancelRefresh() {
        try {
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
            if (refreshTask != null) {
                refreshTask.cancel();
                refreshTask = null;
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Runs on the Timer's thread, so it only posts a RefreshRunnable to the handler, and the view
	 * work happens on the handler's thread.
	 */
	static final class RefreshTask extends TimerTask {
		final MatchDetailFragment fragment;
		private final Handler handler;
		RefreshTask(MatchDetailFragment fragment, Handler handler) {
			super();
			this.fragment = fragment;
			this.handler = handler;
		}

		@Override
		public final void run() {
		    handler.post(new RefreshRunnable(this));
		}
	}

	/**
	 * On each tick it reloads while the match is unfinished; otherwise it stops the timer for
	 * good.
	 */
	static final class RefreshRunnable implements Runnable {
		final RefreshTask task;

		RefreshRunnable(RefreshTask task) {
			this.task = task;
		}

		@Override
		public final void run() {
			if (task.fragment.notFinished)
				task.fragment.loadDetail();
			else
				task.fragment.cancelRefresh();
		}
	}

	/**
	 * Retries both steps: the detail load with the current account id, then account loading, which
	 * itself ends in a detail load once an account is available.
	 */
	static final class RetryClickListener implements View.OnClickListener {
		final MatchDetailFragment fragment;
		RetryClickListener(MatchDetailFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public final void onClick(View view) {
			try {
				fragment.loadDetail();
				fragment.loadAccount();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}
}
