/*
 * When run, calls updateZoneVolumeList on the object that the VolumeChangeObserver holds as its
 * owner.
 */
package unnamed;

class ZoneVolumeListUpdater implements Runnable {
	final VolumeChangeObserver owner;

	ZoneVolumeListUpdater(VolumeChangeObserver owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.updateZoneVolumeList();
	}
}
