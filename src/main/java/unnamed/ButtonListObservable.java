/*
 * Keeps a table and a list of MirageButton objects that observers can be told about. addButton
 * appends to the list, setTable swaps in a new table with a fresh list, and notifyChanged tells
 * the registered observers.
 */
package unnamed;

import com.alvetia.controls.client.Containers.MirageButton;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Observable;

public class ButtonListObservable extends Observable {
    private Hashtable table;
    private LinkedList buttons;

    public ButtonListObservable() {
        table = new Hashtable();
        buttons = new LinkedList();
    }

    public synchronized void notifyChanged() {
        setChanged();
        notifyObservers();
    }

    public synchronized void addButton(MirageButton button) {
        buttons.add(button);
    }

    /**
     * Adopts the given table as is, not a copy, and drops every button added so far by starting an
     * empty list.
     */
    public synchronized void setTable(Hashtable buttonTable) {
        table = buttonTable;
        buttons = new LinkedList();
    }
}
