/*
 * Re-browses the newest history entry and then NowPlaying, in that order, after an optional
 * navigation reset.
 */
package unnamed;

/**
 * Asks the server again for the list last browsed to and for the queue.
 */
class RefreshTask implements Runnable {
	final MainController controller;
	private final boolean resetNavigation;

	RefreshTask(MainController controller, boolean resetNavigation) {
		this.controller = controller;
		this.resetNavigation = resetNavigation;
	}

	@Override
	public void run() {
		// The reset runs before the history is read, so whatever history it leaves behind decides
		// what is browsed.
		if (resetNavigation) {
			controller.resetNavigation();
		}
		if (!controller.browseHistory.isEmpty()) {
			controller.mrad.browse((String) controller.browseHistory.getLast());
		}
		controller.mrad.browse("NowPlaying");
	}
}
