/*
 * Creates a JmDNS instance for the local host, stores it in browser.jmdnsClient, and then asks
 * ServerBrowser to take the multicast lock and start the service listener. An IOException from the
 * host lookup or from JmDNS.create is only logged, and the lock and listener steps are then
 * skipped for that run.
 */
package unnamed;

import com.alvetia.controls.client.activities.ServerBrowser;

import java.io.IOException;
import java.net.InetAddress;

import javax.jmdns.JmDNS;

import org.apache.log4j.Logger;

/**
 * MultiCasterThread
 * 
 * This thread starts the multicast server discovery.
 */
public class MultiCasterThread implements Runnable {
  
  final ServerBrowser browser;
  
  private final Logger log;
  
  MultiCasterThread(ServerBrowser browser) {
    this.browser = browser;
    log = Logger.getLogger("MultiCaster");
  }
  
  @Override
  public void run() {
    long threadId = Thread.currentThread().getId();
    log.debug("[" + threadId + "] - Thread Started");
    
    try {
      InetAddress addr = InetAddress.getLocalHost();
      // Resolve the local host name; toString() gives "name/address"
      String hostname = InetAddress.getByName(addr.getHostName()).toString();
      browser.jmdnsClient = JmDNS.create(addr, hostname);
      ServerBrowser.startMulticastLock(browser);
      ServerBrowser.startServiceListener(browser);
    }
    catch (IOException ioe) {
      log.error(ioe.getMessage(), ioe);
    }
    log.debug("[" + threadId + "] - Thread Yielding");
    Thread.yield();
  }
  
}
