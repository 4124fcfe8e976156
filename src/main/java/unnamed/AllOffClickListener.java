/*
 * A click handler that turns every zone off through the fragment's shared static app state.
 */
package unnamed;

import android.view.View;

class AllOffClickListener implements View.OnClickListener {
	final NuVoZonesFragment owner;

	AllOffClickListener(NuVoZonesFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		NuVoZonesFragment.appState.mrad.allOff();
	}
}
