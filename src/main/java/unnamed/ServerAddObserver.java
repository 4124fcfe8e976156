/*
 * For each notification, casts the data to ServerInfo and queues a ConnectRunnable for it, with
 * false, on the browser's executor. The connect therefore runs off the notifying thread.
 */
package unnamed;

import com.alvetia.controls.client.activities.ServerBrowser;

import java.util.Observable;
import java.util.Observer;

public class ServerAddObserver implements Observer
{
	final ServerBrowser browser;

	public ServerAddObserver(ServerBrowser browser)
	{
		this.browser = browser;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	@Override
	public void update(Observable observable, Object data)
	{
       this.browser.executor.execute(new ConnectRunnable(this.browser, (ServerInfo) data, false));
	}
}
