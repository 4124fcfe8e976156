package unnamed;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
	static final String NAME = "Test Server";
	protected MediaServerStandIn server;
	protected final Launcher device = new Launcher();

	static String hostAddress() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (Exception e) {
			return InetAddress.getLoopbackAddress().getHostAddress();
		}
	}

	@Before
	public void startServer() throws Exception {
		server = new MediaServerStandIn(NAME, hostAddress(), 0, 0, false);
		server.start();
	}

	@After
	public void stopAll() throws Exception {
		device.stop();
		if (Globals.state != null) {
			Globals.state.release();
			Globals.state = null;
		}
		server.stop();
	}

	protected void waitFor(BooleanSupplier condition) throws Exception {
		assertTrue(device.describe(), device.pumpUntil(condition, 20000));
	}

	protected boolean shows(String text) {
		return device.describe().contains(text);
	}

	protected Activity top() {
		return device.top();
	}
}
