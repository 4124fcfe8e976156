/*
 * Calls the browser's releaseResources on whatever thread runs this Runnable.
 */
package unnamed;

import com.alvetia.controls.client.activities.ServerBrowser;

public class ServerBrowserRunnable implements Runnable
{
	final ServerBrowser browser;

	public ServerBrowserRunnable(ServerBrowser browser)
	{
		super();
		this.browser = browser;
	}
	
	@Override
	public void run()
	{
        this.browser.releaseResources();
	}
}
