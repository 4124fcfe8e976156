/*
 * Holds one boolean flag, set at construction, in an Observable.
 */
package unnamed;

import java.util.Observable;

public class FlagObservable extends Observable {
    private boolean enabled;

    public FlagObservable(boolean enabled) {
        this.enabled = enabled;
    }
}
