/*
 * Builds the list rows for instances, ticking the row whose name matches the current instance held
 * by the shared MainController. The adapter and the ObservableListStore share the same item list,
 * so changes to the store show in the list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.alvetia.controls.client.Containers.Instance;
import com.alvetia.controls.client.R;
import org.apache.log4j.Logger;

public class InstanceListAdapter extends ArrayAdapter {
    private final Logger logger = Logger.getLogger("NuVoInstancesAdapter");
    private ObservableListStore instances;
    private Context context;
    /**
     * Static, so every new adapter overwrites it with the state from Globals.getState().
     */
    private static MainController appState;

    public InstanceListAdapter(Context context, ObservableListStore instances) {
        // Passes the store's own list, not a copy, to ArrayAdapter.
        super(context, R.layout.nuvo_zone, instances.getItems());
        this.instances = instances;
        this.context = context;
        appState = Globals.getState();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.nuvo_instance, null);

        // A position past the end is clamped to the last item and logged; with 3 items, position 5
        // becomes 2.
        if (position >= instances.size()) {
            logger.debug("WOULD HAVE RETURNED NULL in NuVoZonesAdapter");
            position = instances.size() - 1;
        }

        Instance instance = (Instance) instances.get(position);
        if (instance != null) {
            CheckedTextView name = (CheckedTextView) rowView.findViewById(R.id.text1);
            name.setCheckMarkDrawable(R.drawable.nuvo_is_zone_current_checkbox);
            name.setText(instance.getName());
            // The tick compares names ignoring case, so "Kitchen" matches "kitchen".
            name.setChecked(instance.getName().equalsIgnoreCase(appState.getCurrentInstanceName()));
        }

        if (rowView == null)
            logger.error("RETURNING NULL IN A LIST ADAPTER WTF");
        return rowView;
    }
}
