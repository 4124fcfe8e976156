/*
 * For each notification, starts a new TabSelectTask with the data cast to String. A new task is
 * needed each time because an AsyncTask can be executed only once.
 */
package unnamed;

import com.alvetia.controls.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class TabChangeObserver implements Observer {
    final NavigationBrowser browser;

    public TabChangeObserver(NavigationBrowser browser) {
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
    	new TabSelectTask(this.browser).execute((String) data);
    }
}
