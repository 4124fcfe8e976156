/*
 * Shows the queue list and hides the empty text, then rebuilds the adapter over state.queue and
 * scrolls to the top.
 */
package unnamed;

import android.view.View;

import com.alvetia.controls.client.R;

class QueueListShowRunnable implements Runnable {
    final QueueFragment queueFragment;
    QueueListShowRunnable(QueueFragment queueFragment) {
        this.queueFragment = queueFragment;
    }
    @Override
    public void run() {
        queueFragment.listView.setVisibility(View.VISIBLE);
        queueFragment.emptyView.setVisibility(View.GONE);
        queueFragment.adapter = new MirageController(queueFragment.getActivity(), R.layout.listitem, queueFragment.state.queue, false, false);
        queueFragment.setListAdapter(queueFragment.adapter);
        queueFragment.adapter.notifyDataSetChanged();
        // A new adapter replaces the old contents, so the view scrolls back to the first row.
        queueFragment.listView.setSelection(0);
    }
}
