/*
 * update has an empty body, so registering this observer has no effect beyond its entry in the
 * observable's list.
 */
package unnamed;

import com.alvetia.controls.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class NoOpObserver implements Observer
{
	final NavigationBrowser browser;

	public NoOpObserver(NavigationBrowser browser)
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
		// NO OP
	}
}
