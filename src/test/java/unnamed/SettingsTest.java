package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.sysalin.bongda24h.activity.HomeActivity;
import com.sysalin.bongda24h.activity.R;
import com.sysalin.bongda24h.activity.base.ActionBarActivityBase;

import java.util.Map;

import stubs.server.FakeScoreServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private FakeScoreServer server;
	private HomeActivity home;

	@Before
	public void setUp() throws Exception {
		server = FakeScoreServer.start();
		MatchDetailTest.saveCustomer(0, "");
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
		MatchDetailTest.saveCustomer(0, "");
	}

	private View open(int entry) throws Exception {
		ListView menu = (ListView) home.findViewById(android.R.id.list);
		menu.performItemClick(null, entry, entry);
		settle();
		return home.findViewById(R.id.content_frame);
	}

	private static void settle() throws Exception {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	private static void touch(View view, int action, float x) {
		long now = SystemClock.uptimeMillis();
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
		assertTrue(size > 20);
		assertEquals(size, AppPrefs.getFontSize(home));
		assertEquals(size, ((WebView) screen.findViewById(R.id.webContent)).getSettings().getDefaultFontSize());
	}

	@Test
	public void untickingNoticesSendsItAndKeepsIt() throws Exception {
		CheckBox box = (CheckBox) open(9).findViewById(R.id.btnReg);
		assertTrue(box.isChecked());
		box.performClick();
		settle();
		open(9);
		Map<?, ?> sent = (Map<?, ?>) server.state("notifySettings");
		assertEquals(0L, sent.values().iterator().next());
		assertEquals(0, AppPrefs.getRegNotifyStatus(home));
		assertFalse(((CheckBox) home.findViewById(R.id.btnReg)).isChecked());
	}

	@Test
	public void noticeNeedsAnAccountAndTheServersReply() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = manager.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(manager);
		network.setActiveNetworkInfo(null);
		open(9).findViewById(R.id.btnReg).performClick();
		settle();
		assertEquals(home.getString(R.string.error_init_account), ShadowToast.getTextOfLatestToast());
		network.setActiveNetworkInfo(online);
		View screen = open(9);
		server.setOffline(true);
		screen.findViewById(R.id.btnReg).performClick();
		settle();
		assertEquals(home.getString(R.string.err_connect), ((TextView) screen.findViewById(R.id.txtError)).getText().toString());
		assertEquals(1, AppPrefs.getRegNotifyStatus(home));
		assertTrue(((Map<?, ?>) server.state("notifySettings")).isEmpty());
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void aboutShowsItsTextAndTheUpgradeSendsTheOffersSms() throws Exception {
		TextView about = (TextView) open(10).findViewById(R.id.custom_about_des);
		assertEquals(Html.fromHtml(home.getString(R.string.custom_about_des)).toString(), about.getText().toString());
		assertEquals(1, AppPrefs.cache.getFlag());
		open(9);
		View screen = open(9);
		assertTrue(((TextView) screen.findViewById(R.id.txtDecs1)).getText().toString().contains("TAT QC 501"));
		assertTrue(((TextView) screen.findViewById(R.id.txtDecs2)).getText().toString().contains("1000"));
		screen.findViewById(R.id.btnUpgrade).performClick();
		Intent sms = shadowOf(home).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("8077", sms.getStringExtra("address"));
		assertEquals("TAT QC 501", sms.getStringExtra("sms_body"));
	}

	@Test
	public void shareStartsAChooserWithTheAppsText() {
		ActionBarActivityBase.actionBar.getCustomView().findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(home.getString(R.string.share_app_text), share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
