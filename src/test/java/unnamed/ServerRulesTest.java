/*
 * Checks how a UPnP device description fills a ServerInfo, how ports fall back to defaults when
 * their text is no number, and how the server history stores servers. Each test works against its
 * own ServerBrowser activity, which Robolectric creates and sets up. Each call to parse builds a
 * new ServerInfo for the same host and feeds it the same description, so two calls describe one
 * device twice. The tests then read the browser's serverStore, its two observables and its
 * serverDiscovery to see what the parser and the history did.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvetia.controls.client.activities.ServerBrowser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of a server's description, its ports and the server history.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {
	/**
	 * The outer device has a nested device with its own friendlyName, "Inner"; the first test
	 * expects "Den", so the outer name must win. The UDN keeps its "uuid:" prefix here, and the
	 * expected id is without it.
	 */
	private static final String DEVICE = "<root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
			+ "<friendlyName>Den</friendlyName><manufacturer>Maker</manufacturer><modelName>Box</modelName>"
			+ "<UDN>uuid:123e4567-e89b-12d3-a456-426614174000</UDN>"
			+ "<deviceList><device><friendlyName>Inner</friendlyName></device></deviceList></device></root>";
	/**
	 * JUnit makes a new instance of the class for each test method, so each test gets its own
	 * activity and the stores it holds.
	 */
	private final ServerBrowser browser = Robolectric.buildActivity(ServerBrowser.class).setup().get();

	private ServerInfo parse(String product, boolean autoMode) throws Exception {
		ServerInfo server = new ServerInfo("den-host", "den");
		server.setProduct(product);
		// The last argument is always false in these tests; only autoMode varies.
		new ServerXmlParser(browser, server, autoMode, false).parse(DEVICE);
		return server;
	}

	@Test
	public void aDescriptionFillsTheServerAndAServerJoinsTheListOnce() throws Exception {
		ServerInfo server = parse("MS-1", false);
		// A second ServerInfo with the same UDN; the store must still hold one entry afterwards,
		// so a known id is not added twice.
		parse("MS-1", false);
		assertEquals("123e4567-e89b-12d3-a456-426614174000", server.getId());
		assertEquals("Den", server.getDisplayName());
		assertEquals("Maker - Box", server.getManufacturer() + " - " + server.getModelName());
		assertEquals(1, browser.serverStore.size());
		assertTrue(server.isAvailable() && server.isValid());
	}

	@Test
	public void addingByAddressShowsTheServerOrAsksForAnUpdate() throws Exception {
		List<Object> info = new ArrayList<Object>();
		List<Object> update = new ArrayList<Object>();
		browser.observableStatus.addObserver((o, server) -> info.add(server));
		browser.statusObservable.addObserver((o, server) -> update.add(server));
		parse("MS-1", true);
		// An empty product string. With autoMode set, the test expects this server to be the only
		// one reported on statusObservable, and exactly one entry on observableStatus.
		ServerInfo outdated = parse("", true);
		assertEquals(1, info.size());
		assertEquals(outdated, update.get(0));
		assertEquals(1, update.size());
	}

	@Test
	public void aPortThatIsNoNumberKeepsTheDefault() {
		ServerInfo server = new ServerInfo("host");
		// A null web port and a port that is not a number both keep the defaults, 80 and 5004; "
		// 5010 " is expected to give 5010, so the text is trimmed before it is read.
		server.setWebPort(null);
		server.setControlPort("abc");
		assertEquals("80", server.getPort());
		assertEquals(5004, server.getControlPortNumber());
		server.setControlPort(" 5010 ");
		assertEquals(5010, server.getControlPortNumber());
		// Nothing was parsed, so the display name falls back to the host, and the server does not
		// count as available.
		assertEquals("host", server.getDisplayName());
		assertFalse(server.isAvailable());
	}

	@Test
	public void theHistoryKeepsOneRowPerServer() throws Exception {
		ServerDiscovery history = browser.serverDiscovery;
		ServerInfo server = parse("MS-1", false);
		server.setControlPortNumber(5010);
		history.save(server);
		server.setField("friendlyName", "Study");
		// The second save, after the friendly name changed, must replace the row rather than add
		// one: one row, with the new name, port and product.
		history.save(server);
		assertEquals(1, history.getServers().size());
		ServerInfo saved = history.getServer(server.getId());
		assertEquals("Study", saved.getDisplayName());
		assertEquals(5010, saved.getControlPortNumber());
		assertEquals("MS-1", saved.getProduct());
		// An id holding quotes and an OR clause must return null rather than match a row.
		assertNull(history.getServer("' OR '1'='1"));
		history.remove(saved);
		assertEquals(0, history.getServers().size());
	}
}
