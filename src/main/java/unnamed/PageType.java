/*
 * A one-value enum; NOWPLAYING is the only page named.
 */
package unnamed;

/**
 * The pages the server may navigate to.
 */
public enum PageType {
	NOWPLAYING
}
