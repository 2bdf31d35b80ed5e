/*
 * Builds HomeActivity fresh for each test and tears it down through pause, stop and destroy
 * afterwards. The test checks that the activity is the static instance, that the shared action bar
 * is showing, and that the bar's menu button reveals the menu.
 */
package com.sysalin.bongda24h.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.sysalin.bongda24h.activity.base.ActionBarActivityBase;

import unnamed.AppTestCase;

public class HomeActivityTest extends AppTestCase {
	private ActivityController<HomeActivity> controller;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	@Test
	public void startsWithItsBarAndOpensTheMenu() {
		HomeActivity home = controller.get();
		assertSame(home, HomeActivity.instance);
		View bar = ActionBarActivityBase.actionBar.getCustomView();
		assertTrue(ActionBarActivityBase.actionBar.isShowing());

		View menu = home.findViewById(R.id.menu_frame);
		// Visibility is judged on the menu frame's parent, which starts hidden and becomes visible
		// only once the click's posted work runs on the idled main looper.
		assertTrue(((View) menu.getParent()).getVisibility() != View.VISIBLE);
		bar.findViewById(R.id.btnSlidingMenu).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, ((View) menu.getParent()).getVisibility());
	}
}
