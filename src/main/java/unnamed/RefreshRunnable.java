/*
 * Runs on the handler's thread and asks the owning fragment to reload live scores.
 */
package unnamed;

final class RefreshRunnable implements Runnable{
	final RefreshTask refreshTask;
	RefreshRunnable(RefreshTask refreshTask){
		this.refreshTask = refreshTask;
	}
	public void run() {
		// Load data from service
		refreshTask.fragment.loadLiveScores();
	}

}
