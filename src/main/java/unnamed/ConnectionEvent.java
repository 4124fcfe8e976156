/*
 * Narrows KeyValueEvent's Object getters to String; the casts always hold because the constructor
 * takes only strings.
 */
package unnamed;

/**
 * One state change reported by the server: a key and its new value, both text.
 */
public class ConnectionEvent extends KeyValueEvent {

	public ConnectionEvent(String key, String value) {
		super(key, value);
	}

	@Override
	public String getKey() {
		return (String) super.getKey();
	}

	@Override
	public String getValue() {
		return (String) super.getValue();
	}
}
