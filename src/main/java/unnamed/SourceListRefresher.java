/*
 * Rebuilds the source adapter from mrad.sourcesList and sets it on the list view of the source
 * dialog reached through owner.owner.
 */
package unnamed;

class SourceListRefresher implements Runnable
{
    SourceListRefresher(final SourceListObserver owner) {
		this.owner = owner;
	}
	final SourceListObserver owner;
    @Override
    public void run()
    {
         owner.owner.adapter = new SourceListAdapter( owner.owner.getActivity(), SourceSelectDialog.appState.mrad.sourcesList);
        owner.owner.dialog.getListView().setAdapter( owner.owner.adapter);
    }
}
