/*
 * When the event key maps through getZoneId to a zone in the current zone group, posts
 * MuteIconUpdater to the UI thread; with no zone group, nothing happens.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class VolumeObserver implements Observer
{
    VolumeObserver(final NowPlayingFragment owner) {
		this.owner = owner;
	}
	final NowPlayingFragment owner;
    @Override
    public void update(Observable observable, final Object eventObject)
    {
        final KeyValueEvent event = (KeyValueEvent) eventObject;
        if ((NowPlayingFragment.player.mrad.zoneGroup != null) && ( ( NowPlayingFragment.player.mrad.getZoneGroup()).hasZoneForVol(NowPlayingFragment.player.mrad.getZoneId((String)event.getKey()))))
           owner.getActivity().runOnUiThread(new MuteIconUpdater(this));
    }
}
