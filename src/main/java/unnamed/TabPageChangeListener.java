/*
 * Keeps the action bar in step with a ViewPager: selecting page n selects action-bar tab n.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.alvetia.controls.client.activities.ServerBrowser;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener
{
	final ServerBrowser browser;

	public TabPageChangeListener(ServerBrowser browser)
	{
		this.browser = browser;
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		// No scroll state, idle included, has any effect.
		switch( state )
		{
			case ViewPager.SCROLL_STATE_IDLE:
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// NO-OP
	}

	@Override
	public void onPageSelected(int position)
	{
		// The action bar must have a tab at every page index, since getTabAt's result is used
		// without a null check.
		this.browser.actionBar.getTabAt( position ).select();      
	}
}
