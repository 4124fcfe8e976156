package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.alvetia.controls.client.Containers.MirageItemBase;

class BrowseItemClickListener implements AdapterView.OnItemClickListener {
    final BrowseListFragment browseListFragment;

    BrowseItemClickListener(BrowseListFragment browseListFragment) {
        this.browseListFragment = browseListFragment;
    }

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // position indexes mrad.sourceInfo directly, so the list adapter must show that list in
        // the same order.
        browseListFragment.state.mrad.selectItem((MirageItemBase)browseListFragment.state.mrad.sourceInfo.get(position));
    }
}
