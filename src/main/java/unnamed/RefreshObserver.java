/*
 * Ignores the notification data and queues a RefreshRunnable on the browser's UI thread, which
 * syncs the other sources tab.
 */
package unnamed;

import com.alvetia.controls.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class RefreshObserver implements Observer {
	final NavigationBrowser owner;

	public RefreshObserver(final NavigationBrowser viewPanel) {
		owner = viewPanel;
	}

	@Override
	public void update(Observable observable, Object data) {
		owner.runOnUiThread(new RefreshRunnable(this));
	}
}
