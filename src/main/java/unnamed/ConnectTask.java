/*
 * Makes one connection attempt and then becomes that thread's read loop; status stays -1 until the
 * attempt ends. On success it marks the owner connected and ready, attaches the queue observer and
 * sends the preamble. It then sets done, notifies the queue and blocks in EventHandler.listen
 * until the host closes. Other threads poll isDone and status, which are volatile so those threads
 * see the writes.
 */
package unnamed;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

/**
 * Opens the connection, sends the preamble and then reads the host's lines until it closes. The
 * status is 0 when connected, 1 for an unknown host, 2 when the host refused or failed and 3 when
 * it did not answer in time.
 */
public class ConnectTask implements Runnable {
	final MradControl owner;
	private final Logger log = Logger.getLogger("ConnectTask");
	private final String host;
	private final int port;
	public volatile int status = -1;
	private volatile boolean done = false;

	public ConnectTask(MradControl owner, String host, int port) {
		this.owner = owner;
		this.host = host;
		this.port = port;
	}

	public boolean isDone() {
		return done;
	}

	@Override
	public void run() {
		try {
			owner.connection.open(host, port);
			status = 0;
		} catch (UnknownHostException e) {
			status = 1;
		} catch (SocketTimeoutException e) {
			status = 3;
		} catch (IOException e) {
			log.error(e.getMessage(), e);
			status = 2;
		}
		log.info("Connecting to " + host + ":" + port + " gave " + status);
		if (status == 0) {
			owner.connected = true;
			owner.ready = true;
			owner.commandQueue.addObserver(owner.observer);
			owner.sendPreamble();
		}
		// done is set before listen blocks, so pollers see the attempt as finished while the
		// connection is still open.
		done = true;
		if (status == 0) {
			owner.commandQueue.notifyChanged();
			owner.eventHandler.listen();
		}
	}
}
