/*
 * Logs the tapped position, then passes the zone at that position in mrad.zones to selectZone and
 * then to selectItem.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.alvetia.controls.client.Containers.MirageItemBase;

/**
 * Position indexes mrad.zones directly, the same list the adapter shows.
 */
class ZoneItemClickListener implements AdapterView.OnItemClickListener
{
    ZoneItemClickListener(final NuVoZonesFragment owner) {
		this.owner = owner;
	}
	final NuVoZonesFragment owner;
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
    	owner.logger.debug( (Object)("NVZMF - ITEM " + position + " clicked") );
      // The cast requires every entry in mrad.zones to be a MirageItemBase.
      MirageItemBase object = (MirageItemBase) NuVoZonesFragment.appState.mrad.zones.get(position);
      NuVoZonesFragment.appState.mrad.selectZone(object);
      NuVoZonesFragment.appState.mrad.selectItem(object);
    }
}
