package com.sysalin.bongda24h.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.sysalin.bongda24h.activity.base.ActionBarActivityBase;

import unnamed.AppTestCase;
import unnamed.LiveScoreTabsFragment;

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
		assertTrue(((View) menu.getParent()).getVisibility() != View.VISIBLE);
		bar.findViewById(R.id.btnSlidingMenu).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, ((View) menu.getParent()).getVisibility());
		ListView entries = (ListView) menu.findViewById(android.R.id.list);
		assertEquals(home.getResources().getStringArray(R.array.menu_items).length,
				entries.getAdapter().getCount());
	}

	@Test
	public void aTapOnAnEntryInTheBuildShowsItsScreen() {
		HomeActivity home = controller.get();
		Fragment first = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(first instanceof LiveScoreTabsFragment);
		ListView entries = (ListView) home.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
		entries.performItemClick(entries.getChildAt(0), 0, 0);
		ShadowLooper.idleMainLooper();
		Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(shown instanceof LiveScoreTabsFragment && shown != first);
	}
}
