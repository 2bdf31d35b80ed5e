/*
 * Drives MatchesDetailActivity for a single match. open builds it from the matId and tabIndex
 * extras. openLoaded waits until page 0's MatchDetailFragment has loaded and its refresh timer has
 * ticked once, so the assertions see a settled screen. The tests cover the live match's facts,
 * events and odds, and following and unfollowing through the server and the saved MatchIdList.
 * They also cover the prediction dialog, getting an account from the server, and a finished match
 * stopping its timer. Each test sets activity, and tearDown finishes it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.sysalin.bongda24h.activity.MatchesDetailActivity;
import com.sysalin.bongda24h.activity.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MatchDetailTest extends AppTestCase {
	private MatchesDetailActivity activity;

	@After
	public void tearDown() {
		activity.finish();
	}

	static MatchesDetailActivity open(int matchId, int tab) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchesDetailActivity.class)
				.putExtra("matId", matchId).putExtra("tabIndex", tab);
		// setup runs the activity through create, start and resume, so its views and pager exist
		// when this returns.
		return Robolectric.buildActivity(MatchesDetailActivity.class, intent).setup().get();
	}

	private MatchDetailFragment openLoaded(int matchId) throws Exception {
		activity = open(matchId, 0);
		ViewPager pager = activity.findViewById(R.id.pager);
		// Gets page 0's fragment through the pager's adapter, so its initializing flag and its
		// private timer can be read.
		MatchDetailFragment fragment = (MatchDetailFragment) pager.getAdapter().instantiateItem(pager, 0);
		// A non-empty home name shows the data reached the views, not only that initializing was
		// cleared.
		waitFor(() -> !fragment.initializing && text(R.id.homeName).length() > 0);
		// The timer's first tick loads it a second time: a task scheduled after that tick on the
		// same timer runs once the tick has posted its reload; then every load is handled.
		Field field = MatchDetailFragment.class.getDeclaredField("refreshTimer");
		field.setAccessible(true);
		Timer timer = (Timer) field.get(fragment);
		// A match whose fragment has no timer at this point skips the wait.
		if (timer != null) {
			AtomicBoolean ticked = new AtomicBoolean();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					ticked.set(true);
				}
			}, 1);
			waitFor(ticked::get);
		}
		// Delivers the posted reload, then waitForTasks waits for the load it started and handles
		// its result.
		ShadowLooper.idleMainLooper();
		waitForTasks();
		return fragment;
	}

	private String text(int id) {
		return text(activity, id);
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> list(String name) {
		return (List<Map<String, Object>>) server.state(name);
	}

	@Test
	public void showsTheLiveMatchAndFollowsIt() throws Exception {
		saveCustomer(1, "minhbd");
		openLoaded(108);
		assertEquals("Chelsea", text(R.id.homeName));
		assertEquals("1 - 0", text(R.id.txtRatio));
		assertEquals("Ngoại hạng Anh", text(R.id.leagues));
		assertEquals("Stamford Bridge", text(R.id.stadium));
		ListView events = activity.findViewById(R.id.listLive);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lsView).getVisibility());
		assertEquals(1, events.getAdapter().getCount());
		View row = events.getAdapter().getView(0, null, events);
		assertEquals("Palmer", text(row, R.id.txtPlayerNameHome));
		assertEquals("Mount", text(row, R.id.txtPlayerNameAway));
		// Odds are read as home, line and away, then over, line and under, using the values the
		// local server stores for match 108.
		assertEquals("0.85 0:1/4 1.00", text(R.id.chu) + " " + text(R.id.tyle1) + " " + text(R.id.khach));
		assertEquals("0.88 2 3/4 0.97", text(R.id.tai) + " " + text(R.id.tyle2) + " " + text(R.id.xiu));
		assertEquals("18 9 12", text(R.id.txtChuAchart) + " " + text(R.id.txtHoaAchart) + " " + text(R.id.txtKhachAchart));

		activity.findViewById(R.id.btnReg).performClick();
		// Following reaches the server as followedMatches mapping customer 1 to "108", and
		// unfollowing sets "0". Between the two, AppUtils.isMatchInList must also see the match
		// locally.
		waitFor(() -> "108".equals(((Map<?, ?>) server.state("followedMatches")).get(1L)));
		waitFor(() -> AppUtils.isMatchInList(activity, 108));
		activity.findViewById(R.id.btnReg).performClick();
		waitFor(() -> "0".equals(((Map<?, ?>) server.state("followedMatches")).get(1L)));
		assertFalse(AppUtils.isMatchInList(activity, 108));
	}

	@Test
	public void unfollowingDropsOnlyItsOwnEntry() throws Exception {
		saveCustomer(1, "minhbd");
		// The saved list also holds 1085, which contains "108" as text. The expected "101-1085"
		// after unfollowing shows that only the exact entry is removed. Because the list holds
		// 108, the box starts checked.
		CustomerPrefs.setStringSetting(RuntimeEnvironment.getApplication(), "MatchIdList", "101-1085-108");
		openLoaded(108);
		assertTrue(((CheckBox) activity.findViewById(R.id.btnReg)).isChecked());
		// offline the list is only saved, as it would be sent
		setOnline(false);
		activity.findViewById(R.id.btnReg).performClick();
		assertEquals("101-1085", CustomerPrefs.getStringSetting(activity, "MatchIdList", ""));
	}

	@Test
	public void predictsThroughTheDialog() throws Exception {
		saveCustomer(1, "minhbd");
		openLoaded(108);
		View predict = activity.findViewById(R.id.btnPredict);
		predict.performClick();
		// Cancelling the dialog must leave the predict box unchecked.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
		assertFalse(((CheckBox) predict).isChecked());

		predict.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView choices = dialog.findViewById(R.id.listChoose);
		assertEquals("Chelsea", choices.getAdapter().getItem(0));
		// Item 0 is the home side. The server record with AwayWin 1 shows that item 2 stands for
		// an away win.
		choices.performItemClick(null, 2, 2);
		dialog.findViewById(R.id.btnOk).performClick();
		// The button is disabled as soon as OK is tapped, before the server answers.
		assertFalse(predict.isEnabled());
		waitFor(() -> list("predictions").stream().anyMatch(p -> ((Number) p.get("CustomerId")).intValue() == 1
				&& ((Number) p.get("MatchId")).intValue() == 108 && ((Number) p.get("AwayWin")).intValue() == 1));
		waitFor(() -> "Dự đoán thành công".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void getsAnAccountFirstButNotOffline() throws Exception {
		setOnline(false);
		// Offline, the screen cannot get an account and says so in a toast.
		activity = open(108, 0);
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.error_init_account)));
		activity.finish();

		setOnline(true);
		openLoaded(108);
		AccountInfo saved = new AccountInfo();
		assertTrue(CustomerPrefs.loadCustomer(saved));
		// 501 is the id the local server gives a new account. It must be both saved in
		// CustomerPrefs and stored in the server's customers.
		assertEquals(501, saved.getCustomerId());
		assertTrue(list("customers").stream().anyMatch(c -> ((Number) c.get("CustomerId")).intValue() == 501));
	}

	@Test
	public void finishedMatchStopsTheRefreshTimer() throws Exception {
		saveCustomer(1, "minhbd");
		// Match 107 is finished, so its score shows and the follow button is hidden.
		MatchDetailFragment fragment = openLoaded(107);
		assertEquals("1 - 0", text(R.id.txtRatio));
		assertEquals(View.GONE, activity.findViewById(R.id.btnReg).getVisibility());
		Field timer = MatchDetailFragment.class.getDeclaredField("refreshTimer");
		Field task = MatchDetailFragment.class.getDeclaredField("refreshTask");
		timer.setAccessible(true);
		task.setAccessible(true);
		// The timer's first tick may already have stopped it; if not, one tick must.
		TimerTask pending = (TimerTask) task.get(fragment);
		if (pending != null) {
			pending.run();
			ShadowLooper.idleMainLooper();
		}
		assertNull(timer.get(fragment));
		assertNull(task.get(fragment));
	}
}
