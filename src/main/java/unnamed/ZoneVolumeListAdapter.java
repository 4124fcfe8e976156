/*
 * Builds volume rows for a list of zone GUID strings. Each GUID is looked up in mrad's current
 * zone group, and the row shows the zone's name, volume as a percentage and mute state, and gets
 * mute, volume-down and volume-up listeners. The listeners reach the controller through the static
 * appState, which the constructor sets.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvetia.controls.client.Containers.Zone;
import com.alvetia.controls.client.Containers.ZoneGroup;
import com.alvetia.controls.client.R;
import com.alvetia.controls.client.uiobjects.ImageButtonUnOb;

import java.util.LinkedList;

import org.apache.log4j.Logger;

public class ZoneVolumeListAdapter extends ArrayAdapter {
    private final Logger logger = Logger.getLogger("ZoneVolumeControlListAdapter");
    private LinkedList zones;
    private Context context;
    private int layoutId;
    /**
     * Static so the volume click listeners can reach mrad. The latest constructor call
     * sets it.
     */
    static MainController appState;

    public ZoneVolumeListAdapter(Context context, int layoutId, LinkedList zones) {
        super(context, layoutId, zones);
        this.zones = zones;
        this.context = context;
        this.layoutId = layoutId;
        // Sets the shared appState before any row or listener needs it.
        appState = Globals.getState();

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(layoutId, null);

        // A position past the end is clamped to the last GUID and logged; with 2 GUIDs, position 3
        // becomes 1.
        if (position >= zones.size()) {
            logger.debug("WOULD HAVE RETURNED NULL in ZoneVolumeControlListAdapter");
            position = zones.size() - 1;
        }

        // Any of these views may be missing from the caller's layout; each is null-checked before
        // use.
        TextView zoneLabel = (TextView) rowView.findViewById(R.id.zoneLabel);
        ImageButtonUnOb zoneMuteButton = (ImageButtonUnOb) rowView.findViewById(R.id.zoneMute);
        ImageButtonUnOb zoneVolDownButton = (ImageButtonUnOb) rowView.findViewById(R.id.zoneVolDown);
        TextView zoneValTextView = (TextView) rowView.findViewById(R.id.zoneVolVal);
        ImageButtonUnOb zoneVolUpButton = (ImageButtonUnOb) rowView.findViewById(R.id.zoneVolUp);

        // The list holds GUID strings, not Zone objects.
        String zoneGUID = (String) zones.get(position);
        // With no zone group the row is returned with its views left unfilled.
        ZoneGroup myZoneGroup = appState.mrad.getZoneGroup();
        if(myZoneGroup != null) {
            // A GUID not found in the group gives a null zone, which also leaves the row unfilled.
            Zone zone = myZoneGroup.getVolGrpZone(zoneGUID);
            if((zoneGUID != null) && (myZoneGroup != null) && (zone != null)) {
                if(zoneLabel != null)
                    zoneLabel.setText(zone.getName());

                // Passes the zone's level and mrad.maxVolume to Globals.percentOf, then appends
                // "%".
                if(zoneValTextView != null)
                    zoneValTextView.setText((Globals.percentOf(
                            appState.mrad.volume.getLevel(zone.getEventID()),
                            appState.mrad.maxVolume)) + "%");

                if(zoneMuteButton != null) {
                    // Picks the mute image from the mute store's boolean for the zone's event id.
                    if(appState.mrad.mute.getBoolean(zone.getEventID())) {
                        zoneMuteButton.setImageResource(R.drawable.mute_on);
                    }
                    else {
                        zoneMuteButton.setImageResource(R.drawable.mute_off);
                    }

                    // The listeners capture the Zone found here, so a click acts on that zone's
                    // GUID.
                    zoneMuteButton.setOnClickListener(new VolumeMuteClickListener(this, zone));
                }

                if(zoneVolDownButton != null) {
                    zoneVolDownButton.setOnClickListener(new VolumeDownClickListener(this, zone));
                }

                if(zoneVolUpButton != null) {
                    zoneVolUpButton.setOnClickListener(new VolumeUpClickListener(this, zone));
                }
            }
        }

        return rowView;
    }
}
