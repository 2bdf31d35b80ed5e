/*
 * Shows football fixtures and results grouped by league in a sectioned list, and opens match or
 * round screens from it. onCreate puts the URL for league, season and round "0" into the static
 * RoundMatchesLoader.url and starts the loader. onTaskFinished reads the static
 * RoundMatchesLoader.roundMatches and wraps it in ResultsAdapter. ResultsAdapter lays the league
 * sections end to end as one run of positions, and each index lookup walks the sections summing
 * their match counts. Item taps use the adapter's section lookup to pass the league name to the
 * detail screen.
 */
package com.sysalin.bongda24h.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foound.widget.AmazingListView;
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

public class FixtureOfAll extends Activity implements TaskListener
{
	
	private View headerView;
	
	private ProgressBar loadingBar;
	private TextView alertText;
	
	private ImageView shareButton;
	private ImageView backButton;
	
	/**
	 * Fixed at "0" and not changed in this class, so every request uses the same three ids.
	 */
	private String leagueId = "0";
	private String seasonId = "0";
	private String roundId = "0";
	
	ResultsAdapter adapter;
	
	AmazingListView resultsList;
	
 	@Override
 	protected void onCreate(Bundle savedInstanceState)
     {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.layout_resultsofall);
         
         this.headerView = findViewById(R.id.header);
         this.backButton = (ImageView) findViewById(R.id.btnSlidingMenu);
         this.backButton.setBackgroundResource(R.drawable.btnback);
         this.shareButton = (ImageView) findViewById(R.id.btnShare);
         this.alertText = (TextView) findViewById(R.id.txtAlert1);
         this.resultsList = (AmazingListView)findViewById(R.id.listAmazing1);
         this.loadingBar = (ProgressBar) findViewById(R.id.loading);
         
         try {
        	 // Without a network no request is made, and the alert text shows the connection error
        	 // instead.
        	 if(AppUtils.checkNetwork(this)){
        		 RoundMatchesLoader.url = UrlBuilder.getFootballResultUrl(leagueId, seasonId, roundId);
        		 RoundMatchesLoader loader = new RoundMatchesLoader(this);
        		 loader.execute();
        	 }else{
        		 alertText.setText(getString(R.string.err_connect));
        		 alertText.setVisibility(View.VISIBLE);
        	 }
         }catch (Exception e) {
 			e.printStackTrace();
 		}
         
         backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
         
         shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppUtils.shareApp(FixtureOfAll.this);
			}
		});
         
        resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int index, long id) {
				
				// The adapter is set in onTaskFinished together with the list's items, so it
				// exists by the time a row can be tapped.
				MatchInfo item = (MatchInfo) parent.getItemAtPosition(index);
				int section = adapter.getSectionForPosition(index);
				
				String leagueName = adapter.getLeagueNames()[section];
				
				int matchId = item.getMatchId();
			    Intent intent = new Intent(FixtureOfAll.this, MatchesDetailActivity.class);
			    Bundle b = new Bundle();
			    // The detail screen receives the match id under "matId" and the league name under
			    // "leaguesName".
			    b.putInt("matId", matchId);
			    b.putString("leaguesName", leagueName);
			    intent.putExtras(b);
			    startActivity(intent);
			}
		});
        
        try {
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
	
	@Override
	public void onTaskStarted(JsonRequestTask jrt) {
		if(RoundMatchesLoader.class.isInstance(jrt)){
			loadingBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTaskFinished(JsonRequestTask jrt) {
		if(RoundMatchesLoader.class.isInstance(jrt)){
			jrt.createRequest();
			resultsList.a();
			// A fresh adapter over the loader's static result list replaces any earlier one.
			adapter =  new ResultsAdapter(RoundMatchesLoader.roundMatches);
			resultsList.setAdapter(adapter);
			loadingBar.setVisibility(View.GONE);
			
			// An empty result shows the no-fixtures message; otherwise any earlier alert is
			// hidden.
			if(adapter.getCount() == 0){
				alertText.setText(getResources().getString(R.string.chua_co_ltd));
				alertText.setVisibility(View.VISIBLE);
			}
			else{
				alertText.setVisibility(View.GONE);
			}
			
			loadingBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTaskFailed(JsonRequestTask jrt, Exception ex) {
		
		loadingBar.setVisibility(View.GONE);
		if(RoundMatchesLoader.class.isInstance(jrt)){
			AppUtils.showError(this, ex);
		}
	}
	
	@Override
	public void onBackPressed(){
		finish();
	}
	
	/**
	 * Maps flat positions onto league sections: with sections holding 3, 2 and 4 matches,
	 * positions 0-2 are section 0, 3-4 are section 1 and 5-8 are section 2.
	 */
	final class ResultsAdapter extends com.foound.widget.AmazingAdapter {
		
		List<LeagueRound> sections;
		private Bitmap leagueIcon;
		private String currentTitle;
		
		/**
		 * If decoding or scaling the fallback icon throws, the exception is only printed and the
		 * adapter is still built.
		 */
		public ResultsAdapter(List<LeagueRound> roundMatches) {
			try {
				this.sections = roundMatches;
				this.leagueIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_lich_thi_dau);
				// The 80 by 80 bitmap is the header logo for leagues whose image name is empty.
				this.leagueIcon = Bitmap.createScaledBitmap(this.leagueIcon, 80, 80, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getPositionForSection(int section) {
			// Clamp the section index into the valid range
	        if(section < 0){
	        		section = 0;
	        }
	        	if(section >= sections.size()){
	        		section = sections.size() - 1;
	        	}
	        	
	        	// Sums the sizes of the sections before the target: with sizes 3, 2 and 4, section
	        	// 2 returns 5. With no sections the clamp yields -1, the loop never runs, and 0 is
	        	// returned.
	        	int position = 0;
	        	
	        	for(int i = 0; i < sections.size(); ++i){
	        		if(section == i){
	        			return position;
	        		}
	        		
	        		position += sections.get(i).matches.size();
	        	}
	        	
	        	return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
		    int pos = 0;	
		    // A negative position, or one past the last match, falls through to section 0.
		    for(int i = 0; i < sections.size(); i++) {
		        if (position >= pos && position < pos + sections.get(i).matches.size()) {
		            return i;
		        }
		        pos += sections.get(i).matches.size();
		    }
		    return 0;
		}

		@Override
		public Object[] getSections() {
			return getLeagueNames();
		}

		@Override
		public int getCount() {
			
			// A section with no matches adds no rows to the count.
			int count = 0;
				for(int i = 0; i < sections.size(); i++){
					count += sections.get(i).matches.size();
				}
				return count;
		}

		@Override
		public Object getItem(int position) {
			
			return getMatchAt(position);
		}

		/**
		 * Walks the sections the same way as getSectionForPosition and indexes into the matching
		 * one; an out-of-range position returns null.
		 */
		private MatchInfo getMatchAt(int position) {
			
			MatchInfo match = null;
			int offset = 0;
			
			for(int i = 0; i < sections.size(); i++){
				if(position >= offset && position < (offset + sections.get(i).matches.size())) {
					match = sections.get(i).matches.get(position - offset);
					return match;
				}
				
				offset += sections.get(i).matches.size();
			}
			return match;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		protected void a(View view, final int position, boolean displaySectionHeader) {
			
			// Only rows that open a section show the header; all other rows hide it.
			if (displaySectionHeader) {
				
				view.findViewById(R.id.header).setVisibility(View.VISIBLE);
				view.findViewById(R.id.header).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A header tap opens the round screen for that league with its id, its
						// name and an "stt" value of 4.
						Intent intent = new Intent(FixtureOfAll.this, PresentRound.class);
						intent.putExtra("IDleague", getLeagueIdAt(getSectionForPosition(position)));
						intent.putExtra("Nameleague", getLeagueNames()[getSectionForPosition(position)]);
						intent.putExtra("stt", 4);
	        			startActivity(intent);
					}
				});
				
				ImageView ivLeagueLogo = (ImageView)view.findViewById(R.id.imgHeader);
				
				// Image names for all sections are gathered on each header bind, and only the one
				// for this row's section is used.
				String[] leaguesImage = new String[sections.size()];
				for(int i = 0; i < sections.size(); ++i){
					leaguesImage[i] = sections.get(i).getImageName();
				}
				
				currentTitle = leaguesImage[getSectionForPosition(position)];
				if(!AppUtils.isEmpty(currentTitle)){
					// Spaces are removed from the image name before it goes to ImageLoader, with
					// icon_ket_qua as the fallback resource.
					currentTitle = currentTitle.replace(" ", "");
					ImageLoader.displayImage(currentTitle, ivLeagueLogo, R.drawable.icon_ket_qua);
				}
				else{
					ivLeagueLogo.setImageBitmap(leagueIcon);
				}
				
				((TextView) view.findViewById(R.id.txtHeaderLivescore))
						.setText(getLeagueNames()[getSectionForPosition(position)] + getLeagueSubtitles()[getSectionForPosition(position)]);
			} else {
				view.findViewById(R.id.header).setVisibility(View.GONE);
			}
		}
		
		public String[] getLeagueNames()
	    {
	        String[] names = new String[sections.size()];
	        
	        for (int i = 0; i < sections.size(); ++i)
	        	names[i] = sections.get(i).getLeagueName();
	        
	        return names;
	    }
		
		private String[] getLeagueSubtitles(){
			 
			// Each subtitle becomes " (subtitle)", so a league X with subtitle Y is headed "X
			// (Y)".
			String[] subtitles = new String[sections.size()];
			 
			for (int i = 0; i < sections.size(); ++i)
				subtitles[i] = " " + "(" + sections.get(i).getSubtitle() + ")";
			 
			return subtitles;
		}
		
		@Override
		public void a() {};

		@Override
		public View a(int index, View convertView) {
			
			// A passed-in row is reused as it is; every field below is set again, so nothing from
			// its previous match remains.
			if (convertView == null) 
				convertView = getLayoutInflater().inflate(
						R.layout.item_livescore, null);
			
			// Even positions get a white background and odd ones the livescore colour, set on
			// every bind so reused rows still alternate.
			if (index % 2 == 0) {
				convertView.setBackgroundResource(R.color.White);
			} else {
				convertView.setBackgroundResource(R.color.bg_item_livescore);
			}

			TextView homename = (TextView) convertView.findViewById(R.id.homename);
			TextView homegoal = (TextView) convertView.findViewById(R.id.homegoal);
			TextView awaygoal = (TextView) convertView.findViewById(R.id.awaygoal);
			TextView awayname = (TextView) convertView.findViewById(R.id.awayname);
			TextView startTimeText= (TextView) convertView.findViewById(R.id.textStartTime);
			
			MatchInfo matchInfo = getMatchAt(index);
			homename.setText(matchInfo.getHomeName());
			awayname.setText(matchInfo.getAwayName());

			String status = matchInfo.getStatus();
			
			if(status != null && !AppUtils.isEmpty(status))
			{
				// "&nbsp;" is stripped so that a padded "FT" still matches below.
				status = status.replace("&nbsp;", "");
			}
			
			// Only a status of exactly "FT" shows the score and that status; any other, null
			// included, shows "? - ?" and the start time.
			if ("FT".equals(status)) 
			{
				homegoal.setText(matchInfo.getHomeGoals() + " - ");
				awaygoal.setText(matchInfo.getAwayGoals() + "");
				startTimeText.setText(status);
			} 
			else 
			{
				homegoal.setText("? - ");
				awaygoal.setText("?");
				startTimeText.setText(matchInfo.getStartTime());
			}
			
			return convertView;
		}

		/**
		 * Out-of-range section indexes throw from List.get.
		 */
		public int getLeagueIdAt(int section){
        	
        	return sections.get(section).getLeagueId(); 
        }
	}
}
