/*
 * Builds list rows for ServerInfo items held in an ObservableListStore, using a layout chosen by
 * the caller. Each row shows the display name in text1, and the manufacturer and model in text2
 * when the layout has them.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class ItemListAdapter extends ArrayAdapter {
    private ObservableListStore items;
    private Context context;
    private int layoutId;

    public ItemListAdapter(Context context, int layoutId, ObservableListStore items) {
        // The adapter and the store share one list, so items added to the store appear here.
        super(context, layoutId, items.getItems());
        this.items = items;
        this.context = context;
        this.layoutId = layoutId;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rowView = inflater.inflate(layoutId, null);
        // The store's items must be ServerInfo objects, or this cast throws.
        ServerInfo item = (ServerInfo) items.get(position);
        if (item != null) {
            TextView tv = (TextView) rowView.findViewById(android.R.id.text1);
            TextView manuText = (TextView) rowView.findViewById(android.R.id.text2);

            // Each text view is checked for null, so a layout may leave out either id.
            if (tv != null)
                tv.setText(item.getDisplayName());
            if(manuText != null) {
                // An empty manufacturer shows the model alone, for example "M100"; otherwise
                // "Maker - M100".
                if("".equalsIgnoreCase(item.getManufacturer())) {
                    manuText.setText(item.getModelName());
                } else {
                    manuText.setText(item.getManufacturer() + " - " + item.getModelName());
                }
            }
        }

        return rowView;
    }
}
