package unnamed;

import android.content.DialogInterface;

import com.alvetia.controls.client.Containers.Source;

/**
 * which indexes mrad.sourcesList directly. Picking a source turns updates off and unregisters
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
        SourceSelectDialog.appState.mrad.setZoneSource(owner.zone, (Source) SourceSelectDialog.appState.mrad.sourcesList.get(which));
        SourceSelectDialog.appState.mrad.setSourceUpdates(false);
        SourceSelectDialog.appState.mrad.sourceObservers.deleteObserver(owner.observer);
        owner.dismiss();
    }
}
