/*
 * Exercises the news screens: category tabs reached from the home menu, the article pager with
 * like, dislike, font size, share and comment buttons, and the comment list. Article ids and links
 * travel as parallel lists in the intent with a start position. The tests check that counts and
 * pages stay with their own article when background work ends after a swipe. Views are read
 * through a text flattener that returns a list and, unlike LeaguesTest's, includes hidden views.
 */
package com.sysalin.bongda24h.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppPrefs;
import unnamed.AppTestCase;

public class NewsTest extends AppTestCase {
	@Test
	public void newsMenuShowsCategoryTabsWithArticlesAndATapOpensThePagerThere() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		tapMenu(home, 1);
		// The menu's change is posted, so the main looper is idled before the indicator is looked
		// up.
		ShadowLooper.idleMainLooper();
		View indicator = home.findViewById(R.id.indicator);
		waitFor(() -> texts(indicator).contains("Chuyển nhượng"));
		assertEquals("[Bóng đá Anh, Bóng đá Việt Nam, Chuyển nhượng]", texts(indicator).toString());
		ViewPager tabs = (ViewPager) home.findViewById(R.id.pager);
		waitFor(() -> texts(tabs).contains("Man City đè bẹp Man United"));
		ListView articles = (ListView) tabs.getChildAt(0).findViewById(R.id.listArticle);
		assertEquals("Arsenal thắng sát nút Liverpool", texts(articles).get(0));

