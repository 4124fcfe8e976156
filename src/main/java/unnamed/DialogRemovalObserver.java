/*
 * Closes popup dialogs when notified. The data is either a single dialog tag or "all", and each
 * matching PopupDialog is dismissed and then dropped from both the browser's extras map and the
 * client's openDialogs map.
 */
package unnamed;

import com.alvetia.controls.client.activities.NavigationBrowser;

import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class DialogRemovalObserver implements Observer {
	final NavigationBrowser owner;

	public DialogRemovalObserver(final NavigationBrowser viewPanel) {
		owner = viewPanel;
	}

	@Override
	public void update(final Observable observable, final Object data) {
		String dialogTag = (String) data;
		PopupDialog theDialog;

		// The match ignores case, so "ALL" or "All" also clears every dialog.
		if ("all".equalsIgnoreCase(dialogTag)) { // Take all dialogs off the
													// screen
			for (final Iterator iterator = NavigationBrowser.getClient().openDialogs.entrySet().iterator(); iterator
					.hasNext();) {
				final Map.Entry entry = (Map.Entry) iterator.next();
				theDialog = (PopupDialog) owner.extras.get(entry.getKey());
				theDialog.dismiss();
				owner.extras.remove(entry.getKey());
				// Removing through the iterator keeps the loop valid while openDialogs shrinks;
				// calling remove on the map directly here would throw
				// ConcurrentModificationException.
				iterator.remove();
			}
		} else {
			theDialog = (PopupDialog) owner.extras.get(dialogTag);
			theDialog.dismiss();
			owner.extras.remove(dialogTag);
			NavigationBrowser.getClient().openDialogs.remove(dialogTag);
		}
	}
}
