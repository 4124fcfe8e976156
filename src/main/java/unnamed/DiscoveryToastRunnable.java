package unnamed;

import android.widget.Toast;

import com.alvetia.controls.client.R;

/**
 * DiscoveryToastRunnable
 * 
 * This Runnable will be called on the UI thread if the user
 * is not on the ServerList tab and a server has just been
 * discovered on the network.
 */
class DiscoveryToastRunnable implements Runnable {

  final DiscoveryAlertObserver owner;
  private final ServerInfo server;

  DiscoveryToastRunnable(DiscoveryAlertObserver discoveryalertobserver, ServerInfo si) {
    owner = discoveryalertobserver;
    server = si;
  }

  @Override
  public void run() {
    // The message is the address followed by the localized suffix; duration 0 is
    // Toast.LENGTH_SHORT.
    Toast.makeText(owner.browser, (new StringBuilder()).append(server.getAddress())
        .append(owner.browser.getString(R.string.server_discovery_alert_part)).toString(), 0)
        .show();
  }
}
