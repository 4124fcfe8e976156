/*
 * Rebuilds the instance adapter from appState.instances and swaps it into the list fragment
 * reached through owner.owner, keeping the scroll position.
 */
package unnamed;

import android.view.View;

class InstanceListRefresher implements Runnable
{
    InstanceListRefresher(final InstanceListObserver owner) {
		this.owner = owner;
	}
	final InstanceListObserver owner;
    @Override
    public void run()
    {
      try
      {
        // The first visible index and the top offset of its row are read before setAdapter resets
        // scrolling, then restored; with no child row the offset is 0.
        int index = owner.owner.zonesList.getFirstVisiblePosition();
        View View = owner.owner.zonesList.getChildAt(0);
        int top= View != null ? View.getTop() : 0;
        owner.owner.adapter = new InstanceListAdapter(owner.owner.getActivity(), NuVoInstancesFragment.appState.instances);
        owner.owner.zonesList.setAdapter( owner.owner.adapter);
        owner.owner.zonesList.setSelectionFromTop(index, top);
      }
      catch (NullPointerException e)
      {
        owner.owner.logger.error(e.getMessage(), e);
      }
    }
}
