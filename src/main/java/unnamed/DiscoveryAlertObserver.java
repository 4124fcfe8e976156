package unnamed;

import com.alvetia.controls.client.activities.ServerBrowser;

import java.util.Observable;
import java.util.Observer;

/**
 * DiscoveryAlertObserver
 * 
 * This Observer watches for calls announcing that a server
 * has been found
 * 
 * If the user is not currently on the ServerList tab, they'll
 * receive a Toast indicating the server that has just been found.
 */
public class DiscoveryAlertObserver implements Observer {

  final ServerBrowser browser;
  
  public DiscoveryAlertObserver(ServerBrowser browser) {
    this.browser = browser;
  }

  @Override
  public void update(Observable observable, Object data) {
    // A notification without a ServerInfo payload, such as a plain notifyObservers() after
    // clearing, is ignored.
    if (data instanceof ServerInfo) {
      ServerInfo server = (ServerInfo) data;
      // Page 0 is the server list, where the new entry is already visible, so no toast is shown
      // there.
      if (browser.discoveryPager.getCurrentItem() != 0)
        browser.runOnUiThread(new DiscoveryToastRunnable(this, server));
    }
  }
}
