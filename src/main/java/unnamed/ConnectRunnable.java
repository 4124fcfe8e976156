package unnamed;

import android.os.Looper;

import com.alvetia.controls.client.activities.ServerBrowser;
import org.apache.log4j.Logger;

/**
 * ConnectRunnable
 * 
 * This Runnable's mission is to establish an MainController
 * in the Globals class.
 * 
 * It first displays a progress dialog with a cancel button
 * to the user.
 * 
 * If the connection is successful, the result is handed to
 * ConnectResultRunnable on the UI thread.  Upon unsuccessful
 * attempts, this thread will cleanup after itself.
 */
public class ConnectRunnable implements Runnable {
  
  final ServerBrowser browser;
  
  final Logger log;
  
  ServerInfo server;
  
  long threadId;
  
  boolean autoConnect;
  
  boolean cancelled;
  
  public ConnectRunnable(ServerBrowser browser, ServerInfo server, boolean autoConnect) {
    this.browser = browser;
    cancelled = false;
    log = Logger.getLogger("TryToConnect");
    this.server = server;
    this.autoConnect = autoConnect;
  }

  @Override
  public void run() {
    
      // Only one connect runs at a time; the result or the cancel path releases the lock.
      browser.connectLock.acquireUninterruptibly();

      try {
        Thread.sleep(250);
      }
      catch (InterruptedException ie) {
        log.error(ie.getMessage(), ie);
      }
      
      // Looper.prepare throws if this thread already has a Looper, so a pooled thread prepares
      // one only on its first run.
      if (Looper.myLooper() == null)
        Looper.prepare();
    
      threadId = Thread.currentThread().getId();
      log.debug("[" + threadId + "] - Thread Started");
      
      // bring up connecting progress dialog
      browser.runOnUiThread(new ConnectingDialogRunnable(this));
      
      long start = System.currentTimeMillis();

      // The state is installed globally before connecting, so Globals and the callback share the
      // same MainController.
      Globals.state = new MainController(server);

      ServerBrowser.setCallback(Globals.getState());

      ServerBrowser.getCallback().connect();

      ServerBrowser.getCallback().poller.start();

      // Waits up to 20000 ms (20 s) for connectResult or a cancel; rescanRequested stays true
      // while still waiting.
      do {
        browser.rescanRequested = ServerBrowser.getCallback().mrad.connectResult.isDone() == false && cancelled == false; 
      }
      while (browser.rescanRequested == true && (System.currentTimeMillis() - start <= 20000));
      
      // If 20 s pass, rescanRequested stays true and cancelled stays false, so this wait is
      // skipped and the result runnable still runs.
      if (browser.rescanRequested == false) {
        
        waitForStatus: {
          // This shares the same start time, so 40000 ms means 40 s from the start. It is done
          // once GetStatus has arrived, plus MCSInstance when needsInstance() is true, or once the
          // connection failed; a time-out is left to ConnectResultRunnable's error.
          do {
            
            if (cancelled == true || ServerBrowser.getCallback().mrad.connectResult.status != 0)
              break waitForStatus;
            
            if (ServerBrowser.getCallback().mrad.responses.hasKey("GetStatus")) {
              if (ServerBrowser.getCallback().mrad.hasMcsInstance()) {
                if (ServerBrowser.getCallback().mrad.responses.hasKey("MCSInstance"))
                    break waitForStatus;
              }
              else
                break waitForStatus;
            }
          }
          while (System.currentTimeMillis() - start <= 40000);
        }
      }
      
      // On success ConnectResultRunnable releases connectLock; the cancel path tears down the
      // callback and state and releases it here.
      if (cancelled == false)
        browser.runOnUiThread(new ConnectResultRunnable(this));
      else {
        ServerBrowser.getCallback().disconnect();
        ServerBrowser.setCallback(null);
        Globals.state = null;
        cancelled = false;
        browser.connectLock.release();
      }
  
      log.debug("[" + threadId + "] - Thread Yielding");
      Looper.myLooper().quit();
      Thread.yield();

  }
}
