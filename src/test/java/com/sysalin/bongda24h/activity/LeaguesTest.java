/*
 * Drives the league screens against the test server: the league list, a league's round results,
 * the round pager, the standings table and the odds list, and how each reports a failed load. Each
 * test starts an activity with the extras it reads, waits on a condition until background loads
 * finish, then reads rows back as text through the list adapters. It also checks which activity
 * and extras a tap opens. Small helpers flatten views into strings, so rows and scores compare as
 * plain text.
 */
package com.sysalin.bongda24h.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppTestCase;
import unnamed.ImageLoader;

public class LeaguesTest extends AppTestCase {
	/**
	 * setup() runs create, start and resume, so the views exist on return, but loads the screen
	 * starts may still be pending.
	 */
	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Screens read the league under different extra keys, e.g. "IDleague" for results and odds but
	 * "IDleague1" for the table, so the keys are passed in; "stt" is the same everywhere.
	 */
	private static Intent league(String idKey, String nameKey, int id, String name, int stt) {
		return new Intent().putExtra(idKey, id).putExtra(nameKey, name).putExtra("stt", stt);
	}

	/** The rows of a list as shown, without its footer: the texts of each row joined by spaces. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// Subtracting getFooterViewsCount drops the footer the adapter counts; with three matches
		// and one footer getCount is 4 and three rows are returned.
		for (int i = 0; i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			// Each row view is built fresh with no recycled view, so its texts come only from that
			// position's data.
			rows.add(texts(adapter.getView(i, null, list)).trim());
		}
		return rows;
	}

	private static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Each visible TextView adds its text and a trailing space, so "1", "Arsenal", "3" become
		// "1 Arsenal 3 " before rows() trims it; a hidden view and everything under it add
		// nothing.
		String all = view instanceof TextView ? ((TextView) view).getText() + " " : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all += texts(((ViewGroup) view).getChildAt(i));
		}
		return all;
	}

	private static String score(ListView list, int row) {
		View v = list.getAdapter().getView(row, null, list);
		// The two goals are joined with nothing between them, so the " - " in expected scores such
		// as "Arsenal 1 - 0 Liverpool" comes from the goal texts, not from here.
		return text(v, R.id.homename) + " " + text(v, R.id.homegoal) + text(v, R.id.awaygoal) + " " + text(v, R.id.awayname);
	}

	@Test
	public void theMenuOpensTheLeagueListWhichOpensALeague() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The league list is started from the intent HomeActivity fired for menu entry 2, so both
		// the menu wiring and the screen are covered.
		tapMenu(home, 2);
		ListLeagues screen = start(ListLeagues.class, opened(home, ListLeagues.class));
		ListView list = (ListView) screen.findViewById(R.id.listRounds);
		// The adapter is set only when the list has loaded, so its presence marks the end of the
		// load.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("Ngoại hạng Anh", "V-League"), rows(list));

		// Position 1 is the second league; the id 2 and name in the opened intent must come from
		// that row.
		list.performItemClick(null, 1, 1);
		Intent open = opened(screen, ResultsOfRound.class);
		assertEquals(2, open.getIntExtra("IDleague", 0));
		assertEquals("V-League", open.getStringExtra("Nameleague"));
	}

	@Test
	public void aLeagueIconThatFailsToLoadShowsThePlaceholder() throws Exception {
		ListLeagues screen = start(ListLeagues.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.listRounds);
		// Both visible rows must show their icons first, so after the cache is cleared the next
		// request is a fresh load and not one already under way.
		waitFor(() -> list.getAdapter() != null && icon(list.getChildAt(0)).getDrawable() != null
				&& icon(list.getChildAt(1)).getDrawable() != null);
		// The icon is not loaded yet and the service no longer answers.
		ImageLoader.imageCache.clear();
		server.setOffline(true);
		// A new row view for position 0 asks for the icon with no cache and no server; the test
		// passes only if a drawable, the placeholder, still appears.
		ImageView icon = icon(list.getAdapter().getView(0, null, list));
		waitFor(() -> icon.getDrawable() != null);
	}

	private static ImageView icon(View row) {
		return (ImageView) row.findViewById(R.id.imglistleagues);
	}

	@Test
	public void offlineTheLeagueListSaysSo() {
		setOnline(false);
		ListLeagues screen = start(ListLeagues.class, new Intent());
		// With no connection the list reports err_connect in its alert text, checked straight
		// after setup with no wait.
		assertEquals(screen.getString(R.string.err_connect), text(screen, R.id.txtAlertlistLeague));
	}

	@Test
	public void aLeagueShowsItsCurrentRoundThenTheChosenRoundAndOpensAMatch() throws Exception {
		ResultsOfRound screen = start(ResultsOfRound.class, league("IDleague", "Nameleague", 1, "Ngoại hạng Anh", 0));
		ListView matches = (ListView) screen.findViewById(R.id.listRounddetailcopy);
		waitFor(() -> matches.getAdapter() != null);
		// The current round's label shows first; three matches plus a footer make getCount() minus
		// one equal 3.
		assertEquals("Vòng 3 - hiện tại", screen.roundText.getText().toString());
		assertEquals("Arsenal 1 - 0 Liverpool", score(matches, 0));
		assertEquals("Chelsea ? - ? Man United", score(matches, 1));
		assertEquals(3, matches.getCount() - 1);

		screen.roundText.performClick();
		assertEquals(View.VISIBLE, screen.roundList.getVisibility());
		// A round load replaces the adapter rather than updating it, so a different adapter object
		// marks the new round's arrival.
		ListAdapter current = matches.getAdapter();
		screen.roundList.performItemClick(null, 3, 3);
		waitFor(() -> matches.getAdapter() != current);
		assertEquals("Vòng 1", screen.roundText.getText().toString());
		assertEquals("Arsenal 2 - 1 Chelsea", score(matches, 0));

		matches.performItemClick(null, 0, 0);
		// The tapped match's id travels under "matId".
		assertEquals(101, opened(screen, MatchesDetailActivity.class).getIntExtra("matId", 0));
	}

	/**
	 * The first match of each page the pager holds, once every page it holds has loaded and there are
	 * at least count. A scroll to the opening page never ends on the test's paused clock, so the page it
	 * leaves may still be held.
	 */
	private static List<String> pages(ViewPager pager, int count) throws Exception {
		List<String> shown = new ArrayList<String>();
		waitFor(() -> {
			shown.clear();
			// Only pages the pager currently holds as children are read; a page whose list has no
			// adapter yet is skipped.
			for (int i = 0; i < pager.getChildCount(); i++) {
				ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.listmatchround);
				if (list.getAdapter() != null) {
					shown.add(score(list, 0));
				}
			}
			// With two held pages both loaded and count 2 the wait ends; with three held and one
			// still loading, shown has 2 of 3 and it keeps waiting.
			return shown.size() == pager.getChildCount() && shown.size() >= count;
		});
		return shown;
	}

	@Test
	public void presentRoundWithNoListTypePagesEveryRoundFromTheCurrentOne() throws Exception {
		PresentRound screen = start(PresentRound.class, new Intent().putExtra("IDleague", 1).putExtra("Nameleague", "Ngoại hạng Anh"));
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pagerroundco);
		waitFor(() -> pager.getAdapter() != null);
		// Three rounds, and with no list type the pager opens on index 2, the current round;
		// containsAll is used because the set of held pages can vary.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
		assertEquals("Vòng 3 - hiện tại", screen.roundText.getText().toString());
		assertTrue(pages(pager, 2).containsAll(Arrays.asList("Chelsea 0 - 1 Liverpool", "Arsenal 1 - 0 Liverpool")));
	}

	@Test
	public void presentRoundKeepsItsPagesWhenRecreated() throws Exception {
		ActivityController<PresentRound> controller = Robolectric.buildActivity(PresentRound.class,
				league("IDleague", "Nameleague", 1, "Ngoại hạng Anh", 1)).setup();
		// The first instance's pages must load before recreate(), so the later check covers
		// restored pages and not a first load.
		pages((ViewPager) controller.get().findViewById(R.id.pagerroundco), 2);
		controller.recreate();
		// The pager is looked up again because recreate() builds a new activity with new views.
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pagerroundco);
		assertTrue(pages(pager, 2).containsAll(Arrays.asList("Chelsea 0 - 1 Liverpool", "Arsenal 2 - 1 Chelsea")));
	}

	@Test
	public void aRoundPageLeftBeforeItsLoadFailsStillSaysSo() throws Exception {
		server.setOffline(true);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FragmentManager fragments = host.getSupportFragmentManager();
		// Offline, the page is added and removed at once, so its load fails after the fragment has
		// left; the error toast is still expected.
		RoundDetailFragment page = RoundDetailFragment.newInstance(123, 1, host, "Ngoại hạng Anh", 1, 2);
		fragments.beginTransaction().add(android.R.id.content, page).commit();
		// executePendingTransactions makes the add and the remove take effect immediately, so the
		// page is gone before waitForTasks lets its work finish.
		fragments.executePendingTransactions();
		fragments.beginTransaction().remove(page).commit();
		fragments.executePendingTransactions();
		waitForTasks();
		assertEquals(host.getString(R.string.err_data), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void presentRoundPagesThroughTheRounds() throws Exception {
		ResultsOfRound results = start(ResultsOfRound.class, league("IDleague", "Nameleague", 1, "Ngoại hạng Anh", 0));
		// This view opens PresentRound; the intent it fired is reused to start that screen, so its
		// extras are what get tested.
		results.findViewById(R.id.Linearextra1).performClick();
		PresentRound screen = start(PresentRound.class, opened(results, PresentRound.class));
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pagerroundco);
		waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
		// "Results": the past rounds, from the last finished one back
		assertEquals(screen.getString(R.string.kq), text(pager.getRootView(), R.id.textViewkqltd));
		// The past rounds sit on index 1 ("Vòng 2"); setCurrentItem(0) must update roundText at
		// once to "Vòng 1" with no wait.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Vòng 2", screen.roundText.getText().toString());
		assertTrue(pages(pager, 2).containsAll(Arrays.asList("Chelsea 0 - 1 Liverpool", "Arsenal 2 - 1 Chelsea")));
		pager.setCurrentItem(0);
		assertEquals("Vòng 1", screen.roundText.getText().toString());

		// Back opens ResultsOfRound for the same league rather than only finishing.
		screen.onBackPressed();
		assertEquals(1, opened(screen, ResultsOfRound.class).getIntExtra("IDleague", 0));
	}

	@Test
	public void theTableShowsTheStandingsOfTheChosenSeasonAndLeague() throws Exception {
		RankingTableByLeague screen = start(RankingTableByLeague.class, league("IDleague1", "Nameleague1", 1, "Ngoại hạng Anh", 0));
		ListView table = (ListView) screen.findViewById(R.id.listView1);
		// Both the standings and the league picker must be loaded before rows are read and the
		// picker is tapped.
		waitFor(() -> table.getAdapter() != null && screen.leagueList.getAdapter() != null);
		assertEquals(Arrays.asList("1 Arsenal 3 2 7", "2 Man City 2 3 4", "3 Tottenham 2 2 4", "4 Liverpool 3 0 4",
				"5 Chelsea 2 -2 0", "6 Man United 2 -5 0"), rows(table));

		screen.seasonNameView.performClick();
		ListAdapter current = table.getAdapter();
		// Season position 1 loads a different table, detected by a new adapter as with rounds.
		screen.seasonList.performItemClick(null, 1, 1);
		waitFor(() -> table.getAdapter() != current);
		assertEquals(Arrays.asList("1 Liverpool 1 1 3", "2 Arsenal 1 1 3", "3 Chelsea 1 0 1", "4 Tottenham 1 0 1",
				"5 Man United 1 -1 0", "6 Man City 1 -1 0"), rows(table));

		screen.leagueNameView.performClick();
		// Choosing a league is checked only by the name label, which must update at once; its
		// table is not waited for.
		screen.leagueList.performItemClick(null, 1, 1);
		assertEquals("V-League", screen.leagueNameView.getText().toString());
	}

	@Test
	public void theTableReportsAFailedLoad() throws Exception {
		server.setOffline(true);
		RankingTableByLeague screen = start(RankingTableByLeague.class, league("IDleague1", "Nameleague1", 1, "Ngoại hạng Anh", 0));
		// Offline, the table reports through a toast, unlike the league list's alert text.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(screen.getString(R.string.err_connect), ShadowToast.getTextOfLatestToast());
	}

	/** The round results and the odds of a league hide their spinner and say so when their load fails. */
	@Test
	public void theResultsAndOddsReportAFailedLoad() throws Exception {
		server.setOffline(true);
		for (Class<? extends Activity> kind : Arrays.asList(ResultsOfRound.class, RateActivity.class)) {
			// The toast record is reset for each screen, so the assertion sees this screen's toast
			// and not the previous one's.
			ShadowToast.reset();
			Activity screen = start(kind, league("IDleague", "Nameleague", 1, "Ngoại hạng Anh", 2));
			// The spinner turning GONE marks the end of the failed load; only then is the toast
			// checked.
			waitFor(() -> screen.findViewById(R.id.loading).getVisibility() == View.GONE);
			assertEquals(screen.getString(R.string.err_connect), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void theOddsScreenWithNoLeagueShowsTheFirstLeaguesOdds() throws Exception {
		// With no league in the intent, the screen picks the first league itself. The wait is on
		// the name label, and waitForTasks then lets the odds load that follows finish.
		RateActivity screen = start(RateActivity.class, new Intent());
		TextView name = (TextView) screen.findViewById(R.id.txtLeaguerate);
		waitFor(() -> name.getText().toString().equals("Ngoại hạng Anh"));
		waitForTasks();
		List<String> rows = rows((ListView) screen.findViewById(R.id.listRate));
		assertEquals(2, rows.size());
		// endsWith skips the start of the row, which is not compared; the message argument prints
		// the whole row on failure.
		assertTrue(rows.get(0), rows.get(0).endsWith(" Chelsea ? ? Man United 0.85 0:1/4 1.00 0.88 2 3/4 0.97"));
	}

	@Test
	public void theOddsScreenShowsTheLeaguesOddsAndGoesBack() throws Exception {
		RateActivity screen = start(RateActivity.class, league("IDleague", "Nameleague", 1, "Ngoại hạng Anh", 2));
		ListView odds = (ListView) screen.findViewById(R.id.listRate);
		waitFor(() -> odds.getAdapter() != null);
		List<String> rows = rows(odds);
		assertEquals(2, rows.size());
		assertTrue(rows.get(0), rows.get(0).endsWith(" Chelsea ? ? Man United 0.85 0:1/4 1.00 0.88 2 3/4 0.97"));
		assertTrue(rows.get(1), rows.get(1).endsWith(" Man City ? ? Tottenham 0.95 0:1 1/4 0.90 0.92 3 1/4 0.93"));

		odds.performItemClick(null, 1, 1);
		// Row 1 opens match 109 under "matId"; back then opens ResultsOfRound for league 1.
		assertEquals(109, opened(screen, MatchesDetailActivity.class).getIntExtra("matId", 0));
		screen.onBackPressed();
		assertEquals(1, opened(screen, ResultsOfRound.class).getIntExtra("IDleague", 0));
	}
}
