package unnamed;

import android.content.DialogInterface;

import com.alvetia.controls.client.activities.ServerBrowser;

/**
 * ConnectingCancelListener
 * 
 * This Listener disconnects the current MainController and marks
 * the ConnectRunnable as cancelled
 */
class ConnectingCancelListener implements DialogInterface.OnCancelListener {

  final ConnectingDialogRunnable owner;
  
  ConnectingCancelListener(ConnectingDialogRunnable runnable) {
    owner = runnable;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
      // Disconnects first, then flags cancelled so ConnectRunnable stops waiting and runs its
      // cleanup.
      ServerBrowser.getCallback().disconnect();
      owner.task.cancelled = true;
  }
}
