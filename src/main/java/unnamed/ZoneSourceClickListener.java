/*
 * Click listener that passes the zone it was built with to mrad.addZone.
 */
package unnamed;

import android.view.View;

import com.alvetia.controls.client.Containers.Zone;

class ZoneSourceClickListener implements View.OnClickListener {
    final ZoneListAdapter adapter;
    private final Zone zone;

    ZoneSourceClickListener(ZoneListAdapter adapter, Zone zone) {
        this.adapter = adapter;
        this.zone = zone;
    }

    @Override
    public void onClick(View view) {
        // Reaches mrad through the adapter's static appState, set by the latest adapter.
        ZoneListAdapter.appState.mrad.addZone(zone);
    }
}
