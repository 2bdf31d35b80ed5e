/*
 * Shows the user's inbox messages page by page in a pull-to-refresh list, and lets the user delete
 * chosen messages or all of them. onResume and each load-more call loadPage, which sets the static
 * InboxMessageService.url for a user id and page, then runs the service with this fragment as its
 * listener. onTaskFinished puts the page it gets back at the front of items and rebuilds the
 * adapter. The options menu opens either a check-list dialog or a confirm dialog; both run
 * DeleteTask, which reloads from page 1 when the reply's status is 1. currentPage is shared by
 * loadPage, onLoadMore, onTaskFailed and DeleteTask.
 */
package com.sysalin.bongda24h.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;
import com.sysalin.bongda24h.view.InboxAdapter;
import com.sysalin.bongda24h.view.NoticeInboxAdapter;
import com.sysalin.bongda24h.view.PullToRefreshListView;
import com.sysalin.bongda24h.view.PullToRefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountInfo;
import unnamed.AppUtils;
import unnamed.CustomerPrefs;
import unnamed.HttpFetcher;
import unnamed.InboxMessage;
import unnamed.InboxMessageService;
import unnamed.InboxRequest;
import unnamed.UrlBuilder;

/**
 * This is a fragment that shows a custom list.
 */
public final class NoticeInboxFragment extends Fragment implements TaskListener, OnRefreshListener {
	/**
	 * Request
	 */
	public static InboxRequest inboxRequest;
	/**
	 * Adapter.
	 */
	public InboxAdapter adapter;
	/**
	 * Set only by newInstance, and used for the network check, dialogs, toasts and adapters, so
	 * newInstance must run before resume or the menu.
	 */
	private static Context appContext;
	AccountInfo session;
	/**
	 * Static and shared by all instances; it is still 0 if no saved customer ever loaded.
	 */
	static int userId = 0;
	/**
	 * Set to 1 when a reply's list is null; while it is 1, onLoadMore only shows the toast, until
	 * onResume sets it back to 0.
	 */
	static int noMoreData = 0;

	/**
	 * After a reply this refers to the very list object held in InboxMessageService.messages, so
	 * clear() empties that same object.
	 */
	private static List<InboxMessage> cachedItems = new ArrayList<InboxMessage>();

	/**
	 * Return a new instance of this fragment.
	 * 
	 * @param context
	 *            The context of the calling activity.
	 * @return A new instance of this fragment.
	 */
	public static NoticeInboxFragment newInstance(final Context context) {
		final NoticeInboxFragment fragment = new NoticeInboxFragment();
		appContext = context;
		return fragment;
	}

	/**
	 * Kept in a field so both button listeners can dismiss the dialog.
	 */
	Dialog confirmDialog;
	private View rootView;
	private ListView listView;
	private PullToRefreshListView refreshListView;
	private ProgressBar loadingBar;
	private int currentPage = 1;
	List<InboxMessage> items = new ArrayList<InboxMessage>();
	int pageSize = 30;
	int totalCount = 0;
	/**
	 * Ids of checked messages joined by "-", built in the delete click and emptied again after
	 * each click.
	 */
	String selectedIds = "";
	String requestUrl = "";

