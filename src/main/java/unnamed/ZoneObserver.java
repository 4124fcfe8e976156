/*
 * Takes a Zone notification and queues a ZoneRunnable on the browser's UI thread, which shows the
 * browser's zone dialog for that zone.
 */
package unnamed;

import com.alvetia.controls.client.Containers.Zone;
import com.alvetia.controls.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class ZoneObserver implements Observer {
	final NavigationBrowser owner;

	public ZoneObserver(final NavigationBrowser viewPanel) {
		owner = viewPanel;
	}

	@Override
	public void update(Observable observable, Object data) {
		Zone myZone = (Zone) data;
		owner.runOnUiThread(new ZoneRunnable(this, myZone));
	}
}
