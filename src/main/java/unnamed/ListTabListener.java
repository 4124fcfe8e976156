/*
 * Action bar tab listener that keeps a ViewPager on the chosen tab's page and opens the browse
 * category named by the tab title. A per-browser music flag is read and then cleared here, which
 * lets a single selection skip opening the category.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.alvetia.controls.client.activities.NavigationBrowser;

public class ListTabListener implements ActionBar.TabListener {
	final NavigationBrowser owner;
	private final ViewPager pager;
	private final String tabTitle;

	public ListTabListener(final NavigationBrowser browser, final String t, final ViewPager p) {
		owner = browser;
		tabTitle = t;
		pager = p;
	}

	@Override
	public void onTabReselected(ActionBar.Tab tablet, FragmentTransaction ft) {
		NavigationBrowser.getLog(owner).debug((Object) (tabTitle + " reselected in ListTabListener"));

		NavigationBrowser.getLog(owner).info((Object) ("RSR - OTRS - " + NavigationBrowser.isMusicTlmLoaded(owner)));

		// Reselecting always reopens the category and clears the flag, and then reloads the music
		// browser if one has been created.
		NavigationBrowser.openBrowseCategory(tabTitle);
		NavigationBrowser.setMusicTlmLoaded(owner, false);

		if (NavigationBrowser.getMusicBrowser() != null) {
			NavigationBrowser.reloadMusicBrowser();
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tablet, FragmentTransaction ft) {
		NavigationBrowser.getLog(owner).debug((Object) (tabTitle + " selected in ListTabListener"));

		NavigationBrowser.getLog(owner).debug((Object) ("TL - CP - currentPage is " + NavigationBrowser.getPendingTab(owner)));
		NavigationBrowser.getLog(owner).debug((Object) ("TL - CP - mPager.getCurrentItem() is " + pager.getCurrentItem()));

		NavigationBrowser.setPendingTab(owner, tablet.getPosition());

		// Page 3 is set again even when the pager is already on it. For any other page the pager
		// moves only when it differs from the tab, so a tab change that the pager itself caused
		// does not move the pager a second time.
		if (pager.getCurrentItem() != NavigationBrowser.getPendingTab(owner) || pager.getCurrentItem() == 3) {
			NavigationBrowser.getLog(owner).debug((Object) "TL - CP - Got past page compare");
			pager.setCurrentItem(tablet.getPosition(), true);
		}

		NavigationBrowser.getLog(owner).info((Object) ("RSR - OTS - " + NavigationBrowser.isMusicTlmLoaded(owner)));

		// Example: if the flag is true when a tab is selected, openBrowseCategory is skipped once;
		// the reset below makes the next selection open the category.
		if (!NavigationBrowser.isMusicTlmLoaded(owner))
			NavigationBrowser.openBrowseCategory(tabTitle);

		NavigationBrowser.setMusicTlmLoaded(owner, false);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tablet, FragmentTransaction ft) {
		NavigationBrowser.getLog(owner).debug((Object) (tabTitle + " unselected in ListTabListener"));
	}
}
