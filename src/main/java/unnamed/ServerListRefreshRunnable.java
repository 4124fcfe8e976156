/*
 * Tells the fragment's adapter to redraw and then releases the activity's discoveryLock. The lock
 * is freed only after the refresh has been requested.
 */
package unnamed;

import com.alvetia.controls.client.activities.ServerBrowser;

class ServerListRefreshRunnable implements Runnable {

    final ServerListUpdater updater;

    ServerListRefreshRunnable(ServerListUpdater updater)
    {
        this.updater = updater;
    }

    @Override
    public void run() {
        this.updater.fragment.adapter.notifyDataSetChanged();
        ((ServerBrowser) this.updater.fragment.getActivity()).discoveryLock.release();
    }
}
