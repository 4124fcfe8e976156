/*
 * Holds one ConnectionEvent and, when run, calls applyUiUpdate on the observer's browser with true
 * and that event.
 */
package unnamed;

class PlaybackStateRunnable implements Runnable {
	final PlaybackStateObserver owner;
	private final ConnectionEvent state;

	PlaybackStateRunnable(final PlaybackStateObserver viewPanel, ConnectionEvent newState) {
		owner = viewPanel;
		state = newState;
	}

	@Override
	public void run() {
		owner.owner.applyUiUpdate(true, state);
	}
}
