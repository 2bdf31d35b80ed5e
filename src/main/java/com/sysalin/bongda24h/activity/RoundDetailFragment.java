/*
 * Shows the matches of one league round in a list, with four footer rows below it that open other
 * screens. newInstance packs the round, league, list type and round count into the arguments, and
 * onCreate reads them back. onCreateView builds the list and footer, wires the footer clicks, then
 * starts MatchLoadTask on the schedules URL. The task fetches the JSON off the main thread, turns
 * each match into a MatchInfo, installs the adapter and row clicks, and hides the progress bar.
 * listType decides which footer round row is visible and which "stt" value each footer intent
 * carries.
 */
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

public final  class RoundDetailFragment extends Fragment {
	/**
	 * Replaced by a new list on every onPostExecute; the row click handler indexes into it by
	 * position.
	 */
	public List<MatchInfo> matches;

	/**
	 * Assigned only when the whole response parses without a JSONException.
	 */
	public LiveScoreAdapter adapter;

	ListView matchListView;

	int roundId;

	int leagueId;

	int roundCount;

	Context context;

	String leagueName;
	   /**
	    * The season the schedules URL below asks for, always "0"; roundCount is only passed on in
	    * the footer intents.
	    */
	   private String seasonKey = "0";
	ProgressBar progressBar;
	
	LinearLayout extraLayout1;

	LinearLayout extraLayout2;
	
	LinearLayout extraLayout3;
	
	LinearLayout extraLayout4;

	
	/**
	 * Stays 0 until onCreate reads the argument; values 1 and 2 select the first pair of "stt"
	 * codes, any other value the second pair.
	 */
	int listType=0;
	/**
	 * Values go into the arguments Bundle, which the system keeps when it recreates the fragment;
	 * onCreate reads them back and takes the fragment's activity as context, as a recreated
	 * fragment has no other.
	 */
	public static RoundDetailFragment newInstance(int roundId, int leagueId,
			Context context, String leagueName, int listType, int roundCount) {
			
		RoundDetailFragment f = new RoundDetailFragment();
		f.context = context;
		Bundle args = new Bundle();
		args.putInt("roundId", roundId);
		args.putInt("leagueId", leagueId);
		args.putString("leagueName", leagueName);
		args.putInt("listType", listType);
		args.putInt("roundCount", roundCount);
		f.setArguments(args);
		return f;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		roundId = getArguments().getInt("roundId");
		leagueId = getArguments().getInt("leagueId");
		leagueName = getArguments().getString("leagueName");
		listType = getArguments().getInt("listType");
		roundCount = getArguments().getInt("roundCount");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.presentrounddetail, container, false);
		
		
		matchListView = (ListView) view.findViewById(R.id.listmatchround);
		progressBar = (ProgressBar) view.findViewById(R.id.progressloading2);
		
		 LayoutInflater inflater_row = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	     View extra_round = inflater_row.inflate(R.layout.extra_list_round, null, false);
				
		 extraLayout2 = (LinearLayout)extra_round.findViewById(R.id.Linearextra2);
		 extraLayout1 = (LinearLayout)extra_round.findViewById(R.id.Linearextra1);
		 extraLayout3 = (LinearLayout)extra_round.findViewById(R.id.Linearextra3);
		 extraLayout4 = (LinearLayout)extra_round.findViewById(R.id.Linearextra4);
		 
			
		 
         // Only one of the two round rows stays visible: listType 1 or 3 hides extraLayout1, any
         // other value hides extraLayout2.
         if(listType==1 || listType==3)
         {
         	extraLayout1.setVisibility(View.GONE);
         }
         else{
 		    extraLayout2.setVisibility(View.GONE);
         }
		
		
		 // Added before any adapter is set, which older Android versions require; isSelectable
		 // false keeps the footer from reaching the row click listener.
		 matchListView.addFooterView(extra_round, null, false);
         
		 String url = "";
		 // The league and round ids are turned into strings by concatenation, e.g. leagueId 8
		 // becomes "8".
		 url = UrlBuilder.getFootballSchedulesUrl("" + leagueId, seasonKey,
							"" + roundId);
		
