package unnamed;

import android.content.DialogInterface;

/**
 * ConnectingButtonListener
 * 
 * This Listener clears the global MainController and stops
 * the current connection attempt.
 */
class ConnectingButtonListener implements DialogInterface.OnClickListener {

  final ConnectingDialogRunnable owner;
  
  ConnectingButtonListener(ConnectingDialogRunnable runnable) {
    owner = runnable;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

    // Only the state and flag change here; ConnectRunnable's cancel path does the disconnect and
    // releases connectLock.
    Globals.setState(null);
    owner.task.cancelled = true;
  }
}
