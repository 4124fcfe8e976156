/*
 * Reacts to ViewPager page changes. It records the new page as the browser's pending tab, adjusts
 * the now playing UI and the actions menu item for that page, and selects the matching action bar
 * tab so the tabs follow swipes.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;

import com.alvetia.controls.client.activities.NavigationBrowser;

public class NavigationPageChangeListener implements ViewPager.OnPageChangeListener {
	final NavigationBrowser owner;

	public NavigationPageChangeListener(final NavigationBrowser viewPanel) {
		owner = viewPanel;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@SuppressLint("NewApi")
	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			// When a drag starts, the content UI's pending messages are cleared.
			NavigationBrowser.getContentUi().clearPendingMessages();
			break;
		case ViewPager.SCROLL_STATE_SETTLING:
			break;
		}
	}

	@Override
	public void onPageSelected(int position) {
		NavigationBrowser.setPendingTab(owner, position);

		// Page 3 is where the music browser sits, and it is told when it comes into view.
		if (position == 3 && NavigationBrowser.getMusicBrowser() != null)
			NavigationBrowser.getMusicBrowser().onPageShown();

		try {
			if (position != 1) { // Not on now playing page

				NavigationBrowser.getContentUi().hideZoneGroup();

				if ("Mirage".equalsIgnoreCase("MusicPort")) {
					NavigationBrowser.getLog(owner)
							.debug((Object) ("DAM - VPS - Disabling actions menu for non-NowPlaying " + "page on MusicPort"));
					NavigationBrowser.getActionsItem(owner).setEnabled(false);
				}

			} else {
				NavigationBrowser.getLog(owner).debug((Object) "DAM - VPS - Following standard protocol for actions menu");

				NavigationBrowser.getActionsItem(owner).setEnabled(NavigationBrowser.getClient().isContextMenuAvailable());
			}
		} catch (NullPointerException e) {
			NavigationBrowser.getLog(owner).debug(e.getMessage(), e);
		}

		// The tab is selected only when the index differs. The tab listener then finds the pager
		// already on this page and leaves it where it is.
		if (NavigationBrowser.getActionBar(owner).getSelectedNavigationIndex() != position) {
			NavigationBrowser.getActionBar(owner).getTabAt(position).select();
		}
	}
}
