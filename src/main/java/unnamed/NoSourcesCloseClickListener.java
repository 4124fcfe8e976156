/*
 * Closing the dialog turns off source updates on the shared MRAD control, then dismisses it.
 */
package unnamed;

import android.view.View;

class NoSourcesCloseClickListener implements View.OnClickListener {
	final NoSourcesDialog owner;

	NoSourcesCloseClickListener(NoSourcesDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		NoSourcesDialog.appState.mrad.setSourceUpdates(false);
		owner.dismiss();
	}
}
