package unnamed;

import android.app.Activity;

import java.util.Observable;
import java.util.Observer;

/**
 * HistoryObserver
 * 
 * This Observer posts a refresh of the
 * ServerHistory tab to the UI thread
 */
class HistoryObserver implements Observer {

  final HistoryListFragment fragment;
  
  /**
   * @param fragment the HistoryListFragment whose content should be refreshed
   */
  HistoryObserver(HistoryListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void update(Observable observable, Object data) {
    // update may arrive off the UI thread, and list views may only be changed on it. A detached
    // fragment has no activity and nothing to refresh.
    Activity activity = fragment.getActivity();
    if (activity != null) {
      activity.runOnUiThread(new HistoryRefreshRunnable(this));
    }
  }
}
