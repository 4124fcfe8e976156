/*
 * Keeps the client-side model of a networked zone and source controller and turns user actions
 * into text commands. onMessage splits each incoming line: lines starting with "<" go whole to an
 * XmlMessageTask, and StateChanged or ReportState lines update the per-zone value maps, the zone
 * list or the general string store. Every send method wraps its text in a Command and appends it
 * to commandQueue. The shared executor runs connection, XML and CommandSender tasks. connect only
 * clears and then stores host and port, so it must come before connectAsync and sendPreamble,
 * which both read them.
 */
package unnamed;

import com.alvetia.controls.client.Containers.MirageItemBase;
import com.alvetia.controls.client.Containers.Source;
import com.alvetia.controls.client.Containers.Zone;
import com.alvetia.controls.client.Containers.ZoneGroup;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Scanner;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class MradControl {
	public LinkedList items;
	ZoneGroup zoneGroup;
	String host = "";
	int port = 0;
	/**
	 * Fair semaphores with one permit each; shutdown releases idleLock, adding a permit whatever
	 * its current count.
	 */
	final Semaphore queueLock = new Semaphore(1, true);
	final Semaphore sendLock = new Semaphore(1, true);
	Semaphore idleLock = new Semaphore(1, true);
	public MradConnection connection = new MradConnection();
	private final Logger log = Logger.getLogger("MRADControl");
	public StringStore state = new StringStore();
	/**
	 * Per-zone maps keyed by the event id that onMessage reads from the second token of a state
	 * line.
	 */
	public ZoneValueMap volume = new ZoneValueMap("Volume");
	public ZoneValueMap mute = new ZoneValueMap("Mute");
	public ZoneValueMap power = new ZoneValueMap("Power");
	public ZoneValueMap partyMode = new ZoneValueMap("PartyMode");
	public ZoneValueMap sourceName = new ZoneValueMap("SourceName");
	public IdMap zoneIds = new IdMap("Zone");
	public IdMap sourceIds = new IdMap("Source");
	public IdMap zoneGroupIds = new IdMap("ZoneGroup");
	
	public ObservableListStore zoneState = new ObservableListStore();
	public ObservableListStore zones = new ObservableListStore();
	/**
	 * Maps a zone id, as returned by zoneIds.lookup, to the Integer position of that Zone in
	 * zones; onMessage needs an entry for every zone id it receives once zones is filled.
	 */
	public HashMap zoneIndexMap = new HashMap();
	public ObservableListStore sourceInfo = new ObservableListStore();
	/**
	 * Keyed by zone group id; getActiveZoneGroup looks it up with the ZoneGroupId value from
	 * state.
	 */
	public LinkedHashMap zoneGroupMap = new LinkedHashMap();
	/**
	 * Every send helper appends a Command here; sendPreamble uses offer instead of add.
	 */
	public ObservableListStore commandQueue = new ObservableListStore();
	public ObservableListStore responses = new ObservableListStore();
	
	public ObservableListStore zoneGroupList = new ObservableListStore();
	public LinkedList sourcesList = new LinkedList();
	public LinkedList zonesList = new LinkedList();
	public LinkedList pending = new LinkedList();

	public ChangeNotifier zoneObservers = new ChangeNotifier();
	public ChangeNotifier sourceObservers = new ChangeNotifier();
	public ChangeNotifier groupObservers = new ChangeNotifier();
	public ChangeNotifier volumeObservers = new ChangeNotifier();
	public ChangeNotifier muteObservers = new ChangeNotifier();
	public ChangeNotifier powerObservers = new ChangeNotifier();
	public ChangeNotifier partyObservers = new ChangeNotifier();
	public ChangeNotifier sourceNameObservers = new ChangeNotifier();
	public ChangeNotifier metaObservers = new ChangeNotifier();
	public ChangeNotifier mediaObservers = new ChangeNotifier();
	public ChangeNotifier trackObservers = new ChangeNotifier();
	public ChangeNotifier statusObservers = new ChangeNotifier();
	public ChangeNotifier volumeStatusObservers = new ChangeNotifier();
	public ChangeNotifier zoneSelectors = new ChangeNotifier();
	public ChangeNotifier noSourcesEvents = new ChangeNotifier();
	public ChangeNotifier connectionEvents = new ChangeNotifier();
	public ChangeNotifier playlistEvents = new ChangeNotifier();
	public ChangeNotifier timeEvents = new ChangeNotifier();
	public ChangeNotifier taskEvents = new ChangeNotifier();

	StateObserver observer = new StateObserver(this);
	EventHandler eventHandler = new EventHandler(this);
	ResponseHandler responseHandler = new ResponseHandler(this);
	public ConnectTask connectResult;
	public boolean volumeDefaulted = false;
	private ZoneGroup editingZoneGroup = null;
	private boolean sourceUpdates = false;
	private boolean musicTabsShown = false;
	private boolean sourceTabsShown = false;

	private int zoneIndex = 0;
	private int zoneGroupIndex = 0;
	private boolean busy = false;
	private boolean enabled = true;
	private boolean paused = false;
	boolean ready = false;
	public boolean connected = false;
	public int maxVolume = 79;
	
	final ArrayBlockingQueue taskQueue = new ArrayBlockingQueue(20);
	
	/**
	 * Keeps 3 core threads and grows to 20 only when taskQueue (capacity 20) is full; extra
	 * threads end after 50 ms idle, and with both limits reached the default policy rejects
	 * execute with RejectedExecutionException.
	 */
	ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 20, 50, TimeUnit.MILLISECONDS, taskQueue);

	/**
	 * True only while disconnect is waiting for running tasks.
	 */
	boolean draining = false;

	final void onMessage(String line) {
		// Set before any parsing, so even ignored or malformed lines count as activity.
		connection.lastActivity = System.currentTimeMillis();

		Scanner scanner = new Scanner(line);
		scanner.useDelimiter(" ");

		// XML lines skip the key/value parsing entirely and are handled on the executor.
		if (line.startsWith("<")) { // XML Message
			log.info("Found XML");
			executor.execute(new XmlMessageTask(this, line));
			return;
		}

		String key, value, id;

		// Example "StateChanged Z_1 Volume=30": the first token matches, id becomes "Z_1",
		// switching the delimiter to "=" yields " Volume" trimmed to "Volume", and the next token
		// "30" becomes the value.
		if (scanner.hasNext() && scanner.next().matches("StateChanged|ReportState")) {
			id = scanner.next();
			scanner.useDelimiter("=");	// Grab key
			key = scanner.next().trim();
			if (scanner.hasNext() && ! key.contains("UI")) {
				// The value stops at the next "=", so "Title=a=b" stores only "a".
				value = scanner.next().trim();
			} else if (key.contains("UI")) {
				// Everything after the first "UI=" is parsed as XML on the executor; the key still
				// reaches the final else below and is stored in state with that text.
				value = line.split("UI=")[1];
				executor.execute(new XmlMessageTask(this, value));
			} else {
				// A key with nothing after it gets an empty value.
				value = "";
			}

			// Key matching ignores case, so "volume" and "VOLUME" land here too.
			if ("Volume".equalsIgnoreCase(key)) {
				if ("Mirage".equalsIgnoreCase("Mirage")) {
					try {
						// A non-numeric volume is logged and the map keeps its previous value for
						// that id.
						volume.put(id, Integer.parseInt(value));
					} catch (NumberFormatException e) {
						log.error(e.getMessage(), e);
					}
				} else if ("MusicPort".equalsIgnoreCase("Mirage") && ! id.contains("ZG")) {
					state.put(key, value);
				} 
			} else if ("Mute".equalsIgnoreCase(key)) {
				if ("Mirage".equalsIgnoreCase("Mirage")) {
					// parseBoolean gives true only for "true" in any case; "1" or "on" become
					// false.
					mute.put(id, Boolean.parseBoolean(value));
				} else if ("MusicPort".equalsIgnoreCase("Mirage")) {
					state.put(key, value);	
				}
			} else if ("PowerOn".equalsIgnoreCase(key)) {
				power.put(id, Boolean.parseBoolean(value));
				// The Zone object is updated only after the zone list has loaded; its position
				// comes from the event id via zoneIds then zoneIndexMap, and notifyChanged tells
				// the list's observers.
				if (zones.size() > 0) {
					Zone z = (Zone) zones.get(((Integer) zoneIndexMap.get(zoneIds.lookup(id))).intValue());
					z.setIsOn(Boolean.parseBoolean(value));
					zones.notifyChanged();
				}
			} else if ("PartyMode".equalsIgnoreCase(key)) {
				partyMode.put(id, value);
			} else if ("SourceName".equalsIgnoreCase(key)) {
				sourceName.put(id, value);
				if (zones.size() > 0) {
					Zone z = (Zone) zones.get(((Integer) zoneIndexMap.get(zoneIds.lookup(id))).intValue());
					z.setSourceName(value);
					zones.notifyChanged();
				}
			} else {
				// Other keys go to the shared store by name alone, so the last zone to report a
				// key overwrites the others.
				state.put(key, value);
			}

			scanner.useDelimiter(" ");
		}
	}

	public void browseSources() {
		browse("Sources");
	}

	public void allOff() {
		sendCommand("AllOff");
	}

	public void togglePartyMode() {
		sendCommand("PartyMode Toggle");
	}
	
	public void clearMetaData() {
		state.put("MetaData1", "");
		state.put("MetaData2", "");
		state.put("MetaData3", "");
		state.put("MetaData4", "");
	}
	
	public void clearMediaInfo() {
		state.put("MediaControl", "");
		state.put("Shuffle", "False");
		state.put("Repeat", "False");
		state.put("TrackTime", "0");
		state.put("TrackDuration", "0");
	}
	
	public void clearAllMetaInfo() {
		clearMetaData();
		clearMediaInfo();
	}

	/**
	 * Counts muted zones in the active group's volume list; e.g. 3 zones with 2 muted gives false.
	 * No active group gives false, while a group with an empty volume list gives true because 0
	 * equals 0.
	 */
	public boolean areAllZonesMuted() {
		boolean allMuted = false;
		ZoneGroup zg = getActiveZoneGroup();
		
		if (zg != null) {
			LinkedList zl = zg.getVolZonesList();
			int muted = 0;

			for (int i = 0; i < zl.size(); i++) {
				Zone z = zg.getVolGrpZone((String) zl.get(i));
				if (mute.getBoolean(z.getEventID())) {
					muted++;
				}
			}

			allMuted = ((muted == zl.size()) ? true : false);
		}
		
		return allMuted;
	} 
	
	public int getVolume() {
		// Reads the general "Volume" entry, not the per-zone volume map.
		return state.getInt("Volume");
	}

	public boolean isMuted() {
		return state.getBoolean("Mute");
	}

	public void playPause() {
		sendCommand("PlayPause");
	}

	public void skipNext() {
		sendCommand("SkipNext");
	}

	public void skipPrevious() {
		sendCommand("SkipPrevious");
	}

	public boolean hasZoneGroup() {
		return (zoneGroup != null);
	}

	public ZoneGroup getZoneGroup() {
		return zoneGroup;
	}

	public String getHost() {
		return host;
	}

	/**
	 * Indices 1 to 4 select MetaData1 to MetaData4; any other index gives an empty string.
	 */
	public String getMetaData(int index) {
		String meta;
		switch (index) {
			case 1: 
				meta = state.getValue("MetaData1");
				break;
			case 2: 
				meta = state.getValue("MetaData2");
				break;
			case 3: 
				meta = state.getValue("MetaData3");
				break;
			case 4: 
				meta = state.getValue("MetaData4");
				break;
			default: 
				meta = "";
		}
		
		return meta;
	}

	public void selectSource(MirageItemBase source) {
		sendCommand("SetSource " + source.getGUID());
	}

	public void addZone(Zone zone) {
		zoneSelectors.notifyChangedWith(zone);
	}

	public void setZoneSource(Zone z, Source source) {
		// Both commands travel in one Command separated by a newline, so the zone is selected
		// before the source is set.
		String target = "SetZone " + z.getGUID() + "\n";
		String action = "SetSource " + source.getGUID();
		sendCommand(target + action);
	}

	public void applyZoneGroupVolume(ZoneGroup group) {
		boolean mOn = false;
		boolean mOff = false;

		LinkedList zl = group.getVolZonesList();
		int muted = 0;

		for (int i = 0; i < zl.size(); i++) {
			Zone z = group.getVolGrpZone((String) zl.get(i));
			if (mute.getBoolean(z.getEventID())) {
				muted++;
			}
		}

		// Example with 3 zones: 1 muted gives mOn true and mOff false, so Mute On; 0 muted
		// toggles, muting all; 3 muted toggles, unmuting all. An empty list makes mOff true and
		// toggles.
		mOn = ((muted > 0) ? true : false);
		mOff = ((muted == zl.size()) ? true : false);

		// Partly muted groups are muted fully, otherwise the mute state is toggled
		if (! mOff && mOn) {
			muteOn(group.getGUID());
		} else {
			toggleMute(group.getGUID());
		}
		
	}

	public void enqueue(Command command) {
		commandQueue.add(command);
	}

	public void setZoneIndex(String eventID) {
		try {
			// Takes the text after the first underscore, e.g. "Z_3" gives 3 and "Z_3_1" also gives
			// 3; a non-numeric part such as "Z_x" is logged and resets the index to 0.
			zoneIndex = Integer.parseInt(eventID.split("_")[1]);
		} catch (NumberFormatException e) {
			log.error(e.getMessage(), e);
			zoneIndex = 0;
		}
	}

	public void connect(String host, int port) {
		// Only resets state and stores the target; no connection is opened until connectAsync
		// runs.
		disconnect();
		this.host = host;
		this.port = port;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getPort() {
		return port;
	}

	public String getMetaLabel(int index) {
		String label;

		switch (index) {
			case 1: 
				label = state.getValue("MetaLabel1");
				break;
			case 2: 
				label = state.getValue("MetaLabel2");
				break;
			case 3: 
				label = state.getValue("MetaLabel3");
				break;
			case 4: 
				label = state.getValue("MetaLabel4");
				break;
			default: 
				label = "";
		}

		return label;
	}

	public void selectZone(MirageItemBase zone) {
		sendCommand("SetZone " + zone.getGUID());
	}

	public void setZoneGroup(ZoneGroup zoneGroup) {
		this.zoneGroup = zoneGroup;
	}

	public void setZoneGroupIndex(String sGrpId) {
		try {
			zoneGroupIndex = Integer.parseInt(sGrpId.split("_")[1]);
		} catch (NumberFormatException e) {
			log.error(e.getMessage(), e);
			zoneGroupIndex = 0;
		}
	}

	public void setPaused(boolean p) {
		paused = p;
	}

	public void sendPreamble() {
		// The session setup commands come first, then event subscription, then status and browse
		// queries; SetHost sends whatever host is stored when this runs.
		log.info("MRAD Preamble called");
		commandQueue.offer(new Command("MRADPreamble", "*autonomic"));
		commandQueue.offer(new Command("MRADPreamble", "SetClientType Android"));
		commandQueue.offer(new Command("MRADPreamble", "SetEncoding 65001"));
		commandQueue.offer(new Command("MRADPreamble", "SetXMLMode Lists"));
		commandQueue.offer(new Command("MRADPreamble", "SetHost " + host));
		commandQueue.offer(new Command("MRADPreamble", "SubscribeEvents Smart"));
		commandQueue.offer(new Command("MRADPreamble", "GetStatus"));
		if ("Mirage".equalsIgnoreCase("Mirage")) {// BrowseZoneGroups for Mirage, BrowseZones for MusicPort
			commandQueue.offer(new Command("MRADPreamble", "BrowseZoneGroups"));
		} 
		commandQueue.offer(new Command("MRADPreamble", "BrowseSources"));
		if ("MusicPort".equalsIgnoreCase("Mirage")) {
			commandQueue.offer(new Command("MRADPreamble", "BrowseZones"));
		}
	}

	public void powerOn(MirageItemBase zone) {
		sendCommand("Power On " + zone.getGUID());
	}

	public void setZoneGroupId(String id) {
		state.put("ZoneGroupId", id);
	}

	public void setBusy(boolean b) {
		busy = b;
	}

	public String getZoneId(String eventID) {
		return zoneIds.lookup(eventID);
	}

	public void connectAsync() {
		// Captures host and port at call time; connectResult keeps the task so its outcome can be
		// read later.
		connectResult = new ConnectTask(this, host, port);
		executor.execute(connectResult);
	}

	public void powerOff(MirageItemBase zone) {
		sendCommand("Power Off " + zone.getGUID());
	}	

	public void disconnect() {
		// Spins for at most about 60 ms while the executor reports active tasks, then clears the
		// target even if tasks are still running.
		draining = true;

		long start = System.currentTimeMillis();

		// Wait briefly for running tasks to finish
		while (executor.getActiveCount() > 0 && ((System.currentTimeMillis() - start) <= 60)) {}

		draining = false;

		host = "";
		port = 0;
	}

	public void powerToggle(MirageItemBase zone) {
		sendCommand("Power Toggle " + zone.getGUID());
	}

	public void sendCommand(String action) {
		Command command = new Command("Unknown", action);
		commandQueue.add(command);
	}

	/**
	 * Each step's failure is logged and the later steps still run; after shutdownNow the executor
	 * interrupts running tasks, drops queued ones and rejects new submissions.
	 */
	public void shutdown() {
		try {
			connection.close();
		} catch (Exception e) { log.error(e.getMessage(), e);}
		try {
			executor.shutdownNow();
		} catch (Exception e) { log.error(e.getMessage(), e);}
		
		idleLock.release();
		state.clear();
	}

	public void selectItem(MirageItemBase item) {
		if (item instanceof Source) {
			selectSource(item);
		} else if (item instanceof Zone) {
			selectZone(item);
		} else if (item instanceof ZoneGroup) { 
			// The current source id is read before the zone changes, so it can be reapplied to a
			// group that has no source of its own.
			String sbackSrce = getSourceId();

			// Items that are not a Source, Zone or ZoneGroup are ignored; for a group, its first
			// sourcable zone is selected.
			selectZone(((ZoneGroup) item).getFirstSourcableZone());

			if (sbackSrce.length() > 0 && ! ((ZoneGroup) item).hasSource()) {
				setSource(sbackSrce);
			} else if (((ZoneGroup) item).hasSource()) {
				setSource(((ZoneGroup) item).getSource());
			} 
		}

	}
	
	public void browse(String sub) {
		sendCommand("Browse" + sub);
	}

	public void setSource(String id) {
		sendCommand("SetSource " + id);
	}

	public boolean isMcsDetached() {
			return hasMcsInstance() && ("".equalsIgnoreCase(state.getValue("MCSInstance")));
	}

	public void volumeUp(String id) {
		sendCommand("VolumeUp " + id);
	}

	public boolean hasMcsInstance() {
		return ! ("".equalsIgnoreCase(state.getValue("MCSInstance")));
	}

	public void volumeDown(String id) {
		sendCommand("VolumeDown " + id);
	}
	
	public boolean hasSourceAvailable() {
		// Any non-zero srceAvail counts as available.
		return (sourceInfo.getInt("srceAvail") != 0);
	} 
	
	public void toggleMute(String id) {
		sendCommand("Mute Toggle " + id);
	} 
	
	public boolean isNuVoSmartSource() {
		return state.getBoolean("NuVoSmartSource");
	}
	
	public void muteOn(String id) {
		sendCommand("Mute On " + id);
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Standalone means neither the smart-source flag is set nor a source is available.
	 */
	public boolean isStandalone() {
		return ! isNuVoSmartSource() && ! hasSourceAvailable();
	}
	
	public boolean isBusy() {
		return busy;
	}
	
	public boolean hasQueuedItems() {
		// Checks pending, not commandQueue.
		return (pending.size() > 0);
	}
	
	public String getSourceId() {
		return sourceInfo.getValueOrEmpty("srceId");
	}
	
	public String getSourceMmsInstance() {
		return sourceInfo.getValueOrEmpty("srceMmsInst");
	}
	
	public String getZoneGroupId() {
		return state.getValue("ZoneGroupId");
	}
	
	/**
	 * Returns null when ZoneGroupId is unknown or not yet in zoneGroupMap.
	 */
	public ZoneGroup getActiveZoneGroup() {
		String zgId = getZoneGroupId();
		ZoneGroup zoneGroup;
		
		if (zoneGroupMap.containsKey(zgId)) {
			zoneGroup = (ZoneGroup) zoneGroupMap.get(zgId);
		} else {
			zoneGroup = null;
		}

		return zoneGroup;
	}
	
	public String getZoneGroupName() {
		ZoneGroup zoneGroup = getActiveZoneGroup();
		String name;
		
		if (zoneGroup == null) {
			name = "";
		} else {
			name = zoneGroup.getName();
		}
		
		return name;
	}
	
	public String getActiveZone() {
		return state.getValue("ActiveZone");
	}
	
	public String getZoneGuid() {
		return state.getValue("ZoneGuid");
	}
	
	public String getMcsControl() {
		return state.getValue("MCSControl");
	}
	
	public String getMcsWebPort() {
		return state.getValue("MCSWebPort");
	}
	
	public String getTrackDuration() {
		return state.getValue("TrackDuration");
	}
	
	public String getTrackTime() {
		return state.getValue("TrackTime");
	}
	
	public void browseZoneGroups() {
		browse("ZoneGroups");
	}

	/**
	 * A zone is in control while the active group plays a source that is not a media server
	 * instance.
	 */
	public boolean isActiveZone() {
		return hasZoneGroup() && ! hasMcsInstance();
	}

	/**
	 * True while a source dialog is open; switching on asks the host for its sources again.
	 */
	public void setSourceUpdates(boolean on) {
		sourceUpdates = on;
		if (on) {
			browseSources();
		}
	}

	public boolean isNoSourcesDialogShown() {
		return sourceUpdates;
	}

	public void setEditingZoneGroup(ZoneGroup zoneGroup) {
		editingZoneGroup = zoneGroup;
	}

	/**
	 * The group dialog counts as shown while a group is being edited.
	 */
	public boolean isZoneGroupDialogShown() {
		return editingZoneGroup != null;
	}

	public ZoneGroup getShownZoneGroup() {
		return editingZoneGroup;
	}

	public void setMusicTabsShown(boolean shown) {
		musicTabsShown = shown;
	}

	public void setSourceTabsShown(boolean shown) {
		sourceTabsShown = shown;
	}

	/**
	 * The music tabs need a media server instance as the active source.
	 */
	public boolean isMusicTabsBlocked() {
		return ! hasMcsInstance();
	}

	public boolean isSourceTabsBlocked() {
		return ! hasSourceAvailable();
	}

	public void removeItem(MirageItemBase item) {
		sendCommand("RemoveItem " + item.getGUID());
	}

}
