/*
 * Routes volume events to the UI thread. An event keyed by the current zone group id updates the
 * main volume percentage through VolumePercentUpdater. An event for a zone inside that group
 * refreshes the zone volume list, but only while the list is shown.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class VolumeChangeObserver implements Observer
{
    VolumeChangeObserver(final NowPlayingFragment owner) {
		this.owner = owner;
	}
	final NowPlayingFragment owner;
    @Override
    public void update(Observable observable, final Object eventObject)
    {
        final KeyValueEvent event = (KeyValueEvent)eventObject;
        // The key comparison ignores case.
        if (NowPlayingFragment.player.mrad.getZoneGroupId().equalsIgnoreCase((String)event.getKey()))
        {
           owner.getActivity().runOnUiThread(new VolumePercentUpdater(this, event));
        }
        else
        {
          // The key is first mapped to a zone id with getZoneId, and a null zoneGroup skips the
          // check.
          if ((NowPlayingFragment.player.mrad.zoneGroup != null) && (NowPlayingFragment.player.mrad.getZoneGroup().hasZoneForVol(NowPlayingFragment.player.mrad.getZoneId((String)event.getKey()))))
          {
            if ( owner.zoneGroupShown) {
               owner.getActivity().runOnUiThread(new ZoneVolumeListUpdater(this));
            }
          }
        }
    }
}
