package com.sysalin.bongda24h.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sysalin.bongda24h.view.LiveScoreAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpFetcher;
import unnamed.MatchInfo;
import unnamed.UrlBuilder;

/**
 * Shows the matches of one league round, with a footer of four rows that open other screens for
 * the same league.
 */
public final  class RoundDetailFragment extends Fragment {
	public List<MatchInfo> matches;

	public LiveScoreAdapter adapter;

	ListView matchListView;

	int seasonId;

	int leagueId;

	int roundId;

	Context context;

	String leagueName;
	   /**
	    * Always "0" in the schedules URL below; roundId is only passed on in the footer intents.
	    */
	   private String roundFilter = "0";
	ProgressBar progressBar;
	
	LinearLayout extraLayout1;

	LinearLayout extraLayout2;
	
	LinearLayout extraLayout3;
	
	LinearLayout extraLayout4;

	
	int status=0;
	/**
	 * Values go into the arguments Bundle, which the system keeps when it recreates the fragment;
	 * onCreate reads them back and takes the fragment's activity as context, as a recreated
	 * fragment has no other.
	 */
	public static RoundDetailFragment newInstance(int seasonId, int leagueId,
			Context context, String leagueName, int status, int roundId) {
			
		RoundDetailFragment f = new RoundDetailFragment();
		f.context = context;
		Bundle args = new Bundle();
		args.putInt("seasonId", seasonId);
		args.putInt("leagueId", leagueId);
		args.putString("leagueName", leagueName);
		args.putInt("status", status);
		args.putInt("roundId", roundId);
		f.setArguments(args);
		return f;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		seasonId = getArguments().getInt("seasonId");
		leagueId = getArguments().getInt("leagueId");
		leagueName = getArguments().getString("leagueName");
		status = getArguments().getInt("status");
		roundId = getArguments().getInt("roundId");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.presentrounddetail, container, false);
		
		
		matchListView = (ListView) view.findViewById(R.id.listmatchround);
		progressBar = (ProgressBar) view.findViewById(R.id.progressloading2);
		
		 LayoutInflater inflater_row = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	     View extra_round = inflater_row.inflate(R.layout.extra_list_round, null, false);
				
		 extraLayout2 = (LinearLayout)extra_round.findViewById(R.id.Linearextra2);
		 extraLayout1 = (LinearLayout)extra_round.findViewById(R.id.Linearextra1);
		 extraLayout3 = (LinearLayout)extra_round.findViewById(R.id.Linearextra3);
		 extraLayout4 = (LinearLayout)extra_round.findViewById(R.id.Linearextra4);
		 
			
		 
         // Only one of the two round rows stays visible: status 1 or 3 hides extraLayout1, any
         // other value hides extraLayout2.
         if(status==1 || status==3)
         {
         	extraLayout1.setVisibility(View.GONE);
         }
         else{
 		    extraLayout2.setVisibility(View.GONE);
         }
		
		
		 // The footer is added here, before onPostExecute calls setAdapter, which is the order
		 // older ListView versions require.
		 matchListView.addFooterView(extra_round, null, false);
         
		 String url = "";
		 url = UrlBuilder.getFootballSchedulesUrl("" + leagueId, roundFilter,
							"" + seasonId);
		
