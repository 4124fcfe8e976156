/*
 * Turns a tap on the server list into a notification that carries the tapped ServerInfo.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.alvetia.controls.client.activities.ServerBrowser;

class ServerItemClickListener implements AdapterView.OnItemClickListener {

    final ServerListFragment serverListFragment;

    ServerItemClickListener(ServerListFragment serverListFragment)
    {
        this.serverListFragment = serverListFragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes serverStore directly, which works because the list's adapter is built
        // over that same store. The host activity must be a ServerBrowser.
        ServerInfo info = (ServerInfo) ((ServerBrowser) this.serverListFragment.getActivity()).serverStore.get(position);
        // Valid servers are published on discoveredServers, which connects, and others on
        // statusObservable, which asks for a software update.
        if (info.isValid()) ((ServerBrowser) this.serverListFragment.getActivity()).discoveredServers.notifyChangedWith(info);
        else ((ServerBrowser) this.serverListFragment.getActivity()).statusObservable.notifyChangedWith(info);
    }
}
