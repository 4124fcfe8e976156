/*
 * Posts the activity's shared updateRunnable to the UI thread on every notification. The payload
 * is ignored, so each notify leads to one run.
 */
package unnamed;

import com.alvetia.controls.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class BrowserRefreshObserver implements Observer
{
	final NavigationBrowser browser;

	public BrowserRefreshObserver(NavigationBrowser browser)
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
        this.browser.runOnUiThread(this.browser.updateRunnable);
	}
}
