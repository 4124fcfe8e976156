/*
 * Blocks on the connection in the calling thread and returns only when the stream ends or fails.
 */
package unnamed;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Reads the host's lines and hands each to the response handler and to onMessage, until the
 * connection ends.
 */
class EventHandler {
	final MradControl owner;
	private final Logger log = Logger.getLogger("EventHandler");

	EventHandler(MradControl owner) {
		this.owner = owner;
	}

	void listen() {
		try {
			String line;
			// readLine gives null when the host closes the stream, which ends the loop just as an
			// IOException does.
			while ((line = owner.connection.readLine()) != null) {
				owner.responseHandler.handle(line);
				owner.onMessage(line);
			}
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
		log.warn("Connection closed");
		// Clearing connected is what MainController.poll watches to start reconnecting.
		owner.connected = false;
	}
}
