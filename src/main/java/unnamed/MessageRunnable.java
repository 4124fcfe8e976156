/*
 * Builds a PopupDialog from the message kept in the client's openDialogs under its guid. It
 * records the dialog in the browser's extras under that same guid and then shows it, so the guid
 * leads to both the content and the open dialog.
 */
package unnamed;

import com.alvetia.controls.client.Containers.ServerMessageBase;
import com.alvetia.controls.client.activities.NavigationBrowser;

/**
 * Shows the message or input box kept under the guid, and keeps its dialog in the browser's
 * extras under the same guid.
 */
class MessageRunnable implements Runnable {
	final MessageObserver2 owner;
	private final String guid;

	MessageRunnable(MessageObserver2 owner, String guid) {
		this.owner = owner;
		this.guid = guid;
	}

	@Override
	public void run() {
		PopupDialog dialog = new PopupDialog(owner.browser,
				(ServerMessageBase) NavigationBrowser.getClient().openDialogs.get(guid));
		owner.browser.extras.put(guid, dialog);
		dialog.show();
	}
}
