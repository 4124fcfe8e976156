package unnamed;

import android.view.View;

/**
 * With no active system, or one without source control, the local primary action runs. Otherwise
 * the source's action runs.
 */
class PrimaryClickListener implements View.OnClickListener
{
    PrimaryClickListener(final NowPlayingFragment owner) {
		this.owner = owner;
	}
	final NowPlayingFragment owner;
    @Override
    public void onClick(View view)
    {
      // hasSourceAvailable() is evaluated before hasZoneGroup(), so mrad must be non-null
      // even when there is no zone group.
      if ((!NowPlayingFragment.player.mrad.hasSourceAvailable()) && (NowPlayingFragment.player.mrad.hasZoneGroup()) || (!NowPlayingFragment.player.mrad.hasZoneGroup()))
        NowPlayingFragment.player.mrad.skipPrevious();
      else if ((NowPlayingFragment.player.mrad.hasSourceAvailable()) && (NowPlayingFragment.player.mrad.hasZoneGroup()))
        NowPlayingFragment.player.mrad.skipPrevious();
    }
}
