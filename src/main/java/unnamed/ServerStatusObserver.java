/*
 * Casts each notification's data to ServerInfo and posts a ServerStatusRunnable to the UI thread,
 * where the browser shows the server info dialog.
 */
package unnamed;

import com.alvetia.controls.client.activities.ServerBrowser;

import java.util.Observable;
import java.util.Observer;

public class ServerStatusObserver implements Observer
{
	final ServerBrowser browser;

	public ServerStatusObserver(ServerBrowser browser)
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
        this.browser.runOnUiThread(new ServerStatusRunnable(this, server));
	}
}
