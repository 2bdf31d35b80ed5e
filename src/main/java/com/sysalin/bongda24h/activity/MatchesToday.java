/*
 * Lists one league's matches for today. onCreate reads the league id and name from the extras and
 * starts LoadMatchesTask with a URL built from the id. The task shows a modal dialog, fetches the
 * response on a background thread with HttpFetcher, then on the UI thread parses the first entry
 * of "list" into a round name and MatchInfo rows. Tapping a row opens MatchesScore with the match
 * id as a string and the league name, under the keys that screen reads. onDestroy dismisses the
 * dialog if it is still open.
 */
package com.sysalin.bongda24h.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysalin.bongda24h.view.LiveScoreAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.HttpFetcher;
import unnamed.MatchInfo;
import unnamed.UrlBuilder;

public class MatchesToday extends Activity {

	/**
	 * Replaced with a new list each time a load finishes; row clicks index into it.
	 */
	public List<MatchInfo> matches;
	public LiveScoreAdapter matchAdapter;

	
	private ListView matchList;
	private TextView leagueText;
	private TextView roundText;
	private TextView alertText;
	private Button backButton;
	private Button shareButton;
	private String roundName;
	String leagueName;
	private int leagueId;
	/**
	 * The "0" default is always overwritten in onCreate.
	 */
	private String leagueIds = "0";
	private Context context;
	private LoadMatchesTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = FootballApplication.appContext;
		setContentView(R.layout.matchestoday);

		matchList = (ListView) findViewById(R.id.lvmatchestoday);
		leagueText = (TextView) findViewById(R.id.txtLeagueroundtoday);
		alertText = (TextView) findViewById(R.id.txtAlertmatchtoday);
		roundText = (TextView) findViewById(R.id.txtRoundRoundtoday);
		backButton = (Button) findViewById(R.id.btnBacktoday);
		shareButton = (Button) findViewById(R.id.btnSharetoday);

		// Lay gia tri
		leagueId = getIntent().getIntExtra("IDleague0", 0);
		leagueName = getIntent().getStringExtra("Nameleague0");
		// The id is sent with a trailing comma; for example, 7 gives "7,", and a missing extra
		// gives "0,".
		leagueIds = leagueId + ",";
		leagueText.setText(leagueName);

		String url = UrlBuilder.getTodayMatchesUrl(leagueIds);
		loadTask = new LoadMatchesTask();
		// The URL is passed as the task's only parameter, read as params[0].
		loadTask.execute(new String[] { url });

		// ---------------------------------------
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.shareApp(context);
			}
		});
		// -------------------------------------------
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loading dialog closes with this screen's window; a load that ends later then finds
		// it closed.
		if (loadTask.progressDialog.isShowing())
			loadTask.progressDialog.dismiss();
	}

	// ----------Method
	final class LoadMatchesTask extends AsyncTask<String, Void, String> {

		/**
		 * Created in onPreExecute on the UI thread, so it exists before onDestroy or onPostExecute
		 * touch it.
		 */
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(MatchesToday.this);
			progressDialog.setMessage("\u00c4\ufffdang t\u00e1\u00ba\u00a3i d\u00e1\u00bb\u00af li\u00e1\u00bb\u2021u...");
			// Not cancelable, so it stays open until onPostExecute or onDestroy dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread; a null or empty result is handled in onPostExecute.
			return HttpFetcher.fetch(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			matches = new ArrayList<MatchInfo>();
			// An empty response shows a toast and skips parsing, so no adapter is set.
			if (result == null || result.length() == 0) {
				Toast.makeText(MatchesToday.this, "Kh\u00c3\u00b4ng c\u00c3\u00b3 d\u00e1\u00bb\u00af li\u00e1\u00bb\u2021u!", Toast.LENGTH_LONG).show();
			} else {
				try {
					if (MatchesToday.this.matches != null) {
						MatchesToday.this.matches.clear();
					}

					JSONObject jObject = new JSONObject(result);
					// An empty "list" shows the alert, then getJSONObject(0) throws. The catch
					// below sees the alert and shows no second error.
					if (jObject.getJSONArray("list").length() == 0)
						alertText.setVisibility(View.VISIBLE);

					JSONArray jMatches = jObject.getJSONArray("list").getJSONObject(0).getJSONArray("l_Matches");
					roundName = jObject.getJSONArray("list").getJSONObject(0).getString("RoundName");

					for (int i = 0; i < jMatches.length(); i++) {
						// Any missing key throws and abandons the whole list, because the adapter
						// is only set after the loop.
						JSONObject jMatch = jMatches.getJSONObject(i);
						MatchInfo match = new MatchInfo();

						match.setArbitration(jMatch.getString("Arbitration"));
						match.setAwayGoals(jMatch.getInt("AwayGoals"));
						match.setAwayLogo(jMatch.getString("AwayLogo"));
						match.setAwayName(jMatch.getString("AwayName"));
						match.setHomeGoals(jMatch.getInt("HomeGoals"));
						match.setHomeLogo(jMatch.getString("HomeLogo"));
						match.setHomeName(jMatch.getString("HomeName"));
						match.setMatchId(jMatch.getInt("MatchId"));
						match.setPlayingTime(jMatch.getString("PlayingTime"));
						match.setStadium(jMatch.getString("Stadium"));
						match.setStartTime(jMatch.getString("StartTime"));
						matches.add(match);
					}

					roundText.setText(roundName);

					// The league-list layout resource is passed as the adapter's row layout.
					matchAdapter = new LiveScoreAdapter(MatchesToday.this, R.layout.list_leagues, matches);
					MatchesToday.this.matchList.setAdapter(matchAdapter);
					
					
					// --------If have item on list, click on item open MatchesScore
					matchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent intent = new Intent(MatchesToday.this, MatchesScore.class);
							Bundle b = new Bundle();
							// Sent as a string because MatchesScore reads it with getString and
							// parses it.
							b.putString("matId", matches.get(position).getMatchId() + "");
							b.putString("leaguesName", leagueName);
							intent.putExtras(b);
							startActivity(intent);
						}
					});
					

				} catch (JSONException e) {
					e.printStackTrace();
					// An empty list has shown its alert; any other unreadable response says so.
					if (alertText.getVisibility() != View.VISIBLE)
						AppUtils.showError(MatchesToday.this, e);
				}
			}

			// Runs on every path, including empty responses and parse failures.
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}
}
