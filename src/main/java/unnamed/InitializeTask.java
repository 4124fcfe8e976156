/*
 * Resets the server browser and starts discovery. It releases resources, rebuilds the executor,
 * empties serverStore and notifies its observers. It then queues a multicast search when Wi-Fi is
 * connected and a list refresh from the database. Finally it auto-loads the last server when its
 * saved id has the expected form.
 */
package unnamed;

import com.alvetia.controls.client.activities.ServerBrowser;
import org.apache.log4j.Logger;

public class InitializeTask implements Runnable {
    final ServerBrowser browser;
    private long thread_id;
    
    /** The logger instance */
    private final Logger log;
    
    private InitializeTask(ServerBrowser browser)
    {
        this.browser = browser;
        this.log = Logger.getLogger( "Initialize" );
    }

    /**
     * The public constructor delegates to the private one; marker is not read.
     */
    public InitializeTask(ServerBrowser browser, InitializeTask marker)
    {
    	this(browser);
    }

    @Override
    public void run() {
        this.thread_id = Thread.currentThread().getId();
        this.log.debug("[" + this.thread_id + "] - Thread Started");

        // This must come before createExecutor and the execute calls below, which use the executor
        // made there.
        this.browser.releaseResources();
        this.browser.createExecutor();

        if (this.browser.serverStore.size() > 0) {
            this.browser.serverStore.clear();
            this.browser.serverStore.notifyObservers();
        }

        if (this.browser.wifiNetwork.isConnected()) this.browser.executor.execute(new MultiCasterThread(this.browser));
        this.browser.executor.execute(new DatabaseTask(this.browser, 2));

        // Example: a value made of 8, 4, 4, 4 and 12 hex digits joined by hyphens, shaped like a
        // UUID, queues a code 3 lookup. Any other value only logs a warning.
        if (this.browser.lastServer.matches("[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}"))
            this.browser.executor.execute(new DatabaseTask(this.browser, 3, this.browser.lastServer));
        else this.log.warn("[" + this.thread_id + "] - Old preferences detected, not auto connecting");

        this.log.debug("[" + this.thread_id + "] - Thread Yielding");
        Thread.yield();
    }
}
