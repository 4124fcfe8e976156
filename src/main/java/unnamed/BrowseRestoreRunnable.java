/*
 * Rebuilds the zone list adapter from appState.mrad.zones while keeping the scroll position. It
 * saves the first visible index and the pixel offset of its row's top, then restores both after
 * the adapter is replaced.
 */
package unnamed;

import android.view.View;

class BrowseRestoreRunnable implements Runnable {
    final ZoneListObserver browseFragment;

    BrowseRestoreRunnable(ZoneListObserver browseFragment) {
        this.browseFragment = browseFragment;
    }

    @Override
    public void run() {
        try {
            int currentPos = this.browseFragment.zonesFragment.zonesList.getFirstVisiblePosition();
            View v = this.browseFragment.zonesFragment.zonesList.getChildAt(0);
            // An empty list has no child row, so the offset falls back to 0.
            int top = (v == null) ? 0 : v.getTop();
            this.browseFragment.zonesFragment.adapter = new ZoneListAdapter(this.browseFragment.zonesFragment.getActivity(), NuVoZonesFragment.appState.mrad.zones);
            this.browseFragment.zonesFragment.zonesList.setAdapter(this.browseFragment.zonesFragment.adapter);
            this.browseFragment.zonesFragment.zonesList.setSelectionFromTop(currentPos, top);
        } catch (NullPointerException e) {
            // A null anywhere in the chain is only logged, not rethrown.
            this.browseFragment.zonesFragment.logger.error(e.getMessage(), e);
        }
    }
}
