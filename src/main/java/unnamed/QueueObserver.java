package unnamed;

import java.util.Observable;
import java.util.Observer;

/**
 * Shows the queue, or the empty text when it holds nothing, on the UI thread.
 */
class QueueObserver implements Observer {
	final QueueFragment fragment;

	QueueObserver(QueueFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void update(Observable observable, Object data) {
		fragment.getActivity().runOnUiThread(
				(QueueFragment.state.queue.size() > 0) ? fragment.showListRunnable : fragment.showEmptyRunnable);
	}
}
