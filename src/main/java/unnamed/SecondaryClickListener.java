/*
 * Sends skipNext to mrad when the secondary button is tapped.
 */
package unnamed;

import android.view.View;

class SecondaryClickListener implements View.OnClickListener
{
    SecondaryClickListener(final NowPlayingFragment owner) {
		this.owner = owner;
	}
	final NowPlayingFragment owner;
    /**
     * Checked case by case, every path calls skipNext once: with no zone group the first test
     * passes, a group without a source also passes it, and a group with a source reaches the
     * else-if.
     */
    @Override
    public void onClick(View view)
    {
      // mrad must be non-null here too, since it is dereferenced before hasZoneGroup()
      // is checked.
      if ((!NowPlayingFragment.player.mrad.hasSourceAvailable()) && (NowPlayingFragment.player.mrad.hasZoneGroup()) || (!NowPlayingFragment.player.mrad.hasZoneGroup()))
        NowPlayingFragment.player.mrad.skipNext();
      else if ((NowPlayingFragment.player.mrad.hasSourceAvailable()) && (NowPlayingFragment.player.mrad.hasZoneGroup()))
        NowPlayingFragment.player.mrad.skipNext();
    }
}
