/*
 * Shows the empty-queue text and hides the list. It still rebuilds the adapter over state.queue
 * and scrolls to the top, so the adapter matches the queue.
 */
package unnamed;

import android.view.View;

import com.alvetia.controls.client.R;

class QueueEmptyShowRunnable implements Runnable {
    final QueueFragment queueFragment;
    QueueEmptyShowRunnable(QueueFragment queueFragment) {
        this.queueFragment = queueFragment;
    }
    @Override
    public void run() {
        queueFragment.emptyView.setVisibility(View.VISIBLE);
        queueFragment.listView.setVisibility(View.GONE);
        // The hidden list still gets a fresh adapter.
        queueFragment.adapter = new MirageController(queueFragment.getActivity(), R.layout.listitem, queueFragment.state.queue, false, false);
        queueFragment.setListAdapter(queueFragment.adapter);
        queueFragment.adapter.notifyDataSetChanged();
        queueFragment.listView.setSelection(0);
    }
}
