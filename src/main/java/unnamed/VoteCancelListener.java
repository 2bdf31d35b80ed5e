/*
 * Closes the vote dialog and unchecks the predict box, which PredictCheckListener answers by
 * restoring the normal text color.
 */
package unnamed;

import android.view.View;

final class VoteCancelListener implements View.OnClickListener {
	final MatchDetailFragment fragment;
	VoteCancelListener(MatchDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.voteDialog.dismiss();
		fragment.predictCheckBox.setChecked(false);
	}
}
