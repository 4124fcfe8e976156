/*
 * Reacts to group changes from any thread by posting work to the UI thread. There it rebuilds the
 * zone volume list and the group controls, but only if a zone group is selected when the posted
 * code runs.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

/**
 * The zone groups changed: the zone volume list and its controls follow the active group.
 */
class GroupObserver implements Observer {
	final NowPlayingFragment owner;

	GroupObserver(NowPlayingFragment owner) {
		this.owner = owner;
	}

	@Override
	public void update(Observable observable, Object data) {
		owner.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (NowPlayingFragment.player.mrad.getZoneGroup() != null) {
					owner.updateZoneVolumeList();
					owner.updateGroupVolumeControls();
				}
			}
		});
	}
}
