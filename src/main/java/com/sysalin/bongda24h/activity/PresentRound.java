/*
 * Pages through the rounds of one league, with one RoundDetailFragment per round and the label of
 * the round on screen. onCreate reads the league and listType from the intent, picks the title and
 * icon by listType and, when the network check passes, starts RoundListLoader with this activity
 * as listener. onTaskFinished takes the loaded rounds, finds the round whose label ends in i,
 * copies every round up to it into pastRounds and attaches RoundPagerAdapter. The adapter and the
 * page listener read the static rounds, pastRounds, roundCount and listType, which must be set
 * before the adapter is attached.
 */
package com.sysalin.bongda24h.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPrefs;
import unnamed.UrlBuilder;
import unnamed.AppUtils;
import unnamed.LeagueSummary;
import unnamed.RoundListLoader;
import unnamed.AdBannerTask;
import com.sysalin.bongda24h.service.base.TaskListener;
import com.sysalin.bongda24h.service.base.JsonRequestTask;

public class PresentRound extends FragmentActivity implements TaskListener{
	public static Context appContext;
	ViewPager pager;
	RoundPagerAdapter roundAdapter;
	ProgressBar loadingBar;
	private View header;
	static String leagueName;
	static int leagueId;
	private static int roundId;
	private String seasonKey = "0";
	private String roundCountText = "0";
	static int pageLimit = 10;
	/**
	 * These lists are static so that the static adapter class can read them; they outlive any one
	 * instance.
	 */
	static List<LeagueSummary> rounds = new ArrayList<LeagueSummary>();
	static List<LeagueSummary> pastRounds = new ArrayList<LeagueSummary>();
	static int roundCount = 0;
	static int listType = 0;
	private String marker;
	private TextView leagueText;
	TextView roundText;
	private TextView alertText;
	private TextView resultText;
	private ImageView shareButton;
	private ImageView resultIcon;
	private ImageView backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.presentroundcopy);
		appContext = this;
		// The static counters are reset, since otherwise they would keep the previous instance's
		// values.
		roundCount = 0;
		listType = 0;
		leagueId = getIntent().getIntExtra("IDleague", 0);
		leagueName = getIntent().getStringExtra("Nameleague");
		roundId = getIntent().getIntExtra("roundID", 0);
		listType = getIntent().getIntExtra("stt"	, 0);

		header = findViewById(R.id.header);

		backButton = (ImageView) findViewById(R.id.btnSlidingMenu);
		backButton.setBackgroundResource(R.drawable.btnback);
		shareButton = (ImageView) findViewById(R.id.btnShare);
		leagueText = (TextView) findViewById(R.id.txtLeagueco);
		roundText = (TextView) findViewById(R.id.txtRoundco);
		alertText = (TextView) findViewById(R.id.txtAlertco);
		pager = (ViewPager) findViewById(R.id.pagerroundco);
		resultIcon = (ImageView) findViewById(R.id.imageViewkqltd);
		resultText = (TextView) findViewById(R.id.textViewkqltd);
		loadingBar = (ProgressBar) findViewById(R.id.progressloading);
		
		// listType 1 or 3 gets the kq text and the icon_ket_qua image; any other value gets ltd
		// and icon_lich_thi_dau.
		if (listType == 1 || listType == 3) {
			resultText.setText(R.string.kq);
			resultIcon.setImageResource(R.drawable.icon_ket_qua);
		}else {
			resultText.setText(R.string.ltd);
			resultIcon.setImageResource(R.drawable.icon_lich_thi_dau);
		}
		
		leagueText.setText(leagueName);

		pager.setOffscreenPageLimit(1);
		
		try {
			if (AppUtils.checkNetwork(this)) {
				// The loader reads its URL from a static field, so the URL is set before execute;
				// the season key is "0".
				RoundListLoader.url = UrlBuilder.getRoundsUrl(leagueId + "", seasonKey);
				new RoundListLoader(this).execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// listType 1 or 2 returns to ResultsOfRound, where CLEAR_TOP with SINGLE_TOP
				// reuses an instance already in the task and removes the activities above it;
				// other types just finish.
				if (listType == 1 || listType == 2) {
					Intent i = new Intent(PresentRound.this, ResultsOfRound.class);
					i.putExtra("IDleague", leagueId);
					i.putExtra("Nameleague", leagueName);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(i);
				}
				else{
					finish();
				}
			}
		});
		
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppUtils.shareApp(PresentRound.this);
			}
		});
		try {
			if (AppPrefs.defaultWidth > 320)
			{
				RelativeLayout llAds = (RelativeLayout) findViewById(R.id.llAds);
				ImageView imgMyAds = (ImageView) findViewById(R.id.imgMyAd);
				TextView txtMyAds = (TextView) findViewById(R.id.txtMyAd);
				AdView adView = (AdView) findViewById(R.id.adView);
				ImageView imgClose = (ImageView) findViewById(R.id.imgClose);
				AdBannerTask adTask = new AdBannerTask(PresentRound.this, header, llAds, imgClose, imgMyAds, txtMyAds, adView);
				adTask.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static final class RoundPagerAdapter extends FragmentPagerAdapter { 
		 
		public RoundPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override 
		public final int getCount() {
			int count = 0;
			if (listType == 1 || listType == 3) {
				count = roundCount-1;
			} else {
				if (listType == 2 || listType == 4)
				{
					count = pastRounds.size();
				}
				else 
				{
					count = rounds.size() - 1;
				}
			}
			 return count; 
		 } 
		 
		@Override
		public Fragment getItem(int index) {
			Fragment fragment = null;			 
			// With no rounds, one fragment is made that uses roundCount as its round value.
			if (rounds.size() == 0)
			{
				fragment = RoundDetailFragment.newInstance(roundCount,leagueId,appContext,leagueName,listType,roundCount);
			}
			else 
			{
				// Pages run backwards, so page k shows rounds[size-1-k] and page 0 is the last
				// round; the index 0 branch yields that same element. Example: with 10 rounds,
				// page 3 is rounds[6]. Types 2 and 4 do the same over pastRounds, whose page 0 is
				// the marked round.
				if (listType != 2 && listType != 4) {
					if (index > 0) 
					{
						fragment = RoundDetailFragment.newInstance(rounds.get(rounds.size()-index-1).getRoundId(),leagueId,appContext,leagueName,listType,roundCount);
					}
					else {
						fragment = RoundDetailFragment.newInstance(rounds.get(rounds.size()-1).getRoundId(),leagueId,appContext,leagueName,listType,roundCount);
					}
				}else {
					if (index > 0) 
					{
						fragment = RoundDetailFragment.newInstance(pastRounds.get(pastRounds.size()-1-index).getRoundId(),leagueId,appContext,leagueName,listType,roundCount);
					}
					else 
					{
						fragment = RoundDetailFragment.newInstance(pastRounds.get(pastRounds.size()-1).getRoundId(),leagueId,appContext,leagueName,listType,roundCount);
					}
				}
			}
			return fragment;
		 }
		}

	@Override
	public final void onTaskStarted(JsonRequestTask task) {
	}

	@Override
	public final void onTaskFinished(JsonRequestTask task) {
		// Only RoundListLoader results are handled; other tasks are ignored.
		if(RoundListLoader.class.isInstance(task))
		{
			task.createRequest();
			// The rounds are read from the loader's static field.
			rounds = RoundListLoader.rounds;
			if (rounds != null) {
				if (rounds.size() != 0) {
					
					// Hiển thị vòng hiện tại của giải đấu (nếu có)
					roundText.setEnabled(true);
					roundCountText = rounds.size() + ",";	
					roundId = rounds.size();
					marker = "i";
					for(int i = 0; i < rounds.size(); i++){
						
						String label = rounds.get(i).getLabel();
						String markerCheck = label.substring(label.length() - 1, label.length());
						if (markerCheck.equals(marker)) {

							// listType 1 or 3 shows the label of the round after the marked one, if
							// there is one; otherwise the marked round's own label is shown.
							if ((listType == 1 || listType == 3) && i + 1 < rounds.size()) {
								roundText.setText(rounds.get(i+1).getLabel());	
							} else {
								roundText.setText(rounds.get(i).getLabel());
							}
							// The loop does not stop at a match, so if several labels end in i,
							// the last one sets the text and roundCount. Example: 10 rounds with
							// index 6 marked gives roundCount 4.
							roundCount = rounds.size() - i;
						}
					}
					
					if (pastRounds != null) {
						pastRounds.clear();
					}
					
					// Past rounds run from 0 through the marked round: size + 1 - roundCount
					// equals i + 1, giving 7 entries in the example above. With no marked round
					// (roundCount 0) they are all the rounds.
					for (int i = 0; i < rounds.size() && i < rounds.size() + 1 - roundCount; i++)
					{
						pastRounds.add(rounds.get(i));
					}
					
					roundAdapter = new RoundPagerAdapter(getSupportFragmentManager());
					pager.setAdapter(roundAdapter);
					
					if (listType == 2 || listType == 4)
					{
						pager.setCurrentItem(0);
					}
					else 
					{
						// Page roundCount-1 maps to rounds[size-roundCount], the marked round, for
						// example page 3 of 10 is rounds[6]. For listType 1 or 3 the adapter has
						// only roundCount-1 pages, so ViewPager clamps to the last page, the round
						// after the marked one, which matches the label set above.
						pager.setCurrentItem(roundCount-1);
					}
					// The listener is attached after setCurrentItem, so the first label comes from
					// the marker loop; later swipes map position to label the same way getItem
					// maps position to rounds.
					pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						}
						public void onPageScrollStateChanged(int state) {
						}
						@Override
						public void onPageSelected(int position) {
							if (listType == 2 || listType == 4) {								
								if (position > 0) {
									roundText.setText(pastRounds.get(pastRounds.size()-position-1).getLabel());
								}
								else
								{
									roundText.setText(pastRounds.get(pastRounds.size()-1).getLabel());
								}
							}
							else
							{
								if (position > 0) {
									roundText.setText(rounds.get(rounds.size()-position-1).getLabel());
								}
								else
								{
									roundText.setText(rounds.get(rounds.size()-1).getLabel());
								}								
							}
						}
					});
				}
				else {
					// An empty list disables and clears the label, and no adapter is attached, so
					// the pager stays empty.
					roundText.setEnabled(false);
					roundCountText = "0";
					roundId = 0;
					roundText.setText("");
				}
			}				
			else {
				roundText.setEnabled(false);
				roundCountText = "0";
				roundText.setText("");
			}	
		}
	}

	@Override
	public final void onTaskFailed(JsonRequestTask task, Exception ex) {
	}
	
	public void onBackPressed() {
		// Follows the same rule as the back button; for listType 1 or 2 this method does not call
		// finish.
		if (listType == 1 || listType == 2) {
			Intent i = new Intent(this, ResultsOfRound.class);
			i.putExtra("IDleague", leagueId);
			i.putExtra("Nameleague", leagueName);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
		}
		else {
			finish();
		}
	}
}
