/*
 * Lists mrad.zones in a ListView and adds a bar with party mode and all off buttons, which is
 * shown when a zone group exists. One ZoneListObserver watches both mrad.zones and mrad.zoneState,
 * so a change to either reaches it. It is registered in onActivityCreated, removed from both in
 * onPause and added again in onResume. Taps on a row go to ZoneItemClickListener, and each button
 * has its own listener.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.alvetia.controls.client.R;
import com.alvetia.controls.client.uiobjects.ButtonUnOb;
import org.apache.log4j.Logger;

public class NuVoZonesFragment extends SherlockFragment {
	private View rootView;
	private LinearLayout zonesManageBar;
	private ButtonUnOb partyModeButton;
	private ButtonUnOb allOffButton;
	ListView zonesList;

	ZoneListAdapter adapter;
	final Logger logger = Logger.getLogger("NuVoZonesManagerFragment");
	/**
	 * Static, shared by every instance and by the listeners that read NuVoZonesFragment.appState.
	 */
	static MainController appState;
	private ZoneListObserver observer = new ZoneListObserver(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		appState = Globals.getState();
		rootView = getView();
		this.zonesManageBar = (LinearLayout) this.rootView
				.findViewById(R.id.zonesManageBar);

		// The bar is only ever made visible here, never hidden; without a zone group it keeps the
		// visibility set by the layout.
		if (appState.mrad.hasZoneGroup()) {
			this.zonesManageBar.setVisibility(View.VISIBLE);
		}

		this.partyModeButton = (ButtonUnOb) this.rootView
				.findViewById(R.id.partyMode);
		this.allOffButton = (ButtonUnOb) this.rootView.findViewById(R.id.allOff);
		zonesList = (ListView) rootView.findViewById(R.id.zonesList);
		// No row stays checked; the selector only marks the pressed state.
		zonesList.setChoiceMode(android.widget.ListView.CHOICE_MODE_NONE);
		zonesList.setSelector(R.drawable.programs_sel_pressed);
		// Even so, mrad must be non-null here and in onResume.
		adapter = new ZoneListAdapter(getActivity(), appState.mrad.zones);
		zonesList.setAdapter(adapter);
		zonesList.setFastScrollEnabled(true);
		zonesList.setItemsCanFocus(true);
		zonesList.setOnItemClickListener(new ZoneItemClickListener(this));
		partyModeButton.setOnClickListener(new PartyModeClickListener(this));
		allOffButton.setOnClickListener(new AllOffClickListener(this));
		// The same observer is added to two observables, so onPause must remove it from both.
		appState.mrad.zones.addObserver(observer);
		appState.mrad.zoneState.addObserver(observer);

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
		// appState can be null, so removal is skipped rather than throwing.
		if (appState != null) {
			this.appState.mrad.zones.deleteObserver(observer);
			this.appState.mrad.zoneState.deleteObserver(observer);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Invalidating redraws the list from the current zones, which may have changed while the
		// observer was removed.
		if (adapter != null) {
			adapter.notifyDataSetInvalidated();
		}

		// No null check: relies on appState and mrad from onActivityCreated.
		appState.mrad.zones.addObserver(observer);
		appState.mrad.zoneState.addObserver(observer);

	}
}
