/*
 * An immutable pair of the tag written to the log and the text sent to the host.
 */
package unnamed;

/**
 * One line (or lines) queued for the host. The tag names the sender for the log.
 */
public class Command {
	final String tag;
	final String action;

	public Command(String tag, String action) {
		this.tag = tag;
		this.action = action;
	}
}
