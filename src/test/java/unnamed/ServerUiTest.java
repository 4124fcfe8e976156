/*
 * Drives the app through StandInTest's launcher. Each test first calls connect(), which opens the
 * Downstairs group, then picks from the Actions menu and waits for the dialog, toast or page that
 * the server sends back. Replies come over the network, so every check after a tap goes through
 * waitFor.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvetia.controls.client.activities.NavigationBrowser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * What the server asks the screen to show: message and input boxes, status messages,
 * notifications, a page to go to, and the actions menu.
 */
public class ServerUiTest extends StandInTest {

	@Test
	public void aMessageBoxSendsTheButtonPressedAndIsClearedByTheServer() throws Exception {
		connect();
		user("menu Actions");
		assertTrue(shows("Dialog: actions | Track info | Save queue as playlist | Edit zone group"));
		user("tap Track info");
		waitFor(() -> shows("Dialog: Track info | Morning Road - The Examples | Cancel | OK"));
		user("tap Cancel");
		// Both the toast and the closed dialog are needed: the server answers the button with a
		// status message and with a Clear for the box.
		waitFor(() -> "You chose Cancel".equals(ShadowToast.getTextOfLatestToast()) && !shows("Dialog:"));
		// The app's record of the box must go too, both from the activity's extras and from the
		// global list of open dialogs.
		assertTrue(((NavigationBrowser) top()).extras.isEmpty() && Globals.state.openDialogs.isEmpty());
	}

	@Test
	public void anInputBoxSendsTheTextTyped() throws Exception {
		connect();
		// OK with no text typed, which the server refuses with a status message.
		user("menu Actions", "tap Save queue as playlist", "tap OK");
		waitFor(() -> "A playlist needs a name".equals(ShadowToast.getTextOfLatestToast()) && !shows("Dialog:"));
		user("menu Actions", "tap Save queue as playlist", "type Road Trip", "tap OK");
		// Checked on the server's own list of playlists, not on the screen.
		waitFor(() -> server.getPlaylistNames().contains("Road Trip"));
		assertEquals("Saved playlist Road Trip", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void notificationsShowAndNavigateGoesToNowPlaying() throws Exception {
		connect();
		user("menu Actions", "tap Send a notification");
		waitFor(() -> "Downstairs - Nothing to report".equals(ShadowToast.getTextOfLatestToast()));
		user("menu Actions", "tap Go to Now Playing");
		waitFor(() -> shows("[Now Playing]"));
	}
}
