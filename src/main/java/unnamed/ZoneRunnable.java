/*
 * Holds one Zone and, when run, asks the observer's browser to show the zone dialog for it.
 */
package unnamed;

import com.alvetia.controls.client.Containers.Zone;

class ZoneRunnable implements Runnable {
	final ZoneObserver owner;
	private final Zone zone;

	ZoneRunnable(final ZoneObserver viewPanel, Zone newZone) {
		owner = viewPanel;
		zone = newZone;
	}

	@Override
	public void run() {
		owner.owner.showZoneDialog(zone);
	}
}
