/*
 * Shows its one fixed message through the owner's browser each time it runs.
 */
package unnamed;

class StatusMessageRunnable implements Runnable {
	final StatusMessageObserver owner;
	private final String message;

	StatusMessageRunnable(StatusMessageObserver owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		owner.browser.showMessage(message);
	}
}
