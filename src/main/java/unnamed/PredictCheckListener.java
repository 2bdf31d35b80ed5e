/*
 * Reacts to the predict checkbox. When the user checks it, it opens a dialog listing home, draw
 * and away, whose buttons VoteCancelListener and VoteConfirmListener handle; unchecking only
 * recolors the text. Changes are ignored once a prediction is locked or while a detail load runs,
 * and without an account a toast is shown instead.
 */
package unnamed;

import android.app.Dialog;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import com.sysalin.bongda24h.activity.R;

final class PredictCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MatchDetailFragment fragment;
	PredictCheckListener(MatchDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (fragment.predictAllowed) {
			// This guard stops code-driven setChecked calls made during a load from opening the
			// dialog.
			if (!fragment.initializing)
				if (fragment.accountId != 0) {
					if (isChecked) {
						fragment.predictCheckBox.setTextColor(fragment.context.getResources().getColor(
								R.color.checkbox_text));
						fragment.voteDialog = new Dialog(fragment.activity);
						fragment.voteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						fragment.voteDialog.setContentView(R.layout.match_vote_dialog);
						fragment.voteDialog.setCancelable(true);
						fragment.voteDialog.setCanceledOnTouchOutside(true);
						ListView listView = (ListView) fragment.voteDialog.findViewById(R.id.listChoose);
						Button okButton = (Button) fragment.voteDialog.findViewById(R.id.btnOk);
						Button cancelButton = (Button) fragment.voteDialog.findViewById(R.id.btnCancel);
						// home / draw / away choices, with the team names filled in
						String labels[] = fragment.context.getResources().getStringArray(R.array.vote_choose);
						labels[0] = fragment.matchDetail.getHomeName();
						labels[2] = fragment.matchDetail.getAwayName();
						listView.setAdapter(new ArrayAdapter<String>(fragment.context,
								android.R.layout.simple_list_item_single_choice, labels));
						listView.setItemsCanFocus(false);
						listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
						cancelButton.setOnClickListener(new VoteCancelListener(fragment));
						okButton.setOnClickListener(new VoteConfirmListener(fragment, listView));
						fragment.voteDialog.show();
					} else {
						fragment.predictCheckBox
								.setTextColor(fragment.context.getResources().getColor(R.color.black1));
					}
				} else {
					Toast.makeText(fragment.context, fragment.getString(R.string.error_init_account),
							Toast.LENGTH_LONG).show();
				}
		}
	}
}
