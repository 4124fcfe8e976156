/*
 * Turns queue notifications from any thread into a UI-thread run of itself. That run picks
 * showListRunnable or showEmptyRunnable by the queue size at run time, not at notification time.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

/**
 * Shows the queue, or the empty text when it holds nothing, on the UI thread while the fragment
 * is still added.
 */
class QueueObserver implements Observer, Runnable {
	final QueueFragment fragment;

	QueueObserver(QueueFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void update(Observable observable, Object data) {
		fragment.getActivity().runOnUiThread(this);
	}

	@Override
	public void run() {
		if (fragment.isAdded()) {
			((QueueFragment.state.queue.size() > 0) ? fragment.showListRunnable : fragment.showEmptyRunnable).run();
		}
	}
}
