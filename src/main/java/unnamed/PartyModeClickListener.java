/*
 * A click handler that toggles party mode on the shared MRAD control; the owner reference is only
 * stored.
 */
package unnamed;

import android.view.View;

class PartyModeClickListener implements View.OnClickListener {
	final NuVoZonesFragment owner;

	PartyModeClickListener(NuVoZonesFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		NuVoZonesFragment.appState.mrad.togglePartyMode();
	}
}
