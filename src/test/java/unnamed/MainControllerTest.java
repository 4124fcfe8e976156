/*
 * Drives a MainController built for a server named "host" and checks the actions it queues on its
 * mrad, without a network. The tests cover browsing history, the sources command for a zone group
 * and the player values read from state lines. JUnit builds a new test object for each test, so
 * each test gets its own controller and reads queue indexes from 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.SparseBooleanArray;

import com.alvetia.controls.client.Containers.Album;
import com.alvetia.controls.client.Containers.Source;
import com.alvetia.controls.client.Containers.Title;
import com.alvetia.controls.client.Containers.ZoneGroup;

import java.util.Hashtable;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Browsing, its history and the commands the central state sends.
 */
@RunWith(RobolectricTestRunner.class)
public class MainControllerTest {
	private final MainController controller = new MainController(new ServerInfo("host"));

	/**
	 * Builds the attribute table that the container constructors take, holding only a guid, which
	 * is the part that appears in command text.
	 */
	private static Hashtable guid(String guid) {
		Hashtable attributes = new Hashtable();
		attributes.put("guid", guid);
		return attributes;
	}

	/**
	 * Returns the action of the command queued at that position; the cast is needed because the
	 * queue is raw.
	 */
	private String sent(int index) {
		return ((Command) controller.mrad.commandQueue.get(index)).action;
	}

	@Test
	public void containersAreBrowsedAndBackStepsUpWhileOthersArePlayed() {
		controller.browseTo("Albums");
		controller.openItem(new Album(guid("a1")));
		assertTrue(controller.canNavigateBack());
		controller.navigateBack();
		assertFalse(controller.canNavigateBack());
		controller.navigateBack();
		controller.openItem(new Title(guid("t1")));
		controller.browseTo("Artists");
		assertFalse(controller.canNavigateBack());

		assertEquals("BrowseAlbums", sent(0));
		assertEquals("BrowseItem a1", sent(1));
		assertEquals("BrowseAlbums", sent(2));
		assertEquals("PlayItem t1", sent(3));
		assertEquals("BrowseArtists", sent(4));
		assertEquals(5, controller.mrad.commandQueue.size());
	}

	@Test
	public void theZoneGroupTakesTheCheckedSources() {
		LinkedList sources = new LinkedList();
		sources.add(new Source(guid("s1")));
		sources.add(new Source(guid("s2")));
		sources.add(new Source(guid("s3")));
		SparseBooleanArray checked = new SparseBooleanArray();
		checked.put(0, true);
		checked.put(1, false);
		checked.put(2, true);
		// Positions 0 and 2 are checked, so the command lists s1 and s3 in list order, joined by
		// commas; position 1 is false and is skipped.
		controller.updateZoneGroup(new ZoneGroup(guid("g1")), checked, sources, false);
		// An empty SparseBooleanArray still sends the command, with nothing after the group guid
		// but the separating space.
		controller.updateZoneGroup(new ZoneGroup(guid("g2")), new SparseBooleanArray(), sources, false);
		assertEquals("SetZoneGroupSources g1 s1,s3", sent(0));
		assertEquals("SetZoneGroupSources g2 ", sent(1));
	}

	@Test
	public void thePlayerValuesComeFromTheState() {
		// The duration arrives as h:mm:ss, 0:03:45 = 3 × 60 + 45 = 225 seconds, while TrackTime is
		// already plain seconds.
		controller.mrad.onMessage("StateChanged ZG_1 TrackDuration=0:03:45");
		controller.mrad.onMessage("StateChanged ZG_1 TrackTime=75");
		controller.mrad.onMessage("StateChanged ZG_1 MediaControl=Play");
		controller.mrad.onMessage("StateChanged ZG_1 GainMode=Fixed");
		assertEquals(225, controller.getTrackDuration());
		assertEquals(75, controller.getTrackPosition());
		assertTrue(controller.isPlaying());
		assertFalse(controller.isVolumeAvailable());
		// No rating line is sent, and -2 is what the controller reports then.
		assertEquals(-2, controller.getRating());
	}
}
