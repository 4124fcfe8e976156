/*
 * A click handler that sends the bare ThumbsDown command through the Now Playing player's MRAD
 * control.
 */
package unnamed;

import android.view.View;

/**
 * Rates the track down.
 */
class RateDownListener implements View.OnClickListener {
	final NowPlayingFragment owner;

	RateDownListener(NowPlayingFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		NowPlayingFragment.player.mrad.sendCommand("ThumbsDown");
	}
}
