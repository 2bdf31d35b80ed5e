/*
 * Shows one match's comments and lets the saved account post comments and like them. Each request
 * task gets its input from static fields set just before execute and reports back through the
 * TaskListener callbacks. onTaskFinished tells the tasks apart by class: it shows the loader's
 * comments, toasts post and like replies, and reloads after a successful post.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysalin.bongda24h.activity.MatchesDetailActivity;
import com.sysalin.bongda24h.activity.R;
import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;

import java.io.IOException;
import java.util.List;

/**
 * Comments tab of the match pager: the discussion of MatchesDetailActivity.matId, newest first,
 * each comment followed by its replies. Send posts a comment as the saved account and reloads the
 * list; Like counts a like for the row's comment.
 */
public final class MatchCommentFragment extends Fragment implements TaskListener {

	Context context;
	private int matchId;
	private ListView listView;
	private EditText input;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both values come from static fields of MatchesDetailActivity and are read once when the
		// view is built, so the activity must have set them first.
		context = MatchesDetailActivity.instance;
		matchId = MatchesDetailActivity.matId;
		View rootView = inflater.inflate(R.layout.comment_dialog, null);
		listView = (ListView) rootView.findViewById(R.id.listCommentChild);
		input = (EditText) rootView.findViewById(R.id.txtInputComment);
		rootView.findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppUtils.isEmpty(input.getText().toString())) {
					return;
				}
				AccountInfo account = new AccountInfo();
				// Posting needs a saved account; without one a toast shows and the typed text
				// stays in the box.
				if (!CustomerPrefs.loadCustomer(account)) {
					Toast.makeText(context, getString(R.string.error_init_account), Toast.LENGTH_LONG).show();
					return;
				}
				AppUtils.hideKeyboard(context, input);
				Comment comment = new Comment();
				// The alias setters fill Comment's matchId, customerId, customerNickName and
				// contents; likes, replies and the ids stay zero.
				comment.setTargetId(matchId);
				comment.setUserId(account.getUserId());
				comment.setUserName(account.getUserName());
				comment.setContent(input.getText().toString());
				// The post's body and address go into AddCommentService's static fields before the
				// task is created.
				AddCommentService.commentJson = UrlBuilder.buildMatchDiscussionJson(comment);
				AddCommentService.url = "http://apps.scores.example/webservices/Scores_vs2.svc/addCommentForMatch";
				new AddCommentService(MatchCommentFragment.this).execute();
				// The box is cleared as soon as the request starts, not on success; the list
				// reload waits for onTaskFinished.
				input.setText("");
			}
		});
		loadComments();
		return rootView;
	}

	void loadComments() {
		if (AppUtils.checkNetwork(context)) {
			// DiscussionLoader's static url is set before each new loader is created; when
			// offline, only an error is shown and the current list stays.
			DiscussionLoader.url = UrlBuilder.getMatchDiscussionsUrl(matchId, 1, 10, 1);
			new DiscussionLoader(this).execute();
		} else {
			AppUtils.showError(context, new IOException());
		}
	}

	@Override
	public void onTaskStarted(JsonRequestTask task) {
	}

	@Override
	public void onTaskFinished(JsonRequestTask task) {
		// createRequest runs here before the tasks' static result fields are read below.
		task.createRequest();
		if (DiscussionLoader.class.isInstance(task)) {
			// Each load replaces the adapter, so the whole list is rebuilt from
			// DiscussionLoader.comments.
			listView.setAdapter(new CommentAdapter(DiscussionLoader.comments));
			return;
		}
		boolean posted = AddCommentService.class.isInstance(task);
		// Any task other than the loader and the post is read as the like task's
		// SimpleResultService result.
		ApiResponse response = posted ? AddCommentService.result : SimpleResultService.result;
		if (response != null && !AppUtils.isEmpty(response.getMessage())) {
			Toast.makeText(context, response.getMessage(), Toast.LENGTH_LONG).show();
			// Only a post with status 1 triggers a reload; a like reply is just toasted, and a
			// null or empty message shows nothing.
			if (posted && response.getStatus() == 1) {
				loadComments();
			}
		}
	}

	@Override
	public void onTaskFailed(JsonRequestTask task, Exception error) {
		AppUtils.showError(context, new IOException());
	}

	/**
	 * A comment row, or an indented reply row after its comment.
	 */
	private final class CommentAdapter extends ArrayAdapter<Comment> {
		CommentAdapter(List<Comment> comments) {
			super(context, 0, comments);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Comment comment = getItem(position);
			// A parent id of 0 picks the top-level layout and any other value the indented reply
			// layout, and a new view is inflated on every call. The nickname is HTML-escaped
			// before it is wrapped in color markup, so its characters show as text.
			View view = LayoutInflater.from(context).inflate(comment.getParentId() == 0
					? R.layout.comment_item_group : R.layout.comment_item_child, null);
			((ImageView) view.findViewById(R.id.imgAvatar)).setImageResource(
					AppUtils.getDrawableId(context, comment.getAvatar()));
			((TextView) view.findViewById(R.id.txtNickName)).setText(Html.fromHtml("<font color='#359218'><b>"
					+ TextUtils.htmlEncode(comment.getNickName()) + "</b></font> <font color='#8D8D8D'>"
					+ comment.getTime() + "</font>"));
			((TextView) view.findViewById(R.id.txtContent)).setText(comment.getContent());
			final TextView likeCount = (TextView) view.findViewById(R.id.txtLike);
			likeCount.setText("" + comment.getLikeCount());
			view.findViewById(R.id.btnComment).setVisibility(View.GONE);
			view.findViewById(R.id.btnLike).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (AppUtils.checkNetwork(context)) {
						SimpleResultService.url = UrlBuilder.getLikeOrDislikeUrl(comment.getCommentId());
						new SimpleResultService(MatchCommentFragment.this).execute();
						// The count rises locally as soon as the request starts, without waiting
						// for the reply, and disabling the button stops a second like from this
						// row view.
						comment.setLikes(comment.getLikeCount() + 1);
						likeCount.setText("" + comment.getLikeCount());
						v.setEnabled(false);
					} else {
						AppUtils.showError(context, new IOException());
					}
				}
			});
			return view;
		}
	}
}
