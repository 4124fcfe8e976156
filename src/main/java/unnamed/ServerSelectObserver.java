/*
 * For each notification, casts the data to ServerInfo and queues a ServerInfoFetcher for it with
 * false and true. This is the same call that DatabaseTask code 3 makes.
 */
package unnamed;

import com.alvetia.controls.client.activities.ServerBrowser;

import java.util.Observable;
import java.util.Observer;

public class ServerSelectObserver implements Observer
{
	final ServerBrowser browser;

	public ServerSelectObserver(ServerBrowser browser)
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
		final ServerInfo server = (ServerInfo)data;
       this.browser.executor.execute(new ServerInfoFetcher(this.browser, server, false, true));
	}
}
