/*
 * RefreshObserver runs this on the UI thread; it calls syncOtherSourcesTab on the observer's
 * browser.
 */
package unnamed;

class RefreshRunnable implements Runnable {
	final RefreshObserver owner;

	RefreshRunnable(final RefreshObserver viewPanel) {
		owner = viewPanel;
	}

	@Override
	public void run() {
		if ("Mirage".equalsIgnoreCase("Mirage"))
			owner.owner.syncOtherSourcesTab();
	}
}
