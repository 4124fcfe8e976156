/*
 * Shows the controller's source list, state.mrad.sourceInfo, in a fast-scrolling list and asks the
 * controller to browse sources once the view exists. A tap goes to BrowseItemClickListener, which
 * selects the matching item. An observer is attached to sourceInfo while the fragment is active
 * and removed in onPause. The refresher Runnable rebuilds the adapter over the same list.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.alvetia.controls.client.R;

public class BrowseListFragment extends SherlockListFragment {
    ListView listView;
    /**
     * Static, so every instance shares one reference; it is read again from Globals each time the
     * activity is created.
     */
    static MainController state;
    MirageController adapter;
    private BrowseObserver observer = new BrowseObserver(this);
    private View rootView;
    /**
     * Rebuilds the adapter and touches views, so it has to run on the UI thread.
     */
    protected Runnable refresher = new BrowseListRefresher(this);
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        state = Globals.getState();

        rootView = getView();
        listView = (ListView) rootView.findViewById(android.R.id.list);
        adapter = new MirageController(getActivity(), android.R.layout.simple_list_item_1, state.mrad.sourceInfo, false, false);
        setListAdapter(adapter);
        listView.setFastScrollEnabled(true);

        listView.setItemsCanFocus(true);
        // The observer is attached before sources are requested, so a change caused by the request
        // below is not missed.
        state.mrad.sourceInfo.addObserver(observer);
        listView.setOnItemClickListener(new BrowseItemClickListener(this));
        state.mrad.browseSources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container no view is made, and onActivityCreated then has no view to look up
        // the list in.
        if (container == null) {
            return null;
        }
        View rootView = inflater.inflate(R.layout.browselist, container, false);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (state != null) {
            state.mrad.sourceInfo.deleteObserver(observer);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetInvalidated();
        }
        // Puts back the observer that onPause removed.
        state.mrad.sourceInfo.addObserver(observer);
    }
}
