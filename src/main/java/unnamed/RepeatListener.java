/*
 * Sends Repeat Toggle through the player's mrad connection on each click; no on or off value is
 * sent.
 */
package unnamed;

import android.view.View;

/**
 * Turns repeat on or off.
 */
class RepeatListener implements View.OnClickListener {
	final NowPlayingFragment owner;

	RepeatListener(NowPlayingFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		NowPlayingFragment.player.mrad.sendCommand("Repeat Toggle");
	}
}
