/*
 * Opens the About screen from the home menu and checks the house ad banner against the screen
 * width. At w480dp the partner picture loads and the banner shows. Tapping the picture opens its
 * link, and the close button hides the banner. At the default width the banner stays hidden and no
 * ad data is cached. Both tests start from AppTestCase's reset, where AppPrefs.cache is null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.sysalin.bongda24h.activity.HomeActivity;
import com.sysalin.bongda24h.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

public class AdBannerTaskTest extends AppTestCase {
	/** Opens About from the menu. */
	private View openAbout() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Menu entry 10 opens About, as in SettingsTest. The looper run lets the fragment
		// transaction take effect before content_frame is read.
		tapMenu(home, 10);
		ShadowLooper.idleMainLooper();
		return home.findViewById(R.id.content_frame);
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void wideScreenShowsTheHouseAdUntilClosed() throws Exception {
		View screen = openAbout();
		ImageView picture = (ImageView) screen.findViewById(R.id.imgMyAd);
		// Gives the picture up to 100 rounds of 50 ms, about 5 s. The result is not asserted here,
		// so a picture that never arrives shows up in the assertions below.
		idle(100, () -> picture.getDrawable() != null);
		View banner = screen.findViewById(R.id.llAds);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(View.VISIBLE, picture.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.adView).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.txtMyAd).getVisibility());
		assertEquals("scoreapp", AppPrefs.cache.getPartnerName());

		picture.performClick();
		Intent open = shadowOf(HomeActivity.instance.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://ads.example/go/1", open.getDataString());

		screen.findViewById(R.id.imgClose).performClick();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void narrowScreenLeavesTheBannerHidden() throws Exception {
		View screen = openAbout();
		// Waits for every queued AsyncTask, so the check that the cache stays null is not merely
		// early.
		waitForTasks();
		assertNotNull(screen.findViewById(R.id.custom_about_des));
		assertEquals(View.GONE, screen.findViewById(R.id.llAds).getVisibility());
		assertNull(AppPrefs.cache);
	}
}
