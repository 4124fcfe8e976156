/*
 * When the reconnect progress dialog is cancelled, this listener dismisses it and finishes the
 * browser activity, so cancelling leaves the screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.alvetia.controls.client.activities.NavigationBrowser;

class ReconnectCancelListener implements DialogInterface.OnCancelListener {

    final ReconnectDialogTask task;

    ReconnectCancelListener(ReconnectDialogTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        NavigationBrowser.getProgressDialog(task.browser).dismiss();
        task.browser.finish();
    }
}
