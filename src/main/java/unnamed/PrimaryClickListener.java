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
      // hasSourceControl() is evaluated before hasActiveSystem(), so activeSystem must be non-null
      // even when there is no active system.
      if ((!NowPlayingFragment.player.activeSystem.hasSourceControl()) && (NowPlayingFragment.player.hasActiveSystem()) || (!NowPlayingFragment.player.hasActiveSystem()))
        NowPlayingFragment.player.primaryAction();
      else if ((NowPlayingFragment.player.activeSystem.hasSourceControl()) && (NowPlayingFragment.player.hasActiveSystem()))
        NowPlayingFragment.player.activeSystem.primarySourceAction();
    }
}
