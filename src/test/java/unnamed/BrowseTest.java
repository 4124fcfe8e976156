/*
 * Each test connects, sends user steps and waits until the screen text or the server's state
 * matches what is expected. Screen checks compare against item names joined by " | ".
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Browsing the music library, radio, playlists, favorites and the other sources.
 */
public class BrowseTest extends StandInTest {

	@Test
	public void theMusicTabOpensFoldersStepsBackAndPlays() throws Exception {
		connect();
		user("tap Music");
		waitFor(() -> shows("Artists | Albums | Genres | Composers"));
		user("tap Artists");
		waitFor(() -> shows("The Examples | Sample Band"));
		user("tap The Examples");
		waitFor(() -> shows("First Light | The Examples | Second Wind"));
		user("tap First Light");
		waitFor(() -> shows("Morning Road | The Examples | Open Window"));
		user("back");
		waitFor(() -> shows("First Light | The Examples | Second Wind"));
		// From the artist's album list, two backs pass the artist list and reach the category
		// menu.
		user("back", "back");
		waitFor(() -> shows("Artists | Albums | Genres | Composers"));
		user("tap Genres", "tap Jazz");
		waitFor(() -> shows("Second Wind"));
		user("tap Second Wind");
		// Waits until the album list's layout is gone but the artist still shows, which means the
		// track list of Second Wind is on screen.
		waitFor(() -> !shows("Second Wind | The Examples |") && shows("| The Examples |"));
		// For example, "Screen: Morning Road | The Examples | Open Window" yields Morning Road,
		// the first item after the prefix.
		String title = device.describe().split("Screen: ")[1].split(" \\| ")[0];
		user("tap " + title);
		// Passes once the server's current title is the tapped track and the screen has moved to
		// Now Playing.
		waitFor(() -> title.equals(server.getCurrentTitle()) && shows("[Now Playing]"));
	}

	@Test
	public void radioPlaylistsAndFavoritesListAndPlay() throws Exception {
		connect();
		user("tap Radio");
		waitFor(() -> shows("Internet Radio"));
		user("tap Internet Radio", "tap News");
		waitFor(() -> shows("News One | Talk Two"));
		user("tap Talk Two");
		waitFor(() -> "Talk Two".equals(server.getCurrentTitle()) && shows("Station: Talk Two") == false && shows("Talk Two"));
		user("tap Playlists");
		waitFor(() -> shows("Evening Mix"));
		user("tap Evening Mix");
		// A playlist tap is checked through the server's queue, which must hold four entries.
		waitFor(() -> server.getQueueSize() == 4 && shows("[Now Playing]"));
		user("tap Favorites");
		waitFor(() -> shows("Slow River | Music Three"));
		user("tap Slow River");
		waitFor(() -> "Slow River".equals(server.getCurrentTitle()));
	}

	@Test
	public void otherSourcesListsTheSourcesAndOpensOne() throws Exception {
		connect();
		user("tap Other sources");
		waitFor(() -> shows("Media Server | FM Tuner | Other Input"));
		user("tap Other Input");
		// The source is checked on group ZG_1, and the sent commands must include SetSource with
		// the id the app now reports.
		waitFor(() -> "Other Input".equals(server.getSourceName("ZG_1")));
		assertTrue(sent("SetSource " + Globals.state.mrad.getSourceId()));
	}
}
