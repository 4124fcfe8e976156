/*
 * Holds a table and a history list in an Observable; notifyChanged tells observers, and setTable
 * swaps in a new table.
 */
package unnamed;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Observable;

public class ObservableTable extends Observable {
    private Hashtable table;
    private LinkedList history;

    public ObservableTable() {
        table = new Hashtable();
        history = new LinkedList();
    }

    public synchronized void notifyChanged() {
        setChanged();
        notifyObservers();
    }

    /**
     * Keeps the given table by reference and starts a new, empty history.
     */
    public void setTable(Hashtable values) {
        table = values;
        history = new LinkedList();
    }
}
