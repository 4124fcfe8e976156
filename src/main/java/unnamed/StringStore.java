/*
 * Maps string keys to string values and tells observers about every put, passing a ConnectionEvent
 * with the key and value. Reads never throw: a missing key reads as "", an unparseable int as -2
 * and anything but "true" as false.
 */
package unnamed;

import java.util.HashMap;
import java.util.Observable;

public class StringStore extends Observable {
    private HashMap values;
    private HashMap extras;

    public StringStore() {
        values = new HashMap();
        extras = new HashMap();
    }

    public synchronized boolean contains(String key) {
        return values.containsKey(key);
    }

    /**
     * A missing key gives "" rather than null.
     */
    public synchronized String getValue(String index) {
        if (contains(index)) {
            return (String) values.get(index);
        } else {
            return "";
        }
    }

    public synchronized void clear() {
        values.clear();
        extras.clear();
    }

    /**
     * Notifies on every put, even when the value is unchanged.
     */
    public synchronized void put(String key, String value) {
        values.put(key, value);
        setChanged();
        notifyObservers(new ConnectionEvent(key, value));
    }

    public synchronized String getText(String index) {
        return getValue(index);
    }

    /**
     * A missing key gives "", which fails to parse, so the result is -2; "7" gives 7.
     */
    public synchronized int getInt(String index) {
        int value = -2;

        try {
            value = Integer.parseInt(getValue(index));
        } catch (NumberFormatException exception) {
            return value;
        }
        return value;
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any case, so "" and "yes" both give false.
     */
    public synchronized boolean getBoolean(String index) {
        boolean result = false;

        try {
            result = Boolean.parseBoolean(getValue(index));
        } catch (Exception e) {
            return result;
        }

        return result;
    }
}
