package unnamed;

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
		fragment.getActivity().runOnUiThread(new ServerListRefreshRunnable(this));
	}
}
