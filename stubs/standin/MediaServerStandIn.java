package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

import javax.imageio.ImageIO;
import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/**
 * A stand-in for the media server and its zone controller, so the app can be run and tested here: it
 * announces itself over mDNS, serves a device description and album art over HTTP, and speaks the line
 * protocol of the control port for a small made-up house (three zones in two zone groups, three sources,
 * a small library, a playlist, favorites, internet radio and a play queue).
 *
 * Replies to GetStatus, the Browse commands and the context menu go to the client that asked; state lines
 * and the XML that shows a change of the shared model go to every connected client. Started alone, its
 * settings are --name=, --host= (127.0.0.1), --web-port= (80, the port a server added by address is
 * asked on), --control-port= (5004) and --outdated; it also starts the CrashReportReceiver on
 * --crash-port= (8099).
 */
public class MediaServerStandIn {
	public static final String DESCRIPTION_PATH = "/upnp/DevDesc/00000000-0000-0000-0000-000000000000.xml";
	private static final String ZERO_GUID = "00000000-0000-0000-0000-000000000000";
	private static final String SERVICE_TYPE = "_ac-mcs._tcp.local.";
	private static final String NAVIGATE = "<Navigate page=\"NowPlaying\"/>";
	private static final int MAX_VOLUME = 79;
	// Music service names as the client knows them: they choose its badge, rating and thumbs controls.
	private static final String LIBRARY_SERVICE = "Rhapsody", RADIO_SERVICE = "Pandora", TUNER_SERVICE = "RadioTime";
	private static final String[] PRESETS = {"88.5", "98.1", "101.3"};
	private static final String[] ACTIONS = {"Track info", "Save queue as playlist", "Edit zone group",
			"Send a notification", "Go to Now Playing"};
	private static final String[] PLAYER_KEYS = {"ZoneGroupId", "ActiveZone", "ZoneGuid", "MetaData1", "MetaData2",
			"MetaData3", "MetaData4", "MetaLabel1", "MetaLabel2", "MetaLabel3", "MetaLabel4", "MediaControl", "TrackTime",
			"TrackDuration", "Shuffle", "Repeat", "ShuffleAvailable", "RepeatAvailable", "SkipNextAvailable",
			"SkipPrevAvailable", "PlayPauseAvailable", "SeekAvailable", "NowPlayingGuid", "MediaArtChanged",
			"NowPlayingSrce", "ContextMenu", "Stars", "ThumbsUp", "ThumbsDown", "Scrobbling", "MCSInstance",
			"NuVoSmartSource", "GainMode", "MaxVolume"};

	/** An item of the library, of a list or of the queue; which fields are used depends on the kind. */
	private static final class Node {
		final String kind, name, guid;
		final List<Node> children = new ArrayList<Node>();
		Node artist, album, genre, composer, target;
		int duration, stars, thumb;

		Node(String kind, String name, String guid) {
			this.kind = kind;
			this.name = name;
			this.guid = guid;
		}
	}

	private static final class Zone {
		final String eventId, name, guid;
		int volume;
		boolean mute, on = true;
		String party = "Off";

		Zone(String eventId, String name, int volume) {
			this.eventId = eventId;
			this.name = name;
			this.guid = guid("zone", name);
			this.volume = volume;
		}
	}

	private static final class Source {
		final int sId;
		final String name, guid;
		final boolean smart;

		Source(int sId, String name, boolean smart) {
			this.sId = sId;
			this.name = name;
			this.guid = guid("source", name);
			this.smart = smart;
		}
	}

	private static final class Group {
		final String eventId, name, guid;
		final List<Zone> zones = new ArrayList<Zone>();
		List<Source> allowed = new ArrayList<Source>();
		Source source;

		Group(String eventId, String name) {
			this.eventId = eventId;
			this.name = name;
			this.guid = guid("zonegroup", name);
		}
	}

	/** One connection to the control port. */
	private static final class Client {
		final Socket socket;
		final OutputStream out;
		Thread thread;

