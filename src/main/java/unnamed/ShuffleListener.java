/*
 * Sends Shuffle Toggle through the player's mrad connection on each click; no on or off value is
 * sent.
 */
package unnamed;

import android.view.View;

/**
 * Turns shuffle on or off.
 */
class ShuffleListener implements View.OnClickListener {
	final NowPlayingFragment owner;

	ShuffleListener(NowPlayingFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		NowPlayingFragment.player.mrad.sendCommand("Shuffle Toggle");
	}
}
