/*
 * A runnable that has the observer's owning browser show the source dialog; it holds no state of
 * its own.
 */
package unnamed;

/**
 * A new pick list came from the server: it is shown as the source dialog.
 */
class NavigationBrowserUpdateRunnable implements Runnable {
	final NavigationBrowserUpdateObserver owner;

	NavigationBrowserUpdateRunnable(NavigationBrowserUpdateObserver owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.showSourceDialog();
	}
}
