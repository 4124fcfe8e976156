package unnamed;

/**
 * One state change reported by the server: a key and its new value.
 */
public class ConnectionEvent {
	private final String key;
	private final String value;

	public ConnectionEvent(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
