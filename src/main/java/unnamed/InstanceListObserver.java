/*
 * Whenever its Observable notifies, posts an InstanceListRefresher to the UI thread, because the
 * notification may arrive on another thread.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class InstanceListObserver implements Observer {
	final NuVoInstancesFragment owner;

	InstanceListObserver(NuVoInstancesFragment owner) {
		this.owner = owner;
	}

	@Override
	public void update(Observable observable, Object data) {
		owner.getActivity().runOnUiThread(new InstanceListRefresher(this));
	}
}
