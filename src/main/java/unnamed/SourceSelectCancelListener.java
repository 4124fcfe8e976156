/*
 * Handles the Cancel button in a fixed order: stop the host's source updates, remove this dialog's
 * observer from sourceObservers, then dismiss, so the observer is gone before the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Closes the source dialog without choosing, and stops its source updates.
 */
class SourceSelectCancelListener implements DialogInterface.OnClickListener {
	final SourceSelectDialog owner;

	SourceSelectCancelListener(SourceSelectDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SourceSelectDialog.appState.mrad.setSourceUpdates(false);
		SourceSelectDialog.appState.mrad.sourceObservers.deleteObserver(owner.observer);
		owner.dismiss();
	}
}
