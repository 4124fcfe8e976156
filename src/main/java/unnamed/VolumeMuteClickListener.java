/*
 * Click listener that switches mute on or off for the zone it was built with.
 */
package unnamed;

import android.view.View;

import com.alvetia.controls.client.Containers.Zone;

class VolumeMuteClickListener implements View.OnClickListener {
    final ZoneVolumeListAdapter adapter;
    private final Zone zone;

    VolumeMuteClickListener(ZoneVolumeListAdapter adapter, Zone zone) {
        this.adapter = adapter;
        this.zone = zone;
    }

    @Override
    public void onClick(View view) {
        // Uses the adapter's static appState, set by the latest adapter, and passes the zone's
        // GUID.
        ZoneVolumeListAdapter.appState.mrad.toggleMute(zone.getGUID());
    }
}
