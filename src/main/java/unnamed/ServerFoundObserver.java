package unnamed;

import com.alvetia.controls.client.activities.ServerBrowser;

import java.util.Observable;
import java.util.Observer;

/**
 * ServerFoundObserver
 * 
 * The Observer fires off a runnable to the UI thread
 * for each ServerInfo it is notified with
 */
public class ServerFoundObserver implements Observer {
  
  final ServerBrowser browser;

  public ServerFoundObserver(ServerBrowser browser) {
    this.browser = browser;
  }

  @Override
  public void update(Observable observable, Object data) {
    // data must be a ServerInfo; anything else throws ClassCastException on the notifying thread.
    ServerInfo server = (ServerInfo) data;
    browser.runOnUiThread(new ServerFoundRunnable(this, server));
  }
}
