/*
 * Shows the matches now being played, grouped by league in a sectioned list, and keeps them
 * refreshed. onCreateView binds the views, starts a load and schedules a RefreshTask. Through a
 * Handler, that task calls loadLiveScores every 40 to 60 seconds. loadLiveScores puts the URL in a
 * static field of LeagueMatchesQuietLoader and runs the loader. Results come back through the
 * TaskListener callbacks: onTaskFinished copies the loader's static leagues into the `leagues`
 * list that the adapter reads. The adapter flattens leagues into positions, so each league is a
 * section and its matches are consecutive rows. onDestroy stops the timer.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foound.widget.AmazingAdapter;
import com.foound.widget.AmazingListView;
import com.sysalin.bongda24h.activity.FootballApplication;
import com.sysalin.bongda24h.activity.HomeActivity;
import com.sysalin.bongda24h.activity.R;
import com.sysalin.bongda24h.activity.ResultsOfRound;
import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class LiveScoreFragment extends Fragment implements TaskListener {
	private AmazingListView listView;
	private RelativeLayout errorLayout;
	private ProgressBar loadingBar;
	private TextView errorText;
	private Button retryButton;
	private String filterId;
	/**
	 * `leagues` is the list the adapter holds by reference, so it is only cleared and refilled,
	 * never reassigned. `loadedLeagues` holds the loader's latest result.
	 */
	private List<League> leagues, loadedLeagues;
	private TimerTask refreshTask;
	private Timer refreshTimer;
	public int retryCount = 0;
	private View rootView;
	private Context context;

	/**
	 * This lives on the fragment, not the view, so it survives a new onCreateView. It stays null
	 * until the first load that returns at least one league.
	 */
	LiveScoreAdapter adapter;

	/**
	 * Constructor.
	 */
	public LiveScoreFragment() {
		// This is the filter passed to the URL builder on every load. Nothing shown changes it.
		filterId = "0";
		loadedLeagues = new ArrayList<League>();
		leagues = new ArrayList<League>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Get root view
		context = HomeActivity.context;
		rootView = inflater.inflate(R.layout.livescore_listview, null);

		// Init components
		listView = (AmazingListView) rootView.findViewById(R.id.lsComposer);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.loading);
		errorLayout = (RelativeLayout) rootView.findViewById(R.id.error_connect);
		errorText = (TextView) rootView.findViewById(R.id.txtError);
		retryButton = (Button) rootView.findViewById(R.id.error_connect_try_again);
		// A view made again for this fragment gets the adapter that later loads refresh.
		if (adapter != null) {
			listView.a();
			listView.setAdapter(adapter);
		}

		// Load data
		loadLiveScores();

		// Add event listener
		listView.setOnItemClickListener(new ItemClickListener(this));
		retryButton.setOnClickListener(new RetryClickListener(this));

		// Start refresh data, stopping the timer of this fragment's earlier view
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		refreshTimer = new Timer();
		// With no Looper given, the Handler binds to the thread running onCreateView. Timer
		// callbacks are then posted back there, so loads and view updates run on that thread and
		// not on the Timer thread.
		Handler handler = new Handler();
		refreshTask = new RefreshTask(this, handler);
		// The period is drawn once per view, not per run. A delay of 0 makes the task fire at
		// once, so together with the direct loadLiveScores call above, two loads can start back to
		// back.
		refreshTimer.schedule(refreshTask, 0, AppUtils.randomInt(40000, 60000));

		return rootView;
	}

	/**
	 * Load live-scores from service.
	 */
	final void loadLiveScores() {
		try {
			// When offline, only the connection error is shown. No loader starts, and any rows
			// already listed stay as they are.
			if (AppUtils.checkNetwork(context)) {
				showErrorState(false,false);
				// The URL goes to the loader through a static field rather than the constructor,
				// so it must be set before execute.
				LeagueMatchesQuietLoader.url = UrlBuilder.getPlayingMatchesUrl(filterId);
				new LeagueMatchesQuietLoader(this).execute();
			} else {
				// Display error
				showErrorState(true,false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onTaskStarted(final JsonRequestTask task) {
		// Only LeagueMatchesQuietLoader results hide this bar again, in onTaskFinished, or a
		// failure hides it in onTaskFailed.
		loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTaskFinished(final JsonRequestTask task) {
		try {
			// Other task types fall through untouched, and the loading bar stays visible for them.
			if (task instanceof LeagueMatchesQuietLoader) {
				task.createRequest();
				try {
					// The result is read from a static field of the loader, not from the task
					// instance passed in.
					loadedLeagues = LeagueMatchesQuietLoader.leagues;
					if (loadedLeagues != null && loadedLeagues.size() > 0) {
						// First load --> create adapter
						if (adapter == null) {
							// The first non-empty load builds the adapter around `leagues`. Later
							// loads go to the else branch.
							leagues.addAll(loadedLeagues);
							listView.a();
							adapter = new LiveScoreAdapter(context, leagues);
							listView.setAdapter(adapter);
							// The count sums matches over all leagues, so a non-empty result can
							// still give 0. For example, two leagues with 0 matches each give 0 +
							// 0 = 0.
							if (adapter.getCount() == 0) {
								showErrorState(true,true);
								// This runs after showErrorState, which has just set the
								// data-error text, so the chua_co_livescore string replaces that
								// text.
								errorText.setText(getResources().getString(R.string.chua_co_livescore));
							}
						} else {
							// Clear data
							leagues.clear();
							leagues.addAll(loadedLeagues);
							adapter.notifyDataSetChanged();
						}
					} else {
						// Display error
						showErrorState(true,true);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				loadingBar.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onTaskFailed(final JsonRequestTask task, final Exception ex) {
		try {
			loadingBar.setVisibility(View.GONE);
			// The connection error layout is shown whatever exception the task reported.
			AppUtils.showError(context, new IOException());
			showErrorState(true,false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set state error or loading when check network.
	 * 
	 * @param error: error or loading.
	 * @param dataEmpty: data error instead of connection error.
	 */
	private void showErrorState(boolean error, boolean dataEmpty) {
		// When error is false, the layout is hidden and dataEmpty is ignored.
		if (error) {
			errorLayout.setVisibility(View.VISIBLE);
			if(dataEmpty){
				errorText.setText(getString(R.string.err_data));
			}
			else{
			errorText.setText(getString(R.string.err_connect));}
		} else {
			errorLayout.setVisibility(View.GONE);
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// The fields are nulled after cancelling, so a later onCreateView skips its cancel
			// step.
			if (refreshTimer != null) {
				refreshTimer.cancel();
				refreshTimer = null;
			}
			if (refreshTask != null) {
				refreshTask.cancel();
				refreshTask = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * All methods derive positions from `leagues` on each call, so the adapter follows changes to
	 * that list once notifyDataSetChanged is called.
	 */
	final class LiveScoreAdapter extends AmazingAdapter {
		private LayoutInflater inflater;
		private Context context;
		private List<League> leagues;
		private Bitmap headerBitmap;
		public LiveScoreAdapter(Context context, List<League> leagues) {
			// Save context and data
			this.context = context;
			this.leagues = leagues;
			// Get inflater
			inflater = (LayoutInflater) FootballApplication.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Default header icon
			try {
				// This is the fallback header icon, scaled to 80x80. It stays null if decoding
				// throws.
				headerBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_livescore), 80, 80, true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public int getCount() {
			int count = 0;
			for (int i = 0; i < leagues.size(); i++) {
				count += leagues.get(i).matches.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return getMatchAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The header click listener is attached even when the header is hidden. Its position is
		 * captured, so a click opens the results screen for that row's section, with the league id
		 * and name under "IDleague" and "Nameleague".
		 */
		@Override
		protected void a(View view, final int position, boolean isSectionHeader) {
			// Get controls
			HeaderHolder holder = new HeaderHolder();
			holder.header = view.findViewById(R.id.header);
			holder.logo = (ImageView) view.findViewById(R.id.imgHeader);
			holder.title = (TextView) view.findViewById(R.id.txtHeaderLivescore);
			// If section header
			if (isSectionHeader) {
				// Display section header
				holder.header.setVisibility(View.VISIBLE);
				holder.title.setText(getSectionNames()[getSectionForPosition(position)]);
				String imageUrl = getSectionImageUrls()[getSectionForPosition(position)];
				if (!AppUtils.isEmpty(imageUrl)) {
					// Spaces are stripped from the logo URL before loading. When the URL is empty,
					// the scaled default bitmap is used.
					ImageLoader.displayImage(imageUrl.replace(" ", ""), holder.logo, R.drawable.icon_livescore);
				} else {
					holder.logo.setImageBitmap(headerBitmap);
				}
			} else {
				holder.header.setVisibility(View.GONE);
			}
			holder.header.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context,ResultsOfRound.class);
					intent.putExtra("IDleague", leagues.get(getSectionForPosition(position)).getId());
					intent.putExtra("Nameleague", leagues.get(getSectionForPosition(position)).getName());
					startActivity(intent);
				}
			});
		}

		@Override
		public View a(final int position, View convertView) {
			LeagueMatch match = getMatchAt(position);
			ViewHolder holder;
			boolean isRegMatch = false;
			if (AppUtils.isMatchInList(context, match.getId())) {
				isRegMatch = true;
			}
			// Rows for matches found by AppUtils.isMatchInList always get a freshly inflated view
			// instead of reusing convertView.
			if (convertView == null || isRegMatch) {
				// Inflate new layout
				convertView = inflater.inflate(R.layout.item_livescore, null);
				// Get controls
				holder = new ViewHolder();
				holder.homeName = (TextView) convertView.findViewById(R.id.homename);
				holder.homeGoals = (TextView) convertView.findViewById(R.id.homegoal);
				holder.awayGoals = (TextView) convertView.findViewById(R.id.awaygoal);
				holder.awayName = (TextView) convertView.findViewById(R.id.awayname);
				holder.startTimeText = (TextView) convertView.findViewById(R.id.textStartTime);
				holder.regIcon = (ImageView) convertView.findViewById(R.id.iconReg);
				// Store holder to view for reuse
				convertView.setTag(holder);
			} else {
				// Reuse holder if exist
				holder = (ViewHolder) convertView.getTag();
			}
			// Even flat positions get the white background and odd ones the alternate colour,
			// counted across league boundaries.
			if (position % 2 == 0) {
				convertView.setBackgroundResource(R.color.White);
			} else {
				convertView.setBackgroundResource(R.color.bg_item_livescore);
			}
			if (isRegMatch) {
				holder.regIcon.setVisibility(View.VISIBLE);
			} else {
				holder.regIcon.setVisibility(View.GONE);
			}
			// Display information
			holder.homeName.setText(match.getHomeName());
			String content = match.getStatusHtml();
			// A non-empty status HTML means the match has a score to show. Otherwise the row shows
			// "? - ?" and the start time.
			if (!AppUtils.isEmpty(content)) {
				holder.homeGoals.setText(match.getHomeGoals() + " - ");
				holder.awayGoals.setText("" + match.getAwayGoals());
				holder.startTimeText.setText(Html.fromHtml("<font>" + content + "</font>"));
			} else {
				holder.homeGoals.setText("? - ");
				holder.awayGoals.setText("?");
				holder.startTimeText.setText(match.getStartTimeText());
			}
			holder.awayName.setText(match.getAwayName());
			return convertView;
		}

		@Override
		public void a() {
			// Nothing to do
		}

		/**
		 * Get match at a position.
		 *
		 * @param position
		 *            position of item.
		 * @return match at the position, or null.
		 */
		private LeagueMatch getMatchAt(int position) {
			// Walks the leagues while adding up their sizes. With sizes [3, 2], position 4 misses
			// [0, 3), so the index becomes 3. It then falls in [3, 5) and returns the second
			// league's match 1. A position at or past the total returns null.
			LeagueMatch match = null;
			int index = 0;
			for (int i = 0; i < leagues.size(); i++) {
				if (position >= index && position < index + leagues.get(i).matches.size()) {
					match = leagues.get(i).matches.get(position - index);
					break;
				} else {
					index += leagues.get(i).matches.size();
				}
			}
			return match;
		}

		/**
		 * Get section names for index-bar.
		 *
		 * @return list of section names.
		 */
		public String[] getSectionNames() {
			String[] sectionNames = new String[leagues.size()];
			for (int i = 0; i < leagues.size(); i++) {
				sectionNames[i] = leagues.get(i).getName();
			}
			return sectionNames;
		}

		/**
		 * Get section image urls.
		 *
		 * @return list of section image urls.
		 */
		private String[] getSectionImageUrls() {
			String[] logoUrls = new String[leagues.size()];
			for (int i = 0; i < leagues.size(); i++) {
				logoUrls[i] = leagues.get(i).getLogoUrl();
			}
			return logoUrls;
		}

		@Override
		public Object[] getSections() {
			return getSectionNames();
		}

		@Override
		public int getPositionForSection(int section) {
			// The section is clamped into range. With sizes [3, 2], section 5 becomes 1 and
			// returns 3. With no leagues it clamps to -1, the loop does not run, and the method
			// returns 0.
			if (section < 0) {
				section = 0;
			}
			if (section >= leagues.size()) {
				section = leagues.size() - 1;
			}
			int position = 0;
			for (int i = 0; i < leagues.size(); i++) {
				if (section == i) {
					return position;
				} else {
					position += leagues.get(i).matches.size();
				}
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			// This is the same walk as getMatchAt, but it returns the league index. With sizes [3,
			// 2], position 3 gives 1, and any position of 5 or more gives -1.
			int index = 0;
			for (int i = 0; i < leagues.size(); i++) {
				if (position >= index && position < index + leagues.get(i).matches.size()) {
					return i;
				} else {
					index += leagues.get(i).matches.size();
				}
			}
			return -1;
		}

		/**
		 * Hold controls of item in the list.
		 *
		 */
		final class ViewHolder {
			TextView homeName;
			TextView homeGoals;
			TextView awayGoals;
			TextView awayName;
			TextView startTimeText;
			ImageView regIcon;
		}

		final class HeaderHolder {
			View header;
			ImageView logo;
			TextView title;
		}
	}
}
