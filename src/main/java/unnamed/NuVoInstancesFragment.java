/*
 * Lists appState.instances in a ListView and turns taps into instance selection through
 * InstanceItemClickListener. An InstanceListObserver on appState.instances keeps the list current.
 * It is added in onActivityCreated, removed in onPause and added again in onResume.
 * onActivityCreated runs after onCreateView, so it can wire up the inflated list.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.alvetia.controls.client.R;
import org.apache.log4j.Logger;

public class NuVoInstancesFragment extends SherlockFragment {
	private View rootView;
	ListView zonesList;

	InstanceListAdapter adapter;
	final Logger logger = Logger.getLogger("NuVoInstancesManagerFragment");
	/**
	 * Static, so every fragment instance and the listeners that read
	 * NuVoInstancesFragment.appState share the controller set in onActivityCreated.
	 */
	static MainController appState;
	private InstanceListObserver observer = new InstanceListObserver(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		appState = Globals.getState();
		// getView() returns the layout inflated in onCreateView, which has already run at this
		// point.
		rootView = getView();
		zonesList = (ListView) rootView.findViewById(R.id.zonesList);
		zonesList.setChoiceMode(android.widget.ListView.CHOICE_MODE_NONE);
		zonesList.setSelector(R.drawable.programs_sel_pressed);
		adapter = new InstanceListAdapter(getActivity(),
				appState.instances);
		zonesList.setAdapter(adapter);
		zonesList.setFastScrollEnabled(true);
		zonesList.setItemsCanFocus(true);
		zonesList.setOnItemClickListener(new InstanceItemClickListener(this));
		appState.instances.addObserver(observer);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.queue_np_menu, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.nuvo_zones_sources_manager,
				container, false);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (appState != null)
			appState.instances.deleteObserver(observer);
	}

	@Override
	public void onResume() {
		super.onResume();
		// adapter is null only before onActivityCreated. Invalidating redraws the list from the
		// current instances, because changes made while paused were not observed.
		if (adapter != null) {
			adapter.notifyDataSetInvalidated();
		}
		// Unlike onPause, there is no null check here: appState is set in onActivityCreated, which
		// precedes onResume.
		appState.instances.addObserver(observer);

	}
}
