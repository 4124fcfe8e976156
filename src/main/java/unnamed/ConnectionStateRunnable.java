/*
 * Runs on the UI thread and hands one ConnectionEvent to the browser's applyUiUpdate, always with
 * false as the first argument.
 */
package unnamed;

class ConnectionStateRunnable implements Runnable
{
	final ConnectionStateObserver observer;
	private final ConnectionEvent event;

	ConnectionStateRunnable(ConnectionStateObserver observer, ConnectionEvent event)
	{
		this.observer = observer;
		this.event = event;
	}

	@Override
	public void run()
	{
		this.observer.browser.applyUiUpdate( false, this.event );
	}
}
