/*
 * Each notification posts a BrowseRestoreRunnable, built around this observer, to the fragment's
 * activity's UI thread; the data is not read.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

/**
 * Rebuilds the zone list on the UI thread when the zones or their status change.
 */
class ZoneListObserver implements Observer {
	final NuVoZonesFragment zonesFragment;

	ZoneListObserver(NuVoZonesFragment zonesFragment) {
		this.zonesFragment = zonesFragment;
	}

	@Override
	public void update(Observable observable, Object data) {
		zonesFragment.getActivity().runOnUiThread(new BrowseRestoreRunnable(this));
	}
}
