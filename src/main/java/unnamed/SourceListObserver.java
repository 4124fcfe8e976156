/*
 * On any notification from the source list, posts a SourceListRefresher built around itself to the
 * dialog's activity's UI thread, ignoring the data passed.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class SourceListObserver implements Observer {
	final SourceSelectDialog owner;

	SourceListObserver(SourceSelectDialog owner) {
		this.owner = owner;
	}

	@Override
	public void update(Observable observable, Object data) {
		owner.getActivity().runOnUiThread(new SourceListRefresher(this));
	}
}
