/*
 * Passes the tapped queue entry to MainController.openItem, which browses into a container and
 * sends PlayItem for anything else.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.alvetia.controls.client.Containers.MirageItemBase;

/**
 * Plays the queue from the item tapped; position indexes the queue, which the list shows.
 */
class QueueItemClickListener implements AdapterView.OnItemClickListener {
	final QueueFragment fragment;

	QueueItemClickListener(QueueFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// position is used directly as a queue index, so the list must show the queue in its
		// order.
		QueueFragment.state.openItem((MirageItemBase) QueueFragment.state.queue.get(position));
	}
}
