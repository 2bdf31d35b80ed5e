/*
 * Inflates the tab layout and starts a category request. When the request finishes, it binds a
 * CategoryPagerAdapter over the static CategoryListService.categories to the pager and its tab
 * indicator. The fragment is its own TaskListener, so these callbacks can arrive after it has left
 * its activity.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.slidingmenu.lib.SlidingMenu;
import com.sysalin.bongda24h.activity.HomeActivity;
import com.sysalin.bongda24h.activity.R;
import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;
import com.sysalin.bongda24h.view.CategoryPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

/**
 * The news screen: the server's categories (CategoryListService) as tabs, one CategoryFragment
 * page each.
 */
public final class NewsTabsFragment extends Fragment implements TaskListener {
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tabpage_viewpager, null);
		// The indicator measures its pager, so it stays hidden until the categories are bound.
		rootView.findViewById(R.id.indicator).setVisibility(View.GONE);
		// Margin touch mode lets the sliding menu open only from the screen edge, so horizontal
		// swipes reach the pager.
		HomeActivity.instance.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		CategoryListService.listUrl = UrlBuilder.getCatsListUrl();
		new CategoryListService(this).execute();
		return rootView;
	}

	@Override
	public void onTaskFinished(JsonRequestTask task) {
		// The request may finish after the fragment is detached. Without this check,
		// getFragmentManager and the views would belong to a screen that is gone.
		if (!isAdded())
			return;
		// Parsing runs here, on the listener side. Its return value is ignored, and the adapter
		// below reads the static categories list instead.
		task.createRequest();
		ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
		pager.setAdapter(new CategoryPagerAdapter(getFragmentManager(), CategoryListService.categories));
		TabPageIndicator indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTaskStarted(JsonRequestTask task) {
	}

	@Override
	public void onTaskFailed(JsonRequestTask task, Exception e) {
		if (isAdded())
			Toast.makeText(getActivity(), R.string.err_connect, Toast.LENGTH_LONG).show();
	}
}
