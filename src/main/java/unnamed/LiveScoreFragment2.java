/*
 * Shows live football scores as a list of matches grouped under league headers, and reloads them
 * on a timer. Each load checks the network, sets the static url on LeagueMatchesLoader and runs
 * the loader with this fragment as listener. The finished callback reads the loader's static
 * leagues list, copies it into displayedItems, and then either builds the adapter once or tells it
 * the data changed. The inner adapter turns the leagues into one flat run of match positions, with
 * each league as a section. A header tap opens that league's round results and a row tap opens
 * match detail. The timer and its task live across views of the same fragment and are cancelled on
 * destroy.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foound.widget.AmazingListView;
import com.sysalin.bongda24h.activity.FootballApplication;
import com.sysalin.bongda24h.activity.HomeActivity;
import com.sysalin.bongda24h.activity.MatchesDetailActivity;
import com.sysalin.bongda24h.activity.R;
import com.sysalin.bongda24h.activity.ResultsOfRound;
import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class LiveScoreFragment2 extends Fragment implements
		TaskListener {

	private View rootView;
	public AmazingListView listView;
	private ProgressBar loadingBar;

	public int selectedPosition = 0;
	/**
	 * Points at the loader's static leagues list after each load; only displayedItems is handed to
	 * the adapter.
	 */
	private List<League> fetchedItems = new ArrayList<League>();
	/**
	 * The adapter holds this very list, so it is refilled in place (clear then addAll) rather than
	 * replaced; a new list would leave the adapter showing the old data.
	 */
	private List<League> displayedItems = new ArrayList<League>();
	/**
	 * Passed to UrlBuilder on every load; it stays "0" because nothing here changes it.
	 */
	private String leagueId = "0";
	LiveScoreAdapter adapter;
	
	private Timer timer;
	private TimerTask refreshTask;

	private Context context;
	private RelativeLayout errorLayout;
	private Button retryButton;
	private TextView errorText;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Taken from a static field on HomeActivity; the network check, the adapter and error
		// reporting all use this context rather than the fragment's own.
		context = HomeActivity.context;
		
		rootView = inflater.inflate(R.layout.livescore_listview, null);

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

		// Starts a load at once; the timer below has zero delay, so its first tick also fires a
		// load.
		refreshData();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// A null or non-LeagueMatch item throws here and is only printed, so a tap on such
				// a row does nothing.
				try {
					LeagueMatch matchItem = (LeagueMatch) parent
							.getItemAtPosition(position);
					int matId = matchItem.getMatchId();

					Intent intent = new Intent(FootballApplication.appContext, MatchesDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("matId", matId);
					intent.putExtras(bundle);
					startActivity(intent);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		retryButton.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	try {
	        		refreshData();
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }
	    });
		
		// The timer of this fragment's earlier view is stopped before a new one starts.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		final Handler handler = new Handler();
		refreshTask = new TimerTask() {
			
			@Override
			public void run() {
				// reload on the UI thread
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						refreshData();
					}
				});
				
			}
		};
		// The first tick runs right away, then repeats at a period in milliseconds drawn once from
		// AppUtils.randomInt(40000, 60000), so each view gets its own fixed interval.
		timer.schedule(refreshTask, 0, AppUtils.randomInt(40000, 60000));
		
		return rootView;
	}

	/**
	 * When the network check fails it shows the connection error; otherwise it hides the error and
	 * starts LeagueMatchesLoader. The url is a static field, so it must be set before execute()
	 * and is shared by every loader instance.
	 */
	void refreshData() {
		try {
			if (AppUtils.checkNetwork(context)) {				
				showErrorView(false, false);
				LeagueMatchesLoader.url = UrlBuilder
						.getLivescoreMatchesUrl(leagueId);
				new LeagueMatchesLoader(this).execute();
			} else {
				showErrorView(true, false);
			}		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onTaskStarted(JsonRequestTask task) {

		// Hidden again only in onTaskFinished or onTaskFailed.
		loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTaskFinished(JsonRequestTask task) {
		try {
			// Callbacks from other task types are ignored and leave the loading bar as it was.
			if (LeagueMatchesLoader.class.isInstance(task)) {
				task.createRequest();
				try {
					fetchedItems = LeagueMatchesLoader.leagues;
					if (fetchedItems != null && fetchedItems.size() > 0) {
						if (adapter == null) {
							// init
							displayedItems.addAll(fetchedItems);

							listView.a();
							adapter = new LiveScoreAdapter(context,
									displayedItems);
							listView.setAdapter(adapter);

							// getCount sums matches across leagues, so leagues that all have zero
							// matches give zero here even though the league list is non-empty. The
							// error view then shows the chua_co_livescore text in place of the
							// generic data error.
							if (adapter.getCount() == 0) {
								showErrorView(true, true);
								errorText.setText(getResources().getString(R.string.chua_co_livescore));
							}
						} else {
							displayedItems.clear();
							displayedItems.addAll(fetchedItems);
							adapter.notifyDataSetChanged();
						}

					} else {
						// A null or empty league list shows the data error, and an adapter already
						// in place keeps its old rows.
						showErrorView(true, true);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Runs even if the block above threw, because that exception is caught just
				// before.
				loadingBar.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onTaskFailed(JsonRequestTask task, Exception e) {

		try {
			loadingBar.setVisibility(View.GONE);
			
			AppUtils.showError(context, new IOException());
			
			showErrorView(true, false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * When isShow is false the error layout is hidden whatever isEmpty is; otherwise isEmpty picks
	 * the data error text over the connection error text.
	 */
	private void showErrorView(boolean isShow, boolean isEmpty) {
		if (isShow) {
			errorLayout.setVisibility(View.VISIBLE);
			if (isEmpty) {
				errorText.setText(getString(R.string.err_data));
			} else {
				errorText.setText(getString(R.string.err_connect));
			}
		} else {
			errorLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		try {
			// Both the timer and the task are cancelled and nulled, so no later tick calls
			// refreshData on a destroyed fragment.
			if (timer != null) {
				timer.cancel();
				timer = null;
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
	 * Position p belongs to the first league whose running match count passes p, and each league's
	 * matches follow one another in order.
	 */
	final class LiveScoreAdapter extends com.foound.widget.AmazingAdapter {

		private List<League> items;
		private Context context;

		private LayoutInflater inflater;

		private Bitmap placeholderBitmap;

		public LiveScoreAdapter(Context context, List<League> items) {
			super();
			this.context = context;
			this.items = items;
			this.inflater = (LayoutInflater) FootballApplication.appContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			try {
				// Placeholder for leagues with no logo url; if decoding throws, it stays null.
				placeholderBitmap = Bitmap.createScaledBitmap(
						BitmapFactory.decodeResource(context.getResources(),
								R.drawable.icon_livescore), 80, 80, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Rows are matches only, so league headers add no positions.
		 */
		@Override
		public int getCount() {
			int count = 0;

			for (int i = 0; i < items.size(); i++) {
				count = count + items.get(i).matches.size();
			}

			return count;
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		/**
		 * Example with leagues of 3 and 2 matches: position 4 misses [0,3), count becomes 3, then
		 * 4 falls in [3,5) and the second league's match at index 1 is returned. Positions past
		 * the end return null.
		 */
		private LeagueMatch getItemAt(int position) {
			int count = 0;
			LeagueMatch result = null;

			for (int i = 0; i < items.size(); i++) {

				if (position >= count
						&& position < count + items.get(i).matches.size()) {
					result = items.get(i).matches.get(position - count);
					break;
				}

				count = count + items.get(i).matches.size();
			}

			return result;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		protected void a(View view, final int position, boolean isSectionHeader) {
			HeaderViewHolder holder = new HeaderViewHolder();
			holder.header = view.findViewById(R.id.header);
			holder.headerIcon = (ImageView) view.findViewById(R.id.imgHeader);
			holder.headerTitle = (TextView) view
					.findViewById(R.id.txtHeaderLivescore);

			if (isSectionHeader) {
				holder.header.setVisibility(View.VISIBLE);
				holder.headerTitle.setText(getSectionTitles()[getSectionForPosition(position)]);
				String logoUrl = getSectionLogoUrls()[getSectionForPosition(position)];

				if (!AppUtils.isEmpty(logoUrl)) {
					// Spaces are stripped from the url before loading, and icon_livescore is
					// passed as the fallback image.
					ImageLoader.displayImage(logoUrl.replace(" ", ""), holder.headerIcon, R.drawable.icon_livescore);
					
				} else {
					holder.headerIcon.setImageBitmap(placeholderBitmap);
				}

			} else
				holder.header.setVisibility(View.GONE);

			// The listener is set even on hidden headers; a tap opens ResultsOfRound with the id
			// and name of the league this position belongs to.
			holder.header.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ResultsOfRound.class);
					intent.putExtra(
							"IDleague",
							items.get(getSectionForPosition(position))
									.getLeagueId());
					intent.putExtra("Nameleague",
							items.get(getSectionForPosition(position))
									.getName());
					startActivity(intent);
				}
			});
		}

		@Override
		public View a(int position, View convertView) {
			LeagueMatch match = getItemAt(position);
			
			boolean isInList = AppUtils.isMatchInList(context,
					match.getMatchId());

			ItemViewHolder holder;
			// Rows whose match AppUtils.isMatchInList reports are always inflated fresh instead of
			// reusing convertView; the others reuse the holder stored in the view's tag.
			if ((convertView == null) || isInList) {

				convertView = inflater.inflate(R.layout.item_livescore, null);

				// Set holder
				holder = new ItemViewHolder();

				// Get the reference to TextView
				holder.homeName = (TextView) convertView
						.findViewById(R.id.homename);
				holder.homeGoal = (TextView) convertView
						.findViewById(R.id.homegoal);
				holder.awayGoal = (TextView) convertView
						.findViewById(R.id.awaygoal);
				holder.awayName = (TextView) convertView
						.findViewById(R.id.awayname);
				holder.startTime = (TextView) convertView
						.findViewById(R.id.textStartTime);
				holder.icon = (ImageView) convertView.findViewById(R.id.iconReg);

				// store the holder with the view
				convertView.setTag(holder);

			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}

			// Background alternates by flat position: even positions are white and odd ones use
			// bg_item_livescore, so the colours run on across league boundaries.
			if (position % 2 == 0) {
				convertView.setBackgroundResource(R.color.White);
			} else {
				convertView.setBackgroundResource(R.color.bg_item_livescore);
			}

			if (isInList)
				holder.icon.setVisibility(View.VISIBLE);
			else
				holder.icon.setVisibility(View.GONE);

			holder.homeName.setText(match.getHomeName());

			String status = match.getStatus();
			// With a status, the row shows the score and the status text through Html.fromHtml;
			// without one, it shows "? - ?" and the start time.
			if (!AppUtils.isEmpty(status)) {
				holder.homeGoal.setText(match.getHomeGoal() + " - ");
				holder.awayGoal.setText(match.getAwayGoal() + "");
				holder.startTime
						.setText(Html.fromHtml("<font>" + status + "</font>"));
			} else {
				holder.homeGoal.setText("? - ");
				holder.awayGoal.setText("?");
				holder.startTime.setText(match.getTime());
			}

			holder.awayName.setText(match.getAwayName());

			return convertView;
		}

		@Override
		public void a() {

		}

		@Override
		public int getPositionForSection(int section) {
			// Out-of-range sections are clamped to the first or last league. With no leagues the
			// clamp gives -1, the loop does not run and 0 is returned. With leagues of 3 and 2
			// matches, section 1 returns 3.
			if (section < 0)
				section = 0;
			if (section >= items.size())
				section = items.size() - 1;
			int position = 0;
			for (int i = 0; i < items.size(); i++) {
				if (section == i) {
					return position;
				}
				position = position + items.get(i).matches.size();
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Returns -1 when position is past the last match, as position 5 is with leagues of 3
			// and 2 matches.
			int index = 0;
			int result = -1;
			for (int i = 0; i < items.size(); i++) {
				if (position >= index && position < index + items.get(i).matches.size()) {
					result = i;
					break;
				}
				index = index + items.get(i).matches.size();
			}

			return result;
		}

		@Override
		public Object[] getSections() {
			return getSectionTitles();
		}

		/**
		 * Index i is section i, used for header titles and returned by getSections.
		 */
		public String[] getSectionTitles() {
			String[] result = new String[items.size()];
			for (int i = 0; i < items.size(); i++) {
				result[i] = items.get(i).getName();
			}
			return result;
		}

		private String[] getSectionLogoUrls() {
			String[] result = new String[items.size()];
			for (int i = 0; i < items.size(); i++) {
				result[i] = items.get(i).getLogoUrl();
			}
			return result;
		}

		final class ItemViewHolder {

			TextView homeName;
			TextView awayName;
			TextView startTime;
			TextView homeGoal;
			TextView awayGoal;
			ImageView icon;
		}

		final class HeaderViewHolder {

			View header;
			ImageView headerIcon;
			TextView headerTitle;
		}
	}

}
