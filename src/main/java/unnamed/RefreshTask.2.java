package unnamed;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and only posts the reload to the handler's thread, where views may be
 * touched.
 */
final class RefreshTask extends TimerTask {
	final MatchDetailFragment fragment;
	private final Handler handler;
	RefreshTask(MatchDetailFragment matchdetailfragment, Handler handler1) {
		super();
		fragment = matchdetailfragment;
		handler = handler1;
	}

	@Override
	public final void run() {
	    handler.post(new RefreshRunnable(this));
	}
}
