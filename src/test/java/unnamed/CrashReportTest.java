/*
 * Tests that an exception nobody catches ends up as a crash report on a local receiver. Before
 * each test a receiver is started and Globals.crashReportUrl is pointed at it. After each test the
 * default uncaught-exception handler is cleared and the receiver stopped. One test throws on a
 * worker thread and expects exactly one report. The other starts the post service with no network
 * and expects it to stop itself without sending anything.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.mindscapehq.android.raygun4android.RaygunPostService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.CrashReportReceiver;

/**
 * An exception nobody catches is reported to the crash-report service.
 */
public class CrashReportTest extends StandInTest {
	private CrashReportReceiver receiver;

	@Before
	public void startReceiver() throws Exception {
		receiver = new CrashReportReceiver(hostAddress(), 0);
		receiver.start();
		Globals.crashReportUrl = receiver.getUrl();
	}

	@After
	public void stopReceiver() {
		// Clears any handler set during the test so it does not carry into the next one.
		Thread.setDefaultUncaughtExceptionHandler(null);
		receiver.stop();
	}

	@Test
	public void anExceptionOnAWorkerThreadReachesTheReceiverOnce() throws Exception {
		device.start();
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("worker broke");
		});
		worker.start();
		worker.join();
		// The report arrives asynchronously, so the test polls rather than checking at once.
		waitFor(() -> receiver.getReports().size() == 1);
		assertTrue(receiver.getReports().get(0).contains("worker broke"));
		// Ten extra pumps give any queued duplicate a chance to arrive before the count is checked
		// again.
		for (int i = 0; i < 10; i++) {
			device.pump();
		}
		assertEquals(1, receiver.getReports().size());
	}

	@Test
	public void withoutANetworkTheReportIsDroppedAndTheServiceStops() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With null active network info the device reports no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Intent report = new Intent(RuntimeEnvironment.getApplication(), RaygunPostService.class);
		report.putExtra("url", receiver.getUrl());
		report.putExtra("message", "no network");
		RaygunPostService service = Robolectric.buildService(RaygunPostService.class, report).create().startCommand(0, 1).get();
		MradControlTest.waitFor(() -> shadowOf(service).isStoppedBySelf());
		assertEquals(0, RaygunPostService.c(service));
		assertEquals(0, receiver.getReports().size());
	}
}
