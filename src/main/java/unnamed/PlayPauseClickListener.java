package unnamed;

import android.view.View;

/**
 * Plays or pauses on the active system when there is one, otherwise on the local player.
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
      if (NowPlayingFragment.player.hasActiveSystem())
      {
        if ("Mirage".equalsIgnoreCase("Mirage"))
          NowPlayingFragment.player.activeSystem.playPauseGroup(NowPlayingFragment.player.activeSystem.getZoneGroup());
        else if ("Mirage".equalsIgnoreCase("MusicPort"))
          NowPlayingFragment.player.activeSystem.playPauseZone(NowPlayingFragment.player.activeSystem.getZoneGuid());
      }
      else
        NowPlayingFragment.player.localPlayPause();
    }
}
