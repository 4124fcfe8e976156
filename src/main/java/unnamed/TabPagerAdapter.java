package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.ActionBar;

/**
* TabPagerAdapter
* 
* This adapter provides content to the ViewPager
* It gets the Action Bar Tab text and returns the appropriate
* fragment to fill the view
*/
public class TabPagerAdapter extends FragmentPagerAdapter {

  ActionBar actionBar;

  public TabPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  public void setActionBar(ActionBar actionBar) {
    this.actionBar = actionBar;
  }

  /**
   * The page count follows the tab count, so setActionBar must be called before the pager first
   * asks for it.
   */
  @Override
  public int getCount() {
    return actionBar.getTabCount();
  }

  @Override
  public Fragment getItem(int position) {

    // Only positions 0 and 1 produce a fragment; any other position returns null.
    Fragment fragment = null;

    switch(position) {
      case 0:
        fragment = new ServerListFragment();
        break;
      case 1:
        fragment = new HistoryListFragment();
    }
    return fragment;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // Titles come from the tab at the same position, so tab order must match the page order in
    // getItem.
    return actionBar.getTabAt(position).getText();
  }
}