		// Tapping row 1 passes the tab's whole id list, not only the tapped article, and the pager
		// opens on index 1.
		articles.performItemClick(articles.getChildAt(1), 1, 1);
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(Arrays.asList(11, 12), open.getIntegerArrayListExtra("ArticleIDList"));
		NewsFragmentActivity news = Robolectric.buildActivity(NewsFragmentActivity.class, open).setup().get();
		// "30" is the second article's like count, so it shows the pager loaded the tapped article
		// rather than the first.
		waitFor(() -> "30".equals(text(news, R.id.txtLike)));
		assertEquals(1, ((ViewPager) news.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("Bóng đá Anh", text(news, R.id.txtCatName));
		waitFor(() -> texts(page(news, 1)).indexOf("Man City đè bẹp Man United") == 0);
	}

	@Test
	public void likeAndDislikeCountOnceAndSizeButtonsChangeOnlyTheShownPage() throws Exception {
		NewsFragmentActivity news = Robolectric.buildActivity(NewsFragmentActivity.class, articles()).setup().get();
		waitFor(() -> "12".equals(text(news, R.id.txtLike)));
		news.findViewById(R.id.btnLike).performClick();
		waitFor(() -> "13".equals(text(news, R.id.txtLike)));
		// A second like on the same article must change nothing; once the dislike shows 3, the
		// stored like count is still 13.
		news.findViewById(R.id.btnLike).performClick();
		news.findViewById(R.id.btnDisLike).performClick();
		waitFor(() -> "3".equals(text(news, R.id.txtDisLike)));
		// server.state exposes the service's stored articles; entry 0 is article 11.
		Map<?, ?> stored = (Map<?, ?>) ((List<?>) server.state("articles")).get(0);
		assertEquals("13 3", stored.get("Like") + " " + stored.get("Dislike"));
		assertEquals("13", text(news, R.id.txtLike));

		WebView shown = (WebView) page(news, 0).findViewById(R.id.webContent);
		WebView next = (WebView) page(news, 1).findViewById(R.id.webContent);
		// The page's HTML arrives asynchronously; the size checks need it loaded before the
		// buttons are pressed.
		waitFor(() -> shadowOf(shown).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(shown).getLastLoadDataWithBaseURL().data.contains("Martinelli"));
		news.findViewById(R.id.btnSizePlus).performClick();
		ShadowLooper.idleMainLooper();
		// One plus takes 16 to 18 and two minus take it to 14, so each step is 2. The new size is
		// saved in AppPrefs, while the page beside it keeps 16.
		assertEquals(18, shown.getSettings().getDefaultFontSize());
		news.findViewById(R.id.btnSizeMinus).performClick();
		news.findViewById(R.id.btnSizeMinus).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(14, shown.getSettings().getDefaultFontSize());
		assertEquals(14, AppPrefs.getFontSize(news));
		assertEquals(16, next.getSettings().getDefaultFontSize());

		news.findViewById(R.id.btnShare).performClick();
		// Share goes through a chooser, so the real intent is its EXTRA_INTENT, carrying the shown
		// article's link.
		Intent share = shadowOf(news).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://news.scoreapp.example/article/11", share.getStringExtra(Intent.EXTRA_TEXT));
		news.findViewById(R.id.btnComment).performClick();
		// The comment screen gets the article id as a string under "AId".
		assertEquals("11", shadowOf(news).getNextStartedActivity().getStringExtra("AId"));
	}

	@Test
	public void anArticleBeyondTheFirstTenSharesItsOwnLink() throws Exception {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ArrayList<String> links = new ArrayList<String>();
		// Twelve articles, ids 11 to 22; position 11 is the last.
		for (int id = 11; id <= 22; id++) {
			ids.add(id);
			links.add("http://news.scoreapp.example/article/" + id);
		}
		Intent open = new Intent().putExtra("position", 11).putIntegerArrayListExtra("ArticleIDList", ids)
				.putStringArrayListExtra("ArticleWebList", links);
		NewsFragmentActivity news = Robolectric.buildActivity(NewsFragmentActivity.class, open).setup().get();
		// The current item is 1 although the position is 11, so pager index and list index differ;
		// share must still use list entry 11, the link of id 22.
		assertEquals(1, ((ViewPager) news.findViewById(R.id.pager)).getCurrentItem());
		news.findViewById(R.id.btnShare).performClick();
		Intent share = shadowOf(news).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://news.scoreapp.example/article/22", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aDetailOrALikeThatEndsAfterASwipeStaysWithItsOwnArticle() throws Exception {
		// The latch from holdTasks is counted down only after the swipe, so the swipe happens
		// while the first article's work is held.
		CountDownLatch hold = holdTasks();
		NewsFragmentActivity news = Robolectric.buildActivity(NewsFragmentActivity.class, articles()).setup().get();
		ViewPager pager = (ViewPager) news.findViewById(R.id.pager);
		pager.setCurrentItem(1, false);
		hold.countDown();
		waitForTasks();
		// Once released, page 1 shows its own 30, and page 0, when shown again, its own 12, not
		// each other's.
		assertEquals("30", text(news, R.id.txtLike));
		pager.setCurrentItem(0, false);
		assertEquals("12", text(news, R.id.txtLike));

		hold = holdTasks();
		news.findViewById(R.id.btnLike).performClick();
		pager.setCurrentItem(1, false);
		hold.countDown();
		waitForTasks();
		List<?> stored = (List<?>) server.state("articles");
		// The like went to article 11 (13) although the pager had moved on; article 12 stays 30
		// and page 1's count is not overwritten.
		assertEquals("13 30", ((Map<?, ?>) stored.get(0)).get("Like") + " " + ((Map<?, ?>) stored.get(1)).get("Like"));
		assertEquals("30", text(news, R.id.txtLike));
		pager.setCurrentItem(0, false);
		assertEquals("13", text(news, R.id.txtLike));
	}

	@Test
	public void commentScreenListsTheArticlesCommentsAndShowsAPostedOne() throws Exception {
		Intent open = new Intent().putExtra("AId", "11").putExtra("pageIndex", 1);
		ListComment comments = Robolectric.buildActivity(ListComment.class, open).setup().get();
		ListView list = (ListView) comments.findViewById(R.id.listComment);
		waitFor(() -> list.getAdapter() != null);
		// Dates vary, so they are stripped; each comment shows its author, then its text.
		assertEquals("[tuan88, Liverpool thiếu may mắn., minhbd, Trận đấu hay.]", withoutDates(texts(list)).toString());

		((TextView) comments.findViewById(R.id.txtInputComment)).setText("Hay quá!");
		comments.findViewById(R.id.btnSend).performClick();
		// The posted comment adds a third row and appears first.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("[user501, Hay quá!]", withoutDates(texts(list)).subList(0, 2).toString());
		assertEquals("Gửi bình luận thành công", ShadowToast.getTextOfLatestToast());

		server.setOffline(true);
		ListComment offline = Robolectric.buildActivity(ListComment.class, open).setup().get();
		// Offline, the comment screen reports err_connect in its status text.
		waitFor(() -> offline.getString(R.string.err_connect).equals(text(offline, R.id.txtStatus)));
	}

	private static Intent articles() {
		return new Intent().putExtra("catName", "Bóng đá Anh").putExtra("position", 0)
				.putIntegerArrayListExtra("ArticleIDList", new ArrayList<Integer>(Arrays.asList(11, 12)))
				.putStringArrayListExtra("ArticleWebList", new ArrayList<String>(Arrays.asList(
						"http://news.scoreapp.example/article/11", "http://news.scoreapp.example/article/12")));
	}

	private static View page(NewsFragmentActivity news, int index) {
		// "android:switcher:<pager id>:<index>" is the tag FragmentPagerAdapter gives its pages,
		// so this finds the page fragment at that index.
		return news.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index).getView();
	}

	private static List<String> texts(View view) {
		List<String> found = new ArrayList<String>();
		// There is no visibility check, so texts in hidden views are collected too.
		if (view instanceof TextView && ((TextView) view).length() > 0)
			found.add(((TextView) view).getText().toString());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			found.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return found;
	}

	private static List<String> withoutDates(List<String> texts) {
		// Removes texts shaped like "12/03/2024 18:30" in place and returns the same list.
		texts.removeIf(t -> t.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
		return texts;
	}
}
