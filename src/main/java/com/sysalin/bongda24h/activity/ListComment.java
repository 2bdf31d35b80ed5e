/*
 * Loads an article's comment list in the background and posts new comments from the input box.
 * onCreate starts both the account lookup and the list load. When no account is saved, AccountTask
 * reports back through onTaskFinished, which stores the created account for later posts. A post
 * that the server accepts reloads the list through a fresh CommentsTask.
 */
package com.sysalin.bongda24h.activity;

import java.util.List;

import org.json.JSONObject;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;

import unnamed.AccountInfo;
import unnamed.AccountTask;
import unnamed.AppUtils;
import unnamed.Comment;
import unnamed.CustomerPrefs;
import unnamed.DiscussionItem;
import unnamed.DiscussionListParser;
import unnamed.UrlBuilder;

/**
 * An article's comments (first page, newest first) and a box that posts a new one under the
 * saved account, which AccountTask creates when there is none. Opened with the article id "AId".
 */
public class ListComment extends Activity implements TaskListener, View.OnClickListener {
	private String articleId;
	private ListView commentList;
	private TextView statusText;
	private EditText inputComment;
	/**
	 * Starts empty; loadCustomer fills it, or onTaskFinished replaces it once an account exists.
	 * Until then a post carries customer id 0 and a null nick name.
	 */
	private AccountInfo account = new AccountInfo();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_comments);
		articleId = getIntent().getStringExtra("AId");
		commentList = (ListView) findViewById(R.id.listComment);
		statusText = (TextView) findViewById(R.id.txtStatus);
		inputComment = (EditText) findViewById(R.id.txtInputComment);
		findViewById(R.id.btnSlidingMenu).setOnClickListener(this);
		findViewById(R.id.btnSend).setOnClickListener(this);
		// A false return means no saved account, so one is requested; the comment list loads
		// either way.
		if (!CustomerPrefs.loadCustomer(account))
			new AccountTask(this).execute();
		new CommentsTask().execute();
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btnSlidingMenu) {
			finish();
		} else if (!AppUtils.isEmpty(inputComment.getText().toString())) {
			AppUtils.hideKeyboard(this, inputComment);
			Comment comment = new Comment();
			// The article id goes into the match id field and must be a decimal integer string.
			comment.setMatchId(Integer.parseInt(articleId));
			comment.setCustomerId(account.getCustomerId());
			comment.setCustomerNickName(account.getNickName());
			comment.setContents(inputComment.getText().toString());
			new PostTask().execute(UrlBuilder.buildMatchDiscussionJson(comment));
			// The box is cleared at once, before the post's reply arrives, so the text is not
			// restored if the post fails.
			inputComment.setText("");
		}
	}

	@Override
	public void onTaskFinished(JsonRequestTask task) {
		task.createRequest();
		// A customer id of 0 means no account was created, and nothing is saved.
		if (AccountTask.customer.getCustomerId() != 0) {
			account = AccountTask.customer;
			CustomerPrefs.saveCustomer(account);
		}
	}

	@Override
	public void onTaskStarted(JsonRequestTask task) {
	}

	@Override
	public void onTaskFailed(JsonRequestTask task, Exception e) {
	}

	private final class CommentsTask extends AsyncTask<Void, Void, List<DiscussionItem>> {
		@Override
		protected List<DiscussionItem> doInBackground(Void... params) {
			try {
				// Any failure, network or parsing, becomes null, which onPostExecute shows as a
				// connection error.
				return DiscussionListParser.parseDiscussions(AppUtils.fetchUrlText(UrlBuilder.getCommentsUrl(articleId, 1)));
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<DiscussionItem> comments) {
			if (comments == null) {
				statusText.setText(R.string.err_connect);
				return;
			}
			// An empty list shows the no-comments message; a non-empty one clears the status line.
			statusText.setText(comments.isEmpty() ? getString(R.string.err_data_comment) : "");
			// Resource id 0 is never inflated because getView builds rows itself, reusing a
			// recycled row when it is given one.
			commentList.setAdapter(new ArrayAdapter<DiscussionItem>(ListComment.this, 0, comments) {
				@Override
				public View getView(int position, View row, ViewGroup parent) {
					if (row == null)
						row = LayoutInflater.from(getContext()).inflate(R.layout.news_comment_item, parent, false);
					DiscussionItem item = getItem(position);
					((TextView) row.findViewById(R.id.txtNickName)).setText(item.getSender());
					((TextView) row.findViewById(R.id.txtDate)).setText(item.getDate());
					((TextView) row.findViewById(R.id.txtContent)).setText(item.getContent());
					return row;
				}
			});
		}
	}

	/** Posts the comment body; the reply is {"addCommentForArticleResult": {Status, Message}}. */
	private final class PostTask extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... body) {
			try {
				return AppUtils.postJson(UrlBuilder.getAddCommentUrl(), body[0]).getJSONObject("addCommentForArticleResult");
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			Toast.makeText(ListComment.this, result == null ? getString(R.string.somethingwrong)
					: result.optString("Message"), Toast.LENGTH_SHORT).show();
			// Only Status 1 reloads the list; any other status shows the server's message and
			// keeps the list as it is.
			if (result != null && result.optInt("Status") == 1)
				new CommentsTask().execute();
		}
	}
}
