package unnamed;

import java.util.Observable;

/**
 * Marks the object changed before notifying, so every call reaches all observers.
 */
public class ChangeNotifier extends Observable {
    public void notifyChanged() {
        setChanged();
        notifyObservers();
    }

    public void notifyChangedWith(Object event) {
        setChanged();
        notifyObservers(event);
    }
}
