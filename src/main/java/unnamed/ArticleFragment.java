/*
 * Shows one article in a WebView and lets the pager resize its text. onCreateView registers the
 * size receiver and either shows the article handed to newInstance or starts ArticleTask to load
 * it. onDestroyView unregisters the receiver, so registration and removal pair with each view's
 * lifetime.
 */
package unnamed;

import java.io.IOException;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sysalin.bongda24h.activity.R;

/**
 * One page of the article pager: title, date and HTML content at the stored font size, which the
 * pager's "Minus"/"Plus" broadcasts change for the page at their "Position". A page whose detail
 * the pager has not loaded yet loads it itself.
 */
public final class ArticleFragment extends Fragment {
	/**
	 * Not kept in the arguments, so a fragment rebuilt by the system starts with null and loads
	 * its article by id.
	 */
	private UserProfile article;
	private TextView titleText;
	private TextView dateText;
	private WebView contentView;
	private int fontSize;

	private final BroadcastReceiver sizeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every page's receiver gets each broadcast; only the page whose index matches
			// Position reacts.
			if (intent.getIntExtra("Position", -1) != getArguments().getInt("index"))
				return;
			// Steps by 2: a size of 16 becomes 18 on Plus and 14 on Minus. The new size is saved,
			// so pages created later open with it.
			fontSize += "Plus".equals(intent.getAction()) ? 2 : -2;
			AppPrefs.setFontSize(context, fontSize);
			contentView.getSettings().setDefaultFontSize(fontSize);
		}
	};

	public static Fragment newInstance(UserProfile article, int index, Integer articleId) {
		ArticleFragment fragment = new ArticleFragment();
		fragment.article = article;
		Bundle args = new Bundle();
		args.putInt("index", index);
		// articleId is unboxed here, so it must not be null.
		args.putInt("articleId", articleId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.news_article, null);
		titleText = (TextView) rootView.findViewById(R.id.txtTitle);
		dateText = (TextView) rootView.findViewById(R.id.txtDate);
		contentView = (WebView) rootView.findViewById(R.id.webContent);
		fontSize = AppPrefs.getFontSize(getActivity());
		contentView.getSettings().setDefaultFontSize(fontSize);
		IntentFilter filter = new IntentFilter("Minus");
		filter.addAction("Plus");
		// From API 33 a runtime receiver needs an export flag; not exported limits it to
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33)
			getActivity().registerReceiver(sizeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			getActivity().registerReceiver(sizeReceiver, filter);
		if (article != null)
			show();
		else
			new ArticleTask().execute(getArguments().getInt("articleId"));
		return rootView;
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(sizeReceiver);
		super.onDestroyView();
	}

	private void show() {
		titleText.setText(article.getTitle());
		dateText.setText(article.getDate());
		contentView.loadDataWithBaseURL(null, article.getContent(), "text/html", "UTF-8", null);
	}

	private final class ArticleTask extends AsyncTask<Integer, Void, UserProfile> {
		@Override
		protected UserProfile doInBackground(Integer... ids) {
			try {
				// Only IOExceptions become null; the id is sent as a decimal string.
				return ArticleDetailParser.parseArticleDetail(AppUtils.fetchUrlText(UrlBuilder.getArticleUrl("" + ids[0])));
			} catch (IOException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(UserProfile result) {
			article = result;
			if (result != null)
				show();
			else
				titleText.setText(R.string.somethingwrong);
		}
	}
}
