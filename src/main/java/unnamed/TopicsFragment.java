/*
 * Shows a pull-to-refresh list of topics fetched one page at a time. loadPage sets the static
 * LoadTopicsTask.url and starts the task. onTaskFinished reads the static result and topicIds; for
 * the first load and for load-more it appends the page. On pull-to-refresh it adds, at the front,
 * only the rows above the last known top id. newTopics is the list the adapter shows and it keeps
 * growing, while topics and topicIds hold only the latest page. Tapping a row opens a match detail
 * screen or a topic comment screen, chosen by the row's data.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysalin.bongda24h.activity.CommentTopicActivity;
import com.sysalin.bongda24h.activity.HomeActivity;
import com.sysalin.bongda24h.activity.MatchesDetailActivity;
import com.sysalin.bongda24h.activity.R;
import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;
import com.sysalin.bongda24h.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/*
 * @desc Load topic list
 */
public final class TopicsFragment extends Fragment implements TaskListener,
		PullToRefreshListView.OnRefreshListener {
	// Topic list content
	private Context context;
	private View rootView;

	private PullToRefreshListView refreshList;

	private ListView listView;

	private ProgressBar loadingBar;
	private RelativeLayout errorLayout;
	private TextView errorText;
	private Button retryButton;
	private TopicAdapter adapter;
	/**
	 * Last page requested by loadPage or onLoadMore. It goes from 1 up to 10 and is not reset by
	 * pull-to-refresh.
	 */
	int page = 1;
	/**
	 * topics is replaced by each task result. newTopics is the list handed to the adapter, so it
	 * only ever grows.
	 */
	private List<MatchDetail> topics = new ArrayList<MatchDetail>(),
			newTopics = new ArrayList<MatchDetail>();
	private ArrayList<Integer> topicIds = new ArrayList<Integer>();
	/**
	 * Id of the top row shown. It is set from the first non-empty page and moves up when a refresh
	 * adds rows.
	 */
	private int lastId = 0;
	/**
	 * True after a pull-to-refresh and false after load-more; onTaskFinished uses it to choose
	 * between prepending and appending.
	 */
	private boolean refreshing = false;
	private boolean firstLoad = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Create view
		context = HomeActivity.c;
		rootView = inflater.inflate(R.layout.topics, null);
		listView = (ListView) rootView.findViewById(R.id.listComment);
		// The same R.id.listComment view is cast twice: as PullToRefreshListView for the refresh
		// calls and as ListView for setAdapter.
		refreshList = (PullToRefreshListView) rootView
				.findViewById(R.id.listComment);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.loading);
		errorLayout = (RelativeLayout) rootView.findViewById(R.id.error_connect);
		errorText = (TextView) rootView.findViewById(R.id.txtError);
		retryButton = (Button) rootView.findViewById(R.id.error_connect_try_again);

		// Load topics
		loadPage(page);

		refreshList.setOnRefreshListener(this);

		retryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Retries the current page, keeping the refreshing mode of the last request.
					loadPage(page);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		return rootView;
	}

	/**
	 * @desc Load topics page
	 */
	private void loadPage(int page) {
		// Without a network, only the connection error is shown and no task starts.
		try {
			if (AppUtils.checkNetwork(context)) {
				showError(false, false);
				// Only the per-page lists are cleared; newTopics, which the list shows, keeps its
				// rows.
				topics.clear();
				topicIds.clear();
				// Load topics
				LoadTopicsTask.url = UrlBuilder.getTopicsUrl(page);
				// The URL is a static field, so it is set right before execute.
				new LoadTopicsTask(this).execute();
			} else {
				showError(true, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTaskStarted(JsonRequestTask task) {
		// Shown for any task, but onTaskFinished hides it only for LoadTopicsTask.
		loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTaskFinished(JsonRequestTask task) {
		if (LoadTopicsTask.class.isInstance(task)) {
			task.createRequest();
			topics = LoadTopicsTask.result;
			// An empty or null page ends the refresh. The data error shows only when the page
			// field is 1, so an empty later page ends quietly. onRefresh loads page 1 without
			// changing that field.
			if (topics != null && topics.size() > 0) {
				topicIds = LoadTopicsTask.topicIds;
				// Check topic ids are present
				if (topicIds != null && topicIds.size() > 0) {
					// On the first page that has ids, lastId becomes the first id in that page.
					if (firstLoad) {
						firstLoad = false;
						lastId = topicIds.get(0);
					}
					// Is refreshing
					if (refreshing) {
						// Finds where the old top id sits in the new page. If it is not there,
						// myPosition stays 0, just as when it is still on top, so nothing is
						// added.
						int myPosition = 0;
						for (int i = 0; i < topicIds.size(); i++) {
							if (lastId == topicIds.get(i)) {
								myPosition = i;
								break;
							}
						}
						if (myPosition == 0) {
							// No new topic
						} else {
							// Rows above myPosition are inserted from there up to 0 at the front,
							// which keeps server order. For example, ids [9,8,7] with lastId 7 give
							// position 2. Rows 8 and 9 are inserted, 9 ends on top, and lastId
							// becomes 9.
							for (int i = myPosition - 1; i >= 0; i--) {
								lastId = topicIds.get(i);
								newTopics.add(0, topics.get(i));
								adapter.notifyDataSetChanged();
								refreshList.setSelectionFromTop(0, 0);
							}
						}
					} else {
						// Append mode: the whole page goes to the end of newTopics.
						newTopics.addAll(topics);
						// The adapter is created by the first page that has rows. Later pages
						// append to the same list and just notify it.
						if (adapter == null) {
							adapter = new TopicAdapter(newTopics);
							listView.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
						refreshList.setSelectionFromTop(0, 0);
					}

				}

				refreshList.finishRefresh();
			} else {
				refreshList.finishRefresh();
				if (page == 1) {
					showError(true, true);
				}
			}

			loadingBar.setVisibility(View.GONE);
		}

	}

	@Override
	public void onTaskFailed(JsonRequestTask task, Exception error) {
		try {
			loadingBar.setVisibility(View.GONE);
			refreshList.finishRefresh();

			// Passes the task's own error to AppUtils.showError, then shows the connection error
			// text.
			AppUtils.showError(context, error);

			showError(true, false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * isError false hides the error layout. isError true shows it, with the topics data text or
	 * the connection text, chosen by isDataError.
	 */
	private void showError(boolean isError, boolean isDataError) {
		if (isError) {
			errorLayout.setVisibility(View.VISIBLE);
			if (isDataError) {
				errorText.setText(context.getResources().getString(
						R.string.err_data_topics));
			} else {
				errorText.setText(context.getResources().getString(
						R.string.err_connect));
			}
		} else {
			errorLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Adapts the list it is given, which is newTopics, so rows added there appear after
	 * notifyDataSetChanged.
	 */
	private final class TopicAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<MatchDetail> topics;

		public TopicAdapter(List<MatchDetail> topics) {
			this.topics = topics;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}

		@Override
		public int getCount() {
			return topics.size();
		}

		@Override
		public Object getItem(int position) {
			return topics.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, so they shift when a refresh inserts rows at the front.
			return position;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			View row = null;
			final MatchDetail item = topics.get(index);
			// getAwayId and getHomeGoals drive the status badge. For example, 1 and 0 show nong, 0
			// and 1 show moi, and 0 and 0 hide it; when both are 1, nong is shown.
			int hot = item.getAwayId();
			int fresh = item.getHomeGoals();
			try {
				boolean hasBadge = (hot + fresh) > 0;

				TopicViewHolder holder;
				// A recycled view is reused only for rows without a badge; badge rows always
				// inflate a new view and holder.
				if (convertView != null && !hasBadge) {
					holder = (TopicViewHolder) convertView.getTag();
					row = convertView;
				} else {
					holder = new TopicViewHolder();
					row = inflater.inflate(R.layout.topic_item, null);
					holder.avatar = (ImageView) row
							.findViewById(R.id.imgAvatar);
					holder.topicName = (TextView) row
							.findViewById(R.id.txtTopicName);
					holder.dateTime = (TextView) row
							.findViewById(R.id.txtDateTime);
					holder.commentCount = (TextView) row
							.findViewById(R.id.txtCommentNo);
					holder.status = (ImageView) row
							.findViewById(R.id.imgStatus);
					row.setTag(holder);
				}

				// Bind data

				if (!AppUtils.isEmpty(item.getStatus())) {
					// Display photo
					ImageLoader.displayImage(item.getStatus().replace(" ", ""),
							holder.avatar, R.drawable.avata_post);
				}
				// When getStatus is empty, the avatar is left untouched, so a reused row keeps its
				// earlier image. Otherwise the image URL has its spaces removed before display.
				holder.topicName.setText(item.getStadium());
				holder.dateTime.setText(item.getHomeName());
				holder.commentCount.setText(item.getHomeId() + "");
				if (hasBadge) {
					holder.status.setVisibility(View.VISIBLE);
					if (item.getAwayId() == 1) {
						holder.status.setImageResource(R.drawable.nong);
					} else if (item.getHomeGoals() == 1) {
						holder.status.setImageResource(R.drawable.moi);
					}
				} else {
					holder.status.setVisibility(View.GONE);
				}

				// A new listener is bound on every getView call, using this row's item.
				row.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (item != null) {
							Intent i;
							// A nonzero getReferee opens MatchesDetailActivity on tab 1 with that
							// value as matId; otherwise getMinute is sent to CommentTopicActivity
							// as topicId.
							if (item.getReferee() != 0) {
								int matId = item.getReferee();
								i = new Intent(context,
										MatchesDetailActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("matId", matId);
								bundle.putInt("tabIndex", 1);
								i.putExtras(bundle);
								startActivity(i);
							} else {
								int topicId = item.getMinute();
								i = new Intent(context,
										CommentTopicActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("topicId", topicId);
								i.putExtras(bundle);
								startActivity(i);
							}
						}

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				// Any binding error makes this row null.
				row = null;
			}

			return row;
		}

		final class TopicViewHolder {
			ImageView avatar;
			TextView topicName;
			TextView dateTime;
			TextView commentCount;
			ImageView status;
		}
	}

	@Override
	public void onLoadMore() {
		try {
			// Load-more appends, so refreshing is cleared first. Page 10 is the last one; asking
			// past it ends the refresh and shows loaded_all_item.
			refreshing = false;
			// Load page
			if (page < 10) {
				page++;
				loadPage(page);
			} else {
				refreshList.finishRefresh();
				Toast.makeText(context, getString(R.string.loaded_all_item),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		try {
			// Refresh always asks for page 1 and prepends new rows. The page field is kept, so the
			// next load-more continues after the last page loaded. Without a network, the refresh
			// spinner is simply closed.
			refreshing = true;
			if (AppUtils.checkNetwork(context)) {
				loadPage(1);
			} else {
				refreshList.finishRefresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
