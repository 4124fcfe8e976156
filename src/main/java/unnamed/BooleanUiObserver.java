/*
 * Forwards each Boolean notification to the UI thread by queuing a BooleanUiRunnable that carries
 * this observer and the value.
 */
package unnamed;

import com.alvetia.controls.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class BooleanUiObserver implements Observer {
	final NavigationBrowser owner;

	public BooleanUiObserver(final NavigationBrowser viewPanel) {
		owner = viewPanel;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Null data throws on unboxing, and data of any other type fails the cast.
		final boolean refreshZones = (Boolean) data;
		owner.runOnUiThread(new BooleanUiRunnable(this, refreshZones));
	}
}
