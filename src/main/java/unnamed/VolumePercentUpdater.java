/*
 * Shows a volume event's value in mainVolumeText as Globals.percentOf that value and
 * mrad.maxVolume, followed by "%".
 */
package unnamed;

class VolumePercentUpdater implements Runnable
{
    VolumePercentUpdater(final VolumeChangeObserver owner, final KeyValueEvent volumeEvent) {
		this.owner = owner;
		this.volumeEvent = volumeEvent;
	}
	private final KeyValueEvent volumeEvent;
	final VolumeChangeObserver owner;
    @Override
    public void run()
    {
    	// The event value must be an Integer; anything else throws ClassCastException.
    	owner.owner.mainVolumeText.setText(Globals.percentOf(
                ((Integer) volumeEvent.getValue()).intValue(),
                NowPlayingFragment.player.mrad.maxVolume) + "%");
    }
}
