/*
 * Bridges Observable notifications, which may come from any thread, to the UI thread by posting
 * itself. run then calls the fragment's refresher only if the fragment is still attached.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

/**
 * Refreshes the Other sources list on the UI thread, while the fragment is still added.
 */
class BrowseObserver implements Observer, Runnable {
	final BrowseListFragment fragment;

	BrowseObserver(BrowseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void update(Observable observable, Object data) {
		fragment.getActivity().runOnUiThread(this);
	}

	@Override
	public void run() {
		if (fragment.isAdded()) {
			fragment.refresher.run();
		}
	}
}
