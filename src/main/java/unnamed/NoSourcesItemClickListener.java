/*
 * Handles a pick in the no-sources list. The group's first sourcable zone is selected first, and
 * then the chosen source. Source updates stop before the dialog closes, as with the close button.
 * position must index sourcesList, so the list must show sourcesList in its order.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.alvetia.controls.client.Containers.Source;

/**
 * Starts the dialog's zone group with the source picked; position indexes the active system's
 * sources, which the list shows.
 */
class NoSourcesItemClickListener implements AdapterView.OnItemClickListener {
	final NoSourcesDialog owner;

	NoSourcesItemClickListener(NoSourcesDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		MradControl mrad = NoSourcesDialog.appState.mrad;
		mrad.selectZone(owner.zoneGroup.getFirstSourcableZone());
		mrad.selectSource((Source) mrad.sourcesList.get(position));
		mrad.setSourceUpdates(false);
		owner.dismiss();
	}
}
