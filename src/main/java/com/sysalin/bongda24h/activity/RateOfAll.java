/*
 * Shows the rates for all leagues in one list, with one section per rate group. onCreate starts a
 * MatchRatesLoader when a network is available and otherwise shows the connection error. When the
 * load finishes, MatchSectionAdapter wraps the static MatchRatesLoader.matchRateGroups and maps
 * flat list positions onto groups and matches. Tapping a match opens its detail screen with the
 * section's league name. Tapping a section header opens RateActivity for that league with stt 4.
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
import unnamed.MatchRate;
import unnamed.MatchRateGroup;
import unnamed.MatchRatesLoader;
import unnamed.UrlBuilder;

public class RateOfAll extends Activity implements TaskListener{

	/**
	 * The three keys are never changed here, so the URL is always built from "0", "0" and "0".
	 */
	private String leagueKey = "0";
	private String typeKey = "0";
	private String periodKey = "0";
	
	private ProgressBar loading;
	private ImageView backButton;
	private ImageView shareButton;
	private TextView alertText;
	AmazingListView listView;
	private View header;
	/**
	 * Null until the first load finishes; the item click handler relies on it being set by then.
	 */
	MatchSectionAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_rate);
		
		header = findViewById(R.id.header);
		backButton = (ImageView)findViewById(R.id.btnSlidingMenu);
		backButton.setBackgroundResource(R.drawable.btnback);
		shareButton = (ImageView) findViewById(R.id.btnShare);
		alertText = (TextView) findViewById(R.id.txtAlerttyle);
		listView = (AmazingListView) findViewById(R.id.listAmazingtyle);
		loading = (ProgressBar)findViewById(R.id.loading);
		
		try {
			if(AppUtils.checkNetwork(RateOfAll.this)){
				MatchRatesLoader.url = UrlBuilder.getRateUrl(leagueKey, typeKey, periodKey);
				MatchRatesLoader matchesLoader = new MatchRatesLoader(this);
				matchesLoader.execute();
			}else{
				alertText.setText(getString(R.string.err_connect));
				alertText.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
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
				AppUtils.shareApp(RateOfAll.this);
			}
		});
		
		//set on click in list view
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MatchRate selectedItem = (MatchRate)parent.getItemAtPosition(position);
				// Maps the flat position to its group index, which then selects the league name
				// passed on.
				int section = adapter.getSectionForPosition(position);
				String leaguesName = adapter.getSectionNames()[section];
				
				int idMatch = selectedItem.getMatchId();
					
				Intent intent = new Intent(RateOfAll.this,MatchesDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("matId", idMatch);
				bundle.putString("leaguesName", leaguesName);
				intent.putExtras(bundle);
				RateOfAll.this.startActivity(intent);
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

	@Override
	public void onTaskStarted(JsonRequestTask owner) {
		if(MatchRatesLoader.class.isInstance(owner))
		{
			loading.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTaskFinished(JsonRequestTask owner) {
		if(MatchRatesLoader.class.isInstance(owner))
		{
			owner.createRequest();
			listView.a();
			// The adapter wraps the static group list as it is when this load finishes.
			adapter = new MatchSectionAdapter(MatchRatesLoader.matchRateGroups);
			listView.setAdapter(adapter);
			loading.setVisibility(View.GONE);
			// An empty result shows the alert text with whatever text it already has, because only
			// the error paths set it.
			if(adapter.getCount() == 0){
				alertText.setVisibility(View.VISIBLE);
			}else{
				alertText.setVisibility(View.GONE);
			}
			loading.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onTaskFailed(JsonRequestTask owner, Exception e) {
		if(MatchRatesLoader.class.isInstance(owner))
		{
			loading.setVisibility(View.GONE);
			// A failed load shows the same message as having no network.
			alertText.setText(getString(R.string.err_connect));
			alertText.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * Flattens the rate groups into one sequence: group i takes the positions that start after the
	 * sizes of all earlier groups. For example, with groups of 3 and 2 matches, positions 0 to 2
	 * belong to section 0 and positions 3 to 4 to section 1.
	 */
	final class MatchSectionAdapter extends com.foound.widget.AmazingAdapter
	{
		private List<MatchRateGroup> sections;
		/**
		 * An 80x80 copy of the rate icon, shown when a group has no logo URL; it stays null if
		 * decoding throws.
		 */
		private Bitmap placeholderBitmap;
		
		public MatchSectionAdapter(List<MatchRateGroup> matchSections)
		{
			super();
			try {
				this.sections = matchSections;
				placeholderBitmap = BitmapFactory.decodeResource(RateOfAll.this.getResources(), R.drawable.icon_ty_le);
				placeholderBitmap = Bitmap.createScaledBitmap(placeholderBitmap, 80, 80, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}

		@Override
		public final Object getItem(int position) 
		{
			return getMatch(position);
		}
		
		/**
		 * Walks the groups while adding up their sizes. For example, with sizes 3 and 2, position
		 * 4 is outside [0,3), so curPos becomes 3; 4 lies in [3,5), which gives match 1 of group
		 * 1. A position past the end returns null.
		 */
		private MatchRate getMatch(int position) 
		{
			MatchRate result = null;
			int curPos = 0;
			for(int i = 0; i < sections.size(); i++)
			{
				if(position >= curPos && position < curPos + sections.get(i).matches.size()) {
					result = sections.get(i).matches.get(position - curPos);
					break;
				}
				else {
					curPos += sections.get(i).matches.size();
				}
			}
			return result;
		}

		@Override
		public final long getItemId(int position) 
		{
			// The id is just the flat position.
			return position;
		}
		
		@Override
		public int getPositionForSection(int section) {
			// Out-of-range sections are clamped first. With 2 groups of 3 and 2 matches, section 5
			// becomes 1 and returns 3. With no groups, section becomes -1, the loop never runs,
			// and 0 is returned.
			int position = 0;
			if(section < 0) {
				section = 0;
			}
			if(section >= sections.size()) {
				section = sections.size() - 1;
			}
			for(int i = 0; i < sections.size(); i++) 
			{
				if(section == i) {
					break;
				}
				position += sections.get(i).matches.size();
			}
			return position;	
		}

		@Override
		public Object[] getSections() {
			return getSectionNames();
		}

		@Override
		public final int getSectionForPosition(int position) 
		{
			int curPos = 0;
			for(int i = 0; i < sections.size(); i++) 
			{
				if(position >= curPos && position < curPos + sections.get(i).matches.size()) {
					return i;
				}
				else {
					curPos += sections.get(i).matches.size();
				}
			}
			// -1 means the position lies past the last match.
			return -1;
		}

		public final String[] getSectionNames() 
		{
			String[] result = new String[sections.size()];
			for(int i = 0; i < sections.size(); i++) {
				result[i] = sections.get(i).getLeagueName();
			}
			return result;
		}

		/**
		 * A non-empty subtitle becomes " (subtitle)" so that it can be appended directly to the
		 * league name in the header; otherwise an empty string is used.
		 */
		private String[] getSectionSubtitles()
		{
			String[] result = new String[sections.size()];
			for(int i = 0; i < sections.size(); i++) 
			{
				if(!AppUtils.isEmpty(sections.get(i).getSubtitle()))
				{
					result[i] = " (" + sections.get(i).getSubtitle() + ")";
				}
				else
				{
					result[i] = "";
				}
			}
			return result;
		}

		@Override
		public final int getCount() 
		{
			// The total is the sum of all group sizes, which is the range getMatch and
			// getSectionForPosition accept.
			int count = 0;
			for(int i = 0; i < sections.size(); i++) 
			{
				count += sections.get(i).matches.size();
			}
			return count;
		}

		/**
		 * When mustUpdate is set, it shows the header for the section that contains position, with
		 * its logo and its name plus subtitle, and wires it to open RateActivity. Otherwise it
		 * hides the header. stt 4 makes RateActivity finish on back and send the higher stt values
		 * onward.
		 */
		@Override
		protected final void a(View header, final int position, boolean mustUpdate) 
		{
			if(mustUpdate) 
			{
				header.findViewById(R.id.headercopy).setVisibility(View.VISIBLE);
				header.findViewById(R.id.headercopy).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(RateOfAll.this,RateActivity.class);
						// getSectionForPosition is evaluated at click time, using the position
						// captured when the header was bound.
						intent.putExtra("IDleague", sections.get(getSectionForPosition(position)).getLeagueId());
						intent.putExtra("Nameleague", sections.get(getSectionForPosition(position)).getLeagueName());
						intent.putExtra("stt", 4);
						RateOfAll.this.startActivity(intent);
					}
				});
				ImageView img = (ImageView)header.findViewById(R.id.imgHeader);

				// Every group's logo URL is collected, but only the one for this position's
				// section is used.
				String[] imgUrls = new String[sections.size()];
				for(int i = 0; i < sections.size(); i++) 
				{
					imgUrls[i] = sections.get(i).getLogoUrl();
				}
				
				String imgUrl = imgUrls[getSectionForPosition(position)];
				if(!AppUtils.isEmpty(imgUrl))
				{
					// Spaces are stripped from the URL before loading, and the rate icon is passed
					// as the image to fall back on.
					String logoUrl = imgUrl.replace(" ", "");
					ImageLoader.displayImage(logoUrl, img, R.drawable.icon_ty_le);
				}
				else {
					img.setImageBitmap(placeholderBitmap);
				}
				((TextView)header.findViewById(R.id.txtHeader)).setText(getSectionNames()[getSectionForPosition(position)] + getSectionSubtitles()[getSectionForPosition(position)]);
			}
			else 
			{
				header.findViewById(R.id.headercopy).setVisibility(View.GONE);
			}
		}
		
		/**
		 * Builds one match row, reusing the recycled view when one is given and inflating
		 * item_rate only when convertView is null.
		 */
		@Override
		public final View a(int position, View convertView) 
		{
			View v;
			if(convertView == null) 
			{
				v = RateOfAll.this.getLayoutInflater().inflate(R.layout.item_rate, null);
			}
			else 
			{
				v = convertView;
			}
			
			TextView homeName = (TextView)v.findViewById(R.id.homenamecopyrate);
			TextView homeGoal = (TextView)v.findViewById(R.id.homegoalcopyrate);
			TextView awayGoal = (TextView)v.findViewById(R.id.awaygoalcopyrate);
			TextView awayName = (TextView)v.findViewById(R.id.awaynamecopyrate);
			TextView startTime = (TextView)v.findViewById(R.id.textStartTimecopyrate);
			
			TextView txtRateTai = (TextView) v.findViewById(R.id.txtratetai);
			TextView txtRateTyLe2 = (TextView) v.findViewById(R.id.txtratetyle2);
			TextView txtRateXiu = (TextView) v.findViewById(R.id.txtratexiu11);
			TextView txtRateChu = (TextView) v.findViewById(R.id.txtratechu);
			TextView txtRatekhach = (TextView) v.findViewById(R.id.txtratekhach);
			TextView txtRatetyle = (TextView) v.findViewById(R.id.txtratetyle);
			
			MatchRate match = getMatch(position);
			
			homeName.setText(match.getHomeName());
			awayName.setText(match.getAwayName());
			
			txtRateTai.setText(match.getRateTai());
			txtRateTyLe2.setText(match.getRateTyLe2());
			txtRateXiu.setText(match.getRateXiu());
			txtRateChu.setText(match.getRateChu());
			txtRatekhach.setText(match.getRateKhach());
			txtRatetyle.setText(match.getRateTyLe());
			
			String status = match.getStatus(); 
			
			// "&nbsp;" is removed only for the comparison. Only a status of exactly "FT" shows
			// goals and the raw status; anything else shows "?" and the start time.
			if (status != null && !AppUtils.isEmpty(status)) {
				status = status.replace("&nbsp;", "");
			}
			
			if("FT".equals(status)){
				// The goal values are turned into text by concatenation, so they are shown as
				// their string form.
				homeGoal.setText(""+match.getHomeGoal());
				awayGoal.setText(""+match.getAwayGoal());
				startTime.setText(match.getStatus());
			}
			else{
				homeGoal.setText("?");
				awayGoal.setText("?");
				startTime.setText(match.getStartTime());
			}
			return v;
		}
		
		@Override
		public final void a() 
		{
			
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back here only closes this screen, unlike RateActivity, which may return to
		// ResultsOfRound.
		finish();
	}
	
}
