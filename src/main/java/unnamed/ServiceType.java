/*
 * Declaration order sets each constant's ordinal and the order that values() returns.
 */
package unnamed;

/**
 * The music services a track may come from; each has its own badge and rating controls.
 */
public enum ServiceType {
	ITUNES, NAPSTER, PANDORA, LASTFM, RADIOTIME, RHAPSODY, SIRIUS, SPOTIFY, MURFIE, IHEARTRADIO, DEEZER,
	TIDAL, SLACKER
}
