/*
 * Sends the pager back to its first page on the UI thread when the Boolean notification data is
 * false; true does nothing.
 */
package unnamed;

import com.alvetia.controls.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class PageResetObserver implements Observer {
	final NavigationBrowser owner;

	public PageResetObserver(final NavigationBrowser viewPanel) {
		owner = viewPanel;
	}

	@Override
	public void update(Observable observable, Object data) {
		boolean myPendingBool = (Boolean) data;
		// Null data throws on unboxing.
		boolean isNewZone = !myPendingBool;

		if (isNewZone) {
			owner.runOnUiThread(new PageResetRunnable(this));
		}
	}
}
