/*
 * Drains MradControl's command queue into the connection while holding the send lock, so two runs
 * never interleave their lines.
 */
package unnamed;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Sends every queued command in order. While not connected the commands stay queued.
 */
class CommandSender implements Runnable {
	final MradControl owner;
	private final Logger log = Logger.getLogger("CommandSender");

	CommandSender(MradControl owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Returning here leaves every command queued for a later run.
		if (!owner.connected) {
			return;
		}
		owner.sendLock.acquireUninterruptibly();
		try {
			Command command;
			// The loop ends when remove() gives null. An IOException ends the drain and leaves the
			// remaining commands queued; the lock is released either way.
			while ((command = (Command) owner.commandQueue.remove()) != null) {
				log.debug(command.tag + ": " + command.action);
				owner.connection.send(command.action);
			}
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		} finally {
			owner.sendLock.release();
		}
	}
}
