package unnamed;

final class RefreshRunnable implements Runnable {
	final RefreshTask task;

	RefreshRunnable(RefreshTask refreshtask) {
		task = refreshtask;
	}

	@Override
	public final void run() {
		// For a finished match, the timer is stopped instead of reloading.
		if (task.fragment.notFinished)
			task.fragment.loadDetail();
		else
			task.fragment.cancelRefresh();
	}
}
