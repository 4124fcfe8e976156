package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alvetia.controls.client.R;
import com.alvetia.controls.client.activities.NavigationBrowser;

import java.util.Arrays;

import org.junit.Test;

/**
 * Programs (zone groups), the no-sources and zone group dialogs, the per-zone source dialog and
 * the other build's zone and instance screens.
 */
public class ProgramsTest extends StandInTest {

	@Test
	public void aGroupWithoutASourceAsksForOneAndStartsWithIt() throws Exception {
		connect();
		waitFor(() -> shows("Downstairs | [On:btn_zone_on_sel] | [Off:btn_zone_off_sel] | Outside"));
		user("tap Now Playing", "tap Play");
		// Playback is started first, so switching groups later happens while a track is loaded.
		waitFor(() -> "Pause".equals(server.getPlayState()) && !Globals.state.isPlaying());
		user("tap Programs", "tap Outside");
		// Outside has no source, so tapping it lists the available sources, and the one picked
		// becomes its source as it turns active.
		waitFor(() -> shows("Dialog: Media Server | FM Tuner | Other Input"));
		user("tap FM Tuner");
		waitFor(() -> "Outside".equals(server.getActiveGroupName()) && "FM Tuner".equals(server.getSourceName("ZG_2")));
		user("tap Downstairs");
		waitFor(() -> "Downstairs".equals(server.getActiveGroupName()));
		user("tap Off");
		// Off sends Power Off for the first group, named by its guid.
		assertTrue(sent("Power Off " + ((com.alvetia.controls.client.Containers.ZoneGroup) Globals.state.mrad.zoneGroupList.get(0)).getGUID()));
	}

	@Test
	public void theZoneGroupDialogChangesWhichSourcesAGroupHolds() throws Exception {
		connect();
		user("menu Actions", "tap Edit zone group");
		waitFor(() -> shows("Media Server | FM Tuner | Other Input | Select none | Select all | Cancel | Done"));
		ListView list = (ListView) device.dialog().findViewById(R.id.zgdList);
		// The dialog opens with the group's current sources checked: the first two, not the third.
		assertTrue(list.isItemChecked(0) && list.isItemChecked(1));
		assertFalse(list.isItemChecked(2));
		user("tap Select all", "tap Done");
		waitFor(() -> server.getAllowedSourceNames("ZG_1").size() == 3);
		// Adding all sources to ZG_1 is expected to leave ZG_2 with none.
		assertEquals(Arrays.asList(), server.getAllowedSourceNames("ZG_2"));
		assertFalse(Globals.state.mrad.isZoneGroupDialogShown());
	}

	@Test
	public void theOtherBuildsScreensListZonesAndInstances() throws Exception {
		connect();
		NavigationBrowser browser = (NavigationBrowser) top();
		// The fragment is added straight over the activity content, without any tab of the
		// navigation screen.
		browser.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NuVoZonesFragment()).commit();
		waitFor(() -> shows("Kitchen | [Power:btn_zone_on_sel] | Media Server | Source"));
		user("tap Source");
		waitFor(() -> shows("Source for Kitchen") && shows("FM Tuner"));
		user("tap FM Tuner");
		waitFor(() -> "FM Tuner".equals(server.getSourceName("ZG_1")));
		browser.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NuVoInstancesFragment()).commit();
		waitFor(() -> shows("Main | Second"));
		user("tap Second");
		waitFor(() -> "Second".equals(server.getInstance()));
	}
}
