/*
 * Opens the browser's server info dialog for the captured server; it has to run on the UI thread.
 */
package unnamed;

class ServerStatusRunnable implements Runnable
{
	final ServerStatusObserver observer;
	private final ServerInfo server;

	ServerStatusRunnable(ServerStatusObserver observer, ServerInfo server)
	{
		this.observer = observer;
		this.server = server;
	}

	@Override
	public void run()
	{
        this.observer.browser.showServerInfoDialog(this.server);
	}
}
