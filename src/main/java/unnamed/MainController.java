/*
 * Wraps one MradControl for one ServerInfo and turns UI actions into host command strings, mostly
 * through sendCommand or browse. The player getters read named keys from mrad.state, so each
 * returns whatever the host last reported. connect starts the link. Once the poller thread runs,
 * poll reconnects after a loss and posts TRUE or FALSE on taskEvents. release ends everything: it
 * disables mrad, closes the socket, interrupts the poller and shuts mrad down.
 */
package unnamed;

import android.util.SparseBooleanArray;

import com.alvetia.controls.client.Containers.Album;
import com.alvetia.controls.client.Containers.Artist;
import com.alvetia.controls.client.Containers.Composer;
import com.alvetia.controls.client.Containers.Genre;
import com.alvetia.controls.client.Containers.Instance;
import com.alvetia.controls.client.Containers.MirageItemBase;
import com.alvetia.controls.client.Containers.RadioGenre;
import com.alvetia.controls.client.Containers.RadioSource;
import com.alvetia.controls.client.Containers.ZoneGroup;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * The state of one connected server: its MRAD side (zones, sources, the control connection and
 * every state value it reports), the lists its XML fills, browse history and the player values
 * the Now Playing screen shows.
 */
public class MainController {
	/**
	 * Milliseconds between checks, so a lost link is noticed within about two seconds.
	 */
	private static final long POLL_PERIOD = 2000;
	private final Logger log = Logger.getLogger("MainController");
	private final ServerInfo server;
	public final MradControl mrad = new MradControl();
	/**
	 * Once connected, reconnects whenever the connection is lost, until the state is released.
	 */
	public Thread poller = new Thread(new Runnable() {
		// The thread is built but not started here; its owner must start it once, since a second
		// start throws.
		@Override
		public void run() {
			poll();
		}
	});
	/**
	 * Set by the first failed check of an outage, so TRUE is posted once per outage; only
	 * stopReconnecting clears it.
	 */
	private volatile boolean reconnecting = false;

	public ObservableListStore instances = new ObservableListStore();
	public HashMap instanceIndexes = new HashMap();
	public ObservableListStore queue = new ObservableListStore();
	public ObservableListStore browseList = new ObservableListStore();
	public ObservableListStore pickList = new ObservableListStore();
	public ObservableListStore notificationList = new ObservableListStore();
	public ButtonListObservable messageBoxDialog = new ButtonListObservable();
	public ObservableTable inputBoxDialog = new ObservableTable();
	/**
	 * Message and input boxes keyed by guid; MessageRunnable reads a dialog's content from here.
	 */
	public Hashtable openDialogs = new Hashtable();

	public ChangeNotifier dialogNotifier = new ChangeNotifier();
	public ChangeNotifier clearNotifier = new ChangeNotifier();
	public ChangeNotifier dialogClearNotifier = new ChangeNotifier();
	public ChangeNotifier navigationNotifier = new ChangeNotifier();
	public ChangeNotifier statusNotifier = new ChangeNotifier();
	public ChangeNotifier sourceTypeNotifier = new ChangeNotifier();
	public ChangeNotifier favoritesEvents = new ChangeNotifier();
	public ChangeNotifier sessionEvents = new ChangeNotifier();

	/**
	 * The browse commands that led to the list shown, the top category first.
	 */
	public LinkedList browseHistory = new LinkedList();
	public String[] musicFolders = { "Artists", "Albums", "Genres", "Composers" };
	private MediaSource mediaSource = MediaSource.LOCAL;

	public MainController(ServerInfo server) {
		this.server = server;
		// Registered at construction, so the TRUE and FALSE posts from poll reach RefreshObserver2
		// even before connect.
		mrad.taskEvents.addObserver(new RefreshObserver2(this));
	}

	public void connect() {
		// The host and control port come from the ServerInfo given at construction.
		mrad.connect(server.getAddress(), server.getControlPortNumber());
		mrad.connectAsync();
	}

