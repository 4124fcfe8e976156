/*
 * List fragment bound to the shared MainController's browseList. It observes that list while
 * resumed and rebuilds its adapter on the UI thread whenever the list changes. The static state
 * field is set in onActivityCreated and read by every later step, so onResume and clicks rely on
 * that having run. A tap passes the tapped MirageItemBase to state.openItem.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.alvetia.controls.client.Containers.MirageItemBase;
import com.alvetia.controls.client.R;

import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.Logger;

/**
 * A top level menu: shows the last list the server browsed to. A tap opens the item, which browses
 * into it or plays it.
 */
public class TlmFragment extends SherlockListFragment implements Observer, AdapterView.OnItemClickListener {
	/**
	 * Static, so every instance shares it, and the last fragment to reach onActivityCreated sets
	 * it.
	 */
	static MainController state;
	MirageController adapter;
	private final Logger log = Logger.getLogger("TlmFragment");
	/**
	 * Builds a fresh adapter each time rather than updating the old one, and is skipped when the
	 * fragment is detached and has no activity to build from.
	 */
	private final Runnable refresher = new Runnable() {
		@Override
		public void run() {
			if (getActivity() != null) {
				adapter = new MirageController(getActivity(), R.layout.listitem, state.browseList, false, false);
				setListAdapter(adapter);
			}
		}
	};

	public static TlmFragment newInstance(String name) {
		TlmFragment fragment = new TlmFragment();
		Bundle arguments = new Bundle();
		arguments.putString("name", name);
		// Arguments survive the fragment being recreated by the system, which a field set here
		// would not.
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.browselist, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		state = Globals.getState();
		// The shared browselist layout has a header that this menu hides.
		getView().findViewById(R.id.listHeader).setVisibility(View.GONE);
		getListView().setOnItemClickListener(this);
		log.debug("Showing " + getArguments().getString("name"));
		refresher.run();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Observing only between onResume and onPause keeps a paused fragment from being
		// refreshed, and the run below catches up on changes missed meanwhile.
		state.browseList.addObserver(this);
		refresher.run();
	}

	@Override
	public void onPause() {
		super.onPause();
		state.browseList.deleteObserver(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(refresher);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		state.openItem((MirageItemBase) adapter.getItem(position));
	}
}
