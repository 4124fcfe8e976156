package unnamed;

import android.view.View;

/**
 * The mute button: mutes or unmutes the active zone group when there is one, otherwise the local
 * player.
 */
class PlayPauseClickListener implements View.OnClickListener
{
    PlayPauseClickListener(final NowPlayingFragment owner) {
		this.owner = owner;
	}
	final NowPlayingFragment owner;
    @Override
    public void onClick(View view)
    {
      if (NowPlayingFragment.player.mrad.hasZoneGroup())
      {
        if ("Mirage".equalsIgnoreCase("Mirage"))
          NowPlayingFragment.player.mrad.applyZoneGroupVolume(NowPlayingFragment.player.mrad.getZoneGroup());
        else if ("Mirage".equalsIgnoreCase("MusicPort"))
          NowPlayingFragment.player.mrad.toggleMute(NowPlayingFragment.player.mrad.getZoneGuid());
      }
      else
        NowPlayingFragment.player.localPlayPause();
    }
}
