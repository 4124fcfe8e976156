/*
 * When run, toggles the content UI's zone group panel if a content UI exists, and otherwise does
 * nothing.
 */
package unnamed;

import com.alvetia.controls.client.activities.NavigationBrowser;

/**
 * Opens or closes the zone volume panel of Now Playing.
 */
class ToggleRunnable implements Runnable {
	final ZoneGroupObserver2 owner;

	ToggleRunnable(ZoneGroupObserver2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (NavigationBrowser.getContentUi() != null) {
			NavigationBrowser.getContentUi().toggleZoneGroup();
		}
	}
}
