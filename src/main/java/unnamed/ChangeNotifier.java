/*
 * Gives java.util.Observable a public way to notify observers, with or without an event, either on
 * the calling thread or posted to the Android main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Observable;

public class ChangeNotifier extends Observable {
    public void notifyChanged() {
        setChanged();
        notifyObservers();
    }

    public void notifyChangedWith(Object event) {
        setChanged();
        notifyObservers(event);
    }

    /**
     * Notifies from the main thread, for observers that change the screen directly.
     */
    public void post(final Object event) {
        // The runnable goes on the main looper's queue, so post returns at once and observers run
        // later, not during this call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyChangedWith(event);
            }
        });
    }
}
