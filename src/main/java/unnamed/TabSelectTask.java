package unnamed;

import android.os.AsyncTask;

import com.alvetia.controls.client.activities.NavigationBrowser;
import org.apache.log4j.Logger;

/**
 * Moves the action bar to navigation item 4 when the pending tab is another existing tab.
 * doInBackground only stores the tab name. onPostExecute, on the UI thread, checks the pending
 * index, then sets the music flag and selects item 4.
 */
public class TabSelectTask extends AsyncTask<String, Integer, Void> {
    final NavigationBrowser browser;
    private final Logger log = Logger.getLogger("TabChangeEventBuilder");
    String tabName = "";

    TabSelectTask(NavigationBrowser browser) {
        this.browser = browser;
    }

    @Override
    protected Void doInBackground(String... params) {
        tabName = params[0];

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        // Example: pending tab 2, with a tab at index 2, switches to item 4. Pending tab 4, or an
        // index with no tab, does nothing.
        if (NavigationBrowser.getActionBar(browser).getTabAt(NavigationBrowser.getPendingTab(browser)) != null) {
        	this.log.debug("Tab is not null");
            if (NavigationBrowser.getPendingTab(browser) != 4) {
                this.log.info((Object) "Selected tab is not Radio tab");
                NavigationBrowser.setMusicTlmLoaded(browser, true);
                NavigationBrowser.getActionBar(browser).setSelectedNavigationItem(4);
            }
        }
    }
}
