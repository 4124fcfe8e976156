/*
 * Keeps the ViewPager in step with the action bar. Selecting a tab smoothly scrolls the pager to
 * the page at that tab's position, so the tab order must match the page order, as in
 * TabPagerAdapter, where 0 is the server list and 1 is the history. Reselecting or unselecting a
 * tab does nothing.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.alvetia.controls.client.activities.ServerBrowser;

/**
 * ViewPagerTabListener
 * 
 * Moves the ViewPager to the page of the selected tab.
 */

public class ViewPagerTabListener implements ActionBar.TabListener {

  final ServerBrowser browser;
  private final String tabName;
  private final ViewPager viewPager;

  public ViewPagerTabListener(ServerBrowser activity, String tag, ViewPager pager) {
    browser = activity;
    tabName = tag;
    viewPager = pager;
  }

  @Override
  public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
  }

  @Override
  public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
    viewPager.setCurrentItem(tab.getPosition(), true);
  }

  @Override
  public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
  }
}
