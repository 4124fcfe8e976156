package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvetia.controls.client.Containers.Zone;
import com.alvetia.controls.client.Containers.ZoneGroup;
import com.alvetia.controls.client.activities.NavigationBrowser;
import com.alvetia.controls.client.activities.ServerBrowser;

import java.util.Hashtable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Connecting, the navigation screen's tabs, a lost connection and disconnecting.
 */
public class NavigationTest extends StandInTest {

	@Test
	public void connectingOpensTheNavigationScreenAndSavesTheServer() throws Exception {
		device.start();
		waitFor(() -> shows(NAME));
		user("tap " + NAME);
		// The first wait accepts either the progress dialog or the navigation screen, since a fast
		// connect may skip showing the dialog.
		waitFor(() -> shows("Connecting to") || top() instanceof NavigationBrowser);
		waitFor(() -> top() instanceof NavigationBrowser);
		assertTrue(sent("*autonomic"));
		assertTrue(sent("GetStatus"));
		// The server browser sits below the navigation screen at index 1; it saves servers under
		// the UDN without the "uuid:" prefix.
		ServerInfo saved = ((ServerBrowser) device.stack().get(1)).serverDiscovery.getServer(server.getUdn().replace("uuid:", ""));
		assertEquals(NAME, saved.getDisplayName());
	}

	@Test
	public void aServerThatDoesNotAnswerGivesTheErrorToast() throws Exception {
		device.start();
		waitFor(() -> shows(NAME));
		// The server is listed first and stopped afterwards, so the tap reaches an address that no
		// longer answers.
		server.stop();
		user("tap " + NAME);
		waitFor(() -> "Could not connect to the server".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(top() instanceof ServerBrowser);
		assertNull(Globals.state);
	}

	@Test
	public void showsTheTabsAndKeepsPagerAndTabsInStep() throws Exception {
		connect();
		waitFor(() -> shows("Tabs: [Programs] Now Playing Queue Music Radio Playlists Favorites Other sources"));
		// Recreating the activity must remove its observers as it adds new ones, so the count
		// stays the same.
		int observers = Globals.state.dialogNotifier.countObservers();
		top().recreate();
		device.pump();
		assertEquals(observers, Globals.state.dialogNotifier.countObservers());
		user("tap Queue");
		// The tab order makes Queue page 2 and Radio page 4, counting Programs as 0; moving the
		// pager must move the selected tab too.
		assertEquals(2, NavigationBrowser.getPager((NavigationBrowser) top()).getCurrentItem());
		NavigationBrowser.getPager((NavigationBrowser) top()).setCurrentItem(4);
		device.pump();
		assertTrue(shows("[Radio]"));
		user("tap Programs", "back");
		assertTrue(shows("[Programs]"));
	}

	@Test
	public void showsOnlyTheOtherSourcesWhileTheSourceIsNoMediaServer() throws Exception {
		connect();
		// Choosing FM Tuner leaves only Programs, Now Playing and Other sources; choosing Media
		// Server brings back the full set.
		user("tap Other sources", "tap FM Tuner");
		waitFor(() -> shows("Tabs: [Programs] Now Playing Other sources"));
		user("tap Other sources", "tap Media Server");
		waitFor(() -> shows("Now Playing Queue Music Radio Playlists Favorites Other sources"));
		user("tap Other sources", "tap FM Tuner");
		waitFor(() -> shows("Tabs: [Programs] Now Playing Other sources"));
		((NavigationBrowser) top()).updateTabsForMode(true);
		assertTrue(shows("Now Playing Queue Music Radio Playlists Favorites Other sources"));
	}

	@Test
	public void aGroupWithoutSourcesWhileAZoneDialogIsOpenLeavesThatDialog() throws Exception {
		connect();
		NavigationBrowser browser = (NavigationBrowser) top();
		browser.showZoneDialog(new Zone(new Hashtable()));
		// A group without sources, opened while a zone dialog is up, is expected to leave that
		// zone dialog (tag "nsfzf") in place.
		browser.showZoneGroupAddDialog(new ZoneGroup(new Hashtable()));
		device.pump();
		assertTrue(browser.getSupportFragmentManager().findFragmentByTag("nsfzf").isAdded());
	}

	@Test
	public void aLostConnectionAsksToReconnectAndCancellingLeaves() throws Exception {
		connect();
		server.stop();
		waitFor(() -> shows("Trying to reconnect"));
		// Touching outside the reconnect prompt cancels it, and the app goes back to the browser
		// with no state.
		user("outside");
		waitFor(() -> top() instanceof ServerBrowser);
		assertNull(Globals.state);
	}

	@Test
	public void theConnectionComesBackWhenTheServerDoes() throws Exception {
		connect();
		int web = server.getWebPort();
		int control = server.getControlPort();
		server.stop();
		waitFor(() -> shows("Trying to reconnect"));
		server = new standin.MediaServerStandIn(NAME, hostAddress(), web, control, false);
		server.start();
		waitFor(() -> !shows("Trying to reconnect") && sent("GetStatus"));
		assertTrue(top() instanceof NavigationBrowser);
	}

	@Test
	public void exitDisconnectsAndGoesBackToTheServerBrowser() throws Exception {
		connect();
		user("menu Exit");
		assertTrue(shows("Disconnect from this server?"));
		user("tap OK");
		assertTrue(top() instanceof ServerBrowser);
		assertNull(Globals.state);
	}
}
