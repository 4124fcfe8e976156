package unnamed;

import com.alvetia.controls.client.activities.ServerBrowser;
import org.apache.log4j.Logger;

/**
 * ReMultiCasterThread
 * 
 * This thread releases the browser's resources and recreates
 * its executor, clears the discovered servers and then
 * restarts the MultiCasterThread using the new executor
 */
public class ReMultiCasterThread implements Runnable {
  
  final ServerBrowser browser;
  
  private final Logger log;
  
  private long threadId;
  
  private ReMultiCasterThread(ServerBrowser browser) {
    this.browser = browser;
    log = Logger.getLogger("ReMultiCaster");
  }

  /**
   * The second argument is ignored; it only selects this public constructor.
   */
  public ReMultiCasterThread(ServerBrowser browser, ReMultiCasterThread unused) {
    this(browser);
  }

  @Override
  public void run() {
    
    threadId = Thread.currentThread().getId();
    log.debug("[" + threadId + "] - Thread Started");
    
    // Resources are released before the executor is recreated, and the new executor runs the tasks
    // queued below.
    browser.releaseResources();
    browser.createExecutor();
    
    // Observers are told only when something was cleared, so an already empty list causes no
    // refresh.
    if (browser.serverStore.size() > 0) {
      browser.serverStore.clear();
      browser.serverStore.notifyObservers();
    }
    
    // If we're connected, spawn another MultiCasterThread
    if (browser.wifiNetwork.isConnected())
      browser.executor.execute(new MultiCasterThread(browser));

    browser.executor.execute(new DatabaseTask(browser, 2));
    
    log.debug("[" + threadId + "] - Thread Yielding");
    Thread.yield();
  }
}
