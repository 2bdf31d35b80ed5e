package unnamed;

import android.view.View;

/**
 * Retries the detail load. loadAccount requests an account first when none is stored.
 */
final class RetryClickListener implements View.OnClickListener {
	final MatchDetailFragment fragment;
	RetryClickListener(MatchDetailFragment matchdetailfragment) {
		fragment = matchdetailfragment;
	}

	@Override
	public final void onClick(View view) {
		try {
			fragment.loadDetail();
			fragment.loadAccount();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
