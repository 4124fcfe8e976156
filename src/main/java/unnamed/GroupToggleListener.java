/*
 * A click handler that delegates to the Now Playing fragment, which shows or hides the per-zone
 * volume list.
 */
package unnamed;

import android.view.View;

/**
 * Opens or closes the volume list of the zones in the group.
 */
class GroupToggleListener implements View.OnClickListener {
	final NowPlayingFragment owner;

	GroupToggleListener(NowPlayingFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.toggleZoneGroup();
	}
}
