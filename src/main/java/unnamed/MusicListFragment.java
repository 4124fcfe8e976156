/*
 * Lists the names in state.musicFolders with the shared browse layout, hiding its header. A tap
 * goes to MusicListItemClickListener, which needs the fragmentManager stored here to swap in the
 * folder's view.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.alvetia.controls.client.R;

public class MusicListFragment extends SherlockListFragment {
    static MainController state;
    /**
     * Set in onActivityCreated; the click listener uses it, so it must be set before any row can
     * be tapped.
     */
    FragmentManager fragmentManager;

    public MusicListFragment() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        state = Globals.getState();

        View rootView = getView();
        ListView listView = (ListView) rootView.findViewById(android.R.id.list);
        TextView heading = (TextView) rootView.findViewById(R.id.listHeader);
        // GONE also frees the header's space in the layout.
        heading.setVisibility(View.GONE);
        // Row positions match indexes of state.musicFolders, which the click listener reads by the
        // same position.
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, state.musicFolders));
        fragmentManager = getFragmentManager();
        listView.setOnItemClickListener(new MusicListItemClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.browselist, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
