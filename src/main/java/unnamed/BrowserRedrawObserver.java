/*
 * Forwards every notification to the activity's resumeRunnable on the UI thread. The observable
 * and the data are ignored.
 */
package unnamed;

import com.alvetia.controls.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class BrowserRedrawObserver implements Observer
{
	final NavigationBrowser browser;

	public BrowserRedrawObserver(NavigationBrowser browser)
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
        // update may be called on a background thread, so the work is posted with runOnUiThread
        // instead of being run here.
        this.browser.runOnUiThread(this.browser.resumeRunnable);
	}
}