		Client(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		synchronized void send(String line) {
			try {
				out.write((line.replace('\r', ' ').replace('\n', ' ') + "\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
			} catch (IOException e) {
				closeQuietly(socket);
			}
		}
	}

	// settings
	private final String name, host, udn;
	private final int wantedWebPort, wantedControlPort;
	private final boolean outdated;

	// network
	private HttpServer http;
	private ServerSocket controlSocket;
	private JmDNS jmdns;
	private Timer timer;
	private Thread acceptThread;
	private final List<Client> clients = new CopyOnWriteArrayList<Client>();
	private boolean started, running;
	private volatile int webPort, controlPort;

	// the model: every field below is guarded by the lock "model"
	private final Object model = new Object();
	private final List<Zone> zones = new ArrayList<Zone>();
	private final List<Group> groups = new ArrayList<Group>();
	private final List<Source> sources = new ArrayList<Source>();
	private final Source mediaServer = new Source(1, "Media Server", true), tuner = new Source(2, "FM Tuner", false),
			otherInput = new Source(3, "Other Input", false);
	private final Map<String, Node> byGuid = new HashMap<String, Node>();
	private final List<Node> artists = new ArrayList<Node>(), albums = new ArrayList<Node>(),
			genres = new ArrayList<Node>(), composers = new ArrayList<Node>(), playlists = new ArrayList<Node>(),
			favorites = new ArrayList<Node>(), radioSources = new ArrayList<Node>(), stations = new ArrayList<Node>(),
			instances = new ArrayList<Node>(), picks = new ArrayList<Node>(), queue = new ArrayList<Node>();
	private final List<String> received = new ArrayList<String>();
	private final Map<String, String> openBoxes = new HashMap<String, String>();
	private final Random random = new Random();
	private Group activeGroup;
	private Zone activeZone;
	private Node instance, station;
	private int current, trackTime, preset, scrobbling, counter;
	private String mediaState = "Play", tunerState = "Play", otherState = "Play";
	private boolean shuffle, repeat;
	private Map<String, String> lastSent;

	public MediaServerStandIn(String name, String host, int webPort, int controlPort, boolean outdated) {
		this.name = name;
		this.host = host == null || host.isEmpty() ? "127.0.0.1" : host;
		this.udn = "uuid:" + UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
		this.wantedWebPort = webPort;
		this.wantedControlPort = controlPort;
		this.outdated = outdated;

		zones.add(new Zone("Z_1", "Kitchen", 40));
		zones.add(new Zone("Z_2", "Living Room", 30));
		zones.add(new Zone("Z_3", "Patio", 20));
		sources.addAll(List.of(mediaServer, tuner, otherInput));
		Group downstairs = new Group("ZG_1", "Downstairs");
		downstairs.zones.addAll(zones.subList(0, 2));
		downstairs.source = mediaServer;
		downstairs.allowed.addAll(List.of(mediaServer, tuner));
		Group outside = new Group("ZG_2", "Outside");
		outside.zones.add(zones.get(2));
		outside.allowed.add(otherInput);
		groups.addAll(List.of(downstairs, outside));
		activeGroup = downstairs;
		activeZone = zones.get(0);

		instance = add(instances, node("instance", "Main"));
		add(instances, node("instance", "Second"));
		buildLibrary();
		for (String action : ACTIONS) {
			add(picks, node("pick", action));
		}
		for (Node title : albums.get(0).children) {
			queue.add(queueItem(title));
		}
		lastSent = playerKeys(activeGroup);
	}

	private void buildLibrary() {
		String[][] data = {{"The Examples", "First Light", "Morning Road", "Open Window", "Paper Sky"},
				{"The Examples", "Second Wind", "Harbour Lights", "Slow River", "Last Train"},
				{"Sample Band", "Demo Tape", "Take One", "Take Two", "Take Three"}};
		Node rock = add(genres, node("genre", "Rock")), jazz = add(genres, node("genre", "Jazz"));
		Node writer = add(composers, node("composer", "A. Writer"));
		Node maker = add(composers, node("composer", "B. Maker"));
		List<Node> titles = new ArrayList<Node>();
		for (String[] a : data) {
			Node artist = byGuid.containsKey(guid("artist", a[0])) ? byGuid.get(guid("artist", a[0]))
					: add(artists, node("artist", a[0]));
			Node album = add(artist.children, add(albums, node("album", a[1])));
			album.artist = artist;
			for (int t = 2; t < a.length; t++) {
				int i = titles.size();
				Node title = add(album.children, add(titles, node("title", a[t])));
				title.artist = artist;
				title.album = album;
				title.genre = i % 2 == 0 ? rock : jazz;
				title.composer = i % 3 == 0 ? writer : maker;
				title.duration = 150 + (i * 47) % 151;
				title.stars = i % 6;
				for (Node list : List.of(title.genre, title.composer)) {
					if (!list.children.contains(album)) {
						list.children.add(album);
					}
				}
			}
		}
		Node mix = add(playlists, node("playlist", "Evening Mix"));
		for (int i : new int[] {0, 4, 6, 8}) {
			mix.children.add(titles.get(i));
		}
		Node radio = add(radioSources, node("radiosource", "Internet Radio"));
		String[][] radioData = {{"News", "News One", "Talk Two"}, {"Music", "Music Three", "Music Four"}};
		for (String[] g : radioData) {
			Node genre = add(radio.children, node("radiogenre", g[0]));
			for (int s = 1; s < g.length; s++) {
				add(genre.children, add(stations, node("radiostation", g[s]))).genre = genre;
			}
		}
		add(favorites, node("favorite", titles.get(4).name)).target = titles.get(4);
		add(favorites, node("favorite", stations.get(2).name)).target = stations.get(2);
	}

	private Node node(String kind, String name) {
		String guid = guid(kind, name);
		Node n = new Node(kind, name, byGuid.containsKey(guid) ? guid(kind, name + "#" + (++counter)) : guid);
		byGuid.put(n.guid, n);
		return n;
	}

	private Node queueItem(Node title) {
		Node q = new Node("queue", title.name, guid("queue", String.valueOf(++counter)));
		q.artist = title.artist;
		q.target = title;
		return q;
	}

	private static Node add(List<Node> list, Node n) {
		list.add(n);
		return n;
	}

	private static String guid(String kind, String name) {
		return UUID.nameUUIDFromBytes((kind + name).getBytes(StandardCharsets.UTF_8)).toString();
	}

	// ---- life cycle ----

	/** Binds HTTP, the control port and mDNS (going on without mDNS, with a warning, where it fails). */
	public void start() throws IOException {
		synchronized (this) {
			if (started) {
				throw new IllegalStateException("already started");
			}
			started = running = true;
		}
		try {
			InetAddress address = InetAddress.getByName(host);
			controlSocket = new ServerSocket();
			controlSocket.setReuseAddress(true);
			controlSocket.bind(new InetSocketAddress(address, wantedControlPort), 50);
			controlPort = controlSocket.getLocalPort();
			http = HttpServer.create();
			http.bind(new InetSocketAddress(address, wantedWebPort), 0);
			http.createContext("/", this::handleHttp);
			http.start();
			webPort = http.getAddress().getPort();
			acceptThread = new Thread(this::acceptLoop, "stand-in accept " + controlPort);
			acceptThread.setDaemon(true);
			acceptThread.start();
			timer = new Timer("stand-in clock", true);
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					tick();
				}
			}, 1000, 1000);
			registerMdns(address);
		} catch (IOException | RuntimeException e) {
			stop();
			throw e;
		}
	}

