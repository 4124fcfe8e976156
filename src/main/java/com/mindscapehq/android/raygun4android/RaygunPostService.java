/*
 * Runs the extras of each start request on its own daemon thread through a ReportPostRunnable,
 * while a counter tracks started workers. The static accessors a, b and c expose the connectivity
 * check and the counter; binding returns null.
 */
package com.mindscapehq.android.raygun4android;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;

import unnamed.ReportPostRunnable;

public class RaygunPostService extends Service
{
  private Intent b;
  /**
   * Counts workers started, minus calls to b().
   */
  private int a = 0;

  public static int c(RaygunPostService service)
  {
    return service.a;
  }

  /**
   * Returns true only with an active network that is connected or connecting; no active network
   * gives false.
   */
  private boolean a()
  {
    ConnectivityManager cm = (ConnectivityManager)getApplicationContext().getSystemService("connectivity");
    return (cm.getActiveNetworkInfo() != null) && (cm.getActiveNetworkInfo().isConnectedOrConnecting());
  }

  public static boolean a(RaygunPostService service)
  {
    return service.a();
  }

  @Override
  public IBinder onBind(Intent arg0)
  {
    return null;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    stopService(this.b);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    this.b = intent;
    Bundle bundle = intent.getExtras();
    if (bundle != null)
    {
      Runnable worker = new ReportPostRunnable(this, bundle);
      Thread t = new Thread(worker);
      t.setDaemon(true);
      // Incremented before start(), so the count already includes this worker when it runs.
      this.a += 1;
      t.start();
    }

    // 2 is Service.START_NOT_STICKY.
    return 2;
  }

  public static int b(RaygunPostService instance)
  {
    // Post-decrement returns the count before lowering it: a count of 3 returns 3 and leaves 2.
    return instance.a--;
  }
}
