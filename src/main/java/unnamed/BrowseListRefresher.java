/*
 * Replaces the list adapter with a fresh one over state.mrad.sourceInfo and scrolls back to the
 * first row.
 */
package unnamed;

class BrowseListRefresher implements Runnable {
    final BrowseListFragment browseListFragment;

    BrowseListRefresher(BrowseListFragment browseListFragment) {
        this.browseListFragment = browseListFragment;
    }
    @Override
    public void run() {
        browseListFragment.adapter = new MirageController(browseListFragment.getActivity(), android.R.layout.simple_list_item_1, browseListFragment.state.mrad.sourceInfo, false, false);
        browseListFragment.setListAdapter(browseListFragment.adapter);
        browseListFragment.adapter.notifyDataSetChanged();
        browseListFragment.listView.setSelection(0);
    }
}
