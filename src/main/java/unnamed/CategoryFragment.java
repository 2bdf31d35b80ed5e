/*
 * Lists one category's articles and opens the tapped one in NewsFragmentActivity. onCreateView
 * points ArticleListService at this category and starts it. onTaskFinished copies the article list
 * and the service's static id and link lists, and onItemClick hands those copies and the tapped
 * position to the pager.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysalin.bongda24h.activity.NewsFragmentActivity;
import com.sysalin.bongda24h.activity.R;
import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;

/**
 * One news category's articles (ArticleListService, first page); a tap opens the article pager.
 */
public final class CategoryFragment extends Fragment implements TaskListener, AdapterView.OnItemClickListener {
	/**
	 * Only the first page is loaded, and the pager receives the same page index.
	 */
	private static final int PAGE_INDEX = 1;
	private ListView listView;
	private TextView statusText;
	private ArrayList<Integer> articleIds;
	private ArrayList<String> webLinks;

	public static Fragment newInstance(String catId, String catName) {
		CategoryFragment fragment = new CategoryFragment();
		Bundle args = new Bundle();
		args.putString("catId", catId);
		args.putString("catName", catName);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.news_category, null);
		listView = (ListView) rootView.findViewById(R.id.listArticle);
		statusText = (TextView) rootView.findViewById(R.id.txtStatus);
		listView.setOnItemClickListener(this);
		// listUrl is a shared static, so it is set immediately before this fragment's task starts;
		// pages hold ten articles.
		ArticleListService.listUrl = UrlBuilder.getArticleListUrl(getArguments().getString("catId"), "10", "" + PAGE_INDEX);
		new ArticleListService(this).execute();
		return rootView;
	}

	@Override
	public void onTaskFinished(JsonRequestTask task) {
		// Results that arrive after the fragment was detached are dropped, since getActivity would
		// then be null.
		if (!isAdded())
			return;
		List<NewsItem> articles = task.createRequest();
		// Copied because the service's lists are static and the next category's load would
		// overwrite them.
		articleIds = new ArrayList<Integer>(ArticleListService.articleIds);
		webLinks = new ArrayList<String>(ArticleListService.webLinks);
		// The empty-news message shows only when no articles came back.
		statusText.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
		statusText.setText(R.string.news_empty);
		listView.setAdapter(new ArrayAdapter<NewsItem>(getActivity(), 0, articles) {
			@Override
			public View getView(int position, View row, ViewGroup parent) {
				if (row == null)
					row = LayoutInflater.from(getContext()).inflate(R.layout.news_item, parent, false);
				NewsItem item = getItem(position);
				((TextView) row.findViewById(R.id.txtTitle)).setText(item.getHeadline());
				((TextView) row.findViewById(R.id.txtDate)).setText(item.getPubDate());
				((TextView) row.findViewById(R.id.txtLead)).setText(item.getLead());
				ImageLoader.displayImage(item.getIconUrl(), (ImageView) row.findViewById(R.id.imgIcon), R.drawable.ic_launcher);
				return row;
			}
		});
	}

	@Override
	public void onTaskStarted(JsonRequestTask task) {
	}

	@Override
	public void onTaskFailed(JsonRequestTask task, Exception e) {
		// Only the status text changes; the list keeps whatever it showed.
		statusText.setText(R.string.err_connect);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), NewsFragmentActivity.class);
		intent.putExtra("catId", getArguments().getString("catId"));
		intent.putExtra("catName", getArguments().getString("catName"));
		intent.putExtra("pageIndex", PAGE_INDEX);
		// The position is passed unchanged, so the pager reads it against the id list copied along
		// with this list.
		intent.putExtra("position", position);
		intent.putIntegerArrayListExtra("ArticleIDList", articleIds);
		intent.putStringArrayListExtra("ArticleWebList", webLinks);
		startActivity(intent);
	}
}
