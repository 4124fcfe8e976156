/*
 * Ignores the notification data and queues a UiRefreshRunnable, built with this observer, on the
 * browser's UI thread.
 */
package unnamed;

import com.alvetia.controls.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class UiRefreshObserver implements Observer {
	final NavigationBrowser owner;

	public UiRefreshObserver(final NavigationBrowser viewPanel) {
		owner = viewPanel;
	}

	@Override
	public void update(Observable observable, Object data) {
		owner.runOnUiThread(new UiRefreshRunnable(this));
	}
}
