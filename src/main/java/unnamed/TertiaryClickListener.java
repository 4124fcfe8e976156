package unnamed;

import android.view.View;

/**
 * Same routing as PrimaryClickListener, for the tertiary action.
 */
class TertiaryClickListener implements View.OnClickListener {
    TertiaryClickListener(final NowPlayingFragment owner) {
		this.owner = owner;
	}
	final NowPlayingFragment owner;
    @Override
    public void onClick(View view) {
      // activeSystem must be non-null here too, since it is dereferenced before hasActiveSystem()
      // is checked.
      if ((!NowPlayingFragment.player.activeSystem.hasSourceControl()) && (NowPlayingFragment.player.hasActiveSystem()) || (!NowPlayingFragment.player.hasActiveSystem()))
        NowPlayingFragment.player.tertiaryAction();
      else if ((NowPlayingFragment.player.activeSystem.hasSourceControl()) && (NowPlayingFragment.player.hasActiveSystem()))
        NowPlayingFragment.player.activeSystem.tertiarySourceAction();
    }
}
