/*
 * An ArrayAdapter over a snapshot of an ObservableListStore. The constructor copies the items
 * under the store's lock, so later changes to the store appear only in a new adapter. getView
 * inflates a fresh row on every call. It puts the item's toString in text1 and the m1 attribute in
 * text2 when the layout has one, and wires the on, off and remove listeners when the flags and the
 * layout allow. Each new adapter also points the static controller at the current state's MRAD
 * control.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvetia.controls.client.Containers.MirageItemBase;
import com.alvetia.controls.client.R;

import java.util.LinkedList;

/**
 * Rows for the items of a list store, read when the adapter is built: the name, the item's first
 * metadata line where the row has a second text, and, where the flags ask for them, power on/off
 * buttons and a remove button.
 */
public class MirageController extends ArrayAdapter {
	/**
	 * Static so the row listeners can reach it; each new adapter sets it.
	 */
	static MradControl controller;
	private final Context context;
	private final int layoutId;
	private final boolean stateButtons;
	private final boolean removeButton;

	public MirageController(Context context, int layoutId, ObservableListStore items, boolean stateButtons,
			boolean removeButton) {
		// The adapter gets its own list, so another thread changing the store cannot change the
		// list under it.
		super(context, layoutId, copy(items));
		this.context = context;
		this.layoutId = layoutId;
		this.stateButtons = stateButtons;
		this.removeButton = removeButton;
		controller = Globals.getState().mrad;
	}

	private static LinkedList copy(ObservableListStore items) {
		synchronized (items) {
			return new LinkedList(items.getItems());
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = LayoutInflater.from(context).inflate(layoutId, parent, false);
		MirageItemBase item = (MirageItemBase) getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(item.toString());
		TextView line = (TextView) row.findViewById(android.R.id.text2);
		if (line != null) {
			line.setText(item.getAttribute("m1"));
		}
		// Only itemOn is looked up, so any layout with itemOn must also have itemOff.
		if (stateButtons && row.findViewById(R.id.itemOn) != null) {
			row.findViewById(R.id.itemOn).setVisibility(View.VISIBLE);
			row.findViewById(R.id.itemOn).setOnClickListener(new ItemClickOnListener(this, item));
			row.findViewById(R.id.itemOff).setVisibility(View.VISIBLE);
			row.findViewById(R.id.itemOff).setOnClickListener(new ItemClickOffListener(this, item));
		}
		// The remove button keeps the visibility set in the layout; only its listener is added
		// here.
		if (removeButton && row.findViewById(R.id.itemRemove) != null) {
			row.findViewById(R.id.itemRemove).setOnClickListener(new ItemRemoveClickListener(this, item));
		}
		return row;
	}
}
