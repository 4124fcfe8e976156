package unnamed;

import java.util.Observable;
import java.util.Observer;

class BrowseObserver implements Observer {
	final BrowseListFragment fragment;

	BrowseObserver(BrowseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void update(Observable observable, Object data) {
		fragment.getActivity().runOnUiThread(fragment.refresher);
	}
}
