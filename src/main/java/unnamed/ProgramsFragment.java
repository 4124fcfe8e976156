/*
 * Shows either zone groups or instances, depending on zone mode, in a single-choice list, and
 * routes taps to ProgramsItemClickListener. Observers sit on both the instance list and the zone
 * group list while the fragment is active, and are removed in onPause. The refresher Runnable
 * rebuilds the adapter over zone groups and instanceUpdater rebuilds it over instances.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.alvetia.controls.client.R;
import org.apache.log4j.Logger;

public class ProgramsFragment extends SherlockFragment {
    static MainController state;
    private View rootView;
    ListView listView;
    MirageController adapter;
    /**
     * Package-visible so the click listener and refresher can log through it.
     */
    final Logger log = Logger.getLogger("ProgramsFragment");
    private ProgramsQueueObserver queueObserver = new ProgramsQueueObserver(this);
    private ProgramsZoneObserver zoneObserver = new ProgramsZoneObserver(this);
    /**
     * Rebuilds the adapter over state.mrad.zoneGroupList.
     */
    Runnable refresher = new ProgramsZoneUpdater(this);
    /**
     * Rebuilds the adapter over state.instances.
     */
    Runnable instanceUpdater = new ProgramsInstanceUpdater(this);

    public ProgramsFragment() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        state = Globals.getState();
        rootView = getView();
        listView = (ListView) rootView.findViewById(R.id.programsList);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setSelector(R.drawable.programs_sel_pressed);
        // Mode is read only here; the list shown stays until one of the runnables replaces the
        // adapter.
        if (state.isZoneMode()) {
            adapter = new MirageController(getActivity(), R.layout.programs_listitem, state.mrad.zoneGroupList, true, false);
        } else {
            adapter = new MirageController(getActivity(), R.layout.programs_listitem, state.instances, true, false);
        }
        listView.setAdapter(adapter);
        listView.setFastScrollEnabled(true);
        listView.setItemsCanFocus(true);
        listView.setOnItemClickListener(new ProgramsItemClickListener(this));
        // Both lists are observed whatever the mode.
        state.instances.addObserver(queueObserver);
        state.mrad.zoneGroupList.addObserver(zoneObserver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.programs_menu, container, false);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.queue_np_menu, menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (state != null) {
            state.instances.deleteObserver(queueObserver);
            state.mrad.zoneGroupList.deleteObserver(zoneObserver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the list redraw from its current data after the fragment comes back.
        if (adapter != null) {
            adapter.notifyDataSetInvalidated();
        }
        // Puts back the observers that onPause removed.
        state.instances.addObserver(queueObserver);
        state.mrad.zoneGroupList.addObserver(zoneObserver);
    }

}
