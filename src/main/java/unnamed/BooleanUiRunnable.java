/*
 * A runnable that refreshes the owner's tab state only when the music-source flag it was built
 * with differs from NavigationBrowser.isBasicTabs(), so a report matching the current tabs causes
 * no refresh.
 */
package unnamed;

import com.alvetia.controls.client.activities.NavigationBrowser;

/**
 * Brings the tabs in line with the active source: the music tabs while it is a media server, the
 * other sources otherwise.
 */
class BooleanUiRunnable implements Runnable {
	final BooleanUiObserver owner;
	private final boolean musicSource;

	BooleanUiRunnable(BooleanUiObserver owner, boolean musicSource) {
		this.owner = owner;
		this.musicSource = musicSource;
	}

	@Override
	public void run() {
		if (musicSource != NavigationBrowser.isBasicTabs()) {
			owner.owner.refreshTabState();
		}
	}
}
