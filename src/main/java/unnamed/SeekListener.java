/*
 * Only letting go of the thumb sends anything: progress changes while dragging and the start of a
 * touch are ignored, so each drag sends one Seek.
 */
package unnamed;

import android.widget.SeekBar;

/**
 * Seeks to the position, in seconds, where the user lets go of the bar.
 */
class SeekListener implements SeekBar.OnSeekBarChangeListener {
	final NowPlayingFragment owner;

	SeekListener(NowPlayingFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The progress goes out unchanged, so progress 95 sends Seek 95.
		NowPlayingFragment.player.mrad.sendCommand("Seek " + seekBar.getProgress());
	}
}
