/*
 * Builds one row for each Zone in an ObservableListStore. A row shows the zone's name, a Host tag,
 * its power state and current source, and a tick when it is the active zone. Each row gets new
 * power and source click listeners. The listeners reach the controller through the static
 * appState, so building any adapter refreshes that shared reference.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.controls.client.Containers.Zone;
import com.alvetia.controls.client.R;
import com.alvetia.controls.client.uiobjects.ButtonUnOb;
import com.alvetia.controls.client.uiobjects.ImageButtonUnOb;
import org.apache.log4j.Logger;

public class ZoneListAdapter extends ArrayAdapter {
    private final Logger logger = Logger.getLogger("NuVoZonesAdapter");
    private ObservableListStore zones;
    private Context context;
    /**
     * Package-visible and static so the click listeners can reach mrad. Each new adapter
     * overwrites it.
     */
    static MainController appState;

    public ZoneListAdapter(Context context, ObservableListStore zones) {
        // The list is the store's own, so zones added to the store show up on the next redraw.
        super(context, R.layout.nuvo_zone, zones.getItems());
        this.zones = zones;
        this.context = context;
        appState = Globals.getState();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.nuvo_zone, null);

        // A position past the end is clamped to the last zone and logged; with 4 zones, position 6
        // becomes 3.
        if (position >= zones.size()) {
            logger.debug("WOULD HAVE RETURNED NULL in NuVoZonesAdapter");
            position = zones.size() - 1;
        }

        Zone zone = (Zone) zones.get(position);
        if (zone != null) {
            // These views must all be in R.layout.nuvo_zone, since they are used without a null
            // check.
            CheckedTextView name = (CheckedTextView) rowView.findViewById(R.id.zoneNameSelIndicator);
            TextView sourceName = (TextView) rowView.findViewById(R.id.sourceSelCurSource);
            ButtonUnOb sourceButton = (ButtonUnOb) rowView.findViewById(R.id.sourceSelButton);
            ImageButtonUnOb zonePowerButton = (ImageButtonUnOb) rowView.findViewById(R.id.zonePower);
            RelativeLayout sourceGroup = (RelativeLayout) rowView.findViewById(R.id.sourceSelGroup);

            // " (Host)" is appended only when the party-mode role for the zone's event id equals
            // "Host", ignoring case.
            name.setText(zone.getName() + (appState.mrad.partyMode.getRole(zone.getEventID()).equalsIgnoreCase("Host")? " (Host)" : ""));

            // A zone that is on shows its source group and name; one that is off hides the group
            // with GONE, so it takes no space.
            if (zone.isOn()) {
                zonePowerButton.setImageResource(R.drawable.btn_zone_on_sel);
                sourceName.setText(zone.getSourceName());
                sourceGroup.setVisibility(View.VISIBLE);
            }
            else {
                zonePowerButton.setImageResource(R.drawable.btn_zone_off_sel);
                sourceGroup.setVisibility(View.GONE);
            }

            // Ticks only the zone whose event id matches mrad's active zone, ignoring case.
            if (zone.getEventID().equalsIgnoreCase(appState.mrad.getActiveZone())) {
                name.setChecked(true);
            }
            else
                name.setChecked(false);

            // Each getView call attaches new listeners for this row's zone.
            zonePowerButton.setOnClickListener(new ZonePowerClickListener(this, zone));

            sourceButton.setOnClickListener(new ZoneSourceClickListener(this, zone));
        }

        if (rowView == null)
            logger.error("RETURNING NULL IN A LIST ADAPTER WTF");
        return rowView;
    }
}
