/*
 * Builds a MainController with one zone group, ZG_1 with two zones, makes it the global state and
 * opens NavigationBrowser to test the Now Playing fragment's rules directly. Updates are passed to
 * applyPlayerUpdate marked as coming from the zone or from the player. The MCSInstance value
 * decides which of the two is shown. Each test tears the screen down and clears Globals.state
 * afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvetia.controls.client.R;
import com.alvetia.controls.client.activities.NavigationBrowser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Which updates Now Playing takes, and how it reads their values, with and without a zone in
 * control.
 */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingRulesTest {
	private MainController controller;
	private ActivityController<NavigationBrowser> screen;
	private NowPlayingFragment nowPlaying;

	@Before
	public void showNowPlaying() throws Exception {
		controller = new MainController(new ServerInfo("host"));
		Globals.state = controller;
		// ZoneGroupId chooses ZG_1 as the current group, and a non-empty MCSInstance puts the
		// media server in control.
		controller.mrad.onMessage("StateChanged ZG_1 ZoneGroupId=ZG_1");
		controller.mrad.onMessage("StateChanged ZG_1 MCSInstance=Main");
		controller.mrad.onMessage("<ZoneGroups><ZoneGroup guid=\"g1\" eventId=\"ZG_1\" name=\"Downstairs\">"
				+ "<Zone guid=\"z1\" eventId=\"Z_1\" name=\"Kitchen\"/><Zone guid=\"z2\" eventId=\"Z_2\" name=\"Den\"/>"
				+ "</ZoneGroup></ZoneGroups>");
		// The group XML is parsed off this thread, so the screen is built only after the group
		// exists.
		MradControlTest.waitFor(() -> controller.mrad.getZoneGroup() != null);
		screen = Robolectric.buildActivity(NavigationBrowser.class).setup();
		// Running the main looper's queue lets the fragment finish being created before
		// getContentUi is read.
		shadowOf(Looper.getMainLooper()).idle();
		nowPlaying = NavigationBrowser.getContentUi();
	}

	@After
	public void release() {
		screen.pause().stop().destroy();
		// The global is cleared so that the next test's screen cannot pick up this controller.
		Globals.state = null;
	}

	private String text(int view) {
		return ((TextView) nowPlaying.getView().findViewById(view)).getText().toString();
	}

	/**
	 * The flag says whether the update came from the zone (true) or from the player (false).
	 */
	private void update(boolean zone, String key, String value) {
		nowPlaying.applyPlayerUpdate(zone, new ConnectionEvent(key, value));
	}

	@Test
	public void theMediaServerShowsThePlayersValues() {
		// With the media server in control, zone updates are dropped: "from the zone" never shows,
		// and the later "Talk" does.
		update(false, "MetaData1", "Station: News One");
		update(true, "MetaData2", "from the zone");
		update(false, "MetaData2", "Talk");
		update(false, "TrackDuration", "225");
		update(false, "TrackTime", "75");
		assertEquals("News One", text(R.id.metaData1));
		// The "Station:" prefix is stripped, and a value that is only the prefix leaves the field
		// empty.
		update(false, "MetaData1", "Station:");
		assertEquals("", text(R.id.metaData1));
		assertEquals("Talk", text(R.id.metaData2));
		// 225 seconds is 3 minutes 45 seconds, shown as 03:45.
		assertEquals("03:45", text(R.id.trackDuration));
		assertEquals(75, ((SeekBar) nowPlaying.getView().findViewById(R.id.trackProgress)).getProgress());
	}

	@Test
	public void aZoneInControlShowsTheZonesValues() {
		// An empty MCSInstance puts the zone in control: player updates are then dropped, and zone
		// metadata is shown whole, prefix and all.
		controller.mrad.onMessage("StateChanged ZG_1 MCSInstance=");
		update(true, "MetaData1", "FM Tuner: 98.1");
		update(false, "MetaData2", "from the player");
		// Zone times arrive as h:mm:ss or m:ss; durations are shown padded to mm:ss (0:03:45 →
		// 03:45, 4:05 → 04:05), while the position keeps its own form.
		update(true, "TrackDuration", "0:03:45");
		update(true, "TrackTime", "1:15");
		assertEquals("FM Tuner: 98.1", text(R.id.metaData1));
		assertEquals("", text(R.id.metaData2));
		assertEquals("03:45", text(R.id.trackDuration));
		assertEquals("1:15", text(R.id.trackTime));
		update(true, "TrackDuration", "4:05");
		assertEquals("04:05", text(R.id.trackDuration));
		// A zero duration hides the field instead of showing 00:00.
		update(true, "TrackDuration", "0:00");
		assertEquals(View.GONE, nowPlaying.getView().findViewById(R.id.trackDuration).getVisibility());
	}

	@Test
	public void withoutZonesTheVolumeIsControlledUnlessTheGainIsFixed() {
		ViewGroup volume = (ViewGroup) nowPlaying.getView().findViewById(R.id.volumeGroup);
		// With no groups there are no zones to control, so the volume buttons are enabled unless
		// GainMode is Fixed.
		controller.mrad.zoneGroupList.clear();
		nowPlaying.refreshNowPlaying();
		assertTrue(volume.getChildAt(0).isEnabled());
		controller.mrad.onMessage("StateChanged ZG_1 GainMode=Fixed");
		nowPlaying.refreshNowPlaying();
		assertFalse(volume.getChildAt(0).isEnabled());
	}

	@Test
	public void theGroupsVolumeIsShownInPercentOfTheMaximum() throws Exception {
		// The test expects 50%, which matches 40 out of a maximum of 79 with the fraction dropped
		// (4000 / 79 = 50.6).
		controller.mrad.onMessage("StateChanged ZG_1 Volume=40");
		controller.mrad.onMessage("StateChanged Z_1 Volume=79");
		// Volume updates reach the screen through the main looper, so it is run before each read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("50%", text(R.id.mainVolVal));
		controller.mrad.onMessage("StateChanged ZG_1 Volume=0");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0%", text(R.id.mainVolVal));
	}
}
