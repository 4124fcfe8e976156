/*
 * An immutable key and value pair; ConnectionEvent narrows both to String.
 */
package unnamed;

/**
 * One change in a ZoneValueMap: the zone or group id and its new value.
 */
public class KeyValueEvent {
	private final Object key;
	private final Object value;

	public KeyValueEvent(Object key, Object value) {
		this.key = key;
		this.value = value;
	}

	public Object getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}
}
