/*
 * Sets up the launcher screen and shows the live score tabs on a fresh start. switchContent is the
 * one way screen fragments replace the content frame, and it also brings the content back from
 * under the menu.
 */
package com.sysalin.bongda24h.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sysalin.bongda24h.activity.base.ActionBarActivityBase;

import unnamed.AppPrefs;
import unnamed.AppUtils;
import unnamed.LiveScoreTabsFragment;

/**
 * The launcher screen: the custom action bar, the sliding menu and a content frame that holds the
 * screen fragment chosen in the menu.
 */
public class HomeActivity extends ActionBarActivityBase {

	/** Read by the screen fragments; they hold the latest HomeActivity. */
	public static Context context;
	public static HomeActivity c;
	public static HomeActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All three statics point to the newest instance, so each onCreate overwrites them.
		context = this;
		c = this;
		instance = this;
		AppPrefs.defaultWidth = AppUtils.getWindowWidth(this);

		setContentView(R.layout.content_frame);
		applyTitle(TitleMode.HIDE_TITLE, null);
		// After a recreation the fragment manager restores the last fragment itself; replacing it
		// here would discard it.
		if (savedInstanceState == null) {
			switchContent(new LiveScoreTabsFragment());
		}
	}

	/**
	 * @desc Shows a screen fragment in the content frame and closes the menu
	 */
	public void switchContent(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
				.commit();
		showContent();
	}
}
