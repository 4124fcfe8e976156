/*
 * Relays connection events to the UI thread. Each notification's data is cast to ConnectionEvent
 * and wrapped in a ConnectionStateRunnable, which runs there.
 */
package unnamed;

import com.alvetia.controls.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class ConnectionStateObserver implements Observer 
{
    final NavigationBrowser browser;

    public ConnectionStateObserver(NavigationBrowser browser) {
        this.browser = browser;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    @Override
    public void update(Observable observable, Object data) {
        // The cast throws ClassCastException if the observable publishes anything other than a
        // ConnectionEvent. A null value passes through.
        final ConnectionEvent state = (ConnectionEvent) data;
        this.browser.runOnUiThread(new ConnectionStateRunnable(this, state));
    }
}
