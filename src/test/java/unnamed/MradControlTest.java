/*
 * Exercises MradControl alone: parsing host lines into its value maps, metadata and replies,
 * reading zone group and source XML, choosing mute commands, and a real socket session against a
 * loopback listener. The text lines go in through onMessage or responseHandler.handle. Commands
 * are read back from commandQueue or from the socket. The XML is handled off the calling thread,
 * so those tests poll with waitFor before asserting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvetia.controls.client.Containers.ZoneGroup;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The MRAD side's rules: the host's lines, its XML, the replies it records and the commands it
 * queues and sends.
 */
@RunWith(RobolectricTestRunner.class)
public class MradControlTest {
	private final MradControl mrad = new MradControl();

	/**
	 * Runs after every test, whether or not it connected, and turns the control off before
	 * shutting it down.
	 */
	@After
	public void tearDown() {
		mrad.setEnabled(false);
		mrad.shutdown();
	}

	/**
	 * Polls up to 100 times with 50 ms sleeps (about 5 seconds), then asserts once more so that a
	 * timeout fails the test instead of returning quietly. NowPlayingRulesTest reuses this helper.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void stateLinesGoToTheValueMapsAndTheStore() {
		List<Object> volumeEvents = new ArrayList<Object>();
		mrad.volume.addObserver((observable, event) -> volumeEvents.add(event));
		mrad.onMessage("StateChanged Z_1 Volume=40");
		// A value that is not a number fires no volume event and leaves the zone's text empty,
		// hence one event and "" below.
		mrad.onMessage("StateChanged Z_2 Volume=loud");
		// Mute is read without regard to case, so TRUE counts as true.
		mrad.onMessage("StateChanged Z_1 Mute=TRUE");
		mrad.onMessage("ReportState ZG_1 MetaData1=Morning Song");
		// A line that is neither StateChanged nor ReportState is not stored, so MetaData2 stays
		// empty.
		mrad.onMessage("Welcome MetaData2=ignored");

		assertEquals(1, volumeEvents.size());
		assertEquals("Z_1", ((KeyValueEvent) volumeEvents.get(0)).getKey());
		assertEquals(40, ((KeyValueEvent) volumeEvents.get(0)).getValue());
		assertEquals("", mrad.volume.getText("Z_2"));
		assertTrue(mrad.mute.getBoolean("Z_1"));
		assertEquals("Morning Song", mrad.getMetaData(1));
		assertEquals("", mrad.getMetaData(2));
	}

	@Test
	public void onlyReportStateLinesAnswerGetStatus() {
		// A StateChanged line records no reply; only the ReportState line below records GetStatus
		// along with its own key.
		mrad.responseHandler.handle("StateChanged ZG_1 MCSInstance=Main");
		assertFalse(mrad.responses.hasKey("GetStatus"));
		mrad.responseHandler.handle("ReportState ZG_1 MCSInstance=Main");
		assertTrue(mrad.responses.hasKey("GetStatus"));
		assertTrue(mrad.responses.hasKey("MCSInstance"));
	}

	@Test
	public void zoneGroupsAndSourcesComeFromTheHostsXml() throws Exception {
		// The current group id is set to ZG_2 first, so getZoneGroup picks Outside once the XML
		// arrives.
		mrad.onMessage("StateChanged ZG_2 ZoneGroupId=ZG_2");
		mrad.onMessage("<ZoneGroups><ZoneGroup guid=\"g1\" eventId=\"ZG_1\" name=\"Downstairs\" sId=\"1\">"
				+ "<Zone guid=\"z1\" eventId=\"Z_1\" name=\"Kitchen\"/></ZoneGroup>"
				+ "<ZoneGroup guid=\"g2\" eventId=\"ZG_2\" name=\"Outside\"><Zone guid=\"z3\" eventId=\"Z_3\" name=\"Patio\"/>"
				+ "<Source guid=\"s2\" name=\"Tuner\"/></ZoneGroup></ZoneGroups>");
		mrad.onMessage("<Sources srceId=\"s2\" srceMmsInst=\"\" srceAvail=\"2\"><Source guid=\"s1\" name=\"Media\"/>"
				+ "<Source guid=\"s2\" name=\"Tuner\"/></Sources>");
		waitFor(() -> mrad.zoneGroupList.size() == 2 && mrad.sourcesList.size() == 2);

		ZoneGroup outside = mrad.getZoneGroup();
		assertEquals("Outside", outside.getName());
		// Outside lists source s2 but has no source in use. Source checks look at its sources and
		// volume checks at its zones, so s2 counts for one and not for the other.
		assertFalse(outside.hasSource());
		assertTrue(outside.hasZoneForSrc("s2"));
		assertTrue(outside.hasZoneForVol("z3"));
		assertFalse(outside.hasZoneForVol("s2"));
		assertEquals("z3", mrad.getZoneId("Z_3"));
		// An eventId that is not in any group maps to an empty string, not null.
		assertEquals("", mrad.getZoneId("Z_9"));
		assertEquals("s2", mrad.getSourceId());
		assertTrue(mrad.hasSourceAvailable());
		assertTrue(mrad.isActiveZone());
	}

	@Test
	public void aPartlyMutedGroupIsMutedWholeAndOtherwiseToggled() throws Exception {
		mrad.onMessage("<ZoneGroups><ZoneGroup guid=\"g1\" eventId=\"ZG_1\" name=\"Downstairs\">"
				+ "<Zone guid=\"z1\" eventId=\"Z_1\"/><Zone guid=\"z2\" eventId=\"Z_2\"/></ZoneGroup></ZoneGroups>");
		waitFor(() -> mrad.zoneGroupList.size() == 1);
		ZoneGroup group = (ZoneGroup) mrad.zoneGroupList.get(0);

		// Three calls trace the rule: none muted gives Toggle, one of two muted gives On, both
		// muted gives Toggle again.
		mrad.applyZoneGroupVolume(group);
		mrad.onMessage("StateChanged Z_1 Mute=True");
		mrad.applyZoneGroupVolume(group);
		mrad.onMessage("StateChanged Z_2 Mute=True");
		mrad.applyZoneGroupVolume(group);

		assertEquals("Mute Toggle g1", ((Command) mrad.commandQueue.get(0)).action);
		assertEquals("Mute On g1", ((Command) mrad.commandQueue.get(1)).action);
		assertEquals("Mute Toggle g1", ((Command) mrad.commandQueue.get(2)).action);
	}

	@Test
	public void theConnectionSendsThePreambleAndReadsUntilTheHostCloses() throws Exception {
		InetAddress host = InetAddress.getLoopbackAddress();
		// Port 0 lets the system pick a free port, with a backlog of one on the loopback address.
		ServerSocket peer = new ServerSocket(0, 1, host);
		mrad.connect(host.getHostAddress(), peer.getLocalPort());
		mrad.connectAsync();
		Socket socket = peer.accept();
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		// The preamble must come first; any other non-empty lines may follow before GetStatus.
		assertEquals("*autonomic", in.readLine());
		String line;
		while (!"GetStatus".equals(line = in.readLine())) {
			assertTrue(line.length() > 0);
		}
		// Status 0 is expected once the session is open.
		assertEquals(0, mrad.connectResult.status);

		PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
		// Answering with ReportState is what makes GetStatus count as replied, as the earlier test
		// showed.
		out.println("ReportState ZG_1 MCSInstance=Main");
		waitFor(() -> mrad.responses.hasKey("GetStatus") && mrad.hasMcsInstance());
		mrad.sendCommand("PlayPause");
		while (!"PlayPause".equals(in.readLine())) {
		}
		socket.close();
		peer.close();
		// Closing the peer ends the read loop, so connected turns false.
		waitFor(() -> !mrad.connected);
	}

	@Test
	public void aRefusedConnectionEndsWithStatus2() throws Exception {
		// Binding and then closing yields a port that surely has no listener, so the connect is
		// refused and status 2 is expected.
		ServerSocket closed = new ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		mrad.connect(InetAddress.getLoopbackAddress().getHostAddress(), port);
		mrad.connectAsync();
		waitFor(() -> mrad.connectResult.isDone());
		assertEquals(2, mrad.connectResult.status);
		assertFalse(mrad.connected);
	}
}
