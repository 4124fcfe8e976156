/*
 * Takes a ZoneGroup notification and queues a ZoneGroupRunnable on the browser's UI thread, which
 * opens the browser's zone group add dialog for that group.
 */
package unnamed;

import com.alvetia.controls.client.Containers.ZoneGroup;
import com.alvetia.controls.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class ZoneGroupObserver implements Observer {
	final NavigationBrowser owner;

	public ZoneGroupObserver(final NavigationBrowser viewPanel) {
		owner = viewPanel;
	}

	@Override
	public void update(Observable observable, Object data) {
		// The data must be a ZoneGroup or null; any other type fails the cast.
		ZoneGroup myZone = (ZoneGroup) data;
		owner.runOnUiThread(new ZoneGroupRunnable(this, myZone));
	}
}
