/*
 * On every notification, builds a new BrowserRefreshRunnable around this observer and hands it to
 * the activity's UI thread. The notification's payload is ignored.
 */
package unnamed;

import com.alvetia.controls.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class BrowserUpdateObserver implements Observer
{
	final NavigationBrowser browser;

	public BrowserUpdateObserver(NavigationBrowser browser)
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
		this.browser.runOnUiThread(new BrowserRefreshRunnable(this));
	}
}
