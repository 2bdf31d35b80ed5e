/*
 * Base class for the app's Robolectric tests. Before each test it clears the saved account, the
 * static caches and the stored width, then starts a FakeScoreServer. After each test it stops the
 * server and clears them again. Subclasses drive screens on the main looper and wait for
 * background work with idle, waitFor and waitForTasks, which poll a condition between 50 ms sleeps
 * and looper runs. setOnline and holdTasks change the network and the AsyncTask queue for the rest
 * of a test, and comment reads the server's stored comments.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.FakeScoreServer;

/**
 * What the app's tests share: the local web service for each test, no account or cached server
 * data carried from one test into another, waiting for background work, and reading screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * Started fresh in each startServer, so server.state only holds what the current test did.
	 */
	protected FakeScoreServer server;
	private NetworkInfo network;

	@Before
	public void startServer() throws Exception {
		forget();
		server = FakeScoreServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
		forget();
	}

	/**
	 * Forgets the saved account (CustomerPrefs keeps the first test's context, and with it the account
	 * saved there), the static caches that let a screen skip its load and the last home screen's width.
	 */
	private static void forget() {
		saveCustomer(0, "");
		AccountTask.customer = null;
		AppPrefs.cache = null;
		// Resets the stored width to 320, so a wider screen from one test does not carry into the
		// next.
		AppPrefs.defaultWidth = 320;
		LeagueListService.leagues = null;
	}

	protected static void saveCustomer(int id, String nick) {
		AccountInfo account = new AccountInfo();
		account.setCustomerId(id);
		account.setNickName(nick);
		CustomerPrefs.saveCustomer(account);
	}

	/** Sleeps 50 ms and runs the main looper, times times or until until holds; returns whether it holds. */
	protected static boolean idle(int times, BooleanSupplier until) throws InterruptedException {
		// The condition is checked before each round, so one that already holds costs no sleep. A
		// times of 100 gives about 5 s and 200 about 10 s.
		for (int i = 0; i < times && !until.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return until.getAsBoolean();
	}

	protected static void idle(int times) throws InterruptedException {
		// With a condition that never holds, this runs exactly times rounds, about times × 50 ms.
		idle(times, () -> false);
	}

	/** Lets background work run until done holds, for 10 s at most; fails the test if it does not. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		assertTrue(idle(200, done));
	}

	/** Waits until every AsyncTask started so far has run, then lets the main thread handle their results. */
	protected static void waitForTasks() throws InterruptedException {
		AtomicBoolean done = new AtomicBoolean();
		// SERIAL_EXECUTOR runs tasks one at a time in submission order, so this marker runs only
		// after every task queued before it. The looper run afterwards delivers those tasks'
		// results to the main thread.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		waitFor(done::get);
		ShadowLooper.idleMainLooper();
	}

	/** Holds back every AsyncTask started from now on until the returned latch is let go. */
	protected static CountDownLatch holdTasks() {
		CountDownLatch hold = new CountDownLatch(1);
		// This blocking task holds the serial executor, so every later task waits behind it until
		// the latch is counted down or 10 s pass.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag set instead of dropping it.
				Thread.currentThread().interrupt();
			}
		});
		return hold;
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** Taps an entry of the sliding menu. */
	protected static void tapMenu(Activity home, int entry) {
		((ListView) home.findViewById(android.R.id.list)).performItemClick(null, entry, entry);
	}

	/** The intent from started next, which must open screen. */
	protected static Intent opened(Activity from, Class<?> screen) {
		// Throws if nothing was started (the intent is then null) and fails the assertion if
		// another screen was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Takes the network away, or gives back the one there was. */
	protected void setOnline(boolean online) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!online) {
			// Only the going-offline call saves the current network, so setOnline(true) restores
			// it only after a setOnline(false) in the same test.
			network = manager.getActiveNetworkInfo();
		}
		shadowOf(manager).setActiveNetworkInfo(online ? network : null);
	}

	/** The server's stored comment with this id. */
	@SuppressWarnings("unchecked")
	protected Map<String, Object> comment(long id) {
		// Id may be any Number type, so it is compared as a long. Returns null when no stored
		// comment has the id.
		for (Map<String, Object> c : (List<Map<String, Object>>) server.state("comments")) {
			if (((Number) c.get("Id")).longValue() == id) {
				return c;
			}
		}
		return null;
	}
}
