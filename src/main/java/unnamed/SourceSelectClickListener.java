package unnamed;

import android.content.DialogInterface;

import com.alvetia.controls.client.Containers.Source;

/**
 * which indexes activeSystem.sources directly. Picking a source turns updates off and unregisters
 * the observer before dismissing.
 */
class SourceSelectClickListener implements DialogInterface.OnClickListener
{
    SourceSelectClickListener(final SourceSelectDialog owner) {
		this.owner = owner;
	}
	final SourceSelectDialog owner;
    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        SourceSelectDialog.appState.activeSystem.setZoneSource(owner.zone, (Source) SourceSelectDialog.appState.activeSystem.sources.get(which));
        SourceSelectDialog.appState.activeSystem.setSourceUpdates(false);
        SourceSelectDialog.appState.activeSystem.sourceChanges.deleteObserver(owner.observer);
        owner.dismiss();
    }
}
