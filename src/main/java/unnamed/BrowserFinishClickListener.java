/*
 * Dialog button handler that finishes the owning NavigationBrowser activity on any button, since
 * the which argument is never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.alvetia.controls.client.activities.NavigationBrowser;

public class BrowserFinishClickListener implements DialogInterface.OnClickListener {
	final NavigationBrowser owner;

	public BrowserFinishClickListener(final NavigationBrowser viewPanel) {
		owner = viewPanel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.finish();
	}
}