	public NoticeInboxFragment() {

	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call onCreateOptionsMenu is never called for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.inbox, null);
		session = new AccountInfo();
		if (CustomerPrefs.loadCustomer(session)) {
			userId = session.getUserId();
		}
		listView = (ListView) rootView.findViewById(R.id.listiteminbox);
		refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.listiteminbox);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.loading);
		return rootView;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Each resume restarts from page 1 with empty lists, and load-more is allowed again.
		currentPage = 1;
		noMoreData = 0;
		items.clear();
		cachedItems.clear();
		if (adapter != null)
			adapter.notifyDataSetChanged();
		loadPage(currentPage);
		setupListeners();
	}

	@Override
	public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		getActivity().getMenuInflater().inflate(R.menu.main, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		// Both menu items count as handled, even when item1 finds no messages and does nothing.
		boolean executed = true;
		switch (item.getItemId()) {
		case R.id.item1:
			if (items != null && items.size() > 0) {
				confirmDialog = new Dialog(appContext);
				confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				confirmDialog.setContentView(R.layout.dialog_noticeinbox);
				confirmDialog.setCancelable(true);
				confirmDialog.setCanceledOnTouchOutside(true);
				ListView dialogList = (ListView) confirmDialog.findViewById(R.id.lv_inboxnotice_dialog);
				Button btn_xoadialog = (Button) confirmDialog.findViewById(R.id.btndialog_xoa);
				Button btn_huydialog = (Button) confirmDialog.findViewById(R.id.btndialog_huy);
				// The dialog adapter gets the same items list, and the delete click reads
				// getChecked() from those same objects.
				NoticeInboxAdapter dialogAdapter = new NoticeInboxAdapter(appContext, items);
				dialogList.setAdapter(dialogAdapter);
				/* ------------Script for button delete dialog -------- */
				btn_xoadialog.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// For example, if the messages with ids 5 and 9 are checked, selectedIds
						// becomes "5", then "5-9".
						for (int i = 0; i < items.size(); i++) {
							if (items.get(i).getChecked() == 1) {
								if (AppUtils.isEmpty(selectedIds))
									selectedIds = "" + items.get(i).getId();
								else
									selectedIds = selectedIds + "-" + items.get(i).getId();
							}
						}
						if (!AppUtils.isEmpty(selectedIds)) {
							// Deleting selected messages passes "0" with the id list, while
							// delete-all below passes the user id with "0".
							requestUrl = UrlBuilder.getDeleteInboxMessageUrl("0", selectedIds);
							new DeleteTask().execute(new String[] { requestUrl });
						}
						// The dialog closes even when nothing was checked and no request was sent.
						confirmDialog.dismiss();
						selectedIds = "";
					}
				});
				/* ------------Script for button cancel dialog -------- */
				btn_huydialog.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();

					}
				});

				confirmDialog.show();
			}
			break;
		case R.id.item2:

			AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
			builder.setTitle(getResources().getString(R.string.xoatatca));
			builder.setMessage(getResources().getString(R.string.checkxoa));
			builder.setPositiveButton(getResources().getString(R.string.dongy), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					requestUrl = "";
					// The confirm button sends delete-all for this user as a DeleteTask, as the
					// selection path does.
					requestUrl = UrlBuilder.getDeleteInboxMessageUrl(userId + "", "0");
					new DeleteTask().execute(new String[] { requestUrl });

				}
			});

			builder.setNegativeButton(getResources().getString(R.string.huy), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});

			builder.create().show();
			break;

		default:
			executed = super.onOptionsItemSelected(item);
			break;
		}

		return executed;
	}

	/**
	 * The parameter shadows the field, so the URL uses the page passed in; the field changes only
	 * in the no-network branch.
	 */
	private void loadPage(int currentPage) {
		try {
			if (AppUtils.checkNetwork(appContext)) {
				InboxMessageService.url = UrlBuilder.getInboxMessagesUrl(userId + "", currentPage + "");
				new InboxMessageService(this).execute();
			} else {
				// Nothing is requested, so the next load-more asks for this page again.
				this.currentPage = currentPage - 1;
				refreshListView.finishRefresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Script for even click listview
	 */
	private void setupListeners() {
		refreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	@Override
	public final void onLoadMore() {
		if (noMoreData == 0) {
			try {
				// From page 1, nine load-mores reach page 10; later ones only end the refresh and
				// show the toast.
				if (currentPage < 10) {
					currentPage += 1;
					loadPage(currentPage);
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
			if (InboxMessageService.class.isInstance(task)) {
				task.createRequest();
				cachedItems = InboxMessageService.messages;
				if (cachedItems != null) {
					// Each new page goes to the front of the list. For example, if items holds [A,
					// B] and page 2 returns [C, D], it becomes [C, D, A, B]. A new adapter is then
					// built over the whole list.
					items.addAll(0, cachedItems);
					adapter = new InboxAdapter(appContext, items);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					refreshListView.finishRefresh();
					if (currentPage != 1) {
						// For example, after page 2 arrives it selects position (2 - 1) * 10 + 3 =
						// 13, offset by the list's height.
						refreshListView.setSelectionFromTop((currentPage - 1) * 10 + 3, listView.getHeight());
					}
				} else {
					// A null list marks the end of paging; an empty list is appended and paging
					// goes on.
					noMoreData = 1;
					refreshListView.finishRefresh();
				}
				loadingBar.setVisibility(View.GONE);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public final void onTaskFailed(JsonRequestTask task, Exception error) {
		// The page was not loaded, so the next load-more asks for it again.
		currentPage -= 1;
		loadingBar.setVisibility(View.GONE);
		refreshListView.finishRefresh();
		AppUtils.showError(appContext, error);
	}

	/**
	 * Sends one delete URL off the UI thread and handles the JSON reply on the UI thread.
	 */
	final class DeleteTask extends AsyncTask {

		ProgressDialog progressDialog;

		@Override
		protected final Object doInBackground(final Object... params) {
			// execute receives a String[], which becomes the varargs array itself, so the cast
			// back to String[] succeeds.
			final String url = ((String[]) params)[0];
			return HttpFetcher.fetch(url);
		}

		@Override
		protected final void onPostExecute(final Object result) {
			final String json = (String) result;
			super.onPostExecute(json);
			if (json != null && json.length() != 0) {
				try {
					final JSONObject reply = new JSONObject(json);
					// The server's Message is shown whatever the status. A missing Message or
					// Status key throws JSONException, which skips the reload.
					Toast.makeText(appContext, reply.getString("Message"), Toast.LENGTH_LONG).show();
					int status = reply.getInt("Status");
					// Only status 1 reloads, from page 1 again.
					if (status == 1) {
						requestUrl = "";
						// The list is emptied before reloading, because onTaskFinished adds each
						// page to what is already there.
						items.clear();
						cachedItems.clear();
						if (adapter != null)
							adapter.notifyDataSetChanged();
						currentPage = 1;
						loadPage(1);
						setupListeners();
					}

				} catch (final JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(appContext, getString(R.string.err_data), Toast.LENGTH_LONG).show();
			}
			// The progress dialog is closed after every outcome, including a JSON error or an
			// empty reply.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(appContext);
			progressDialog.setMessage(getString(R.string.loading));
			// The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

	}
}
