/*
 * Opens a match's detail screen at its comments tab (index 1) and its clips tab (index 2) through
 * MatchDetailTest.open. The comments test posts a comment and likes another, checking both on
 * screen and in the server's store. The clips test plays a direct video link in
 * VideoPlayerActivity's SurfaceView and a second clip in its YouTube view. It then checks a
 * blanked link and a match that has no clips.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.MatchDetailTest.open;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.sysalin.bongda24h.activity.MatchesDetailActivity;
import com.sysalin.bongda24h.activity.R;
import com.sysalin.bongda24h.activity.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class MatchTabsTest extends AppTestCase {
	@Test
	public void commentsTabListsPostsAndLikes() throws Exception {
		saveCustomer(2, "fan_hagl");
		MatchesDetailActivity activity = open(108, 1);
		ListView list = activity.findViewById(R.id.listCommentChild);
		// Match 108 starts with 3 comments. The posted one must appear first, and the server
		// stores it with id 5001.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("Man United cần đổi người.", text(list.getAdapter().getView(0, null, list), R.id.txtContent));
		assertEquals("Đồng ý, bàn thắng đẹp.", text(list.getAdapter().getView(2, null, list), R.id.txtContent));

		((EditText) activity.findViewById(R.id.txtInputComment)).setText("Hiệp 2 sẽ hay hơn");
		activity.findViewById(R.id.btnSend).performClick();
		waitFor(() -> list.getAdapter().getCount() == 4);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Hiệp 2 sẽ hay hơn", text(first, R.id.txtContent));
		assertTrue(text(first, R.id.txtNickName).startsWith("fan_hagl"));
		assertEquals(2, ((Number) comment(5001).get("CustomerId")).intValue());

		View liked = list.getAdapter().getView(2, null, list);
		liked.findViewById(R.id.btnLike).performClick();
		// The row shows 4 at once, and the server's count for comment 1001 is awaited afterwards.
		assertEquals("4", text(liked, R.id.txtLike));
		waitFor(() -> ((Number) comment(1001).get("Likes")).intValue() == 4);
	}

	@Test
	public void clipsTabOpensThePlayerOnTheClip() throws Exception {
		MatchesDetailActivity activity = open(101, 2);
		ListView list = activity.findViewById(R.id.listClip);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(text(list.getAdapter().getView(0, null, list), R.id.txtTitle).startsWith("Highlights Arsenal 2-1"));

		String url = "http://video-host.example/clips/101.mp4";
		// Registers the clip's URL with ShadowMediaPlayer, with a 1000 ms duration and no
		// preparation delay, so the player can prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		VideoPlayerActivity player = play(activity, list, 0);
		SurfaceView surface = player.findViewById(R.id.surfaceView);
		assertEquals(View.GONE, player.findViewById(R.id.youtube_view).getVisibility());
		// Robolectric never creates the surface itself, so the test calls surfaceCreated on each
		// registered callback. Afterwards the loading view must be gone.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		assertEquals(View.GONE, player.findViewById(R.id.loading).getVisibility());

		player = play(activity, list, 1);
		YouTubePlayerView youtube = player.findViewById(R.id.youtube_view);
		assertEquals(View.VISIBLE, youtube.getVisibility());
		// Clip 1 goes to the YouTube view, and video holds the id that view was given.
		assertEquals("kJx7Qd2Lm0A", youtube.video);

		ViewPager pager = activity.findViewById(R.id.pager);
		((ClipFragment) pager.getAdapter().instantiateItem(pager, 2)).clipUrls.set(0, "");
		list.performItemClick(null, 0, 0);
		assertEquals(activity.getString(R.string.no_link), ShadowToast.getTextOfLatestToast());

		// A match without clips says so, not the clips of the last match
		MatchesDetailActivity other = open(108, 2);
		// The no-clips error must show, rather than the clips left from the previous match.
		waitFor(() -> other.getString(R.string.err_data_video).equals(text(other, R.id.txtError)));
	}

	/**
	 * Taps the row, checks that the started intent carries that position, and builds the player
	 * from that same intent.
	 */
	private static VideoPlayerActivity play(MatchesDetailActivity activity, ListView list, int position) {
		list.performItemClick(null, position, position);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(position, intent.getIntExtra("position", -1));
		return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
	}
}
