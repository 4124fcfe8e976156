/*
 * Supplies ViewPager pages that match the action bar tabs. The page count and titles come from the
 * tabs, and each page request builds a new fragment, stores it in a static slot on
 * NavigationBrowser, and returns whatever that slot holds. The browser's two tab mode flags decide
 * which fragment sits at position 2 and above.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.alvetia.controls.client.activities.NavigationBrowser;
import org.apache.log4j.Logger;

public class MirageFragmentPagerAdapter extends FragmentStatePagerAdapter {
	private final Logger log = Logger.getLogger("MiragePagerAdapter");
	/**
	 * Must be set before the pager asks for the count or a title, because both dereference it.
	 */
	ActionBar actionBar;

	public MirageFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setActionBar(ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	@Override
	public int getCount() {
		return actionBar.getTabCount();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment theTlm = null;

		// Positions 0 and 1 give the same fragment types in every mode; all other positions are
		// resolved by the nested switches below.
		switch (position) {
		case 0: {
			if ("Mirage".equalsIgnoreCase("MusicPort")) {
				log.trace("Getting hwcf for MusicPort");
				NavigationBrowser
						.setCurrentFragment(NavigationBrowser.getClient().isZoneMode() ? (SherlockFragment) new NuVoZonesFragment()
								: (SherlockFragment) new NuVoInstancesFragment());
			} else {
				log.trace("Getting hwcf");
				NavigationBrowser.setCurrentFragment(new ProgramsFragment());
			}

			theTlm = NavigationBrowser.getCurrentFragment();
			break;
		}
		case 1: {
			log.trace("Getting npf");
			NavigationBrowser.setContentUi(new NowPlayingFragment());
			theTlm = NavigationBrowser.getContentUi();
			break;
		}
		default: {
			log.trace("MAD - hasLegacyUI - " + NavigationBrowser.isExtendedTabs());
			log.trace("MAD - hasSmartUI - " + NavigationBrowser.isBasicTabs());

			// In basic-only mode, positions 2 to 7 map in order to the queue, the music browser,
			// three TlmFragments created with different titles, and the browse list.
			if (!NavigationBrowser.isExtendedTabs() && NavigationBrowser.isBasicTabs()) {
				switch (position) {
				case 2: {
					log.trace("Getting qf");
					NavigationBrowser.setSourceList(new QueueFragment());
					theTlm = NavigationBrowser.getSourceList();
					break;
				}
				case 3: {
					log.trace("Getting mf");
					NavigationBrowser.setMusicBrowser(new MusicBrowser());
					theTlm = NavigationBrowser.getMusicBrowser();
					break;
				}
				case 4: {
					log.trace("Getting rf");
					NavigationBrowser.setZonesMenu(TlmFragment.newInstance("Radio Tab"));
					theTlm = NavigationBrowser.getZonesMenu();
					break;
				}
				case 5: {
					log.trace("Getting plf");
					NavigationBrowser.setSourcesMenu(TlmFragment.newInstance("Playlists Tab"));
					theTlm = NavigationBrowser.getSourcesMenu();
					break;
				}
				case 6: {
					log.trace("Getting ff");
					NavigationBrowser.setInstancesMenu(TlmFragment.newInstance("Favorites Tab"));
					theTlm = NavigationBrowser.getInstancesMenu();
					break;
				}
				case 7: {
					log.trace("Getting osf");
					NavigationBrowser.setBrowseController(new BrowseListFragment());
					theTlm = NavigationBrowser.getBrowseController();
					break;
				}
				}
			} else if (NavigationBrowser.isExtendedTabs() && !NavigationBrowser.isBasicTabs()) {
				switch (position) {
				case 2: {
					log.trace("Getting osf");
					NavigationBrowser.setBrowseController(new BrowseListFragment());
					theTlm = NavigationBrowser.getBrowseController();
					break;
				}
				}
			}
		}
		}
		// Returns null for any position or flag combination not matched above.
		return theTlm;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every page as stale, so notifyDataSetChanged rebuilds all pages
		// through getItem.
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return actionBar.getTabAt(position).getText();
	}
}
