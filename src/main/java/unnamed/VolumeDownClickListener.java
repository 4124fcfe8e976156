/*
 * Click listener that lowers the volume of the zone it was built with.
 */
package unnamed;

import android.view.View;

import com.alvetia.controls.client.Containers.Zone;

class VolumeDownClickListener implements View.OnClickListener {
    final ZoneVolumeListAdapter adapter;
    private final Zone zone;

    VolumeDownClickListener(ZoneVolumeListAdapter adapter, Zone zone) {
        this.adapter = adapter;
        this.zone = zone;
    }

    @Override
    public void onClick(View view) {
        // Uses the adapter's static appState, set by the latest adapter, and passes the zone's
        // GUID.
        ZoneVolumeListAdapter.appState.mrad.volumeDown(zone.getGUID());
    }
}
