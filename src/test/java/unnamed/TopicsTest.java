/*
 * Covers topic discussions in two places. CommentTopicActivity shows a single topic's header,
 * comments, likes, replies in a dialog and failed pulls. The topic list opens from home menu entry
 * 7, with error and retry, opening a match or a topic, pulling down to reload page 1 and pulling
 * up for page 2. Touch drags are built by drag. Results are read from the server's stored
 * comments, LoadTopicsTask.url and the visibility of the loading, error and pull-indicator views.
 * Comments the server creates get ids from 5001 upward.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sysalin.bongda24h.activity.CommentTopicActivity;
import com.sysalin.bongda24h.activity.HomeActivity;
import com.sysalin.bongda24h.activity.MatchesDetailActivity;
import com.sysalin.bongda24h.activity.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class TopicsTest extends AppTestCase {
	/**
	 * Builds the activity with only the topicId extra.
	 */
	private CommentTopicActivity openTopic(int topicId) throws InterruptedException {
		Intent intent = new Intent().putExtra("topicId", topicId);
		final CommentTopicActivity activity = Robolectric
				.buildActivity(CommentTopicActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listComment);
		// More than one child, because the pull footer alone counts as one.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
		return activity;
	}

	/** Row i of the list (the pull footer comes last). */
	private static View row(CommentTopicActivity activity, int i) {
		// Returns an on-screen child, so i must be a visible row.
		return ((ListView) activity.findViewById(R.id.listComment)).getChildAt(i);
	}

	private void send(View root, String content) {
		((TextView) root.findViewById(R.id.txtInputComment)).setText(content);
		// Works for the activity and the reply dialog alike, since both hold txtInputComment and
		// btnSend.
		root.findViewById(R.id.btnSend).performClick();
	}

	@Test
	public void topicShowsItsHeaderAndCommentsAndALikeRaisesTheCount() throws Exception {
		CommentTopicActivity activity = openTopic(1);
		View screen = activity.getWindow().getDecorView();
		assertEquals("Ai sẽ vô địch Ngoại hạng Anh?", text(screen, R.id.txtNameTopic));
		assertEquals("4", text(screen, R.id.txtCommentNo));
		ListView list = (ListView) activity.findViewById(R.id.listComment);
		// The adapter count includes the pull footer, so 3 means two comments.
		assertEquals(3, list.getAdapter().getCount());
		View first = row(activity, 0);
		assertEquals("Man City vẫn là ứng viên số một.", text(first, R.id.txtContent));
		assertTrue(text(first, R.id.txtNickName).startsWith("minhbd"));
		assertEquals(" (1)", text(first, R.id.txtCommentNo));
		assertEquals("Liverpool mới là số một.", text(row(activity, 1), R.id.txtContent));

		// Liking raises the row's count from 4 to 5 at once and disables its button.
		first.findViewById(R.id.btnLike).performClick();
		assertEquals("5", text(first, R.id.txtLike));
		assertFalse(first.findViewById(R.id.btnLike).isEnabled());
		// The row handed on to the other comment lets it be liked; drawn again, the liked one
		// keeps its count and its spent button.
		View other = list.getAdapter().getView(1, first, list);
		assertTrue(other.findViewById(R.id.btnLike).isEnabled());
		assertEquals("1", text(other, R.id.txtLike));
		View again = list.getAdapter().getView(0, other, list);
		assertEquals("5", text(again, R.id.txtLike));
		assertFalse(again.findViewById(R.id.btnLike).isEnabled());
		// Any toast means the like request has finished, so the server's count can be read.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(5L, ((Number) comment(2001).get("Likes")).longValue());
	}

	/** Touches the list at these heights: down at the first, moves through the rest, up at the last. */
	private static void drag(ListView list, int... ys) {
		// Every event shares one down time, and event times step 50 ms apart at x 100. For
		// example, 20, 40, 100, 200, 200 is down at 20, moves to 40, 100 and 200, then up at 200:
		// a 180 px pull down.
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50, action, 100, ys[i], 0));
		}
	}

	/** The pull indicator's spinner, shown while a pull's load runs. */
	private static View pullSpinner(ListView list) {
		// The indicator is the adapter's last item, and its spinner is checked after a pull.
		View indicator = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		return indicator.findViewById(R.id.refreshable_list_progress);
	}

	@Test
	public void aFailedLikeIsToldByAToastAndAFailedPullEndsItsSpinner() throws Exception {
		final CommentTopicActivity activity = openTopic(1);
		final ListView list = (ListView) activity.findViewById(R.id.listComment);
		final View error = activity.findViewById(R.id.error_connect);
		// The server fails while the device stays online, so a failed like is only a toast and the
		// error view stays hidden.
		server.setOffline(true);
		row(activity, 0).findViewById(R.id.btnLike).performClick();
		waitFor(() -> activity.getString(R.string.err_connect).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, error.getVisibility());

		// A pull down from the top fails as well. It shows the error view, and its spinner must
		// end INVISIBLE.
		drag(list, 20, 40, 100, 200, 200);
		waitFor(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, pullSpinner(list).getVisibility());
	}

	private static Dialog replyDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a dialog holding listCommentChild counts as the reply dialog, so any other latest
		// dialog gives null.
		return dialog != null && dialog.findViewById(R.id.listCommentChild) != null ? dialog : null;
	}

	@Test
	public void aPostedCommentAndAReplyAppearAfterTheReload() throws Exception {
		// Topic 4 has one comment: the new one must still be added after it.
		final CommentTopicActivity activity = openTopic(4);
		final ListView list = (ListView) activity.findViewById(R.id.listComment);
		// One comment plus the footer.
		assertEquals(2, list.getAdapter().getCount());
		send(activity.getWindow().getDecorView(), "Mùa sau lên hạng thôi");
		waitFor(() -> list.getAdapter().getCount() == 3);
		// The new comment appears at row 1, after the existing one.
		assertEquals("Mùa sau lên hạng thôi", text(row(activity, 1), R.id.txtContent));
		Map<String, Object> posted = comment(5001);
		assertEquals(4L, ((Number) posted.get("TopicId")).longValue());
		// No account was saved in this test, so any nonzero customer id shows that posting got one
		// first.
		assertTrue(((Number) posted.get("CustomerId")).longValue() != 0);

		row(activity, 0).findViewById(R.id.btnComment).performClick();
		waitFor(() -> replyDialog() != null);
		Dialog dialog = replyDialog();
		// Counting toasts before sending identifies the toast that answers this reply.
		final int toasts = ShadowToast.shownToastCount();
		send(dialog.getWindow().getDecorView(), "Đồng ý");
		final View loading = activity.findViewById(R.id.loading);
		waitFor(() -> ShadowToast.shownToastCount() > toasts && loading.getVisibility() == View.GONE);
		// 2007 is topic 4's comment, the one the dialog was opened on, and the reply must point to
		// it as parent.
		assertEquals(2007L, ((Number) comment(5002).get("ParentId")).longValue());
		dialog.dismiss();

		row(activity, 0).findViewById(R.id.btnComment).performClick();
		// Reopening builds a new dialog, so the wait is for one other than the dismissed one. Its
		// list must now hold the reply.
		waitFor(() -> replyDialog() != null && replyDialog() != dialog);
		ListView replies = (ListView) replyDialog().findViewById(R.id.listCommentChild);
		assertEquals(1, replies.getAdapter().getCount());
		assertEquals("Đồng ý", text(replies.getAdapter().getView(0, null, replies), R.id.txtContent));
	}

	@Test
	public void aReplyAfterLikingAReplyGoesUnderTheDialogsComment() throws Exception {
		saveCustomer(1, "minhbd");
		CommentTopicActivity activity = openTopic(1);
		row(activity, 1).findViewById(R.id.btnComment).performClick();
		waitFor(() -> replyDialog() != null);
		Dialog dialog = replyDialog();
		ListView replies = (ListView) dialog.findViewById(R.id.listCommentChild);
		// Likes reply 2004 in the dialog opened on row 1. The reply sent afterwards must still go
		// under 2003, the dialog's comment.
		replies.getAdapter().getView(0, null, replies).findViewById(R.id.btnLike).performClick();
		waitFor(() -> ((Number) comment(2004).get("Likes")).longValue() == 1);
		send(dialog.getWindow().getDecorView(), "Đồng ý");
		waitFor(() -> comment(5001) != null);
		assertEquals(2003L, ((Number) comment(5001).get("ParentId")).longValue());
	}

	@Test
	@Config(qualifiers = "w320dp-h300dp")
	public void pullingDownReloadsTheListInPlaceAndATapReachesTheRowTapped() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		tapMenu(home, 7);
		ShadowLooper.idleMainLooper();
		final ListView list = (ListView) home.findViewById(R.id.listComment);
		waitFor(() -> list.getAdapter() != null && list.getChildCount() > 2);

		// At the top, a drag down past the threshold reloads page 1; the list keeps its rows.
		LoadTopicsTask.url = null;
		drag(list, 20, 40, 100, 200, 200);
		assertTrue(LoadTopicsTask.url.contains("/getTopics/1,"));
		// Still 5 items with the footer, so the reload replaced the rows instead of appending
		// them.
		assertEquals(5, list.getAdapter().getCount());
		final View loading = home.findViewById(R.id.loading);
		waitFor(() -> loading.getVisibility() == View.GONE);

		final int[] tapped = {-1};
		// A listener set by the test records positions. Taps on rows 0 and 2 must report 0 and 2,
		// so the pull handling has not shifted positions.
		list.setOnItemClickListener((parent, view, position, id) -> tapped[0] = position);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(0, tapped[0]);
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals(2, tapped[0]);
	}

	@Test
	@Config(qualifiers = "w320dp-h300dp")
	public void listShowsTheServersTopicsOpensThemAndPullingUpLoadsTheNextPage() throws Exception {
		// With the server failing first, the list opens on the connection error, and retry loads
		// it once the server is back.
		server.setOffline(true);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		tapMenu(home, 7);
		ShadowLooper.idleMainLooper();
		final View error = home.findViewById(R.id.error_connect);
		waitFor(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(home.getString(R.string.err_connect), text(error, R.id.txtError));

		server.setOffline(false);
		error.findViewById(R.id.error_connect_try_again).performClick();
		final ListView list = (ListView) home.findViewById(R.id.listComment);
		waitFor(() -> list.getAdapter() != null && list.getChildCount() > 2);
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("Chelsea - Man United", text(list.getChildAt(0), R.id.txtTopicName));
		assertEquals("HAGL có trụ hạng?", text(list.getChildAt(1), R.id.txtTopicName));
		assertEquals("1", text(list.getChildAt(1), R.id.txtCommentNo));
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.imgStatus).getVisibility());

		// Row 0 opens match 108 at its comments tab (tabIndex 1), while row 2 opens
		// CommentTopicActivity for topic 1.
		list.getChildAt(0).performClick();
		Intent match = opened(home, MatchesDetailActivity.class);
		assertEquals(108, match.getExtras().getInt("matId"));
		assertEquals(1, match.getExtras().getInt("tabIndex"));
		list.getChildAt(2).performClick();
		Intent topic = opened(home, CommentTopicActivity.class);
		assertEquals(1, topic.getExtras().getInt("topicId"));

		// Scrolled to the end, a short drag up springs back; one past the threshold asks for page 2.
		list.setSelection(4);
		ShadowLooper.idleMainLooper();
		// A 40 px drag up (150 to 110) grows the indicator, then its height springs back to 0. The
		// next drag, 130 px from 150 to 20, requests page 2 and shows the loading view until it
		// ends.
		drag(list, 150, 130, 110, 110);
		final View indicator = list.getChildAt(list.getChildCount() - 1);
		assertTrue(indicator.getLayoutParams().height > 0);
		waitFor(() -> indicator.getLayoutParams().height == 0);
		drag(list, 150, 130, 100, 20, 20);
		assertTrue(LoadTopicsTask.url.contains("/getTopics/2,"));
		final View loading = home.findViewById(R.id.loading);
		assertEquals(View.VISIBLE, loading.getVisibility());
		waitFor(() -> loading.getVisibility() == View.GONE);
		// Still 5 items after page 2.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals(View.GONE, error.getVisibility());

		// A pull down at the top whose load fails, or that finds no network, ends its spinner.
		list.setSelection(0);
		ShadowLooper.idleMainLooper();
		server.setOffline(true);
		// With the server failing, a pull at the top shows the error and hides the spinner. With
		// no network at all, the spinner is hidden right after the drag, with no wait.
		drag(list, 20, 40, 100, 200, 200);
		waitFor(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, pullSpinner(list).getVisibility());
		setOnline(false);
		drag(list, 20, 40, 100, 200, 200);
		assertEquals(View.INVISIBLE, pullSpinner(list).getVisibility());
	}
}
