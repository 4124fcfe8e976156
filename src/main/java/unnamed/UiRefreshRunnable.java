/*
 * Needs both null checks: the content UI may not exist yet, and a fragment without a view has
 * nothing to redraw.
 */
package unnamed;

import com.alvetia.controls.client.activities.NavigationBrowser;

/**
 * Redraws Now Playing from the state, when its view exists.
 */
class UiRefreshRunnable implements Runnable {
	final UiRefreshObserver owner;

	UiRefreshRunnable(UiRefreshObserver owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		NowPlayingFragment contentUi = NavigationBrowser.getContentUi();
		if (contentUi != null && contentUi.getView() != null) {
			contentUi.refreshNowPlaying();
		}
	}
}
