/*
 * Action bar tab listener that keeps a ViewPager in step with tab selection. It stores the
 * selected position as the browser's pending tab and scrolls the pager there. Unlike
 * ListTabListener, it opens no browse category and gives page 3 no special case.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.alvetia.controls.client.activities.NavigationBrowser;

public class PagerTabListener implements ActionBar.TabListener {
	final NavigationBrowser owner;
	private final ViewPager pager;
	private final String tabTitle;

	public PagerTabListener(final NavigationBrowser browser, final String t, final ViewPager p) {
		owner = browser;
		tabTitle = t;
		pager = p;
	}

	@Override
	public void onTabReselected(ActionBar.Tab tablet, FragmentTransaction ft) {
		NavigationBrowser.getLog(owner).debug((Object) (tabTitle + " reselected in TabListener"));

		// Reselecting any tab reloads the music browser whenever one exists, whichever tab was
		// reselected.
		if (NavigationBrowser.getMusicBrowser() != null) {
			NavigationBrowser.reloadMusicBrowser();
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tablet, FragmentTransaction ft) {
		NavigationBrowser.getLog(owner).debug((Object) (tabTitle + " selected in TabListener"));

		NavigationBrowser.getLog(owner).debug((Object) ("TL - CP - currentPage is " + NavigationBrowser.getPendingTab(owner)));
		NavigationBrowser.getLog(owner).debug((Object) ("TL - CP - mPager.getCurrentItem() is " + pager.getCurrentItem()));

		NavigationBrowser.setPendingTab(owner, tablet.getPosition());

		// Example: after a swipe to page 2 the pager is already at 2 and is left alone; a tap on
		// tab 4 while the pager is at 2 scrolls it smoothly to 4.
		if (pager.getCurrentItem() != NavigationBrowser.getPendingTab(owner)) {
			NavigationBrowser.getLog(owner).debug((Object) "TL - CP - Got past page compare");
			pager.setCurrentItem(tablet.getPosition(), true);
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tablet, FragmentTransaction ft) {
		NavigationBrowser.getLog(owner).debug((Object) (tabTitle + " unselected in TabListener"));
	}
}
