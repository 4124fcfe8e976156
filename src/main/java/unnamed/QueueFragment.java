/*
 * Shows state.queue as a list, or a text when it is empty. Two Runnables switch between the two
 * views, and each rebuilds the adapter over the queue. The list view is shown first when the
 * activity is created. An observer is attached to the queue while the fragment is active, and a
 * tap goes to QueueItemClickListener.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.alvetia.controls.client.R;

public class QueueFragment extends SherlockListFragment {
    static MainController state;
    MirageController adapter;
    /**
     * Attached to state.queue between onResume and onPause.
     */
    private QueueObserver observer = new QueueObserver(this);
    ListView listView;
    private View rootView;
    /**
     * Shows the list and hides the empty text.
     */
    Runnable showListRunnable = new QueueListShowRunnable(this);
    TextView emptyView;
    /**
     * Shows the empty text and hides the list.
     */
    Runnable showEmptyRunnable = new QueueEmptyShowRunnable(this);
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        state = Globals.getState();

        rootView = getView();
        listView = (ListView) rootView.findViewById(android.R.id.list);
        emptyView = (TextView) rootView.findViewById(R.id.noQueue);

        listView.setFastScrollEnabled(true);
        listView.setItemsCanFocus(true);
        state.queue.addObserver(observer);
        listView.setOnItemClickListener(new QueueItemClickListener(this));
        // The adapter is first set by this Runnable; runOnUiThread runs it at once when called on
        // the UI thread, as here. Until it runs, adapter stays null, which onResume checks for.
        getActivity().runOnUiThread(showListRunnable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container no view is made, and onActivityCreated then has no view to look up.
        if (container == null) {
            return null;
        }
        View rootView = inflater.inflate(R.layout.queue, container, false);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Same menu resource as ProgramsFragment.
        inflater.inflate(R.menu.queue_np_menu, menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        state.queue.deleteObserver(observer);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Makes the list redraw from the current queue after the fragment comes back.
            adapter.notifyDataSetInvalidated();
        }
        state.queue.addObserver(observer);
    }
}
