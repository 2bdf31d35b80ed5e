/*
 * Shows the signed-in user's system messages in a pull-to-refresh list. Each load sets the request
 * URL in the static SystemInboxService.url, then runs the service with this fragment as its
 * TaskListener. The reply is read back from the static SystemInboxService.messages in
 * onTaskFinished, which replaces the list contents. newInstance must run first, because it stores
 * the context that every load, toast and adapter uses. userId and noMoreData are static, so all
 * instances share them.
 */
package com.sysalin.bongda24h.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;
import com.sysalin.bongda24h.view.PullToRefreshListView;
import com.sysalin.bongda24h.view.PullToRefreshListView.OnRefreshListener;
import com.sysalin.bongda24h.view.SystemInboxAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountInfo;
import unnamed.AppUtils;
import unnamed.CustomerPrefs;
import unnamed.InboxRequest;
import unnamed.MatchSummary;
import unnamed.SystemInboxService;
import unnamed.UrlBuilder;

/**
 * This is a fragment that shows a custom list.
 */
public final class InboxFragment extends Fragment implements TaskListener, OnRefreshListener {
	/**
	 * Request
	 */
	public static InboxRequest inboxRequest;
	/**
	 * Adapter.
	 */
	public SystemInboxAdapter adapter;
	/**
	 * Set only by newInstance; it stays null if the fragment was created another way.
	 */
	private static Context appContext;
	AccountInfo session;
	/**
	 * Stays 0 until a saved customer loads, and then is sent in the URL as a decimal string.
	 */
	static int userId = 0;
	/**
	 * Once set to 1, later load-more requests only show the toast, until the next resume sets it
	 * back to 0.
	 */
	static int noMoreData = 0;
	private static int pageLimit = 0;

	private static List<MatchSummary> cachedItems = new ArrayList<MatchSummary>();

	/**
	 * Return a new instance of this fragment.
	 * 
	 * @param context
	 *            The context of the calling activity.
	 * @return A new instance of this fragment.
	 */
	public static InboxFragment newInstance(final Context context) {
		final InboxFragment fragment = new InboxFragment();
		appContext = context;
		return fragment;
	}

	private View rootView;
	private ListView listView;
	private PullToRefreshListView refreshListView;
	private ProgressBar loadingBar;
	/**
	 * Only scrolling and the ten-step cap in onLoadMore read it, since the system-message request
	 * carries no page. onResume does not reset it, so it keeps its value across resumes.
	 */
	private int currentPage = 1;
	private List<MatchSummary> loadedItems = new ArrayList<MatchSummary>();
	private List<MatchSummary> items = new ArrayList<MatchSummary>();
	int pageSize = 30;
	int totalCount = 0;

	public InboxFragment() {

	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.inbox, null);
		session = new AccountInfo();
		// loadCustomer fills session and returns whether it succeeded. On failure userId keeps
		// whatever value an earlier load left.
		if (CustomerPrefs.loadCustomer(session)) {
			userId = session.getUserId();
		}
		listView = (ListView) rootView.findViewById(R.id.listiteminbox);
		// Both fields come from the same view id, so they refer to one view object under two
		// types.
		refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.listiteminbox);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.loading);
		return rootView;
	}

	@Override
	public final void onResume() {
		super.onResume();
		noMoreData = 0;
		items.clear();
		loadedItems.clear();
		// The old adapter is told about the cleared list so stale rows vanish before the reply
		// arrives.
		if (adapter != null)
			adapter.notifyDataSetChanged();
		loadPage();
		refreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
			}
		});
	}

	private void loadPage() {
		try {
			if (AppUtils.checkNetwork(appContext)) {
				// The URL is set in a static field before execute so the new task reads it; a
				// later load overwrites it.
				SystemInboxService.url = UrlBuilder.getSystemInboxMessagesUrl(userId + "");
				new SystemInboxService(this).execute();
			} else {
				// With no network nothing is requested, and ending the refresh stops the spinner.
				refreshListView.finishRefresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onLoadMore() {
		if (noMoreData == 0) {
			try {
				// Starting from 1, nine load-mores raise it to 10; after that each one only shows
				// the toast.
				if (currentPage < 10) {
					currentPage += 1;
					loadPage();
				} else {
					refreshListView.finishRefresh();
					Toast.makeText(appContext.getApplicationContext(), this.getString(R.string.loaded_all_item),
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			refreshListView.finishRefresh();
			Toast.makeText(appContext.getApplicationContext(), this.getString(R.string.loaded_all_item),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void onRefresh() {
		// Nothing is reloaded; the pull only has to end, or the list takes no later pull.
		refreshListView.finishRefresh();
	}

	@Override
	public final void onTaskStarted(JsonRequestTask task) {
		loadingBar.setVisibility(View.VISIBLE);

	}

	@Override
	public final void onTaskFinished(JsonRequestTask task) {
		try {
			if (SystemInboxService.class.isInstance(task)) {
				// createRequest runs before the static messages list is read; the reply is taken
				// from that field, not from the task object.
				task.createRequest();
				loadedItems = SystemInboxService.messages;

				if (loadedItems != null) {
					// Each reply holds every system message (the request names no page), so it
					// replaces the list, and a new adapter is built over the whole list.
					items.clear();
					items.addAll(0, loadedItems);
					adapter = new SystemInboxAdapter(appContext, items);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					refreshListView.finishRefresh();
					if (currentPage != 1) {
						// This scrolls back near the rows the user was viewing. For example, with
						// currentPage 3 it selects position (3 - 1) * 10 + 3 = 23.
						refreshListView.setSelectionFromTop((currentPage - 1) * 10 + 3, listView.getHeight());
					}
				} else {
					// A null list, not an empty one, marks the end; an empty reply still takes the
					// branch above and clears the list.
					noMoreData = 1;
					refreshListView.finishRefresh();
				}
				loadingBar.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public final void onTaskFailed(JsonRequestTask task, Exception error) {
		// Ends the loading bar and refresh whatever the error was, so the list can be pulled
		// again.
		loadingBar.setVisibility(View.GONE);
		refreshListView.finishRefresh();
		AppUtils.showError(appContext, error);
	}

}
