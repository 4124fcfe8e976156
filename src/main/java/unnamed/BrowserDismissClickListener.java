/*
 * Dialog button handler that dismisses the browser's disconnect dialog, which it fetches from
 * NavigationBrowser at click time instead of holding a reference to it.
 */
package unnamed;

import android.content.DialogInterface;

import com.alvetia.controls.client.activities.NavigationBrowser;

public class BrowserDismissClickListener implements DialogInterface.OnClickListener {
	final NavigationBrowser owner;

	public BrowserDismissClickListener(final NavigationBrowser viewPanel) {
		owner = viewPanel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		NavigationBrowser.getDisconnectDialog(owner).dismiss();
	}
}
