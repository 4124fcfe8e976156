/*
 * Builds the connecting spinner dialog for a ConnectRunnable on the UI thread and stores it in the
 * browser's progressDialog, where ConnectResultRunnable later dismisses it. The cancel listener
 * and the negative button both set the task's cancelled flag, which the ConnectRunnable's wait
 * loops check before they decide how to end.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.alvetia.controls.client.R;

/**
 * ConnectingDialogRunnable
 * 
 * Shows the connecting progress dialog on the UI thread.
 * An automatic connection can be cancelled; the negative
 * button always stops the attempt.
 */
class ConnectingDialogRunnable implements Runnable {

  final ConnectRunnable task;
  
  ConnectingDialogRunnable(ConnectRunnable task) {
    this.task = task;
  }

  @Override
  public void run() {

    task.log.debug("[" + task.threadId + "] - Displaying connecting dialog");
    
    task.browser.progressDialog = new ProgressDialog(task.browser);
    
    task.browser.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    
    // Only an automatic connection lets the back key cancel the dialog; ConnectingCancelListener
    // then disconnects the callback as well. A manual connection can only be stopped with the
    // negative button.
    if (task.autoConnect) {
      task.browser.progressDialog.setCancelable(true);
      task.browser.progressDialog.setMessage(task.browser.getString(R.string.connecting_dialog_auto1) + " "
          + task.server.getName() + task.browser.getString(R.string.connecting_dialog_auto2));
      task.browser.progressDialog.setOnCancelListener(new ConnectingCancelListener(this));
    }
    else {
      task.browser.progressDialog.setCancelable(false);
      task.browser.progressDialog.setMessage(task.browser.getString(R.string.connecting_dialog) + " "
          + task.server.getName());
    }

    task.browser.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, task.browser.getString(R.string.cancel),
        new ConnectingButtonListener(this));

    task.browser.progressDialog.show();

    task.log.debug("[" + task.threadId + "] - Trying to connect");
  }
}
