/*
 * Retry button handler that reruns the fragment's load, which checks the network again and shows
 * or hides the error layout.
 */
package unnamed;

import android.view.View;

final class RetryClickListener implements View.OnClickListener{
	final LiveScoreFragment fragment;
	RetryClickListener(LiveScoreFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		try{
			fragment.loadLiveScores();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
