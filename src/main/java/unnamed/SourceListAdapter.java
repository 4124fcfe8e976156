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

public class SourceListAdapter extends ArrayAdapter {
    private final Logger logger = Logger.getLogger("NuVoSourcesAdapter");
    private LinkedList sources;
    private Context context;

    public SourceListAdapter(Context context, LinkedList sources) {
        super(context, android.R.layout.simple_list_item_1, sources);
        this.sources = sources;
        this.context = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new one-line platform row is inflated on each call, and convertView is not reused.
        View rowView = inflater.inflate(android.R.layout.simple_list_item_1, null);

        // Positions past the end are clamped to the last source so that a row is still drawn.
        if (position >= sources.size()) {
            logger.debug("WOULD HAVE RETURNED NULL in NuVoSourcesAdapter");
            position = sources.size() - 1;
        }

        Source source  = (Source) sources.get(position);
        TextView name = null;
        if (source != null) {
            name = (TextView) rowView.findViewById(android.R.id.text1);
            name.setText(source.getName());
        }
        // Below API level 11 the text is forced to black. name stays null for a null source, so
        // nothing is recolored then.
        if (Globals.getApiLevel() < 11 && name != null) {
            name.setTextColor(Color.BLACK);
        }

        if (rowView == null)
            logger.error("RETURNING NULL IN A LIST ADAPTER WTF");
        return rowView;
    }
}
