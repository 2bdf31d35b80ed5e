/*
 * Timer callback that runs on the Timer's thread. It only posts a RefreshRunnable to the handler,
 * so the fragment's reload and view updates happen on the handler's thread.
 */
package unnamed;

import android.os.Handler;

import java.util.TimerTask;

final class RefreshTask extends TimerTask{
	private final Handler handler;
	final LiveScoreFragment fragment;

	/**
	 * Constructor.
	 *
	 * @param handler
	 *            Handler.
	 */
	RefreshTask(LiveScoreFragment fragment, final Handler handler) {
		super();
		this.fragment = fragment;
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.post(new RefreshRunnable(this));
	}
}
