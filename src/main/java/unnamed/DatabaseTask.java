/*
 * Runs one database operation, chosen by an integer code, against the activity's serverDiscovery
 * store on an executor thread. Codes 0 and 1 remove or save a server and then queue a code 2 task.
 * Code 2 reloads observableHistory from the store. Code 3 loads a server by name, makes it the
 * selected server and queues a ServerInfoFetcher for it. If the store is not open, the only action
 * is a toast on the UI thread.
 */
package unnamed;

import android.widget.Toast;

import com.alvetia.controls.client.activities.ServerBrowser;
import org.apache.log4j.Logger;

public class DatabaseTask implements Runnable {
    final ServerBrowser browser;

    /** The logger instance */
    private final Logger log;
    private long thread_id;
    private ServerInfo server;
    private int operation;
    private String name;

    /**
     * Leaves server null and name unset, so this form suits only code 2.
     */
    public DatabaseTask(ServerBrowser browser, int operation) {
        this.browser = browser;
        this.log = Logger.getLogger("DatabaseInteract");
        this.server = null;
        this.operation = operation;
    }

    /**
     * For code 3, where name is the key looked up in the store.
     */
    public DatabaseTask(ServerBrowser browser, int operation, String name) {
        this.browser = browser;
        this.log = Logger.getLogger("DatabaseInteract");
        this.server = null;
        this.operation = operation;
        this.name = name;
    }

    /**
     * For codes 0 and 1, which read the server's address.
     */
    public DatabaseTask(ServerBrowser browser, ServerInfo server, int operation) {
        this.browser = browser;
        this.log = Logger.getLogger("DatabaseInteract");
        this.server = server;
        this.operation = operation;
    }

    @Override
    public void run() {
        this.thread_id = Thread.currentThread().getId();
        this.log.debug("[" + this.thread_id + "] - Thread Started");

        // Checked on each run. When the store is closed, the operation code is never looked at.
        if (this.browser.serverDiscovery.isOpen()) {

            // Codes other than 0 to 3 match no case and only produce the start and yield log
            // lines.
            switch (this.operation) {
                case 0: { // remove any server info from the DB
                    this.log.info((Object) ("[" + this.thread_id + "] - Removing " + this.server.getAddress() + "from the DB"));
                    this.browser.serverDiscovery.remove(this.server);
                    // The follow-up refresh runs as a separate task on the same executor and keeps
                    // the list in step with the store.
                    this.browser.executor.execute(new DatabaseTask(this.browser, 2));
                    break;
                }

                case 1: { // add or update the server in the DB
                    this.log.info((Object) ("[" + this.thread_id + "] - Adding/updating " + this.server.getAddress()));
                    this.browser.serverDiscovery.save(this.server);
                    this.browser.executor.execute(new DatabaseTask(this.browser, 2));
                    break;
                }

                case 2: { // update the ServerList with the values from the DB
                    this.log.info((Object) ("[" + this.thread_id + "] - Refreshing DB list"));
                    this.browser.observableHistory.setItems(this.browser.serverDiscovery.getServers());
                    break;
                }

                case 3: { // load the last active server info
                    this.log.info((Object) ("[" + this.thread_id + "] - Getting last active server"));
                    // name must match a stored server, because the next line reads the address of
                    // the result.
                    this.browser.selectedServer = this.browser.serverDiscovery.getServer(this.name);

                    this.log.info((Object) ("[" + this.thread_id + "] - Last active server was at " + this.browser.selectedServer.getAddress()));
                    this.browser.executor.execute(new ServerInfoFetcher(this.browser, this.browser.selectedServer, false, true));

                    break;
                }
            }
        } else this.browser.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(browser, "Database issue", Toast.LENGTH_LONG).show();
            }
        });

        this.log.debug("[" + this.thread_id + "] - Thread Yielding");
        Thread.yield();
    }
}
