/*
 * Done button handler. It clears the editing zone group, passes the group, the list's checked
 * positions and sourcesList to updateZoneGroup with false, and then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.alvetia.controls.client.Containers.ZoneGroup;

class ZoneGroupDialogDoneListener implements View.OnClickListener {
	final ZoneGroupDialog owner;

	ZoneGroupDialogDoneListener(final ZoneGroupDialog viewPanel) {
		owner = viewPanel;
	}

	@Override
	public void onClick(View v) {
		ZoneGroupDialog.mirageApp.mrad.setEditingZoneGroup((ZoneGroup) null);
		// The checked positions index into sourcesList, which matches the order in which the
		// dialog bound its rows.
		ZoneGroupDialog.mirageApp.updateZoneGroup(owner.zoneGroup, owner.zoneList.getCheckedItemPositions(),
				ZoneGroupDialog.mirageApp.mrad.sourcesList, false);
		owner.dismiss();
	}
}
