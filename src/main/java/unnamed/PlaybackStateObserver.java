/*
 * Passes each ConnectionEvent notification to a PlaybackStateRunnable queued on the browser's UI
 * thread, where the browser applies it as a UI update.
 */
package unnamed;

import com.alvetia.controls.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class PlaybackStateObserver implements Observer {
	final NavigationBrowser owner;

	public PlaybackStateObserver(final NavigationBrowser viewPanel) {
		owner = viewPanel;
	}

	@Override
	public void update(Observable observable, Object data) {
		// The data must be a ConnectionEvent or null; any other type fails the cast.
		ConnectionEvent myState = (ConnectionEvent) data;
		owner.runOnUiThread(new PlaybackStateRunnable(this, myState));
	}
}
