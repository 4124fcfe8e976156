/*
 * Moves the pager of the browser behind the given observer to page 0; PageResetObserver posts it
 * to the UI thread.
 */
package unnamed;

import com.alvetia.controls.client.activities.NavigationBrowser;

class PageResetRunnable implements Runnable {
	final PageResetObserver owner;

	PageResetRunnable(final PageResetObserver viewPanel) {
		owner = viewPanel;
	}

	@Override
	public void run() {
		NavigationBrowser.getPager(owner.owner).setCurrentItem(0);
	}
}
