/*
 * Holds an ordered list of items and a table of string values, with every method synchronized on
 * the store. add and setItems notify observers; put, offer, remove and clear don't, so callers use
 * notifyChanged for those. getItems and getValues hand out the live objects, which adapters use as
 * their backing lists. Value lookups fall back to "" or -1 instead of throwing.
 */
package unnamed;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Observable;
import java.util.Observer;

public class ObservableListStore extends Observable {
    private LinkedList items;
    private Hashtable values;

    public ObservableListStore() {
        items = new LinkedList();
        values = new Hashtable();
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized Object get(int index) {
        Object result;

        try {
            result = items.get(index);
        } catch (NoSuchElementException exception) {
            result = null;
        }

        return result;
    }

    /**
     * Shares the source's list and table by reference, so later changes on either store show in
     * both; observers are not told.
     */
    public synchronized void copyFrom(ObservableListStore source) {
        items = source.getItems();
        values = source.getValues();
    }

    /**
     * Takes a copy of the source's list and table, so later changes to the source do not show
     * here. No observers are told.
     */
    public synchronized void setList(ObservableListStore source) {
        items = new LinkedList(source.getItems());
        values = new Hashtable(source.getValues());
    }

    /**
     * Observers get the added object as the notify argument.
     */
    public synchronized void add(Object object) {
        items.add(object);
        setChanged();
        notifyObservers(object);
    }

    /**
     * Stores the pair without telling observers.
     */
    public synchronized void put(String key, String value) {
        this.values.put(key, value);
    }

    public synchronized void setValues(Hashtable source) {
        this.values = source;
    }

    /**
     * Adopts the given list by reference and notifies with no argument.
     */
    public synchronized void setItems(LinkedList source) {
        items = source;
        setChanged();
        notifyObservers();
        clearChanged();
    }

    /**
     * Each item is cast to ServerInfo, and ids are compared ignoring case; with ids "a1" and "B2",
     * "b2" gives true and "c3" false. An empty string always gives true.
     */
    public synchronized boolean hasItemId(String source) {
        if(!"".equalsIgnoreCase(source)) {
            for(int i = 0; i < items.size(); i ++) {
                if(((ServerInfo)items.get(i)).getId().equalsIgnoreCase(source))
                    return true;
            }
            return false;
        }
        return true;
    }

    public synchronized void addObserver(Observer object) {
        super.addObserver(object);
    }

    /**
     * Takes the head of the list; an empty list gives null instead of an exception.
     */
    public synchronized Object remove() {
        Object result;

        try {
            result = items.remove();
        } catch (NoSuchElementException exception) {
            result = null;
        }

        return result;
    }

    /**
     * Appends like add but tells no observers.
     */
    public synchronized void offer(Object object) {
        items.add(object);
    }

    /**
     * A null key makes Hashtable throw, which is caught, so the result is false.
     */
    public synchronized boolean hasKey(String key) {
        boolean result = false;

        try {
            result = values.containsKey(key);
        } catch (NullPointerException exception) {
        }

        return result;
    }

    public synchronized int indexOf(Object object) {
        return items.indexOf(object);
    }

    /**
     * Returns the head without removing it, or null when the list is empty.
     */
    public synchronized Object peek() {
        return items.peek();
    }

    /**
     * A missing key gives null from the table, not ""; only a null key, which throws, returns "".
     */
    public synchronized String getValue(String key) {
        String result = "";

        try {
            result = (String) values.get(key);
        } catch (NullPointerException exception) {
            return result;
        }

        return result;
    }

    /**
     * Returns "" for a missing key, where getValue would return null.
     */
    public synchronized String getValueOrEmpty(String key) {
        String result;

        if (hasKey(key))
            result = getValue(key);
        else
            result = "";

        return result;
    }

    public synchronized void clear() {
        items.clear();
        values.clear();
    }

    public synchronized void deleteObserver(Observer object) {
        super.deleteObserver(object);
    }

    public synchronized void deleteObservers() {
        super.deleteObservers();
    }

    /**
     * Gives -1 when the key is missing or the value isn't a whole number; "12" gives 12 and "abc"
     * gives -1.
     */
    public synchronized int getInt(String key) {
        int value = -1;

        if (hasKey(key)) {
            try {
                value = Integer.parseInt(getValue(key));
            } catch (NumberFormatException exception) {
                return value;
            }
        }

        return value;
    }

    /**
     * Returns the live list, not a copy.
     */
    public synchronized LinkedList getItems() {
        return items;
    }

    public synchronized Hashtable getValues() {
        return values;
    }

    public synchronized void notifyChanged() {
        setChanged();
        // Calls the override below, which sets and clears the flag on its own.
        notifyObservers();
        clearChanged();
    }

    // Always marks the store as changed so observers are notified on every call.
    public synchronized void notifyObservers() {
        super.setChanged();
        super.notifyObservers();
        super.clearChanged();
    }
}
