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
        ServerInfo info = (ServerInfo) ((ServerBrowser) this.serverListFragment.getActivity()).serverList.getItem(position);
        // Valid servers are published on statusObservable and others on discoveredServers, so each
        // reaches a different set of observers.
        if (info.isValid()) ((ServerBrowser) this.serverListFragment.getActivity()).statusObservable.publish(info);
        else ((ServerBrowser) this.serverListFragment.getActivity()).discoveredServers.publish(info);
    }
}
