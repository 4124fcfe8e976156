/*
 * Casts each notification's data to String and posts a StatusMessageRunnable with it to the UI
 * thread. Data of any other type throws ClassCastException before anything is posted.
 */
package unnamed;

import com.alvetia.controls.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class StatusMessageObserver implements Observer
{
	final NavigationBrowser browser;

	public StatusMessageObserver(NavigationBrowser browser)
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
		final String s = (String)data;
        this.browser.runOnUiThread(new StatusMessageRunnable(this, s));
	}
}
