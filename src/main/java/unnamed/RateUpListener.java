/*
 * Sends ThumbsUp through the player's mrad connection on every click of whichever view it is
 * attached to.
 */
package unnamed;

import android.view.View;

/**
 * Rates the track up.
 */
class RateUpListener implements View.OnClickListener {
	final NowPlayingFragment owner;

	RateUpListener(NowPlayingFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		NowPlayingFragment.player.mrad.sendCommand("ThumbsUp");
	}
}
