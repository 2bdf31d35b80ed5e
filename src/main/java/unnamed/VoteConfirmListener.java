/*
 * Sends the chosen prediction and locks the predict checkbox; with no choice selected it only
 * unchecks the box.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;

import com.sysalin.bongda24h.activity.R;

final class VoteConfirmListener implements View.OnClickListener {
	final MatchDetailFragment fragment;
	private final ListView choices;
	VoteConfirmListener(MatchDetailFragment fragment, ListView choices) {
		this.fragment = fragment;
		this.choices = choices;
	}

	@Override
	public final void onClick(View view) {
		fragment.voteDialog.dismiss();
		int position = choices.getCheckedItemPosition();
		// -1 is ListView's value when no item is checked.
		if (position != -1) {
			TeamItem prediction = new TeamItem();
			prediction.setMatchId(fragment.matchId);
			prediction.setAccountId(fragment.accountId);
			// Positions follow the label order built in PredictCheckListener: 0 home, 1 draw, 2
			// away.
			switch (position) {
			case 0:
				prediction.setChoiceHome();
				break;

			case 1:
				prediction.setChoiceDraw();
				break;

			case 2:
				prediction.setChoiceAway();
				break;
			}
			// The request body reaches the service through a static field set just before
			// execute(); the box is locked at once, without waiting for the reply.
			VoteMatchService.voteJson = UrlBuilder.buildPredictionJson(prediction);
			new VoteMatchService(fragment).execute();
			fragment.predictCheckBox.setEnabled(false);
			fragment.predictCheckBox.setTextColor(fragment.context.getResources().getColor(R.color.checkbox_text));
			fragment.predictCheckBox.setChecked(true);
			fragment.predictAllowed = false;
		} else {
			fragment.predictCheckBox.setChecked(false);
		}
	}
}
