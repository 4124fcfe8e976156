/*
 * Cancel button handler. It clears the editing zone group and dismisses the dialog without calling
 * updateZoneGroup, so the checked rows are never applied.
 */
package unnamed;

import android.view.View;

import com.alvetia.controls.client.Containers.ZoneGroup;

class ZoneGroupDialogCancelListener implements View.OnClickListener {
	final ZoneGroupDialog owner;

	ZoneGroupDialogCancelListener(final ZoneGroupDialog viewPanel) {
		owner = viewPanel;
	}

	@Override
	public void onClick(View v) {
		ZoneGroupDialog.mirageApp.mrad.setEditingZoneGroup((ZoneGroup) null);
		owner.dismiss();
	}
}
