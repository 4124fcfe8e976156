package unnamed;

/**
 * Shows the music tabs when the active source is a media server, and only the other sources
 * otherwise.
 */
class BooleanUiRunnable implements Runnable {
	final BooleanUiObserver owner;
	private final boolean musicSource;

	BooleanUiRunnable(BooleanUiObserver owner, boolean musicSource) {
		this.owner = owner;
		this.musicSource = musicSource;
	}

	@Override
	public void run() {
		owner.owner.updateTabsForMode(musicSource);
	}
}
