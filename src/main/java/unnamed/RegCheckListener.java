/*
 * Keeps the local registered-match list in step with the register checkbox: checking appends this
 * match and unchecking removes it. Either way the list is saved in preferences and, when online,
 * sent whole to the server through SimpleResultService, whose reply onTaskFinished handles.
 * Changes during a detail load are ignored, and without an account only a toast is shown.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.sysalin.bongda24h.activity.R;

final class RegCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MatchDetailFragment fragment;
	RegCheckListener(MatchDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!fragment.initializing)
			try {
				if (fragment.accountId != 0) {
					// registered match ids are kept as a dash-separated list
					if (isChecked) {
						fragment.regCheckBox.setTextColor(fragment.context.getResources().getColor(
								R.color.checkbox_text));
						// An empty list gives "12"; a list "5" gives "5-12".
						if (AppUtils.isEmpty(fragment.matchIdList))
							fragment.matchIdList = "" + fragment.matchId;
						else
							fragment.matchIdList = fragment.matchIdList + "-" + fragment.matchId;
						CustomerPrefs.setStringSetting(fragment.context,
								"MatchIdList", fragment.matchIdList);
					} else {
						fragment.regCheckBox.setTextColor(fragment.context.getResources().getColor(R.color.black1));
						// Unchecking 12 in "5-12-7" gives "5-7", and in "12-5" gives "5". Only a whole
						// entry goes, so 123 in "5-123-12" stays. A list without a dash becomes "0".
						if (!AppUtils.isEmpty(fragment.matchIdList))
							if (fragment.matchIdList.contains("-")) {
								// Wrapping the list in dashes lets the first and last entries
								// match the same pattern as middle ones.
								String dashed = "-" + fragment.matchIdList + "-";
								if (dashed.contains("-" + fragment.matchId + "-")) {
									dashed = dashed.replace("-" + fragment.matchId + "-", "-");
									fragment.matchIdList = dashed.substring(1, dashed.length() - 1);
								}
							} else {
								fragment.matchIdList = "0";
							}
						CustomerPrefs.setStringSetting(fragment.context,
								"MatchIdList", fragment.matchIdList);
					}
					try {
						// Without a network the list is still saved locally but not sent.
						if (AppUtils.checkNetwork(fragment.context)) {
							SimpleResultService.url = UrlBuilder.getMatchesNotifyRegisterUrl(fragment.accountId,
									fragment.matchIdList);
							new SimpleResultService(fragment).execute();
						}
					} catch (Exception updateError) {
						updateError.printStackTrace();
					}
				} else {
					Toast.makeText(fragment.context, fragment.getString(R.string.error_init_account),
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
	}
}
