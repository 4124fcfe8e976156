/*
 * Sends Scrobble Toggle through the player's mrad connection on each click; no on or off value is
 * sent.
 */
package unnamed;

import android.view.View;

/**
 * Turns scrobbling on or off.
 */
class ScrobbleListener implements View.OnClickListener {
	final NowPlayingFragment owner;

	ScrobbleListener(NowPlayingFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		NowPlayingFragment.player.mrad.sendCommand("Scrobble Toggle");
	}
}
