package unnamed;

import com.alvetia.controls.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class NavigationBrowserUpdateObserver implements Observer {
	final NavigationBrowser owner;

	public NavigationBrowserUpdateObserver(final NavigationBrowser viewPanel) {
		owner = viewPanel;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Observers may be notified off the main thread, so the update is posted to the UI thread.
		owner.runOnUiThread(new NavigationBrowserUpdateRunnable(this));
	}
}