	private void registerMdns(InetAddress address) {
		try {
			jmdns = JmDNS.create(address, name);
			Map<String, String> props = new HashMap<String, String>();
			props.put("wsp", String.valueOf(webPort));
			props.put("csp", String.valueOf(controlPort));
			jmdns.registerService(ServiceInfo.create(SERVICE_TYPE, name, webPort, 0, 0, props));
		} catch (IOException e) {
			System.err.println("Stand-in media server: no mDNS (" + e + "), going on without it");
		}
	}

	/** Closes everything and returns when it is closed; safe to call more than once. */
	public void stop() {
		synchronized (this) {
			if (!running) {
				return;
			}
			running = false;
		}
		if (timer != null) {
			timer.cancel();
		}
		closeQuietly(controlSocket);
		join(acceptThread);
		for (Client c : clients) {
			closeQuietly(c.socket);
		}
		for (Client c : clients) {
			join(c.thread);
		}
		clients.clear();
		// close() unregisters every service (sending the goodbyes) before it closes
		closeQuietly(jmdns);
		if (http != null) {
			http.stop(0);
		}
	}

	private static void join(Thread t) {
		try {
			if (t != null) {
				t.join(5000);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void closeQuietly(Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
			// closing anyway
		}
	}

	private void acceptLoop() {
		while (!controlSocket.isClosed()) {
			try {
				Client c = new Client(controlSocket.accept());
				c.thread = new Thread(() -> serve(c), "stand-in client " + c.socket.getPort());
				c.thread.setDaemon(true);
				clients.add(c);
				c.thread.start();
			} catch (IOException e) {
				// the server socket was closed, or one connection failed
			}
		}
	}

	private void serve(Client c) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8));
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				synchronized (model) {
					try {
						command(c, line);
					} catch (RuntimeException e) {
						System.err.println("Stand-in media server: \"" + line + "\" failed: " + e);
					}
				}
			}
		} catch (IOException e) {
			// the connection was closed
		} finally {
			closeQuietly(c.socket);
			clients.remove(c);
		}
	}

	/** Once a second: the media server's track time goes on, and at the end of a title the queue does. */
	private void tick() {
		synchronized (model) {
			Node now = mediaNow();
			if (now != null && "Play".equals(mediaState)) {
				trackTime++;
				if (station == null && trackTime >= now.target.duration) {
					next();
				}
				sendKeys(false);
			}
		}
	}

	// ---- HTTP ----

	private void handleHttp(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			boolean get = "GET".equals(ex.getRequestMethod());
			if (get && DESCRIPTION_PATH.equals(path)) {
				respond(ex, 200, "text/xml; charset=utf-8", description().getBytes(StandardCharsets.UTF_8));
			} else if (get && "/getart".equals(path)) {
				respond(ex, 200, "image/png", art(queryParam(ex.getRequestURI().getRawQuery(), "guid")));
			} else {
				respond(ex, 404, "text/plain; charset=utf-8", "Not found\n".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	private static void respond(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}

	private static String queryParam(String query, String key) {
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith(key + "=")) {
				return URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	private String description() {
		String base = esc("http://" + host + ":" + webPort + "/");
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- STORAGE : 2048 -->\n<!-- AVAILABLE : 1024 -->\n"
				+ (outdated ? "" : "<!-- PNRENUM : PN-1000 -->\n<!-- PRODUCT : MS-1 -->\n")
				+ "<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n"
				+ "<specVersion><major>1</major><minor>0</minor></specVersion>\n"
				+ "<URLBase>" + base + "</URLBase>\n<device>\n"
				+ "<deviceType>urn:schemas-upnp-org:device:MediaServer:1</deviceType>\n"
				+ "<friendlyName>" + esc(name) + "</friendlyName>\n<manufacturer>Stand-in</manufacturer>\n"
				+ "<manufacturerURL>" + base + "</manufacturerURL>\n"
				+ "<modelDescription>Stand-in media server</modelDescription>\n"
				+ "<modelName>Media Server</modelName>\n<modelNumber>1</modelNumber>\n"
				+ "<modelURL>" + base + "</modelURL>\n<serialNumber>0001</serialNumber>\n"
				+ "<UDN>" + udn + "</UDN>\n<UPC>000000000000</UPC>\n</device>\n</root>\n";
	}

	/** A 32x32 PNG in one colour that comes from the guid. */
	private static byte[] art(String guid) throws IOException {
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(guid.hashCode() & 0xFFFFFF));
		g.fillRect(0, 0, 32, 32);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	// ---- the control protocol ----

	private void command(Client from, String raw) {
		String line = raw.trim();
		if (line.isEmpty()) {
			return;
		}
		received.add(raw);
		String[] w = line.split("\\s+");
		String a1 = w.length > 1 ? w[1] : null, a2 = w.length > 2 ? w[2] : null;
		String rest = line.substring(w[0].length()).trim(), afterA1 = a1 == null ? "" : rest.substring(a1.length()).trim();
		switch (w[0]) {
		case "GetStatus" -> getStatus(from);
		case "BrowseZoneGroups" -> from.send(zoneGroupsXml());
		case "BrowseSources" -> from.send(sourcesXml());
		case "BrowseInstances" -> from.send(instancesXml());
		case "BrowseArtists" -> from.send(list("Artists", "Artist", artists));
		case "BrowseAlbums" -> from.send(list("Albums", "Album", albums));
		case "BrowseGenres" -> from.send(list("Genres", "Genre", genres));
		case "BrowseComposers" -> from.send(list("Composers", "Composer", composers));
		case "BrowsePlaylists" -> from.send(list("Playlists", "Playlist", playlists));
		case "BrowseFavorites" -> from.send(list("Favorites", "Favorite", favorites));
		case "BrowseRadioSources" -> from.send(list("RadioSources", "RadioSource", radioSources));
		case "BrowseNowPlaying" -> from.send(list("NowPlaying", "Title", queue));
		case "BrowseContextMenu" -> from.send(list("PickList caption=\"actions\"", "PickItem", picks));
		case "BrowseItem" -> browseItem(from, byGuid.get(a1));
		case "PlayItem" -> playItem(from, a1);
		case "PlayPause" -> playPause();
		case "SkipNext", "SkipPrevious" -> skip("SkipNext".equals(w[0]) ? 1 : -1);
		case "Shuffle" -> {
			shuffle = flag(a1, shuffle);
			sendKeys(false, "Shuffle");
		}
		case "Repeat" -> {
			repeat = flag(a1, repeat);
			sendKeys(false, "Repeat");
		}
		case "Seek" -> seek(a1);
		case "SetRating" -> setRating(a1);
		case "ThumbsUp", "ThumbsDown" -> {
			if (station != null && activeGroup.source == mediaServer) {
				station.thumb = "ThumbsUp".equals(w[0]) ? 1 : -1;
				sendKeys(false, "ThumbsUp", "ThumbsDown");
			}
		}
		case "Scrobble" -> {
			if (!"-1".equals(playerKeys(activeGroup).get("Scrobbling"))) {
				scrobbling = flag(a1, scrobbling == 1) ? 1 : 0;
				sendKeys(false, "Scrobbling");
			}
		}
		case "ClearQueue" -> {
			queue.clear();
			station = null;
			mediaState = "Stop";
			trackTime = 0;
			sendKeys(false);
			broadcast(list("NowPlaying", "Title", queue));
		}
		case "RemoveItem" -> removeItem(a1);
		case "SetInstance" -> setInstance(rest);
		case "SetZone" -> setZone(a1);
		case "SetSource" -> setSource(a1);
		case "SetZoneGroupSources" -> setZoneGroupSources(target(a1), a2);
		case "VolumeUp", "VolumeDown" -> volume(target(a1), "VolumeUp".equals(w[0]) ? 1 : -1);
		case "Mute" -> switchZones("Mute", a1, zonesOf(target(a2)));
		case "Power" -> switchZones("PowerOn", a1, a2 == null ? List.<Zone>of() : zonesOf(target(a2)));
		case "AllOff" -> switchZones("PowerOn", "Off", zones);
		case "PartyMode" -> partyMode();
		case "AckPickItem" -> pick(from, byGuid.get(a1));
		case "AckButton" -> {
			if (closeBox(from, a1, "message")) {
				from.send(statusMessage("You chose " + afterA1));
			}
		}
		case "AckInputBox" -> ackInputBox(from, a1, afterA1);
		default -> {
			// *autonomic, SetClientType, SetEncoding, SetXMLMode, SetHost, SubscribeEvents, unknown commands
		}
		}
	}

	/** On, Off, or else (Toggle) the opposite of the value. */
	private static boolean flag(String how, boolean value) {
		return "On".equalsIgnoreCase(how) || (!"Off".equalsIgnoreCase(how) && !value);
	}

	private void getStatus(Client from) {
		for (Map.Entry<String, String> e : playerKeys(activeGroup).entrySet()) {
			from.send(stateLine("ReportState", activeGroup.eventId, e.getKey(), e.getValue()));
		}
		for (Zone z : zones) {
			from.send(stateLine("ReportState", z.eventId, "Volume", zoneValue(z, "Volume")));
		}
		for (Group g : groups) {
			from.send(stateLine("ReportState", g.eventId, "Volume", String.valueOf(groupVolume(g))));
		}
		for (Zone z : zones) {
			for (String key : new String[] {"Mute", "PowerOn", "SourceName", "PartyMode"}) {
				from.send(stateLine("ReportState", z.eventId, key, zoneValue(z, key)));
			}
		}
		from.send(instancesXml());
	}

	private void browseItem(Client from, Node n) {
		switch (n == null ? "" : n.kind) {
		case "artist", "genre", "composer" -> from.send(list("Albums", "Album", n.children));
		case "album", "playlist" -> from.send(list("Titles", "Title", n.children));
		case "radiosource" -> from.send(list("RadioGenres", "RadioGenre", n.children));
		case "radiogenre" -> from.send(list("RadioStations", "RadioStation", n.children));
		default -> {
		}
		}
	}

	private void playItem(Client from, String guid) {
		int index = queueIndex(guid);
		Node n = index >= 0 ? queue.get(index) : byGuid.get(guid);
		n = n != null && "favorite".equals(n.kind) ? n.target : n;
		switch (n == null ? "" : n.kind) {
		case "queue" -> current = index;
		case "title" -> {
			queue.add(queueItem(n));
			current = queue.size() - 1;
		}
		case "playlist" -> {
			queue.clear();
			for (Node title : n.children) {
				queue.add(queueItem(title));
			}
			current = 0;
		}
		case "radiostation" -> {
		}
		default -> {
			return;
		}
		}
		station = "radiostation".equals(n.kind) ? n : null;
		boolean newSource = activeGroup.source != mediaServer;
		activeGroup.source = mediaServer;
		mediaState = "Play";
		trackTime = 0;
		sendKeys(false);
		for (Zone z : newSource ? activeGroup.zones : List.<Zone>of()) {
			broadcast(zoneLine(z, "SourceName"));
		}
		broadcast(list("NowPlaying", "Title", queue));
		from.send(NAVIGATE);
	}

	private int queueIndex(String guid) {
		for (int i = 0; i < queue.size(); i++) {
			if (queue.get(i).guid.equals(guid)) {
				return i;
			}
		}
		return -1;
	}

	private void playPause() {
		Source s = activeGroup.source;
		if (s == mediaServer && mediaNow() != null) {
			mediaState = "Play".equals(mediaState) ? "Pause" : "Play";
		} else if (s == tuner) {
			tunerState = "Play".equals(tunerState) ? "Pause" : "Play";
		} else if (s == otherInput) {
			otherState = "Play".equals(otherState) ? "Pause" : "Play";
		} else {
			return;
		}
		sendKeys(false);
	}

	private void skip(int direction) {
		Source s = activeGroup.source;
		if (s == tuner) {
			preset = (preset + direction + PRESETS.length) % PRESETS.length;
		} else if (s != mediaServer || mediaNow() == null) {
			return;
		} else if (station != null) {
			station = stations.get((stations.indexOf(station) + direction + stations.size()) % stations.size());
			trackTime = 0;
		} else if (direction > 0) {
			next();
		} else {
			current = current > 0 ? current - 1 : repeat ? queue.size() - 1 : 0;
			trackTime = 0;
		}
		sendKeys(false);
	}

	/** Moves the queue on by one (a random other item with shuffle); at the end it starts again with repeat, else stops. */
	private void next() {
		int n = queue.size();
		if (shuffle && n > 1) {
			int r = random.nextInt(n - 1);
			current = r >= current ? r + 1 : r;
		} else if (current + 1 < n) {
			current++;
		} else if (repeat) {
			current = 0;
		} else {
			mediaState = "Stop";
		}
		trackTime = 0;
	}

	private void seek(String seconds) {
		if (seconds != null && activeGroup.source == mediaServer && mediaNow() != null) {
			int duration = Integer.parseInt(playerKeys(activeGroup).get("TrackDuration"));
			trackTime = Math.max(0, Math.min(duration, (int) Double.parseDouble(seconds)));
		}
		sendKeys(false, "TrackTime");
	}

	private void setRating(String stars) {
		if (stars != null && activeGroup.source == mediaServer && station == null && mediaNow() != null) {
			mediaNow().target.stars = Math.max(0, Math.min(5, Integer.parseInt(stars)));
			sendKeys(false, "Stars");
		}
	}

	/** Removes an item from the queue (the next one becomes current if it was) or from the favorites. */
	private void removeItem(String guid) {
		int index = queueIndex(guid);
		if (index >= 0) {
			queue.remove(index);
			if (index < current) {
				current--;
			} else if (index == current) {
				current = Math.min(current, queue.size() - 1);
				trackTime = station == null ? 0 : trackTime;
			}
			if (queue.isEmpty() && station == null) {
				mediaState = "Stop";
			}
			sendKeys(false);
			broadcast(list("NowPlaying", "Title", queue));
		} else if (favorites.remove(byGuid.get(guid))) {
			broadcast(list("Favorites", "Favorite", favorites));
		}
	}

	private void setInstance(String instanceName) {
		for (Node i : instances) {
			if (i.name.equals(instanceName)) {
				instance = i;
				if (activeGroup.source == mediaServer) {
					sendKeys(false, "MCSInstance");
				}
				broadcast(instancesXml());
			}
		}
	}

	/** The guid is a zone's, or a source's: then the first group that allows it, with its first zone. */
	private void setZone(String guid) {
		Object t = target(guid);
		Zone zone = t instanceof Zone ? (Zone) t : null;
		Source s = sourceByGuid(guid);
		for (Group g : groups) {
			if (zone == null && s != null && g.allowed.contains(s)) {
				zone = g.zones.get(0);
			}
		}
		if (zone == null) {
			return;
		}
		activeZone = zone;
		activeGroup = groupOf(zone);
		sendKeys(true);
		broadcast(stateLine("StateChanged", activeGroup.eventId, "Volume", String.valueOf(groupVolume(activeGroup))));
		for (Zone z : activeGroup.zones) {
			broadcast(zoneLine(z, "Volume"));
			broadcast(zoneLine(z, "Mute"));
		}
		broadcast(zoneGroupsXml());
		broadcast(sourcesXml());
	}

	private void setSource(String guid) {
		Source s = sourceByGuid(guid);
		if (s == null) {
			return;
		}
		activeGroup.source = s;
		if (s == mediaServer && mediaNow() != null) {
			mediaState = "Play";
		}
		sendKeys(true);
		for (Zone z : zones) {
			broadcast(zoneLine(z, "SourceName"));
		}
		broadcast(zoneGroupsXml());
		broadcast(sourcesXml());
	}

	private void setZoneGroupSources(Object group, String guids) {
		if (group instanceof Group) {
			List<String> wanted = List.of(guids == null ? new String[0] : guids.split(","));
			List<Source> allowed = new ArrayList<Source>();
			for (Source s : sources) {
				if (wanted.contains(s.guid)) {
					allowed.add(s);
				}
			}
			// A source is held by one group at a time: the group given takes it from the others
			for (Group other : groups) {
				other.allowed.removeAll(allowed);
			}
			((Group) group).allowed = allowed;
			broadcast(zoneGroupsXml());
		}
	}

	private void volume(Object t, int delta) {
		if (t == null) {
			return;
		}
		for (Zone z : zonesOf(t)) {
			int v = Math.max(0, Math.min(MAX_VOLUME, z.volume + delta));
			if (v != z.volume) {
				z.volume = v;
				broadcast(zoneLine(z, "Volume"));
			}
		}
		Group g = t instanceof Group ? (Group) t : groupOf((Zone) t);
		broadcast(stateLine("StateChanged", g.eventId, "Volume", String.valueOf(groupVolume(g))));
	}

	/** Sets Mute or PowerOn of the zones; Toggle sets them all off when all are on, else all on. */
	private void switchZones(String key, String how, List<Zone> touched) {
		if (how == null || touched.isEmpty()) {
			return;
		}
		boolean all = true;
		for (Zone z : touched) {
			all &= "Mute".equals(key) ? z.mute : z.on;
		}
		for (Zone z : touched) {
			if ("Mute".equals(key)) {
				z.mute = flag(how, all);
			} else {
				z.on = flag(how, all);
			}
			broadcast(zoneLine(z, key));
		}
		if ("PowerOn".equals(key)) {
			broadcast(zoneGroupsXml());
		}
	}

	private void partyMode() {
		boolean off = true;
		for (Zone z : zones) {
			off &= "Off".equals(z.party);
		}
		for (Zone z : zones) {
			z.party = !off ? "Off" : z == activeZone ? "Host" : "Guest";
			broadcast(zoneLine(z, "PartyMode"));
		}
	}

	private void pick(Client from, Node p) {
		String box = guid("box", String.valueOf(++counter));
		switch (p == null || !"pick".equals(p.kind) ? "" : p.name) {
		case "Track info" -> {
			Map<String, String> keys = playerKeys(activeGroup);
			openBoxes.put(box, "message");
			from.send("<MessageBox guid=\"" + box + "\" caption=\"Track info\" message=\""
					+ esc(keys.get("MetaData1") + " - " + keys.get("MetaData2")) + "\" timeout=\"0\">"
					+ "<Button action=\"AckButton " + box + " OK\" text=\"OK\"/>"
					+ "<Button action=\"AckButton " + box + " Cancel\" text=\"Cancel\"/></MessageBox>");
		}
		case "Save queue as playlist" -> {
			openBoxes.put(box, "input");
			from.send("<InputBox guid=\"" + box + "\" caption=\"Save queue\" message=\"Name of the new playlist\""
					+ " action=\"AckInputBox " + box + "\" value=\"\" protected=\"0\"/>");
		}
		case "Edit zone group" -> from.send(zoneGroupXml(activeGroup));
		case "Send a notification" -> from.send("<Notifications><NotificationInfo guid=\"" + box + "\" srce=\""
				+ esc(activeGroup.name) + "\" text=\"Nothing to report\"/></Notifications>");
		case "Go to Now Playing" -> from.send(NAVIGATE);
		default -> {
		}
		}
	}

	/** Sends Clear for a box of that kind that is still open, and says whether it was. */
	private boolean closeBox(Client from, String box, String kind) {
		if (box == null || !kind.equals(openBoxes.get(box))) {
			return false;
		}
		openBoxes.remove(box);
		from.send("<Clear guid=\"" + esc(box) + "\"/>");
		return true;
	}

	private void ackInputBox(Client from, String box, String text) {
		if (!closeBox(from, box, "input")) {
			return;
		} else if (text.isEmpty()) {
			from.send(statusMessage("A playlist needs a name"));
			return;
		}
		Node playlist = add(playlists, node("playlist", text));
		for (Node q : queue) {
			playlist.children.add(q.target);
		}
		from.send(statusMessage("Saved playlist " + text));
	}

	private static String statusMessage(String message) {
		return "<StatusMessage message=\"" + esc(message) + "\"/>";
	}

	// ---- lookups ----

	/** A group or zone by event id or guid; no id means the active group. */
	private Object target(String id) {
		for (Group g : groups) {
			if (id == null ? g == activeGroup : g.eventId.equals(id) || g.guid.equals(id)) {
				return g;
			}
		}
		for (Zone z : zones) {
			if (z.eventId.equals(id) || z.guid.equals(id)) {
				return z;
			}
		}
		return null;
	}

	/** The zones of a group, the zone itself, or none. */
	private static List<Zone> zonesOf(Object t) {
		return t instanceof Group ? ((Group) t).zones : t instanceof Zone ? List.of((Zone) t) : List.<Zone>of();
	}

	private Group groupOf(Zone z) {
		for (Group g : groups) {
			if (g.zones.contains(z)) {
				return g;
			}
		}
		return null;
	}

	private Source sourceByGuid(String guid) {
		for (Source s : sources) {
			if (s.guid.equals(guid)) {
				return s;
			}
		}
		return null;
	}

	/** What the media server plays: a radio station, the current queue item, or null. */
	private Node mediaNow() {
		if (station != null) {
			return station;
		}
		return current >= 0 && current < queue.size() ? queue.get(current) : null;
	}

	private static int groupVolume(Group g) {
		int sum = 0;
		for (Zone z : g.zones) {
			sum += z.volume;
		}
		return g.zones.isEmpty() ? 0 : Math.round(sum / (float) g.zones.size());
	}

	// ---- state lines ----

	private static String stateLine(String kind, String id, String key, String value) {
		return kind + " " + id + " " + key + "=" + value.replace("=", "-");
	}

	private String zoneValue(Zone z, String key) {
		Group g = groupOf(z);
		return switch (key) {
		case "Volume" -> String.valueOf(z.volume);
		case "Mute" -> bool(z.mute);
		case "PowerOn" -> bool(z.on);
		case "SourceName" -> g == null || g.source == null ? "" : g.source.name;
		default -> z.party;
		};
	}

	private String zoneLine(Zone z, String key) {
		return stateLine("StateChanged", z.eventId, key, zoneValue(z, key));
	}

	/** Every player key with its value for a group, in the order of PLAYER_KEYS. */
	private Map<String, String> playerKeys(Group g) {
		String[] meta = {"", "", "", ""}, labels = {"", "", "", ""};
		String control = "Stop", guid = ZERO_GUID, service = "";
		int time = 0, duration = 0, stars = -1, up = -1, down = -1, scrobble = -1;
		boolean random = false, skip = false, playPause = false;
		Node now = mediaNow();
		if (g.source == mediaServer && station != null) {
			meta = new String[] {"Station: " + now.name, now.genre.name, "Internet Radio", ""};
			labels = new String[] {"Station", "Genre", "Source", ""};
			control = mediaState;
			guid = now.guid;
			service = RADIO_SERVICE;
			time = trackTime;
			up = now.thumb == 1 ? 1 : 0;
			down = now.thumb == -1 ? 1 : 0;
			scrobble = scrobbling;
			skip = playPause = true;
		} else if (g.source == mediaServer && now != null) {
			Node title = now.target;
			meta = new String[] {title.name, title.artist.name, title.album.name, title.genre.name};
			labels = new String[] {"Title", "Artist", "Album", "Genre"};
			control = mediaState;
			guid = now.guid;
			service = LIBRARY_SERVICE;
			time = trackTime;
			duration = title.duration;
			stars = title.stars;
			random = skip = playPause = true;
		} else if (g.source == tuner) {
			meta = new String[] {"FM Tuner", PRESETS[preset] + " MHz", "", ""};
			labels = new String[] {"Source", "Frequency", "", ""};
			control = tunerState;
			guid = guid("preset", PRESETS[preset]);
			service = TUNER_SERVICE;
			skip = playPause = true;
		} else if (g.source == otherInput) {
			meta[0] = "Other Input";
			control = otherState;
		}
		Object[] values = {g.eventId, activeZone.eventId, activeZone.guid, meta[0], meta[1], meta[2], meta[3],
				labels[0], labels[1], labels[2], labels[3], control, time, duration, shuffle, repeat, random, random,
				skip, skip, playPause, random, guid, true, service, true, stars, up, down, scrobble,
				g.source == mediaServer ? instance.name : "", g.source != null && g.source.smart, "Variable", MAX_VOLUME};
		Map<String, String> keys = new LinkedHashMap<String, String>();
		for (int i = 0; i < PLAYER_KEYS.length; i++) {
			keys.put(PLAYER_KEYS[i], values[i] instanceof Boolean ? bool((Boolean) values[i]) : String.valueOf(values[i]));
		}
		return keys;
	}

	private static String bool(boolean b) {
		return b ? "True" : "False";
	}

	/**
	 * Sends the active group's player keys to every client: all of them, or those changed since the last
	 * send plus the forced ones. MediaArtChanged=True goes with every change of NowPlayingGuid.
	 */
	private void sendKeys(boolean all, String... force) {
		Map<String, String> now = playerKeys(activeGroup);
		boolean artChanged = !now.get("NowPlayingGuid").equals(lastSent.get("NowPlayingGuid"));
		for (Map.Entry<String, String> e : now.entrySet()) {
			String key = e.getKey();
			boolean changed = "MediaArtChanged".equals(key) ? artChanged : !e.getValue().equals(lastSent.get(key));
			if (all || changed || List.of(force).contains(key)) {
				broadcast(stateLine("StateChanged", activeGroup.eventId, key, e.getValue()));
			}
		}
		lastSent = now;
	}

	private void broadcast(String line) {
		for (Client c : clients) {
			c.send(line);
		}
	}

	// ---- XML, each document on one line ----

	private static String esc(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace('\r', ' ').replace('\n', ' ');
	}

	private static StringBuilder attr(StringBuilder b, String key, Object value) {
		return b.append(' ').append(key).append("=\"").append(esc(value)).append('"');
	}

	/** A list; albums, titles and queue items carry their artist as m1. The outer tag may hold attributes. */
	private static String list(String outer, String inner, List<Node> items) {
		StringBuilder b = new StringBuilder("<").append(outer).append('>');
		for (Node n : items) {
			attr(attr(b.append('<').append(inner), "guid", n.guid), "name", n.name).append(" dna=\"name\"");
			if (n.artist != null) {
				attr(b, "m1", n.artist.name);
			}
			b.append("/>");
		}
		return b.append("</").append(outer.split(" ")[0]).append('>').toString();
	}

	private String zoneGroupXml(Group g) {
		Map<String, String> keys = playerKeys(g);
		StringBuilder b = attr(attr(attr(new StringBuilder("<ZoneGroup"), "guid", g.guid), "eventId", g.eventId), "name", g.name);
		if (g.source != null) {
			attr(attr(b, "sId", g.source.sId), "sGuid", g.source.guid);
		}
		for (int i = 1; i <= 4; i++) {
			attr(b, "m" + i, keys.get("MetaData" + i));
		}
		b.append('>');
		for (Zone z : g.zones) {
			attr(attr(attr(attr(attr(b.append("<Zone"), "guid", z.guid), "eventId", z.eventId), "name", z.name),
					"isOn", z.on), "sourceName", zoneValue(z, "SourceName")).append("/>");
		}
		for (Source s : g.allowed) {
			attr(attr(b.append("<Source"), "guid", s.guid), "name", s.name).append("/>");
		}
		return b.append("</ZoneGroup>").toString();
	}

	private String zoneGroupsXml() {
		StringBuilder b = new StringBuilder("<ZoneGroups>");
		for (Group g : groups) {
			b.append(zoneGroupXml(g));
		}
		return b.append("</ZoneGroups>").toString();
	}

	private String sourcesXml() {
		Source active = activeGroup.source;
		StringBuilder b = attr(attr(new StringBuilder("<Sources"), "srceId", active == null ? "" : active.guid),
				"srceMmsInst", active == mediaServer ? instance.name : "");
		attr(b, "srceAvail", sources.size()).append('>');
		for (Source s : sources) {
			attr(attr(attr(attr(b.append("<Source"), "guid", s.guid), "name", s.name), "sId", s.sId), "smart", s.smart ? 1 : 0)
					.append("/>");
		}
		return b.append("</Sources>").toString();
	}

	private String instancesXml() {
		StringBuilder b = new StringBuilder("<Instances>");
		for (Node i : instances) {
			attr(attr(b.append("<Instance"), "guid", i.guid), "name", i.name).append("/>");
		}
		return b.append("</Instances>").toString();
	}

	// ---- for tests: ports and the model ----

	public int getWebPort() {
		return webPort;
	}

	public int getControlPort() {
		return controlPort;
	}

	public String getUdn() {
		return udn;
	}

	private <T> T read(Supplier<T> value) {
		synchronized (model) {
			return value.get();
		}
	}

	/** The volume of a zone (or the rounded average of a group) by event id; -1 when there is none. */
	public int getVolume(String zoneEventId) {
		return read(() -> {
			Object t = target(zoneEventId);
			return t instanceof Zone ? ((Zone) t).volume : t instanceof Group ? groupVolume((Group) t) : -1;
		});
	}

	public boolean isMuted(String zoneEventId) {
		return read(() -> target(zoneEventId) instanceof Zone && ((Zone) target(zoneEventId)).mute);
	}

	public String getActiveGroupName() {
		return read(() -> activeGroup.name);
	}

	/** The name of a group's current source, "" when it has none. */
	public String getSourceName(String groupEventId) {
		return read(() -> {
			Object t = target(groupEventId);
			return t instanceof Group && ((Group) t).source != null ? ((Group) t).source.name : "";
		});
	}

	/** The active group's MediaControl: Play, Pause or Stop. */
	public String getPlayState() {
		return read(() -> playerKeys(activeGroup).get("MediaControl"));
	}

	/** What the active group plays: a title or station name, the tuner's "98.1 MHz", "Other Input", or "". */
	public String getCurrentTitle() {
		return read(() -> {
			Source s = activeGroup.source;
			Node now = mediaNow();
			return s == mediaServer ? (now == null ? "" : now.name) : s == tuner ? PRESETS[preset] + " MHz"
					: s == otherInput ? "Other Input" : "";
		});
	}

	public int getQueueSize() {
		return read(() -> queue.size());
	}

	public List<String> getPlaylistNames() {
		return read(() -> names(playlists));
	}

	public List<String> getAllowedSourceNames(String groupEventId) {
		return read(() -> {
			List<String> names = new ArrayList<String>();
			Object t = target(groupEventId);
			for (Source s : t instanceof Group ? ((Group) t).allowed : List.<Source>of()) {
				names.add(s.name);
			}
			return names;
		});
	}

	private static List<String> names(List<Node> nodes) {
		List<String> names = new ArrayList<String>();
		for (Node n : nodes) {
			names.add(n.name);
		}
		return names;
	}

	public boolean isShuffle() {
		return read(() -> shuffle);
	}

	public boolean isRepeat() {
		return read(() -> repeat);
	}

	/** The active group's TrackTime, as it is reported. */
	public int getTrackTime() {
		return read(() -> Integer.parseInt(playerKeys(activeGroup).get("TrackTime")));
	}

	public String getInstance() {
		return read(() -> instance.name);
	}

	/** Every command line received from any client, in order. */
	public List<String> getReceivedCommands() {
		return read(() -> new ArrayList<String>(received));
	}

	public static void main(String[] args) throws Exception {
		String name = "Living Room Server", host = "127.0.0.1";
		int webPort = 80, controlPort = 5004, crashPort = 8099;
		boolean outdated = false;
		for (String arg : args) {
			if (arg.startsWith("--crash-port=")) {
				crashPort = Integer.parseInt(arg.substring(13));
			} else if (arg.startsWith("--name=")) {
				name = arg.substring(7);
			} else if (arg.startsWith("--host=")) {
				host = arg.substring(7);
			} else if (arg.startsWith("--web-port=")) {
				webPort = Integer.parseInt(arg.substring(11));
			} else if (arg.startsWith("--control-port=")) {
				controlPort = Integer.parseInt(arg.substring(15));
			} else if ("--outdated".equals(arg)) {
				outdated = true;
			}
		}
		MediaServerStandIn server = new MediaServerStandIn(name, host, webPort, controlPort, outdated);
		server.start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		System.out.println("Stand-in media server \"" + name + "\" on " + host + ": web port " + server.getWebPort()
				+ ", control port " + server.getControlPort());
		CrashReportReceiver crashReports = new CrashReportReceiver(host, crashPort);
		crashReports.start();
		System.out.println("Crash reports are received at " + crashReports.getUrl());
		new CountDownLatch(1).await();
	}
}
