/*
 * Posts the fragment's instance updater to the UI thread, but skips it while zone mode is on,
 * because the fragment then lists zone groups instead.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

/**
 * Shows the new instances, unless the programs list shows zone groups.
 */
class ProgramsQueueObserver implements Observer {
	final ProgramsFragment fragment;

	ProgramsQueueObserver(ProgramsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void update(Observable observable, Object data) {
		if (!ProgramsFragment.state.isZoneMode()) {
			fragment.getActivity().runOnUiThread(fragment.instanceUpdater);
		}
	}
}
