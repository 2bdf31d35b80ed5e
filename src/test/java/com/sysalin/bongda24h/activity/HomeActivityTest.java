package com.sysalin.bongda24h.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.sysalin.bongda24h.activity.base.ActionBarActivityBase;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void startsWithItsBarAndOpensTheMenu() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertSame(home, HomeActivity.instance);
		View bar = ActionBarActivityBase.actionBar.getCustomView();
		assertTrue(ActionBarActivityBase.actionBar.isShowing());

		View menu = home.findViewById(R.id.menu_frame);
		assertTrue(((View) menu.getParent()).getVisibility() != View.VISIBLE);
		bar.findViewById(R.id.btnSlidingMenu).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, ((View) menu.getParent()).getVisibility());
		ListView entries = (ListView) menu.findViewById(android.R.id.list);
		assertEquals(home.getResources().getStringArray(R.array.menu_items).length,
				entries.getAdapter().getCount());
	}
}
