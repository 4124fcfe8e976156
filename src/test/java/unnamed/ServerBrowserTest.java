package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Window;

import com.alvetia.controls.client.activities.NavigationBrowser;
import com.alvetia.controls.client.activities.ServerBrowser;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

import org.apache.log4j.LogManager;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.MediaServerStandIn;

/**
 * The server browser's jobs: start, discovery, rescan, adding by address, history, auto-connect.
 */
public class ServerBrowserTest extends StandInTest {

	@Test
	public void startsWithTwoTabsItsMenuAndLogging() throws Exception {
		device.start();
		ServerBrowser browser = (ServerBrowser) top();
		assertEquals("Available servers", browser.actionBar.getTabAt(0).getText());
		assertEquals("Server history", browser.actionBar.getTabAt(1).getText());
		assertEquals(2, browser.actionBar.getTabCount());
		RoboMenu menu = new RoboMenu(browser);
		browser.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		assertEquals("Add server", menu.getItem(0).getTitle());
		assertEquals("Rescan", menu.getItem(1).getTitle());
		assertTrue(LogManager.getRootLogger().getAllAppenders().hasMoreElements());
	}

	@Test
	public void saysWhenWifiIsOffAtStartOrAtARescan() throws Exception {
		// An activity built straight from Robolectric is expected to warn that Wi-Fi is off. The
		// device screen then has its Wi-Fi set to disconnected and back, and each rescan gives the
		// toast matching that state.
		Robolectric.buildActivity(ServerBrowser.class).setup();
		assertEquals("Wi-Fi is off: servers are only found on Wi-Fi", ShadowToast.getTextOfLatestToast());
		device.start();
		ConnectivityManager connectivity = (ConnectivityManager) top().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		user("menu Rescan");
		assertEquals("Wi-Fi is off: servers are only found on Wi-Fi", ShadowToast.getTextOfLatestToast());
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		user("menu Rescan");
		assertEquals("Searching for servers again", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void findsTheServerAndTellsWhenAnotherPageIsShown() throws Exception {
		device.start();
		user("tap Server history");
		// While the history page is shown, finding the server is reported by a toast ending in "
		// was found", not by the bare name.
		waitFor(() -> NAME.equals(ShadowToast.getTextOfLatestToast()) == false
				&& String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(" was found"));
		user("tap Available servers");
		waitFor(() -> shows(NAME + " | Stand-in - Media Server"));
	}

	@Test
	public void listsEveryServerOnceFoundBeforeOrAfterTheListExistsAndAgainAfterARescan() throws Exception {
		MediaServerStandIn second = new MediaServerStandIn("Second Server", hostAddress(), 0, 0, false);
		second.start();
		try {
			// Start is held until the store has a server, so one server is found before the list
			// exists and the other may be found after.
			device.start(found -> found.serverStore.size() > 0);
			waitFor(() -> shows(NAME + " | Stand-in - Media Server") && shows("Second Server | Stand-in - Media Server"));
			List<Integer> sizes = new ArrayList<Integer>();
			List<Future<?>> resolves = new CopyOnWriteArrayList<Future<?>>();
			ServerBrowser browser = (ServerBrowser) top();
			// Records every store size seen after the rescan. When the store is cleared (size 0),
			// it submits four fetches of the second server at once on the browser's own executor,
			// so that they overlap.
			browser.serverStore.addObserver((store, data) -> {
				int size = browser.serverStore.size();
				sizes.add(size);
				// As the rescan clears the list, the second server resolves several times at once
				for (int i = 0; size == 0 && i < 4; i++) {
					ServerInfo resolved = new ServerInfo(hostAddress(), "Second Server");
					resolved.setWebPortNumber(second.getWebPort());
					resolved.setControlPortNumber(second.getControlPort());
					resolves.add(browser.executor.submit(new ServerInfoFetcher(browser, resolved)));
				}
			});
			user("menu Rescan");
			// Waits for all four fetches to finish and both servers to show.
			waitFor(() -> resolves.size() == 4 && resolves.stream().allMatch(Future::isDone)
					&& shows(NAME) && shows("Second Server"));
			// Extra pumps drain work that the fetches posted to the main thread.
			for (int i = 0; i < 10; i++) {
				device.pump();
			}
			// The first notification after the rescan is the cleared store, and the four
			// overlapping fetches still add the second server only once.
			assertEquals(0, (int) sizes.get(0));
			assertEquals(2, browser.serverStore.size());
		} finally {
			second.stop();
		}
	}

	@Test
	public void addsAServerByItsAddress() throws Exception {
		MediaServerStandIn atDefaultPorts = new MediaServerStandIn("Added Server", hostAddress(), 80, 5004, false);
		atDefaultPorts.start();
		try {
			device.start();
			user("menu Add server", "tap Add");
			// Tapping Add with an empty field only gives a toast; the dialog stays open.
			assertEquals("Please enter an address", ShadowToast.getTextOfLatestToast());
			assertTrue(shows("Enter the address of the server"));
			user("type " + hostAddress(), "tap Add");
			waitFor(() -> shows("A server answered at " + hostAddress()));
			user("tap Connect");
			waitFor(() -> top() instanceof NavigationBrowser);
			assertTrue(atDefaultPorts.getReceivedCommands().contains("GetStatus"));
		} finally {
			device.stop();
			atDefaultPorts.stop();
		}
	}

	@Test
	public void asksForAnUpdateOfAnOutdatedServer() throws Exception {
		MediaServerStandIn outdated = new MediaServerStandIn("Old Server", hostAddress(), 0, 0, true);
		outdated.start();
		try {
			device.start();
			waitFor(() -> shows("Old Server") && shows(NAME));
			user("tap Old Server");
			assertTrue(shows("needs a software update"));
			// The update prompt comes before any connection, so no GetStatus reaches the outdated
			// server.
			assertFalse(outdated.getReceivedCommands().contains("GetStatus"));
			device.act("tap Update");
			shadowOf(Looper.getMainLooper()).idle();
			// Update starts an activity whose data ends with the software page path.
			assertTrue(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getDataString()
					.endsWith("/config/Software.aspx"));
			device.pump();
			// After that the prompt is gone, and the list is still shown.
			assertTrue(device.dialog() == null && shows("Old Server"));
		} finally {
			outdated.stop();
		}
	}

	@Test
	public void keepsServersInTheHistory() throws Exception {
		device.start();
		waitFor(() -> shows(NAME));
		user("hold " + NAME, "tap Save for later", "tap Server history");
		waitFor(() -> shows(NAME));
		ServerBrowser closed = (ServerBrowser) top();
		device.stop();
		// Notifying the stopped browser's observables must not affect the next start, which reads
		// the history from storage.
		closed.observableHistory.notifyChanged();
		closed.serverStore.notifyChanged();
		device.start();
		user("tap Server history");
		waitFor(() -> shows(NAME + " | Stand-in - Media Server"));
		user("hold " + NAME, "tap Delete");
		waitFor(() -> !shows(NAME));
	}

	@Test
	public void connectsFromTheHistory() throws Exception {
		device.start();
		waitFor(() -> shows(NAME));
		user("hold " + NAME, "tap Save for later", "tap Server history");
		waitFor(() -> shows(NAME));
		user("tap " + NAME);
		waitFor(() -> top() instanceof NavigationBrowser);
	}

	@Test
	public void connectsToTheLastServerAtStart() throws Exception {
		connect();
		// The last server is stored under the preferences named "Mirage" as the UDN without its
		// "uuid:" prefix.
		assertEquals(server.getUdn().replace("uuid:", ""), RuntimeEnvironment.getApplication()
				.getSharedPreferences("Mirage", Context.MODE_PRIVATE).getString("lastServer", ""));
		user("menu Exit", "tap OK");
		assertTrue(top() instanceof ServerBrowser);
		device.stop();
		// A fresh start connects by itself to that stored server.
		device.start();
		waitFor(() -> top() instanceof NavigationBrowser);
	}

	@Test
	public void theConnectionAtStartCanBeCancelled() throws Exception {
		// The listener is never accepted from or written to, so a connection to it stays on
		// Connecting.
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName(hostAddress()));
		device.start();
		ServerInfo last = new ServerInfo(hostAddress(), "silent");
		// The saved entry points its control port at the silent listener and is marked as the last
		// server, so the next start tries it.
		last.setField("UDN", "uuid:123e4567-e89b-12d3-a456-426614174000");
		last.setWebPortNumber(server.getWebPort());
		last.setControlPortNumber(silent.getLocalPort());
		((ServerBrowser) top()).serverDiscovery.save(last);
		top().getSharedPreferences("Mirage", Context.MODE_PRIVATE).edit().putString("lastServer", last.getId()).commit();
		device.stop();
		device.start();
		waitFor(() -> shows("Connecting to silent (tap outside to cancel)"));
		// Back cancels the connection at start; the pumps let the cancellation finish before the
		// browser and the null state are checked.
		user("back");
		for (int i = 0; i < 20; i++) {
			device.pump();
		}
		assertTrue(top() instanceof ServerBrowser);
		assertEquals(null, Globals.state);
		silent.close();
	}
}
