/*
 * Click listener that switches the power of the zone it was built with.
 */
package unnamed;

import android.view.View;

import com.alvetia.controls.client.Containers.Zone;

class ZonePowerClickListener implements View.OnClickListener {
    final ZoneListAdapter adapter;
    private final Zone zone;

    ZonePowerClickListener(ZoneListAdapter adapter, Zone zone) {
        this.adapter = adapter;
        this.zone = zone;
    }

    @Override
    public void onClick(View view) {
        // Passes the whole Zone to powerToggle through the adapter's static appState.
        ZoneListAdapter.appState.mrad.powerToggle(zone);
    }
}
