/*
 * A plain enum; MainController only stores the chosen value and logs it.
 */
package unnamed;

/**
 * Where browsing takes its lists from: the server's own library or its radio. The other constants
 * name the browse categories.
 */
public enum MediaSource {
	LOCAL, RADIO, PLAYLISTS, GENRES, ALBUMS, ARTISTS, COMPOSERS, FAVORITES, QUEUE
}
