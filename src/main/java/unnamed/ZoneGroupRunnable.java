/*
 * Holds one ZoneGroup. ZoneGroupObserver runs it on the UI thread, where it asks the observer's
 * browser to show the zone group add dialog for that group.
 */
package unnamed;

import com.alvetia.controls.client.Containers.ZoneGroup;

class ZoneGroupRunnable implements Runnable {
	final ZoneGroupObserver owner;
	private final ZoneGroup zoneGroup;

	ZoneGroupRunnable(final ZoneGroupObserver viewPanel, ZoneGroup newZoneGroup) {
		owner = viewPanel;
		zoneGroup = newZoneGroup;
	}

	@Override
	public void run() {
		owner.owner.showZoneGroupAddDialog(zoneGroup);
	}
}
