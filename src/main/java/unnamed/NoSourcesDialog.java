/*
 * Shows a non-cancellable dialog listing mrad.sourcesList, with a close button that is wired up
 * but hidden. onCreate sets the title-less style and the shared appState, onCreateView builds the
 * list and calls setSourceUpdates(true), and onStart sizes and dims the window. updateZoneGroup
 * stores a new zone group and redraws the list.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.alvetia.controls.client.Containers.ZoneGroup;
import com.alvetia.controls.client.R;

public class NoSourcesDialog extends SherlockDialogFragment
{
    ZoneGroup zoneGroup;
    static MainController appState;
    private Button closeButton;
    private ListView listView;
    private SourceListAdapter adapter;
    private View rootView;
    
    public void setZoneGroup(ZoneGroup zoneGroup)
    {
        this.zoneGroup = zoneGroup;
    }

    /**
     * Needs onCreateView to have run first: the adapter is created there, so an earlier call
     * throws NullPointerException.
     */
    public void updateZoneGroup(ZoneGroup object)
    {
        setZoneGroup(object);
        this.adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Style 1 is STYLE_NO_TITLE.
        setStyle(1, R.style.Theme_autonomic_Dialog);
        setShowsDialog(true);
        // Back presses and taps outside the dialog do not close it.
        setCancelable(false);
        // appState is static and shared by every instance; onCreateView reads it and relies on
        // onCreate having run first.
        appState = Globals.getState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.rootView = inflater.inflate(R.layout.no_sources_available, container, false);
        this.closeButton = ((Button)this.rootView.findViewById(R.id.jsESC));
        this.listView = ((ListView)this.rootView.findViewById(R.id.nsaList));
        this.listView.setOnItemClickListener(new NoSourcesItemClickListener(this));
        // 4 is View.INVISIBLE: the button keeps its layout space and its listener but is not seen
        // and receives no taps.
        this.closeButton.setVisibility(4);
        this.closeButton.setOnClickListener(new NoSourcesCloseClickListener(this));
        // The adapter wraps mrad.sourcesList itself, so notifyDataSetChanged reflects changes
        // to that list.
        this.adapter = new SourceListAdapter(getActivity(), R.layout.programs_listitem, appState.mrad.sourcesList);
        this.listView.setAdapter(this.adapter);
        appState.mrad.setSourceUpdates(true);
        return this.rootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, and window setup is then
        // skipped.
        if (getDialog() != null)
        {
            int width = Globals.dialogWidth(getActivity());
            int height = Globals.dialogHeight(getActivity());
            getDialog().getWindow().setLayout(width, height);
            // Flag 2 is FLAG_DIM_BEHIND; a dimAmount of 0.6 sets how dark the content behind the
            // dialog becomes.
            getDialog().getWindow().addFlags(2);
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.dimAmount = 0.6F;
            getDialog().getWindow().setAttributes(params);
        }
    }
}
