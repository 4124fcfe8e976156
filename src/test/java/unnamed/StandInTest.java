/*
 * Base for tests that run the whole app through the Launcher against a MediaServerStandIn on this
 * machine. The server starts before each test and stops after it. The helpers turn launcher
 * commands and screen text into steps and checks: user sends steps, waitFor pumps until a
 * condition holds, and connect goes from the server list to the first zone group.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alvetia.controls.client.activities.NavigationBrowser;

import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Launcher;
import standin.MediaServerStandIn;

/**
 * Runs the app as the launcher does, against a stand-in server on this machine's address.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
	/**
	 * The server announces itself under this name, and connect taps the same text.
	 */
	static final String NAME = "Test Server";
	protected MediaServerStandIn server;
	protected final Launcher device = new Launcher();

	/**
	 * Falls back to the loopback address when the local host's address cannot be looked up.
	 */
	static String hostAddress() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (Exception e) {
			return InetAddress.getLoopbackAddress().getHostAddress();
		}
	}

	@Before
	public void startServer() throws Exception {
		// Ports of 0 are bound as they are, so the system picks free ports and parallel runs don't
		// collide.
		server = new MediaServerStandIn(NAME, hostAddress(), 0, 0, false);
		server.start();
	}

	@After
	public void stopAll() throws Exception {
		// Activities are destroyed first, then the app's global state is released and cleared so
		// the next test starts without it, and the server stops last.
		device.stop();
		if (Globals.state != null) {
			Globals.state.release();
			Globals.state = null;
		}
		server.stop();
	}

	protected void waitFor(BooleanSupplier condition) throws Exception {
		// On a timeout the message holds the screen and every command the server received, showing
		// where the run stopped.
		assertTrue(device.describe() + "\nSent: " + server.getReceivedCommands(), device.pumpUntil(condition, 20000));
	}

	protected boolean shows(String text) {
		return device.describe().contains(text);
	}

	protected Activity top() {
		return device.top();
	}

	/**
	 * Runs the user's steps: each is a launcher command, followed by time for the app to work.
	 */
	protected void user(String... steps) throws Exception {
		for (String step : steps) {
			device.act(step);
			// Each pump idles the looper for 50 ms and sleeps 50 ms, so about a second follows
			// each step.
			for (int i = 0; i < 10; i++) {
				device.pump();
			}
		}
	}

	/**
	 * Starts the app, finds the server and taps it.
	 */
	protected void connect() throws Exception {
		device.start();
		waitFor(() -> shows(NAME));
		user("tap " + NAME);
		// Connected means the NavigationBrowser is on top and the server's "Downstairs" group
		// shows.
		waitFor(() -> top() instanceof NavigationBrowser && shows("Downstairs"));
	}

	protected boolean sent(String command) {
		return server.getReceivedCommands().contains(command);
	}
}
