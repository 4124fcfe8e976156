/*
 * Keeps values per id as Integer, Boolean or String, and the typed getters read back only their
 * own type. Writes and reads synchronize on the map itself, and observers are notified inside that
 * lock, on the writer's thread.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Observable;

/**
 * One value per zone or group id, for one state key such as "Volume". Every put tells the
 * observers with a KeyValueEvent of the id and the new value.
 */
public class ZoneValueMap extends Observable {
	private final String name;
	private final Hashtable values = new Hashtable();

	public ZoneValueMap(String name) {
		this.name = name;
	}

	public void put(String id, int value) {
		store(id, Integer.valueOf(value));
	}

	public void put(String id, boolean value) {
		store(id, Boolean.valueOf(value));
	}

	public void put(String id, String value) {
		store(id, value);
	}

	private synchronized void store(String id, Object value) {
		values.put(id, value);
		setChanged();
		// Every put notifies, even when the value is unchanged, because setChanged is called
		// unconditionally.
		notifyObservers(new KeyValueEvent(id, value));
	}

	public synchronized boolean getBoolean(String id) {
		// An unknown id, or one holding a number or text, reads false.
		return Boolean.TRUE.equals(values.get(id));
	}

	/**
	 * An unknown id reads 0.
	 */
	public synchronized int getLevel(String id) {
		Object level = values.get(id);
		// An id stored as text, as with put(id, "40"), still reads 0 here; parseVolume turns such
		// text into 40.
		return (level instanceof Integer) ? ((Integer) level).intValue() : 0;
	}

	/**
	 * An unknown id reads "".
	 */
	public synchronized String getRole(String id) {
		Object role = values.get(id);
		return (role instanceof String) ? (String) role : "";
	}

	/**
	 * The value as the host sent it, or "" for an unknown id.
	 */
	public synchronized String getText(String id) {
		Object value = values.get(id);
		// For example, a Boolean true reads "true" and an Integer 40 reads "40".
		return (value == null) ? "" : String.valueOf(value);
	}

	/**
	 * Text that is not a number, "" included, reads 0.
	 */
	public int parseVolume(String text) {
		// Doesn't touch the map, so it is not synchronized. parseInt accepts a sign, so "-5" gives
		// -5, while " 5" with a space and null both give 0.
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String toString() {
		// Prints the name followed by the Hashtable's own {id=value} form.
		return name + values;
	}
}
