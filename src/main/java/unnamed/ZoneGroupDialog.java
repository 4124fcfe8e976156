/*
 * Dialog fragment for editing which sources belong to a zone group. It shows the group's art and
 * four metadata lines above a multi-choice list of all sources, with rows checked for the sources
 * the group already has. The app state lives in a static field set in onCreate, which the separate
 * Cancel and Done listeners read; both listeners clear the editing group, and Done also saves the
 * checked rows.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.alvetia.controls.client.Containers.MirageItemBase;
import com.alvetia.controls.client.Containers.ZoneGroup;
import com.alvetia.controls.client.R;
import com.alvetia.controls.client.uiobjects.ImageViewAsync;

public class ZoneGroupDialog extends SherlockDialogFragment {
	/**
	 * Static so the listener classes can reach it without a dialog reference; each onCreate
	 * replaces it.
	 */
	static MainController mirageApp;
	ZoneGroup zoneGroup;

	private View rootView;
	ListView zoneList;

	private ImageViewAsync artView;
	private Button deselectAllButton;
	private Button selectAllButton;
	private Button cancelButton;
	private Button doneButton;

	private TextView metaLine1;
	private TextView metaLine2;
	private TextView metaLine3;
	private TextView metaLine4;

	private SourceListAdapter adapter;

	/**
	 * Must be called before the dialog is shown, because onCreateView reads zoneGroup.
	 */
	public void setZoneGroup(ZoneGroup source) {
		zoneGroup = source;
	}

	/**
	 * Needs the views built in onCreateView, so calling it any earlier dereferences a null
	 * zoneList.
	 */
	public void bindZoneGroup(ZoneGroup aSource) {
		setZoneGroup(aSource);
		mirageApp.mrad.setEditingZoneGroup(aSource);
		adapter = new SourceListAdapter(getActivity(), android.R.layout.simple_list_item_checked,
				mirageApp.mrad.sourcesList);
		zoneList.setAdapter(adapter);

		for (int i = 0; i < mirageApp.mrad.sourcesList.size(); i++) {
			// Row i is item i of sourcesList. The Done listener relies on this when it pairs the
			// checked positions with sourcesList.
			if (zoneGroup.hasZoneForSrc(((MirageItemBase) mirageApp.mrad.sourcesList.get(i)).getGUID())) {
				zoneList.setItemChecked(i, true);
			} else {
				zoneList.setItemChecked(i, false);
			}
		}

		metaLine1.setVisibility(View.GONE);
		metaLine2.setVisibility(View.GONE);
		metaLine3.setVisibility(View.GONE);
		metaLine4.setVisibility(View.GONE);

		// The lines are hidden first and shown only when metadata exists, so a group without
		// metadata shows none of them and no stale text is left behind.
		if (zoneGroup.hasMetaData()) {
			metaLine1.setText(zoneGroup.getM1());
			metaLine2.setText(zoneGroup.getM2());
			metaLine3.setText(zoneGroup.getM3());
			metaLine4.setText(zoneGroup.getM4());

			metaLine1.setVisibility(View.VISIBLE);
			metaLine2.setVisibility(View.VISIBLE);
			metaLine3.setVisibility(View.VISIBLE);
			metaLine4.setVisibility(View.VISIBLE);
		} else {
			metaLine1.setText("");
			metaLine2.setText("");
			metaLine3.setText("");
			metaLine4.setText("");
		}
	}

	public void showZoneGroup(ZoneGroup zoneGroup) {
		bindZoneGroup(zoneGroup);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, com.alvetia.controls.client.R.style.Theme_autonomic_Dialog);

		setShowsDialog(true);
		// The dialog is not cancelable, so only the Cancel and Done buttons close it.
		setCancelable(false);
		mirageApp = Globals.getState();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// When the group has no source and none is available, a source browse starts before the
		// list is built.
		if (!zoneGroup.hasSource() && !mirageApp.mrad.hasSourceAvailable()) {
			mirageApp.mrad.browseSources();
		}

		rootView = inflater.inflate(R.layout.zone_group_dialog, container, false);

		artView = (ImageViewAsync) rootView.findViewById(R.id.zgdNPArt);

		metaLine1 = (TextView) rootView.findViewById(R.id.zgdM1);
		metaLine2 = (TextView) rootView.findViewById(R.id.zgdM2);
		metaLine3 = (TextView) rootView.findViewById(R.id.zgdM3);
		metaLine4 = (TextView) rootView.findViewById(R.id.zgdM4);

		deselectAllButton = (Button) rootView.findViewById(R.id.zgdDeselectAll);
		selectAllButton = (Button) rootView.findViewById(R.id.zgdSelectAll);
		cancelButton = (Button) rootView.findViewById(R.id.zgdCancel);
		doneButton = (Button) rootView.findViewById(R.id.zgdDone);
		zoneList = (ListView) rootView.findViewById(R.id.zgdList);

		// The art is requested at 100 by 100 from the app's art cache.
		artView.asyncRetrieve(zoneGroup, 100, 100, mirageApp.getArtCache(), "zgd");

		zoneList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		bindZoneGroup(zoneGroup);
		selectAllButton.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void onClick(View v) {
				for (int i = 0; i < zoneList.getCount(); i++) {
					zoneList.setItemChecked(i, true);
				}
			}
		});

		deselectAllButton.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void onClick(View v) {
				for (int i = 0; i < zoneList.getCount(); i++) {
					zoneList.setItemChecked(i, false);
				}
			}
		});

		cancelButton.setOnClickListener(new ZoneGroupDialogCancelListener(this));

		doneButton.setOnClickListener(new ZoneGroupDialogDoneListener(this));

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// getDialog returns null when the fragment is not shown as a dialog, and window sizing is
		// skipped in that case.
		if (getDialog() != null) {
			int width = Globals.dialogWidth(getActivity());
			int height = Globals.dialogHeight(getActivity());
			getDialog().getWindow().setLayout(width, height);
			getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
			lp.dimAmount = 0.6f; // Dim level. 0.0 - no dim, 1.0 - completely
									// opaque
			getDialog().getWindow().setAttributes(lp);
		}
	}
}
