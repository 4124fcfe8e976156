package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.alvetia.controls.client.R;

import org.junit.Test;

/**
 * Now Playing, the volume controls and the queue, against the stand-in.
 */
public class PlayerTest extends StandInTest {

	/**
	 * Reads back which drawable resource the image was built from, so icons can be compared by
	 * resource id.
	 */
	private int picture(int view) {
		return shadowOf(((ImageView) top().findViewById(view)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void nowPlayingShowsTheTrackAndControlsThePlayer() throws Exception {
		connect();
		user("tap Now Playing");
		waitFor(() -> shows("Morning Road | The Examples | First Light | Rock") && shows("02:30"));
		waitFor(() -> ((ImageView) top().findViewById(R.id.nowPlayingImage)).getDrawable() != null);
		assertEquals(R.drawable.service_badge_rhapsody, picture(R.id.serviceBadge));
		user("tap Play");
		waitFor(() -> "Pause".equals(server.getPlayState()) && shows("[Play:play]"));
		user("tap Play", "tap Next");
		waitFor(() -> "Open Window".equals(server.getCurrentTitle()) && shows("Open Window") && shows("[Play:pause]"));
		user("tap Shuffle", "tap Repeat");
		waitFor(() -> server.isShuffle() && server.isRepeat() && shows("[Shuffle:shuffle_on]") && shows("[Repeat:repeat_on]"));
		SeekBar seekBar = (SeekBar) top().findViewById(R.id.trackProgress);
		seekBar.setProgress(60);
		// setProgress alone does not seek; the stop-tracking callback is what sends the new
		// position.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		waitFor(() -> server.getTrackTime() >= 60);
	}

	@Test
	public void radioShowsItsBadgeAndThumbs() throws Exception {
		connect();
		user("tap Favorites", "tap Music Three");
		waitFor(() -> shows("Music Three") && R.drawable.service_badge_pandora == picture(R.id.serviceBadge));
		assertEquals(R.drawable.thumbs_up_pandora_levels, picture(R.id.rateUp));
		user("tap Album art", "tap Thumbs up");
		waitFor(() -> ((ImageView) top().findViewById(R.id.rateUp)).getDrawable().getLevel() == 1);
	}

	@Test
	public void volumeButtonsKeysMuteAndTheZoneList() throws Exception {
		connect();
		user("tap Now Playing");
		waitFor(() -> shows("[Volume down:btn_zone_off_sel] | 44%"));
		user("tap Volume up");
		// One tap raises every zone in the group by one, 40 to 41 and 30 to 31, and the shown
		// group level goes from 44% to 45%.
		waitFor(() -> server.getVolume("Z_1") == 41 && server.getVolume("Z_2") == 31 && shows("| 45% |"));
		user("hold Volume down");
		waitFor(() -> server.getVolume("Z_1") < 40);
		View down = top().findViewById(R.id.mainVolDown);
		// A down press followed by a cancel must leave no repeat message pending, so holding ends
		// when the touch is cancelled.
		down.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		down.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		assertFalse(NowPlayingFragment.volumePollHandler.hasMessages(1));
		user("key up");
		waitFor(() -> server.getReceivedCommands().contains("VolumeUp Z_1"));
		user("tap Mute");
		waitFor(() -> server.isMuted("Z_1") && server.isMuted("Z_2") && shows("[Mute:mute_on]"));
		user("tap Zones");
		waitFor(() -> shows("Kitchen | [Mute:mute_on] | [Down:btn_zone_off_sel]") && shows("Living Room"));
		int kitchen = server.getVolume("Z_1");
		user("tap Up");
		waitFor(() -> server.getVolume("Z_1") == kitchen + 1);
		// Running the zone's down task directly lowers the Kitchen by one step, back to the level
		// it had before the Up tap.
		Globals.state.mrad.getZoneGroup().getVolGrpZone((String) ((ListView) top().findViewById(R.id.zgVolList)).getItemAtPosition(0)).volDownTask.run();
		waitFor(() -> server.getVolume("Z_1") == kitchen);
		((ListView) top().findViewById(R.id.zgVolList)).getChildAt(0).findViewById(R.id.zoneMute).performClick();
		waitFor(() -> !server.isMuted("Z_1") && server.isMuted("Z_2") && shows("Kitchen | [Mute:mute_off]"));
		assertTrue(shows("[Zones:list_item_background_sel] | [Mute:mute_off]"));
	}

	@Test
	public void theQueuePlaysAnItemAndClears() throws Exception {
		connect();
		user("tap Queue");
		waitFor(() -> shows("Morning Road | The Examples | Open Window | The Examples | Paper Sky"));
		user("tap Paper Sky");
		waitFor(() -> "Paper Sky".equals(server.getCurrentTitle()) && shows("[Now Playing]"));
		user("tap Queue", "menu Clear queue");
		waitFor(() -> server.getQueueSize() == 0 && shows("The queue is empty"));
		// Clearing the queue keeps the connection; the global state is still set.
		assertNotNull(Globals.state);
	}
}
