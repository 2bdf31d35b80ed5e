/*
 * Robolectric tests that open the all-league screens from the home menu and check their lists.
 * They also cover the match card's follow button with the live-score notice service, and how
 * failed loads are reported. Followed matches live in two dash-separated settings, MatchIdList and
 * EventIdList, whose entries pair up by position, so every change must keep them aligned.
 */
package com.sysalin.bongda24h.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sysalin.bongda24h.service.base.LivescoreNotifycationSrv;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppTestCase;
import unnamed.CustomerPrefs;
import unnamed.MatchInfo;

public class AllLeaguesTest extends AppTestCase {
	private HomeActivity home;

	@Before
	public void setUp() throws Exception {
		// Each test starts from a fully set-up home screen, whose menu the helpers tap.
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** Clicks a menu entry and starts the screen it asks for. */
	private <T extends Activity> T open(int entry, Class<T> screen) {
		tapMenu(home, entry);
		Intent intent = opened(home, screen);
		// Every screen started from the menu gets league id 0, as MenuFragment passes it.
		assertEquals(0, intent.getIntExtra("IDleague0", -1));
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void todayListsOnlyTodaysMatchesOfEveryLeague() throws Exception {
		final MatchesToday today = open(3, MatchesToday.class);
		waitFor(() -> today.matchAdapter != null);
		List<Integer> ids = new ArrayList<>();
		for (MatchInfo m : today.matches) ids.add(m.getMatchId());
		assertTrue(ids.toString(), ids.contains(108) && ids.contains(208));
		// The screen must show 108 and 208 and nothing outside the five ids given.
		assertTrue(ids.toString(), Arrays.asList(207, 108, 208, 109, 209).containsAll(ids));
		assertEquals("Today's matches", ((TextView) today.findViewById(R.id.txtLeagueroundtoday)).getText());

		ListView list = (ListView) today.findViewById(R.id.lvmatchestoday);
		int row = ids.indexOf(108);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// The match id travels as a String extra, so getIntExtra would read 0.
		assertEquals("108", opened(today, MatchesScore.class).getStringExtra("matId"));
	}

	@Test
	public void todayClosesItsLoadingDialogWithTheScreen() throws Exception {
		// the load waits behind this until the screen is gone
		CountDownLatch hold = holdTasks();
		// Holding the tasks keeps the loading dialog up, and destroying the screen must dismiss
		// it. The finally block releases the latch so the pending load can end before
		// waitForTasks.
		try {
			ActivityController<MatchesToday> today = Robolectric.buildActivity(MatchesToday.class).setup();
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());
			today.pause().stop().destroy();
			assertFalse(loading.isShowing());
		} finally {
			hold.countDown();
		}
		waitForTasks();
	}

	private MatchesScore card(Intent intent) throws Exception {
		final MatchesScore card = Robolectric.buildActivity(MatchesScore.class, intent).setup().get();
		// The card fills its views after an asynchronous load; homeName is used as the sign that
		// the load has finished.
		waitFor(() -> text(card, R.id.homeName).length() > 0);
		return card;
	}

	@Test
	public void followedMatchGetsANoticeThatOpensItsCard() throws Exception {
		Context app = home.getApplication();
		// Match 108 is already followed, with event id 1081 at the same position.
		CustomerPrefs.setStringSetting(app, "MatchIdList", "108");
		CustomerPrefs.setStringSetting(app, "EventIdList", "1081");
		MatchesScore later = card(new Intent(app, MatchesScore.class).putExtra("matId", "109")
				.putExtra("leaguesName", "Ngoại hạng Anh"));
		// Match 109 has not started, so both scores show a question mark.
		assertEquals("Man City ? ? Tottenham Simon Hooper Etihad", text(later, R.id.homeName) + " "
				+ text(later, R.id.homeScore) + " " + text(later, R.id.awayScore) + " " + text(later, R.id.awayName)
				+ " " + text(later, R.id.arbitration) + " " + text(later, R.id.stadium));
		assertTrue(text(later, R.id.txtStartTime).endsWith("- Ngoại hạng Anh"));

		View follow = later.findViewById(R.id.btnReg);
		assertEquals(View.VISIBLE, follow.getVisibility());
		follow.performClick();
		// Following appends the match id and a 0 event id: 108 becomes 108-109, and 1081 becomes
		// 1081-0.
		assertEquals("108-109", CustomerPrefs.getStringSetting(app, "MatchIdList", ""));
		assertEquals("1081-0", CustomerPrefs.getStringSetting(app, "EventIdList", ""));
		Intent started = shadowOf(later).getNextStartedService();
		assertEquals(LivescoreNotifycationSrv.class.getName(), started.getComponent().getClassName());

		ServiceController<LivescoreNotifycationSrv> service = Robolectric.buildService(LivescoreNotifycationSrv.class,
				started).create().startCommand(0, 1);
		final NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(notices).size() > 0);
		service.destroy();
		assertEquals(1, shadowOf(notices).size());
		// The notification id is the match id. The service also advances that match's event id
		// from 1081 to 1082, while keeping 109's 0.
		Notification notice = shadowOf(notices).getNotification(108);
		assertTrue(notice.extras.getString(Notification.EXTRA_TEXT).startsWith("Chelsea 1-0 Man United (25')"));
		assertEquals("108-109", CustomerPrefs.getStringSetting(app, "MatchIdList", ""));
		assertEquals("1082-0", CustomerPrefs.getStringSetting(app, "EventIdList", ""));

		// Tapping the notification opens the card of the live match, where the follow button is
		// hidden.
		MatchesScore live = card(shadowOf(notice.contentIntent).getSavedIntent());
		assertEquals("Chelsea 1 0 Man United", text(live, R.id.homeName) + " " + text(live, R.id.homeScore) + " "
				+ text(live, R.id.awayScore) + " " + text(live, R.id.awayName));
		assertEquals(View.GONE, live.findViewById(R.id.btnReg).getVisibility());

		// Clicking follow again on the still-open 109 card unfollows it, leaving only 108.
		follow.performClick();
		assertEquals("108", CustomerPrefs.getStringSetting(app, "MatchIdList", ""));
	}

