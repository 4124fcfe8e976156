/*
 * An uncaught-exception handler. It logs the throwable and, while Globals.crashReportingEnabled is
 * set, starts RaygunPostService with an intent carrying the report URL, the message, the full
 * stack trace, device info and the status text. It then passes the exception to the handler it
 * replaced. The constructor captures that earlier handler, and chaining to it lets the platform
 * end the process as usual. Installing the handler is left to the caller.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.mindscapehq.android.raygun4android.RaygunPostService;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Logger;

/**
 * Logs an uncaught exception and, while crash reporting is on, has RaygunPostService post a
 * report of it; then the handler that was installed before takes over, so the process ends as it
 * would have.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final Logger log = Logger.getLogger("CrashHandler");
	private final Context context;
	private final Thread.UncaughtExceptionHandler previous;

	public CrashHandler(Context context) {
		// The application context is kept so the handler does not hold an activity alive after
		// that activity is gone.
		this.context = context.getApplicationContext();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Each activity installs one; the newest replaces the last, so a crash is reported once
		previous = (current instanceof CrashHandler) ? ((CrashHandler) current).previous : current;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		log.error("Uncaught exception in " + thread.getName(), ex);
		if (Globals.crashReportingEnabled) {
			// printStackTrace into a StringWriter gives the whole trace, causes included, as one
			// string for the intent extra.
			StringWriter trace = new StringWriter();
			ex.printStackTrace(new PrintWriter(trace));
			Intent report = new Intent(context, RaygunPostService.class);
			report.putExtra("url", Globals.crashReportUrl);
			report.putExtra("message", ex.toString());
			report.putExtra("stackTrace", trace.toString());
			report.putExtra("device", Globals.buildDeviceInfo(context));
			report.putExtra("version", Globals.statusText);
			context.startService(report);
		}
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
