/*
 * Observer that posts a ServerListRefreshRunnable, built around itself, to the fragment's
 * activity's UI thread on every notification, without reading the data argument.
 */
package unnamed;

import android.app.Activity;

import java.util.Observable;
import java.util.Observer;

/**
 * Refreshes the Available list on the UI thread whenever the server store changes.
 */
class ServerListUpdater implements Observer {
	final ServerListFragment fragment;

	ServerListUpdater(ServerListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void update(Observable observable, Object data) {
		// A detached fragment has no activity and nothing to refresh.
		Activity activity = fragment.getActivity();
		if (activity != null) {
			// update may be called from any thread, so the refresh is posted rather than run here.
			activity.runOnUiThread(new ServerListRefreshRunnable(this));
		}
	}
}
