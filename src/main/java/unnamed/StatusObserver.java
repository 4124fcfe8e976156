/*
 * On every status notification, posts refreshNowPlaying to the activity's UI thread, since the
 * notifying thread may not be that one; the data is not read.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

/**
 * Redraws Now Playing when the host reports a new status.
 */
class StatusObserver implements Observer {
	final NowPlayingFragment owner;

	StatusObserver(NowPlayingFragment owner) {
		this.owner = owner;
	}

	@Override
	public void update(Observable observable, Object data) {
		owner.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				owner.refreshNowPlaying();
			}
		});
	}
}
