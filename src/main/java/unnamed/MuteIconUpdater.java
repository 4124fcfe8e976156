/*
 * Refreshes the zone volume list when the zone group panel is shown, then sets the mute button to
 * mute_on only if every zone is muted, and to mute_off otherwise.
 */
package unnamed;

import com.alvetia.controls.client.R;

class MuteIconUpdater implements Runnable
{
    MuteIconUpdater(final VolumeObserver owner) {
		this.owner = owner;
	}
	final VolumeObserver owner;
    @Override
    public void run()
    {
      if (owner.owner.zoneGroupShown)
        owner.owner.updateZoneVolumeList();
      if ( NowPlayingFragment.player.mrad.areAllZonesMuted())
        owner.owner.muteButton.setImageResource(R.drawable.mute_on);
      else
        owner.owner.muteButton.setImageResource(R.drawable.mute_off);
    }
}
