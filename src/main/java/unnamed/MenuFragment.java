/*
 * Fills the menu list from the menu_items string array and, on a tap, maps the row position to
 * either a new fragment or an activity class. Fragments replace HomeActivity's content. Activities
 * are started with a fixed league id of 0 and the tapped row's text as the league name.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sysalin.bongda24h.activity.AccountManagerActivity;
import com.sysalin.bongda24h.activity.FixtureOfAll;
import com.sysalin.bongda24h.activity.HomeActivity;
import com.sysalin.bongda24h.activity.ListLeagues;
import com.sysalin.bongda24h.activity.MatchesToday;
import com.sysalin.bongda24h.activity.R;
import com.sysalin.bongda24h.activity.RateOfAll;
import com.sysalin.bongda24h.activity.ResultsOfAll;

/**
 * The sliding menu: the app's top-level screens. A fragment screen goes into HomeActivity's
 * content frame; an activity screen is started.
 */
public class MenuFragment extends BaseListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(getActivity(), R.layout.menu_item,
				getResources().getStringArray(R.array.menu_items)));
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		Fragment screen = null;
		Class<?> activity = null;
		// Positions must follow the order of R.array.menu_items, so adding an entry to the array
		// without shifting these cases opens the wrong screen. For example, position 8 starts
		// AccountManagerActivity, which the account tests rely on.
		switch (position) {
		case 0: screen = new LiveScoreTabsFragment(); break;
		case 1: screen = new NewsTabsFragment(); break;
		case 2: activity = ListLeagues.class; break;
		case 3: activity = MatchesToday.class; break;
		case 4: activity = FixtureOfAll.class; break;
		case 5: activity = ResultsOfAll.class; break;
		case 6: activity = RateOfAll.class; break;
		case 7: screen = new TopicsFragment(); break;
		case 8: activity = AccountManagerActivity.class; break;
		case 9: screen = new SettingFragment(); break;
		case 10: screen = new AboutFragment(); break;
		// An unmapped position leaves both screen and activity null, so the tap does nothing.
		default:
			break;
		}
		// The cast assumes the menu is hosted by HomeActivity; any other host would throw
		// ClassCastException here.
		HomeActivity home = (HomeActivity) getActivity();
		if (screen != null) {
			home.switchContent(screen);
		} else if (activity != null) {
			startActivity(new Intent(home, activity).putExtra("IDleague0", 0)
					.putExtra("Nameleague0", (String) list.getItemAtPosition(position)));
			home.showContent();
		}
	}
}
