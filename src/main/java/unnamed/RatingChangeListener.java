/*
 * Turns a star rating the user sets into a SetRating command for the player's host.
 */
package unnamed;

import android.widget.RatingBar;

/**
 * Sends the stars the user gives; changes made by the state are not sent back.
 */
class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
	final NowPlayingFragment owner;

	RatingChangeListener(NowPlayingFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		if (fromUser) {
			// The cast drops any fraction, so a rating of 3.5 stars is sent as SetRating 3.
			NowPlayingFragment.player.mrad.sendCommand("SetRating " + (int) rating);
		}
	}
}
