/*
 * The counterpart of ProgramsQueueObserver: it posts the fragment's refresher to the UI thread
 * only while zone mode is on.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

/**
 * Shows the new zone groups, once there are any.
 */
class ProgramsZoneObserver implements Observer {
	final ProgramsFragment fragment;

	ProgramsZoneObserver(ProgramsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void update(Observable observable, Object data) {
		if (ProgramsFragment.state.isZoneMode()) {
			fragment.getActivity().runOnUiThread(fragment.refresher);
		}
	}
}