		  extraLayout2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View clickedView) {
						Intent intent = new Intent(context, PresentRound.class);
						intent.putExtra("IDleague", leagueId);	
						intent.putExtra("Nameleague", leagueName);		
						// The "roundID" extra carries roundCount, not this fragment's roundId.
						intent.putExtra("roundID", roundCount);
						
						// This row sends 2 or 4 and extraLayout1 sends 1 or 3. For example, listType
						// 3 hides extraLayout1, so this row opens PresentRound with stt 4.
						if(listType == 1 || listType==2)
						{
							intent.putExtra("stt", 2);
						}
						else
						{
							intent.putExtra("stt", 4);
						}
						
						
						
						startActivity(intent);
					}
					
		        });
		  
		  
		  extraLayout1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View clickedView) {
						Intent intent = new Intent(context, PresentRound.class);
						intent.putExtra("IDleague", leagueId);	
						intent.putExtra("Nameleague", leagueName);		
						intent.putExtra("roundID", roundCount);
						
						// For example, listType 2 hides extraLayout2 and leaves this row visible,
						// so it opens PresentRound with stt 1.
						if(listType == 1 || listType==2)
						{
							intent.putExtra("stt", 1);
						}
						else
						{
							intent.putExtra("stt", 3);
						}
						
						
						
						 startActivity(intent);
					}
					
		        });
		  
		  // extraLayout3 and extraLayout4 stay visible for every listType; only the "stt" they
		  // send changes.
		  extraLayout3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View clickedView) {
						Intent intent = new Intent(context, RateActivity.class);
						intent.putExtra("IDleague", leagueId);	
						intent.putExtra("Nameleague", leagueName);		
						
						if(listType == 1 || listType==2)
						{
							intent.putExtra("stt", 1);
						}
						else
						{
							intent.putExtra("stt", 3);
						}
						
						
						
						 startActivity(intent);
					}
					
		        });
		  
		  extraLayout4.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View clickedView) {
						Intent intent = new Intent(context, RankingTableByLeague.class);
						// This screen takes the keys "IDleague1" and "Nameleague1", unlike the
						// other footer rows.
						intent.putExtra("IDleague1", leagueId);
		
						intent.putExtra("Nameleague1", leagueName);		
				
						
						
						if(listType == 1 || listType==2)
						{
							intent.putExtra("stt", 1);
						}
						else
						{
							intent.putExtra("stt", 3);
						}
						
						
						
						 startActivity(intent);
					}
					
		        });
		  
		  
		  // A new task starts on each view creation, and its result is applied to the views built
		  // in that call.
		  new MatchLoadTask().execute(url);  
			return view;
		}


	
	final class MatchLoadTask extends AsyncTask<String, Object, String> {

		@Override
		protected String doInBackground(String... urls) {

			// Runs on the worker thread; the string it returns, possibly null, is handed to
			// onPostExecute on the UI thread.
			return HttpFetcher.fetch(urls[0]);
		}

		@Override
		protected void onPostExecute(String jsonResponse) {
			super.onPostExecute(jsonResponse);

			matches = new ArrayList<MatchInfo>();

			if (jsonResponse != null && jsonResponse.length() != 0) {
				try {
					if (matches != null)
						matches.clear();
					JSONObject object = new JSONObject(jsonResponse);

					// Only the first entry of "list" is read. A missing key or an empty "list"
					// throws, which leaves the list without an adapter and shows a toast.
					JSONArray matchArray = object.getJSONArray("list")
							.getJSONObject(0).getJSONArray("l_Matches");

					// getString and getInt throw when a key is missing, so one incomplete match
					// aborts the whole list and shows the error toast.
					for (int i = 0; i < matchArray.length(); i++) {
						JSONObject matchJson = matchArray.getJSONObject(i);

						MatchInfo item = new MatchInfo();
						item.setArbitration(matchJson.getString("Arbitration"));
						item.setAwayGoals(matchJson.getInt("AwayGoals"));
						item.setAwayLogo(matchJson.getString("AwayLogo"));
						item.setAwayName(matchJson.getString("AwayName"));
						item.setHomeGoals(matchJson.getInt("HomeGoals"));
						item.setHomeLogo(matchJson.getString("HomeLogo"));
						item.setHomeName(matchJson.getString("HomeName"));
						item.setMatchId(matchJson.getInt("MatchId"));
						item.setPlayingTime(matchJson.getString("PlayingTime"));
						item.setStadium(matchJson.getString("Stadium"));
						item.setStartTime(matchJson.getString("StartTime"));
						matches.add(item);
					}

					// Built only after every match parsed, so the list never shows a partial
					// round.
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
									// position maps straight onto matches because the footer is
									// not selectable and no header is added.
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
			// Reached on every path: after a successful parse, after a JSONException and after an
			// empty response.
			progressBar.setVisibility(View.GONE);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Shown on the UI thread before doInBackground starts.
			progressBar.setVisibility(View.VISIBLE);
		}
	}

}
