/*
 * Routes notifications to the UI thread by data type. A ZoneGroup opens the zone-group dialog
 * through ZoneGroupRunnable2, and a Boolean posts a ToggleRunnable. Any other value, including
 * null, is ignored.
 */
package unnamed;

import com.alvetia.controls.client.Containers.ZoneGroup;
import com.alvetia.controls.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class ZoneGroupObserver2 implements Observer 
{
	final NavigationBrowser browser;

	public ZoneGroupObserver2(NavigationBrowser navigationBrowser)
	{
		this.browser = navigationBrowser;
	}

	@Override
	public void update(Observable observable, Object data) 
	{
		if ( data instanceof ZoneGroup )
		{
			final ZoneGroup zg = (ZoneGroup)data;
            this.browser.runOnUiThread(new ZoneGroupRunnable2(this, zg));
		}
		else if ( data instanceof Boolean )
		{
            // Only the type is checked; the Boolean's value is never read.
            this.browser.runOnUiThread(new ToggleRunnable(this));
		}
	}
}