	public void disconnect() {
		// Disabling comes first, so poll neither retries after the close below nor stays in its
		// loop.
		mrad.setEnabled(false);
		try {
			// Closing the socket makes the reader's blocked readLine fail, which ends
			// EventHandler.listen and clears connected.
			mrad.connection.close();
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
		mrad.disconnect();
	}

	public void release() {
		disconnect();
		// The interrupt wakes the poller from its sleep, so it returns at once instead of after up
		// to two seconds.
		poller.interrupt();
		mrad.shutdown();
	}

	/**
	 * A lost connection shows the reconnect dialog and is tried again every poll; the dialog goes
	 * once the connection is back.
	 */
	void poll() {
		while (mrad.isEnabled()) {
			try {
				Thread.sleep(POLL_PERIOD);
			} catch (InterruptedException e) {
				return;
			}
			if (mrad.connected) {
				// FALSE is posted on every check while the flag stays set, until stopReconnecting
				// clears it.
				if (reconnecting) {
					mrad.taskEvents.post(Boolean.FALSE);
				}
			} else if (mrad.ready && mrad.isEnabled() && mrad.connectResult.isDone()) {
				if (!reconnecting) {
					reconnecting = true;
					mrad.taskEvents.post(Boolean.TRUE);
				}
				mrad.connectAsync();
			}
		}
	}

	/**
	 * Clearing the flag stops the FALSE posts and lets the next outage post TRUE again.
	 */
	public void stopReconnecting() {
		reconnecting = false;
	}

	public ServerInfo getSettings() {
		return server;
	}

	/**
	 * The art URL's base; ImageViewAsync puts the server's web port in place of ":80".
	 */
	public String getArtCache() {
		return "http://" + server.getAddress() + ":80/";
	}

	public String getArtUrl() {
		return mrad.state.getValue("NowPlayingGuid");
	}

	public boolean isZoneMode() {
		// Zone mode means the host reported at least one zone group; the Programs observers choose
		// what to show by this.
		return mrad.zoneGroupList.size() > 0;
	}

	public boolean isContextMenuAvailable() {
		return mrad.state.getBoolean("ContextMenu");
	}

	public void showContextMenu() {
		mrad.browse("ContextMenu");
	}

	/**
	 * Sends the choice from the pick list, with the value when there is one.
	 */
	public void selectSource(MirageItemBase item, String value) {
		// Example: an item with GUID G and value 3 sends "AckPickItem G 3"; a null value sends
		// "AckPickItem G".
		mrad.sendCommand("AckPickItem " + item.getGUID() + ((value == null) ? "" : " " + value));
	}

	public void clearQueue() {
		mrad.sendCommand("ClearQueue");
	}

	public void volumeUp() {
		mrad.sendCommand("VolumeUp");
	}

	public void volumeDown() {
		mrad.sendCommand("VolumeDown");
	}

	/**
	 * Mutes or unmutes the player when no zone group is active.
	 */
	public void localPlayPause() {
		mrad.sendCommand("Mute Toggle");
	}

	public void setMediaSource(MediaSource source) {
		mediaSource = source;
		log.debug("Browsing " + mediaSource);
	}

	/**
	 * Opens a top category, such as "Artists", as the start of a new browse history.
	 */
	public void browseTo(String category) {
		// Clearing first makes the category the root of the history, which navigateBack never
		// removes.
		browseHistory.clear();
		browseHistory.add(category);
		mrad.browse(category);
	}

	/**
	 * Containers are browsed into; anything else is played.
	 */
	public void openItem(MirageItemBase item) {
		// Example: an Album with GUID G is added to the history and browsed as "Item G"; a track
		// sends "PlayItem G" and leaves the history unchanged.
		if (item instanceof Artist || item instanceof Album || item instanceof Genre || item instanceof Composer
				|| item instanceof RadioSource || item instanceof RadioGenre) {
			browseHistory.add("Item " + item.getGUID());
			mrad.browse("Item " + item.getGUID());
		} else {
			mrad.sendCommand("PlayItem " + item.getGUID());
		}
	}

	public boolean canNavigateBack() {
		// The root category always stays, so going back needs at least two entries.
		return browseHistory.size() > 1;
	}

	public void navigateBack() {
		if (canNavigateBack()) {
			// Example: with history [Artists, Item A], going back removes Item A and browses
			// Artists again.
			browseHistory.removeLast();
			mrad.browse((String) browseHistory.getLast());
		}
	}

	public void resetNavigation() {
		browseHistory.clear();
	}

	public void selectInstance(Instance instance) {
		mrad.sendCommand("SetInstance " + instance.getName());
	}

	public String getCurrentInstanceName() {
		return mrad.state.getValue("MCSInstance");
	}

	/**
	 * Gives the group the sources checked in the zone group dialog; positions index items.
	 */
	public void updateZoneGroup(ZoneGroup zoneGroup, SparseBooleanArray checked, LinkedList items, boolean isNew) {
		StringBuilder guids = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			// Positions missing from checked read as false. Example: items [A, B, C] with 0 and 2
			// checked send "SetZoneGroupSources G A,C"; with none checked the list after the space
			// is empty.
			if (checked.get(i)) {
				guids.append((guids.length() > 0) ? "," : "").append(((MirageItemBase) items.get(i)).getGUID());
			}
		}
		mrad.sendCommand("SetZoneGroupSources " + zoneGroup.getGUID() + " " + guids);
	}

	public String getPlayState() {
		return mrad.state.getValue("MediaControl");
	}

	public boolean isPlaying() {
		// Compared without case, so "play" counts too; a missing value gives false.
		return "Play".equalsIgnoreCase(getPlayState());
	}

	public String getServiceName() {
		return mrad.state.getValue("NowPlayingSrce");
	}

	public int getThumbsUpLevel() {
		return mrad.state.getInt("ThumbsUp");
	}

	public int getThumbsDownLevel() {
		return mrad.state.getInt("ThumbsDown");
	}

	public int getRating() {
		return mrad.state.getInt("Stars");
	}

	public int getScrobbleState() {
		return mrad.state.getInt("Scrobbling");
	}

	public int getTrackDuration() {
		// Both values arrive from the host as text and become numbers through
		// Globals.parseDuration.
		return Globals.parseDuration(mrad.getTrackDuration());
	}

	public int getTrackPosition() {
		return Globals.parseDuration(mrad.getTrackTime());
	}

	public boolean isSkipNextAvailable() {
		return mrad.state.getBoolean("SkipNextAvailable");
	}

	public boolean isSkipPrevAvailable() {
		return mrad.state.getBoolean("SkipPrevAvailable");
	}

	public boolean isPlayPauseAvailable() {
		return mrad.state.getBoolean("PlayPauseAvailable");
	}

	public boolean isShuffleAvailable() {
		return mrad.state.getBoolean("ShuffleAvailable");
	}

	public boolean isRepeatAvailable() {
		return mrad.state.getBoolean("RepeatAvailable");
	}

	public boolean isSeekAvailable() {
		return mrad.state.getBoolean("SeekAvailable");
	}

	public boolean isShuffleOn() {
		return mrad.state.getBoolean("Shuffle");
	}

	public boolean isRepeatOn() {
		return mrad.state.getBoolean("Repeat");
	}

	/**
	 * A fixed gain leaves the player's volume to the amplifier.
	 */
	public boolean isVolumeAvailable() {
		// Any GainMode other than Fixed, in any case, counts as adjustable, including no value at
		// all.
		return !"Fixed".equalsIgnoreCase(mrad.state.getValue("GainMode"));
	}
}
