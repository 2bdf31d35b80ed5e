/*
 * Opens the match detail screen for a tapped live-score row. The row comes from the adapter's
 * getItem, which maps the flat position to a match. Its id goes into the intent extras under
 * "matId", and the activity is started through the owning fragment.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sysalin.bongda24h.activity.FootballApplication;
import com.sysalin.bongda24h.activity.MatchesDetailActivity;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final LiveScoreFragment fragment;
	ItemClickListener(LiveScoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		try {
			// Rows are LeagueMatch objects. A failure here is caught and printed, and nothing opens.
			LeagueMatch match = (LeagueMatch) parent.getItemAtPosition(position);
			int matId = match.getId();
			// The intent is built with the application-wide context but is launched from the
			// fragment.
			Intent intent = new Intent(FootballApplication.appContext, MatchesDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("matId", matId);
			intent.putExtras(bundle);
			fragment.startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
