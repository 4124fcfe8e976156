/*
 * Builds an AlertDialog for choosing the source of one zone, listing mrad.sourcesList through a
 * SourceListAdapter. Opening it calls setSourceUpdates(true) and registers a SourceListObserver;
 * its refresher swaps the adapter on the dialog kept in the dialog field. Choosing a row is
 * handled by SourceSelectClickListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.alvetia.controls.client.Containers.Zone;
import com.alvetia.controls.client.R;

public class SourceSelectDialog extends SherlockDialogFragment
{
	
    Zone zone;
    static MainController appState;
    SourceListAdapter adapter;
    AlertDialog dialog;
    SourceListObserver observer = new SourceListObserver(this);

    /**
     * Must be called before the dialog is created: onCreateDialog reads zone.getName() for the
     * title, and a null zone throws NullPointerException.
     */
    public void setZone(Zone ezone)
    {
      zone = ezone;
    }

    @Override
    public Dialog onCreateDialog(Bundle onSavedInstanceState)
    {
      appState = Globals.getState();
      appState.mrad.setSourceUpdates(true);
      appState.mrad.sourceObservers.addObserver(observer);
      setStyle(STYLE_NO_TITLE, R.style.Theme_autonomic_Dialog);
      setShowsDialog(true);
      setCancelable(false);
      adapter = new SourceListAdapter(getActivity(), appState.mrad.sourcesList);
      dialog = new AlertDialog.Builder(getActivity())
    	.setTitle(getString(R.string.sourceForZone) + " " + zone.getName())
        .setNeutralButton(R.string.cancel, new SourceSelectCancelListener(this))
        .setAdapter(adapter, new SourceSelectClickListener(this)).create();

      return dialog;
    }
}
