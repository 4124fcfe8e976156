/*
 * A runnable that reloads the music browser through NavigationBrowser's static access, and does
 * nothing while no music browser exists.
 */
package unnamed;

import com.alvetia.controls.client.activities.NavigationBrowser;

/**
 * Reloads the music browser, when there is one.
 */
class BrowserRefreshRunnable implements Runnable {
	final BrowserUpdateObserver owner;

	BrowserRefreshRunnable(BrowserUpdateObserver owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (NavigationBrowser.getMusicBrowser() != null) {
			NavigationBrowser.reloadMusicBrowser();
		}
	}
}
