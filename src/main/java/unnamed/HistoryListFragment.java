/*
 * Shows the activity's observableHistory as a list and turns user actions into notifications on
 * the activity's observables: a tap goes to historyServers, "connect" goes to discoveredServers
 * and "delete" goes to selectionObservable. A HistoryObserver registered on observableHistory
 * reloads the list when the history changes. onActivityCreated uses the view that onCreateView
 * inflated.
 */
package unnamed;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.alvetia.controls.client.R;
import com.alvetia.controls.client.activities.ServerBrowser;

public class HistoryListFragment extends SherlockListFragment {
  
  protected View view;
  
  protected ListView listView;
  
  protected ItemListAdapter adapter;
  
  /**
   * One observer per fragment instance; it is added to observableHistory in onActivityCreated
   * and removed in onDestroy.
   */
  protected HistoryObserver observer = new HistoryObserver(this);

  @Override
  public void onActivityCreated(Bundle bundle) {

    super.onActivityCreated(bundle);
    // Makes the fragment receive the activity's options menu callbacks.
    setHasOptionsMenu(true);
    view = getView();

    listView = (ListView) view.findViewById(android.R.id.list);
    
    // The adapter reads observableHistory directly; HistoryRefreshRunnable swaps in a new one when the
    // history changes.
    adapter = new ItemListAdapter(getActivity(), android.R.layout.simple_list_item_2, ((ServerBrowser) getActivity()).observableHistory);
    
    setListAdapter(adapter);

    // A long press on a row now calls onCreateContextMenu, which inflates server_history_context;
    // the items of that menu are handled in onContextItemSelected.
    registerForContextMenu(listView);
        
    listView.setFastScrollEnabled(true);
    listView.setItemsCanFocus(true);

    listView.setOnItemClickListener(new HistoryItemClickListener(this));

    // Register for notification of data set changes
    ((ServerBrowser) getActivity()).observableHistory.addObserver(observer);

  }
  
  @Override
  public boolean onContextItemSelected(MenuItem item) {

    boolean retVal = false;
    // The menu was registered on a list view, so its menu info is an AdapterContextMenuInfo that
    // carries the pressed row's position.
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    // info.position indexes observableHistory because the adapter was built over that same list.
    ServerInfo server = (ServerInfo) ((ServerBrowser) getActivity()).observableHistory.get(info.position);

    // Both history items return true, so the menu event stops here. Any other id is passed to the
    // superclass.
    switch (item.getItemId()) {
      case R.id.connect_from_history:
          ((ServerBrowser) getActivity()).discoveredServers.notifyChangedWith(server);
        retVal = true;
        break;
      case R.id.delete_from_history:
          ((ServerBrowser) getActivity()).selectionObservable.notifyChangedWith(server);
        retVal = true;
        break;
      default:
        retVal = super.onContextItemSelected(item);
        break;
    }
    return retVal;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

    super.onCreateContextMenu(menu, v, menuInfo);
    MenuInflater inflater = getActivity().getMenuInflater();
    inflater.inflate(R.menu.server_history_context, menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    ((ServerBrowser) getActivity()).observableHistory.deleteObserver(observer);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    if (container == null) {
      // No container to attach the view to
      return null;
    }

    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.browselist, container, false);
  }
}