	@Test
	public void untickingOneFollowedMatchKeepsTheOthersAndTheirEventIds() throws Exception {
		Context app = home.getApplication();
		CustomerPrefs.setStringSetting(app, "MatchIdList", "108-209-109");
		CustomerPrefs.setStringSetting(app, "EventIdList", "1082-0-0");
		MatchesScore card = card(new Intent(app, MatchesScore.class).putExtra("matId", "209"));
		// the notice service stores a newer event id while the card is open
		CustomerPrefs.setStringSetting(app, "EventIdList", "1083-0-0");
		// Unfollowing 209 removes position 1 from both lists. The event list is read at click
		// time, so the newer 1083 is kept: 108-209-109 with 1083-0-0 becomes 108-109 with 1083-0.
		card.findViewById(R.id.btnReg).performClick();
		assertEquals("108-109", CustomerPrefs.getStringSetting(app, "MatchIdList", ""));
		assertEquals("1083-0", CustomerPrefs.getStringSetting(app, "EventIdList", ""));
	}

	/** Opens a sectioned screen from the menu; checks its sections, a row and a header. */
	private void sections(int entry, Class<? extends Activity> screen, int listId, int headerId,
			Class<?> league, int stt) throws Exception {
		Activity activity = open(entry, screen);
		final ListView list = (ListView) activity.findViewById(listId);
		waitFor(() -> list.getAdapter() != null);
		SectionIndexer indexer = (SectionIndexer) list.getAdapter();
		List<Object> names = Arrays.asList(indexer.getSections());
		assertTrue(names.toString(), names.contains("Ngoại hạng Anh") && names.contains("V-League"));

		// The last section with the second league's name locates its first row, which must show
		// its header.
		int last = names.lastIndexOf("V-League");
		int first = indexer.getPositionForSection(last);
		View row = list.getAdapter().getView(first, null, list);
		View header = row.findViewById(headerId);
		assertEquals(View.VISIBLE, header.getVisibility());
		header.performClick();
		Intent open = opened(activity, league);
		// The header opens the league screen with league id 2 and the given stt: 4 for fixtures
		// and odds, 3 for results.
		assertEquals(2, open.getIntExtra("IDleague", 0));
		assertEquals(stt, open.getIntExtra("stt", 0));

		list.performItemClick(row, first, first);
		Intent match = opened(activity, MatchesDetailActivity.class);
		assertEquals("V-League", match.getStringExtra("leaguesName"));
		// Match ids of this league are above 200 in the test data.
		assertTrue(match.getIntExtra("matId", 0) > 200);
	}

	@Test
	public void fixturesResultsAndOddsShowEachLeaguesSections() throws Exception {
		sections(4, FixtureOfAll.class, R.id.listAmazing1, R.id.header, PresentRound.class, 4);
		sections(5, ResultsOfAll.class, R.id.listAmazing1, R.id.header, PresentRound.class, 3);
		// The odds screen uses its own list and header ids and opens RateActivity instead of
		// PresentRound.
		sections(6, RateOfAll.class, R.id.listAmazingtyle, R.id.headercopy, RateActivity.class, 4);
	}

	@Test
	public void theOddsOfAllLeaguesReportAFailedLoad() throws Exception {
		server.setOffline(true);
		RateOfAll screen = open(6, RateOfAll.class);
		waitFor(() -> screen.findViewById(R.id.loading).getVisibility() == View.GONE);
		// With the server offline, the odds screen hides its spinner and shows err_connect in its
		// alert text.
		assertEquals(screen.getString(R.string.err_connect), text(screen, R.id.txtAlerttyle));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.txtAlerttyle).getVisibility());
	}
}
