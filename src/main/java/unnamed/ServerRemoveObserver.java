/*
 * For each notification, casts the data to ServerInfo and queues a code 0 DatabaseTask. That task
 * deletes the server from the store and then reloads the list.
 */
package unnamed;

import com.alvetia.controls.client.activities.ServerBrowser;

import java.util.Observable;
import java.util.Observer;

public class ServerRemoveObserver implements Observer
{
	final ServerBrowser browser;

	public ServerRemoveObserver(ServerBrowser browser)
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
       this.browser.executor.execute(new DatabaseTask(this.browser, (ServerInfo) data, 0));
	}
}
