package unnamed;

import com.alvetia.controls.client.activities.ServerBrowser;

/**
 * HistoryRefreshRunnable
 * 
 * This Runnable will refresh the contents of the
 * ServerHistory tab - both adding and removing items
 */
class HistoryRefreshRunnable implements Runnable {
  
  final HistoryObserver observer;
  
  /**
   * @param observer the HistoryObserver that is calling for the HistoryFragment to be refreshed
   */
  HistoryRefreshRunnable(HistoryObserver observer) {
    this.observer = observer;
  }

  @Override
  public void run() {
    // A fresh adapter is built over the current history instead of reusing the old one, so both
    // added and removed entries show.
    observer.fragment.adapter = new ItemListAdapter(observer.fragment.getActivity(), android.R.layout.simple_list_item_2,
        ((ServerBrowser) observer.fragment.getActivity()).observableHistory);
    observer.fragment.setListAdapter(observer.fragment.adapter);
    observer.fragment.adapter.notifyDataSetChanged();
  }
}
