/*
 * Shows one match in swipeable tabs, with a tab strip linked to a ViewPager. onCreate reads the
 * match id and starting tab from the intent extras and loads the tab titles from the
 * matches_detail string array; the pager adapter reads both through static fields. The titles
 * array sets how many pages exist; page 0 shows MatchDetailFragment for the stored match id, and
 * pages 1 and 2 show comment and clip fragments. An ad banner task runs for screens wider than
 * 320.
 */
package com.sysalin.bongda24h.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.viewpagerindicator.TabPageIndicator;

import unnamed.AdBannerTask;
import unnamed.AppPrefs;
import unnamed.AppUtils;
import unnamed.ClipFragment;
import unnamed.MatchCommentFragment;
import unnamed.MatchDetailFragment;

public class MatchesDetailActivity extends FragmentActivity {
	/**
	 * Static so the adapter's getItem can read it; it holds the id of the most recently opened
	 * match.
	 */
	public static int matId;
	/**
	 * The two-slot starting array is replaced in onCreate by the resource array, whose length sets
	 * the page count.
	 */
	private static String[] tabTitles = new String[2];

	// Class variable
	private ImageView backButton;
	private ImageView shareButton;
	Context context;
	private TabPageIndicator tabIndicator;
	private ViewPager pager;
	private MatchPagerAdapter pagerAdapter;
	private int tabIndex = 0;
	private View header;
	/**
	 * Set to the most recently created activity of this type.
	 */
	public static Activity instance;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The application context is used for sharing and the banner, not this activity.
		context = FootballApplication.appContext;
		instance = this;
		setContentView(R.layout.matches_detail);
		// Must be loaded before the adapter is created, since getCount and getPageTitle read this
		// array.
		tabTitles = getResources().getStringArray(R.array.matches_detail);
		header = this.findViewById(R.id.header);
		backButton = (ImageView) findViewById(R.id.btnSlidingMenu);
		backButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_back));
		shareButton = (ImageView) findViewById(R.id.btnShare);
		pager = (ViewPager) findViewById(R.id.pager);
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);

		try {
			// With no extras the null bundle throws and is caught; tabIndex stays 0 and matId
			// keeps any earlier static value. A missing key reads as 0.
			Bundle b = this.getIntent().getExtras();
			matId = b.getInt("matId");
			tabIndex = b.getInt("tabIndex");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// --- Click vao nut Back
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// ---------Click vao MenuButton Share
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppUtils.shareApp(context);
			}
		});

		try {
			// Keeps one page on each side of the current one alive.
			pager.setOffscreenPageLimit(1);

			pagerAdapter = new MatchPagerAdapter(getSupportFragmentManager());
			pager.setAdapter(pagerAdapter);
			tabIndicator.setViewPager(pager);
			// Opens at the requested tab; for example, tabIndex 1 opens the second page.
			tabIndicator.setCurrentItem(tabIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// ---------Ads
		try {
			if (AppPrefs.defaultWidth > 320) {
				RelativeLayout llAds = (RelativeLayout) findViewById(R.id.llAds);
				ImageView imgMyAd = (ImageView) findViewById(R.id.imgMyAd);
				TextView txtMyAd = (TextView) findViewById(R.id.txtMyAd);
				AdView admobAdView = (AdView) findViewById(R.id.adView);
				ImageView imgClose = (ImageView) findViewById(R.id.imgClose);
				AdBannerTask task = new AdBannerTask(context, header, llAds, imgClose, imgMyAd, txtMyAd, admobAdView);
				task.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// ---------End Ads

	}

	/**
	 * Builds pages on demand from the static matId and tabTitles of the enclosing activity.
	 */
	final class MatchPagerAdapter extends FragmentStatePagerAdapter {
		public MatchPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// Only indexes below getCount are requested, so case 2 is reached only when the titles
			// array has at least three entries.
			Fragment fragment = null;
			switch (index) {
			case 0:
				fragment = MatchDetailFragment.newInstance(matId);
				break;
			case 1:
				fragment = new MatchCommentFragment();
				break;
			case 2:
				fragment = new ClipFragment();
				break;
			}

			return fragment;
		}

		/**
		 * The modulo wraps the position into the titles array; for example, position 3 with 2
		 * titles gives title 1.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			// Create a tab with text corresponding to the page title defined by
			// the adapter.
			return tabTitles[position % tabTitles.length];
		}

		@Override
		public int getCount() {
			// Get the number of tabs.
			return tabTitles.length;
		}
	}
}
