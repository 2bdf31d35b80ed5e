/*
 * Checks the home screen's two live-score tabs, whose adapters are inner classes of
 * LiveScoreFragment2 and LiveScoreFragment. Each tab should list its matches under league headers.
 * Tapping a match should open its detail, and tapping a header should open the league's results.
 * With no network, a tab shows the connection error until retry loads it. list finds a tab's
 * ListView by its adapter's enclosing class, and rows flattens the visible rows into text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.sysalin.bongda24h.activity.HomeActivity;
import com.sysalin.bongda24h.activity.MatchesDetailActivity;
import com.sysalin.bongda24h.activity.R;
import com.sysalin.bongda24h.activity.ResultsOfRound;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class LiveScoreTest extends AppTestCase {
	/**
	 * Row text in the format rows produces, with the league in brackets where that row's header
	 * shows.
	 */
	private static final String LIVE_108 = "[Ngoại hạng Anh] Chelsea 1 - 0 Man United";
	private static final String LIVE_208 = "Hoàng Anh Gia Lai 0 - 1 Becamex Bình Dương";
	private ActivityController<HomeActivity> controller;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(HomeActivity.class);
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	@Test
	public void eachTabListsItsMatchesUnderLeagueHeaders() throws Exception {
		controller.setup();
		String today = rows(list(LiveScoreFragment2.class)), playing = rows(list(LiveScoreFragment.class));
		assertTrue(today, today.contains(LIVE_108) && today.contains("[V-League]") && today.contains(LIVE_208));
		// In this tab both matches carry their own header, and V-League comes first. For the other
		// tab only containment is checked, so its order is not fixed.
		assertEquals("[V-League] " + LIVE_208 + "\n" + LIVE_108 + "\n", playing);
	}

	@Test
	public void tapsOpenTheMatchAndTheLeagueResults() throws Exception {
		controller.setup();
		for (Class<?> tab : new Class<?>[] { LiveScoreFragment2.class, LiveScoreFragment.class }) {
			ListView list = list(tab);
			int at = 0;
			// Finds match 208 by id, because its position need not be the same in both tabs.
			while (((LeagueMatch) list.getItemAtPosition(at)).getId() != 208) {
				at++;
			}
			list.performItemClick(list.getChildAt(at), at, at);
			Intent detail = opened(controller.get(), MatchesDetailActivity.class);
			assertEquals(208, detail.getIntExtra("matId", 0));
			SectionIndexer sections = (SectionIndexer) list.getAdapter();
			// Maps the row to the first position of its section, the row whose header shows, and
			// taps that header. League 2 and "V-League" are the league of match 208.
			list.getChildAt(sections.getPositionForSection(sections.getSectionForPosition(at))).findViewById(R.id.header).performClick();
			Intent results = opened(controller.get(), ResultsOfRound.class);
			assertEquals(2, results.getIntExtra("IDleague", 0));
			assertEquals("V-League", results.getStringExtra("Nameleague"));
		}
	}

	@Test
	public void withoutNetworkShowsTheErrorAndRetryLoads() throws Exception {
		setOnline(false);
		controller.setup();
		ShadowLooper.idleMainLooper();
		ViewGroup pager = (ViewGroup) controller.get().findViewById(R.id.pager);
		// Pager child 1 is the page checked offline, and its error view must be shown.
		View tab = pager.getChildAt(1);
		assertTrue(tab.findViewById(R.id.error_connect).isShown());
		assertEquals(controller.get().getString(R.string.err_connect),
				text(tab, R.id.txtError));
		setOnline(true);
		tab.findViewById(R.id.error_connect_try_again).performClick();
		ListView list = (ListView) tab.findViewById(R.id.lsComposer);
		waitForRows(list);
		assertTrue(!tab.findViewById(R.id.error_connect).isShown() && list.getAdapter().getCount() > 0);
	}

	private ListView list(Class<?> tab) throws InterruptedException {
		ViewGroup pager = (ViewGroup) controller.get().findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.lsComposer);
			waitForRows(list);
			// Each tab's adapter is an inner class of its fragment, so getEnclosingClass names the
			// tab. A page whose adapter is still null is skipped.
			if (list.getAdapter() != null && list.getAdapter().getClass().getEnclosingClass() == tab) {
				return list;
			}
		}
		throw new AssertionError("no list of " + tab);
	}

	/** Lets the load run until the list has rows. */
	private static void waitForRows(ListView list) throws InterruptedException {
		// Up to 100 rounds, about 5 s. The result is not asserted, so a list that stays empty is
		// left to the caller's checks.
		idle(100, () -> list.getChildCount() > 0);
		ShadowLooper.idleMainLooper();
	}

	/** The list as its user reads it: one line per match, the league first where its header shows. */
	private static String rows(ListView list) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// isShown also requires the parent views to be visible, so a hidden header adds no
			// bracketed league.
			if (row.findViewById(R.id.header).isShown()) {
				text.append('[').append(text(row, R.id.txtHeaderLivescore)).append("] ");
			}
			text.append(text(row, R.id.homename)).append(' ').append(text(row, R.id.homegoal))
					.append(text(row, R.id.awaygoal)).append(' ').append(text(row, R.id.awayname)).append('\n');
		}
		return text.toString();
	}
}
