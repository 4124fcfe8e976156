/*
 * Handles a tap in the source pick list. The tapped index selects the matching item in the
 * client's pickList as the source, and the source dialog is then dismissed.
 */
package unnamed;

import android.content.DialogInterface;

import com.alvetia.controls.client.Containers.MirageItemBase;
import com.alvetia.controls.client.activities.NavigationBrowser;

public class SourceSelectClickListener2 implements DialogInterface.OnClickListener {
	final NavigationBrowser owner;

	public SourceSelectClickListener2(final NavigationBrowser viewPanel) {
		owner = viewPanel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which must be a valid pickList index, so the dialog's rows must follow pickList order.
		NavigationBrowser.getClient().selectSource(
				(MirageItemBase) NavigationBrowser.getClient().pickList.get(which), null);
		NavigationBrowser.getSourceDialog(owner).dismiss();
	}
}
