package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.alvetia.controls.client.activities.ServerBrowser;

/**
 * HistoryItemClickListener
 * 
 * This Class is called when the user taps on a
 * ServerInfo within the HistoryList and hands that
 * server to the browser
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
  
  final HistoryListFragment fragment;

  HistoryItemClickListener(HistoryListFragment historylistfragment) {
    fragment = historylistfragment;
  }

  @Override
  public void onItemClick(AdapterView parent, View v, int pos, long id) {
    
    // pos indexes observableHistory because the list adapter is built over that same collection.
    ServerInfo server = (ServerInfo) ((ServerBrowser) fragment.getActivity()).observableHistory.get(pos);
    ((ServerBrowser) fragment.getActivity()).historyServers.notifyChangedWith(server);
  }
}
