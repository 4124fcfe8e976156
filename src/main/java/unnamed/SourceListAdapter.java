/*
 * Builds a list row for each Source in a list, showing its name in text1. The list is the one
 * passed in, not a copy, and on API levels below 11 the text is drawn in black.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvetia.controls.client.Containers.Source;

import java.util.LinkedList;

import org.apache.log4j.Logger;

public class SourceListAdapter extends ArrayAdapter {
    private final Logger logger = Logger.getLogger("NuVoSourcesAdapter");
    private LinkedList sources;
    private Context context;
    private int layoutId;

    public SourceListAdapter(Context context, LinkedList sources) {
        // The default Android layout simple_list_item_1 has the text1 view that getView needs.
        this(context, android.R.layout.simple_list_item_1, sources);
    }

    /**
     * The layout must hold a TextView with the id android.R.id.text1.
     */
    public SourceListAdapter(Context context, int layoutId, LinkedList sources) {
        super(context, layoutId, sources);
        this.sources = sources;
        this.context = context;
        this.layoutId = layoutId;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call, and convertView is not reused.
        View rowView = inflater.inflate(layoutId, null);

        // A position past the end is clamped to the last source and logged; with 5 sources,
        // position 7 becomes 4.
        if (position >= sources.size()) {
            logger.debug("WOULD HAVE RETURNED NULL in NuVoSourcesAdapter");
            position = sources.size() - 1;
        }

        Source source  = (Source) sources.get(position);
        // Stays null when the source is null, which skips the colour change below.
        TextView name = null;
        if (source != null) {
            name = (TextView) rowView.findViewById(android.R.id.text1);
            name.setText(source.getName());
        }
        // Only API levels below 11 get black text.
        if (Globals.getApiLevel() < 11 && name != null) {
            name.setTextColor(Color.BLACK);
        }

        if (rowView == null)
            logger.error("RETURNING NULL IN A LIST ADAPTER WTF");
        return rowView;
    }
}
