/*
 * Receives a ZoneGroup as notification data and posts a NoSourcesAvailableRunnable to the UI
 * thread, which opens the zone-group add dialog for it. The runnable logs through this observer's
 * package-private log field.
 */
package unnamed;

import com.alvetia.controls.client.Containers.ZoneGroup;
import com.alvetia.controls.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.Logger;

public class NoSourcesAvailableObserver implements Observer
{
	final NavigationBrowser browser;
	
	/** The logger instance */
	final Logger log;
    
	public NoSourcesAvailableObserver(NavigationBrowser browser)
	{
		this.browser = browser;
		this.log = Logger.getLogger("ShowNoSourcesAvailableObserver");
	}
	
	/*
	 * (non-Javadoc)
	 * @see 
	 * java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	@Override
	public void update(Observable observable, Object data)
	{
		// Data that is not a ZoneGroup throws here, before anything is posted.
		final ZoneGroup zg = (ZoneGroup)data;
        this.browser.runOnUiThread(new NoSourcesAvailableRunnable(this, zg));
	}
}