		  extraLayout2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View clickedView) {
						Intent intent1 = new Intent(context, PresentRound.class);
						intent1.putExtra("IDleague", leagueId);	
						intent1.putExtra("Nameleague", leagueName);		
						intent1.putExtra("roundID", roundId);
						
						// This row sends 2 or 4 and extraLayout1 sends 1 or 3. For example, status
						// 3 hides extraLayout1, so this row opens PresentRound with stt 4.
						if(status == 1 || status==2)
						{
							intent1.putExtra("stt", 2);
						}
						else
						{
							intent1.putExtra("stt", 4);
						}
						
						
						
						startActivity(intent1);
					}
					
		        });
		  
		  
		  extraLayout1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View clickedView) {
						Intent intent1 = new Intent(context, PresentRound.class);
						intent1.putExtra("IDleague", leagueId);	
						intent1.putExtra("Nameleague", leagueName);		
						intent1.putExtra("roundID", roundId);
						
						if(status == 1 || status==2)
						{
							intent1.putExtra("stt", 1);
						}
						else
						{
							intent1.putExtra("stt", 3);
						}
						
						
						
						 startActivity(intent1);
					}
					
		        });
		  
		  extraLayout3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View clickedView) {
						Intent intent1 = new Intent(context, RateActivity.class);
						intent1.putExtra("IDleague", leagueId);	
						intent1.putExtra("Nameleague", leagueName);		
						
						if(status == 1 || status==2)
						{
							intent1.putExtra("stt", 1);
						}
						else
						{
							intent1.putExtra("stt", 3);
						}
						
						
						
						 startActivity(intent1);
					}
					
		        });
		  
		  extraLayout4.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View clickedView) {
						Intent intent1 = new Intent(context, RankingTableByLeague.class);
						// The ranking screen reads the keys "IDleague1" and "Nameleague1", not the
						// keys the other rows use.
						intent1.putExtra("IDleague1", leagueId);
		
						intent1.putExtra("Nameleague1", leagueName);		
				
						
						
						if(status == 1 || status==2)
						{
							intent1.putExtra("stt", 1);
						}
						else
						{
							intent1.putExtra("stt", 3);
						}
						
						
						
						 startActivity(intent1);
					}
					
		        });
		  
		  
		  // A new load starts each time the view is created, and its results go into the current
		  // matchListView.
		  new MatchLoadTask().execute(url);  
			return view;
		}


	
	/**
	 * Downloads the round's schedule JSON in the background, then fills the list and hides the
	 * spinner on the main thread.
	 */
	final class MatchLoadTask extends AsyncTask<String, Object, String> {

		@Override
		protected String doInBackground(String... urls) {

			return HttpFetcher.fetch(urls[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			String jsonResponse = result;
			super.onPostExecute(jsonResponse);

			matches = new ArrayList<MatchInfo>();

			if (jsonResponse != null && jsonResponse.length() != 0) {
				try {
					if (matches != null)
						matches.clear();
					JSONObject object = new JSONObject(jsonResponse);

					// Only the first entry of "list" is read. A missing key or an empty "list"
					// throws, which leaves the list without an adapter and shows a toast.
					JSONArray roundArray = object.getJSONArray("list")
							.getJSONObject(0).getJSONArray("l_Matches");

					for (int i = 0; i < roundArray.length(); i++) {
						JSONObject obRound = roundArray.getJSONObject(i);

						MatchInfo item = new MatchInfo();
						// Every field is read with getString or getInt, which throw when a key is
						// missing. One bad match drops the whole round, because the adapter is
						// only set after the loop.
						item.setArbitration(obRound.getString("Arbitration"));
						item.setAwayGoals(obRound.getInt("AwayGoals"));
						item.setAwayLogo(obRound.getString("AwayLogo"));
						item.setAwayName(obRound.getString("AwayName"));
						item.setHomeGoals(obRound.getInt("HomeGoals"));
						item.setHomeLogo(obRound.getString("HomeLogo"));
						item.setHomeName(obRound.getString("HomeName"));
						item.setMatchId(obRound.getInt("MatchId"));
						item.setPlayingTime(obRound.getString("PlayingTime"));
						item.setStadium(obRound.getString("Stadium"));
						item.setStartTime(obRound.getString("StartTime"));
						matches.add(item);
					}

					adapter = new LiveScoreAdapter(context,
							R.layout.list_leagues, matches);

					matchListView.setAdapter(adapter);

					matchListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View itemView, int position, long id) {
									Intent intent = new Intent(getActivity(),
											MatchesDetailActivity.class);
									Bundle bundle = new Bundle();
									// The position indexes matches, the same list the adapter was
									// built from.
									bundle.putInt("matId", matches
											.get(position).getMatchId());
									bundle.putString("leaguesName", leagueName);
									intent.putExtras(bundle);
									startActivity(intent);

								}
							});

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, context.getString(R.string.err_data),
							Toast.LENGTH_LONG).show();
				}
			} else {
				// A null or empty response shows a toast instead. The string is read through
				// context, which stays valid after the user has left the screen.
				Toast.makeText(context, context.getString(R.string.err_data),
						Toast.LENGTH_LONG).show();
			}
			// Runs on every path, including a JSON failure, so the spinner never stays visible.
			progressBar.setVisibility(View.GONE);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressBar.setVisibility(View.VISIBLE);
		}
	}

}
