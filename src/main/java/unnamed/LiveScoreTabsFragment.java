/*
 * Holds two live-score pages in a ViewPager with a tab indicator: page 0 is LiveScoreFragment2 and
 * page 1 is LiveScoreFragment. Tab titles are read from a string-array resource into a static
 * array each time the view is created, and the pager's page count is that array's length. Setup
 * also limits the sliding menu to margin drags. On screens wider than 320 (AppPrefs.defaultWidth),
 * it starts an AdBannerTask for the banner views. An ad failure is caught on its own, and any
 * other setup failure returns a null view.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.slidingmenu.lib.SlidingMenu;
import com.sysalin.bongda24h.activity.FootballApplication;
import com.sysalin.bongda24h.activity.HomeActivity;
import com.sysalin.bongda24h.activity.R;
import com.viewpagerindicator.TabPageIndicator;

public final class LiveScoreTabsFragment extends Fragment {
	/**
	 * This is static, so it is shared by all instances. It holds two nulls until onCreateView
	 * loads the resource array.
	 */
	private static String[] tabTitles = new String[2];
	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	private LiveScorePagerAdapter pagerAdapter;
	private View rootView;
	private Context context;

	/**
	 * View pager's adapter, help to navigate between fragments.
	 *
	 */
	final class LiveScorePagerAdapter extends FragmentStatePagerAdapter {
		public LiveScorePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
				case 0:
					return new LiveScoreFragment2();
				case 1:
					return new LiveScoreFragment();
				default:
					break;
			}
			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the array. The title is padded with leading spaces
            // and then upper-cased.
            String title = tabTitles[position % tabTitles.length  ];
            if (title != null) {
                title = "       " + title;
            }
			return title.toUpperCase();
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Get root view
		context = HomeActivity.context;
		rootView = inflater.inflate(R.layout.tabpage_viewpager, null);
		// Init tab titles array
		tabTitles = FootballApplication.getAppContext().getResources().getStringArray(R.array.livescore);
		// Initialize the ViewPager and set an adapter
		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        try{
		// A limit of 1 with two pages keeps both fragments alive. The LiveScoreFragment timer
		// therefore keeps refreshing while the other tab is shown.
		viewPager.setOffscreenPageLimit(1);
		pagerAdapter = new LiveScorePagerAdapter(getFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Initialize tabs
		tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
		tabIndicator.setViewPager(viewPager);
		// Set touch mode of the sliding menu
		HomeActivity.instance.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		try{
		// This inner try lets an ad setup failure pass without losing the returned view.
		if(AppPrefs.defaultWidth>320){
			// ADS
			RelativeLayout llAds =(RelativeLayout) rootView.findViewById(R.id.llAds);
			ImageView imgAds = (ImageView) rootView.findViewById(R.id.imgMyAd);
			TextView txtDes = (TextView) rootView.findViewById(R.id.txtMyAd);
			AdView googleAd = (AdView) rootView.findViewById(R.id.adView);
			ImageView imgClose = (ImageView) rootView.findViewById(R.id.imgClose);
			new AdBannerTask(context, true, llAds, imgClose, imgAds,txtDes, googleAd).execute();
		}
		}catch(Exception ee){
			ee.printStackTrace();
		}
        }catch(Exception e){
            e.printStackTrace();
            return  null;
        }
		// Return root view
		return rootView;
	}
}
