/*
 * Exercises the Settings screen (menu entry 9) and the About screen (entry 10) on a fresh
 * HomeActivity per test. The tests cover the text-size seek bar and the notice checkbox, including
 * its offline and server-failure paths. They also cover the upgrade SMS built once About has
 * cached the ad data, and the action bar's share button. openSettings waits until an account is
 * saved, whether it was already there or requested from the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.sysalin.bongda24h.activity.HomeActivity;
import com.sysalin.bongda24h.activity.R;
import com.sysalin.bongda24h.activity.base.ActionBarActivityBase;

import java.util.Map;

public class SettingsTest extends AppTestCase {
	private HomeActivity home;

	@Before
	public void setUp() {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private View open(int entry) {
		tapMenu(home, entry);
		ShadowLooper.idleMainLooper();
		return home.findViewById(R.id.content_frame);
	}

	/** Opens Settings once it holds an account, the one saved or the one it asks the server for. */
	private View openSettings() throws Exception {
		View screen = open(9);
		waitFor(() -> CustomerPrefs.loadCustomer(new AccountInfo()));
		return screen;
	}

	private static void touch(View view, int action, float x) {
		long now = SystemClock.uptimeMillis();
		// Each event lands at the given x and half the view's height. The drag below goes from 50
		// % to 80 % of the width.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
	}

	@Test
	public void seekBarStoresTheTextSizeAndThePreviewFollows() throws Exception {
		View screen = open(9);
		SeekBar bar = (SeekBar) screen.findViewById(R.id.seekBar);
		touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f);
		touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.8f);
		touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 0.8f);
		int size = bar.getProgress();
		// The test does not fix which progress 80 % gives, only that it exceeds 20. That value
		// must then be saved as the font size and used by the preview WebView.
		assertTrue(size > 20);
		assertEquals(size, AppPrefs.getFontSize(home));
		assertEquals(size, ((WebView) screen.findViewById(R.id.webContent)).getSettings().getDefaultFontSize());
	}

	@Test
	public void untickingNoticesSendsItAndKeepsIt() throws Exception {
		CheckBox box = (CheckBox) openSettings().findViewById(R.id.btnReg);
		assertTrue(box.isChecked());
		box.performClick();
		// Unticking stores status 0 once the server accepts it. Reopening Settings must then show
		// the box unchecked.
		waitFor(() -> AppPrefs.getRegNotifyStatus(home) == 0);
		open(9);
		Map<?, ?> sent = (Map<?, ?>) server.state("notifySettings");
		// notifySettings holds a single entry here, and its value is the 0 that was sent.
		assertEquals(0L, sent.values().iterator().next());
		assertFalse(((CheckBox) home.findViewById(R.id.btnReg)).isChecked());
	}

	@Test
	public void noticeNeedsAnAccountAndTheServersReply() throws Exception {
		setOnline(false);
		// With no network and no saved account, the click cannot get an account and shows
		// error_init_account.
		open(9).findViewById(R.id.btnReg).performClick();
		waitFor(() -> home.getString(R.string.error_init_account).equals(ShadowToast.getTextOfLatestToast()));
		setOnline(true);
		View screen = openSettings();
		// setOffline makes the local server fail while the device stays online, which exercises
		// the connection error view instead of the no-account toast.
		server.setOffline(true);
		screen.findViewById(R.id.btnReg).performClick();
		waitFor(() -> home.getString(R.string.err_connect).equals(text(screen, R.id.txtError)));
		// A failed send keeps the status at 1.
		assertEquals(1, AppPrefs.getRegNotifyStatus(home));
		server.setOffline(false);
		screen.findViewById(R.id.error_connect_try_again).performClick();
		waitForTasks();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.scrRootView).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.error_connect).getVisibility());
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void aboutShowsItsTextAndTheUpgradeSendsTheOffersSms() throws Exception {
		TextView about = (TextView) open(10).findViewById(R.id.custom_about_des);
		assertEquals(Html.fromHtml(home.getString(R.string.custom_about_des)).toString(), about.getText().toString());
		// AppPrefs.cache is not cleared until the next test, so it is still set when Settings
		// opens below.
		waitFor(() -> AppPrefs.cache != null);
		assertEquals(1, AppPrefs.cache.getFlag());
		openSettings();
		View screen = open(9);
		// The SMS text carries 501, the account id the local server hands out, and txtDecs2
		// carries 1000.
		waitFor(() -> text(screen, R.id.txtDecs1).contains("TAT QC 501"));
		assertTrue(text(screen, R.id.txtDecs2).contains("1000"));
		screen.findViewById(R.id.btnUpgrade).performClick();
		Intent sms = shadowOf(home).getNextStartedActivity();
		// The SMS intent carries the number and the body as extras rather than in a URI.
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("8077", sms.getStringExtra("address"));
		assertEquals("TAT QC 501", sms.getStringExtra("sms_body"));
	}

	@Test
	public void shareStartsAChooserWithTheAppsText() {
		// The share button sits in the action bar's custom view, which is reached through
		// ActionBarActivityBase's static actionBar.
		ActionBarActivityBase.actionBar.getCustomView().findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(home.getString(R.string.share_app_text), share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
