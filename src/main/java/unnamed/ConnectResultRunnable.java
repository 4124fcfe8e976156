package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.alvetia.controls.client.R;
import com.alvetia.controls.client.activities.NavigationBrowser;
import com.alvetia.controls.client.activities.ServerBrowser;

/**
 * ConnectResultRunnable
 * 
 * This Runnable attempts to connect the user to the
 * NavigationBrowser UI.
 * 
 * In the event that this connection is successful, the
 * server is remembered as the last server and a new activity
 * is launched; otherwise an error is shown.
 */
class ConnectResultRunnable implements Runnable {
  
  final ConnectRunnable task;
  
  ConnectResultRunnable(ConnectRunnable task) {
    this.task = task;
  }

  @Override
  public void run() {
    // Status 0 opens NavigationBrowser only if a GetStatus response arrived. Statuses 1 to 3
    // release the state and show an error, and any other status only releases the lock.
    switch (ServerBrowser.getCallback().mrad.connectResult.status) {
      case 0:
        if (ServerBrowser.getCallback().mrad.responses.hasKey("GetStatus")) {
          task.log.debug("[" + task.threadId + "] - Trying to open NavigationBrowser");
          Intent myintent = new Intent(task.browser, NavigationBrowser.class);
          task.browser.startActivity(myintent);
          SharedPreferences.Editor edit = task.browser.prefs.edit();
          // lastServer records the server id once the navigation activity has been started.
          edit.putString("lastServer", task.server.getId());
          edit.commit();
          task.browser.executor.execute(new DatabaseTask(task.browser, task.server, 1));
          task.browser.progressDialog.dismiss();
        } else {
          Globals.setState(null);
          task.browser.progressDialog.dismiss();
          Toast.makeText(task.browser, task.browser.getString(R.string.connecting_error), 0).show();
        }
        break;
      case 1:
      case 2:
      case 3:
        Globals.setState(null);
        task.browser.progressDialog.dismiss();
        Toast.makeText(task.browser, task.browser.getString(R.string.connecting_error), 0).show();
        break;
    }
    
    // The lock is released on every branch, matching ConnectRunnable leaving it held when it hands
    // off here.
    task.browser.connectLock.release();
  }
}
