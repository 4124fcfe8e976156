/*
 * Holds app-wide static settings and shared state, plus helpers for logging setup, unit
 * conversion, duration text and device reports. The MainController lives in the static state
 * field: setState releases any previous one, and the fragments read it through getState when their
 * activity is created. configureLogging fills the single LogConfigurator and applies it, choosing
 * a rotating file under the external storage folder when storage is mounted. The screen helpers
 * all read the DisplayMetrics of the given Context.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import com.actionbarsherlock.view.Menu;

import java.io.File;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Globals {
    /**
     * Decides whether configureLogging turns on the logcat appender; it is applied after either
     * storage branch.
     */
    public static boolean logcatEnabled = true;
    public static boolean verboseLogging = true;
    public static boolean crashReportingEnabled = true;
    /**
     * Where CrashHandler's reports are posted.
     */
    public static String crashReportUrl = "https://api.raygun.io/entries";
    public static boolean analyticsEnabled = true;
    /**
     * Root level set on every configureLogging call.
     */
    public static final Level logLevel = Level.DEBUG;
    /**
     * Built once when the class loads, from the external storage path at that moment; the log file
     * and the files that configureLogging clears sit directly in this folder.
     */
    private static final String logDirectory = Environment.getExternalStorageDirectory() + File.separator + "acme";
    /**
     * One configurator shared by all configureLogging calls, so settings from an earlier call stay
     * unless they are set again.
     */
    static final LogConfigurator logAppender = new LogConfigurator();

    public static String statusText = "";

    public static Menu optionsMenu;

    public static int statusCode = 0;
    /**
     * Shared MainController; replace it through setState so the old one gets released.
     */
    public static MainController state;
    private static final Logger log = Logger.getLogger("Globals");

    public Globals() {

    }

    /**
     * Returns number as a whole percentage of max, truncating: 1 of 3 gives 0.333 × 100, so 33.
     * The division is done in float because max is a float.
     */
    public static int percentOf(int number, float max)  {
        int percent;
        try {
            log.info("VOLINIT - " + number);
            log.info("VOLINIT - Max - " + max);
            log.info("VOLINIT - As % - " + (int) ((number / max) * 100));
            percent = (int) ((number / max) * 100);
        } catch (ArithmeticException ae) {
            log.error(ae.getMessage(), ae);
            percent = 0;
        }
        return percent;
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @param context Context to get resources and device specific display metrics
     * @return An int value to represent px equivalent to dp depending on device density
     */
    public static int dpToPx(Context context, int dp){
        float density = getDensity(context);
        // Adding 0.5 before the int cast rounds to the nearest pixel: 11 dp at density 1.5 gives
        // 16.5 + 0.5, so 17.
        return (int) (dp * density + 0.5f);
    }

    /**
     * This method converts device specific pixels to density independent pixels.
     *
     * @param px A value in px (pixels) unit. Which we need to convert into dp
     * @param context Context to get resources and device specific display metrics
     * @return An int value to represent dp equivalent to px value
     */
    public static int pxToDp(Context context, int px){
        float density = getDensity(context);
        // Rounds to the nearest dp, as dpToPx rounds to the nearest pixel: 17 px at density 1.5
        // gives 11.33 + 0.5, so 11, and 15 px gives 10.
        return (int) (px / density + 0.5f);
    }

    public static MainController getState() {
        return state;
    }

    /**
     * Writes h:mm:ss, or mm:ss under an hour, padding minutes and seconds to two digits but never
     * the hours: 3725 gives "1:02:05", 330 gives "05:30", 36000 gives "10:00:00" and 0 gives
     * "00:00". parseDuration reads both forms back.
     */
    public static String formatDuration(int seconds) {
        String duration = "";
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            duration = duration + hours + ":";
        }
        // A zero or negative part falls to the last branch and prints as 00.
        if (minutes > 0 && minutes < 10) {
            duration = duration + "0" + minutes + ":";
        } else if (minutes >= 10) {
            duration = duration + minutes + ":";
        } else {
            duration = duration + "00:";
        }
        if (secs > 0 && secs < 10) {
            duration = duration + "0" + secs;
        } else if (secs >= 10) {
            duration = duration + secs;
        } else {
            duration = duration + "00";
        }
        return duration;
    }

    /**
     * Builds a multi-line report that starts with a newline; the Manufacturer line is left out
     * when it matches Brand ignoring case.
     */
    public static String buildDeviceInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        if (Build.MANUFACTURER.equalsIgnoreCase(Build.BRAND)) {
            sb.append("Brand: " + Build.BRAND + "\n");
        } else {
            sb.append("Manufacturer: " + Build.MANUFACTURER + "\n");
            sb.append("Brand: " + Build.BRAND + "\n");
        }
        sb.append("Device: " + Build.DEVICE + "\n");
        sb.append("Model: " + Build.MODEL + "\n");
        sb.append("Serial Number: " + Build.SERIAL + "\n");
        sb.append("API Level: " + getApiLevel() + "\n");
        sb.append("Screen size: " + getScreenWidth(context) + "x" + getScreenHeight(context) + " on a " + screenDiagonalInches(context) + "\" screen\n");
        float density = getDensity(context);
        String bucket = "";
        // Exact float matches against the standard densities; any other value, such as 1.33 or
        // 4.0, prints no bucket name.
        if (density == 0.75f) {
            bucket = "ldpi";
        } else if (density == 1.0f) {
            bucket = "mdpi";
        } else if (density == 1.5f) {
            bucket = "hdpi";
        } else if (density == 2.0f) {
            bucket = "xhdpi";
        } else if (density == 3.0f) {
            bucket = "xxhdpi";
        }
        sb.append("Screen Density: " + density + ", falling into the " + bucket + " bucket\n");
        Configuration c = context.getResources().getConfiguration();
        String screenConfig = "";
        // Only the size bits of screenLayout are compared; the default case appends the whole
        // unmasked screenLayout value.
        switch (c.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE: {
                screenConfig = "large";
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_NORMAL: {
                screenConfig = "normal";
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_SMALL: {
                screenConfig = "small";
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_XLARGE: {
                screenConfig = "xlarge";
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_UNDEFINED: {
                screenConfig = "undefined";
                break;
            }
            default: {
                screenConfig = "wtf" + c.screenLayout;
            }
        }
        sb.append("Screen size category: " + screenConfig + "\n");
        return sb.toString();
    }

    /**
     * Releases the current controller before storing the new one, so the replaced controller is
     * released; passing null just releases and clears.
     */
    public static void setState(MainController state2) {
        if (state != null) {
            state.release();
            state = null;
        }
        state = state2;
    }

    public static void logException(Exception e) {
        e.printStackTrace();
    }

    public static void logInfo(String info) {
        Log.i("Mirage", info);
    }

    /**
     * Sets up log4j through logAppender: logcat only when external storage is not mounted,
     * otherwise a rotating file of at most 512 KiB (1024 × 512 bytes) with five backups in
     * logDirectory. shouldClear first deletes the files in that folder.
     */
    public static void configureLogging(boolean shouldClear) {
        logInfo("configuring logging");
        String externalStorageState = Environment.getExternalStorageState();
        if (!externalStorageState.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            logInfo("no sd");
            logAppender.setUseFileAppender(false);
            logAppender.setUseLogCatAppender(true);
        } else {
            logInfo("sd");
            try {
                logInfo("should clear: " + shouldClear);
                if (shouldClear) {
                    File dir = new File(logDirectory);
                    if (dir.isDirectory()) {
                        String[] children = dir.list();
                        // Only entries directly in the folder are deleted; File.delete fails on a
                        // subfolder that still holds files.
                        for (int i = 0; i < children.length; i++) {
                            new File(dir, children[i]).delete();
                        }
                    }
                }
                logInfo("trying to configure fileAppender");
                logAppender.setFileName(logDirectory + File.separator + "mirage.log");
                logAppender.setFilePattern("%d{ISO8601}  %-22t %-5p  %-20c{1} %m%n");
                logAppender.setMaxBackupSize(5);
                logAppender.setMaxFileSize(1024 * 512);
            } catch (Exception e) {
                // A failure while clearing or setting the file options is printed, and logging is
                // still configured below.
                logException(e);
            }
        }
        logInfo("trying to configure logcatAppender");
        logAppender.setRootLevel(logLevel);
        logAppender.setUseLogCatAppender(logcatEnabled);
        logAppender.setLogCatPattern("%m%n");
        // configure applies every setting made so far, so it has to come last.
        logAppender.configure();
    }

    /**
     * Uses the real dpi on each axis and combines the sides by Pythagoras: 720 × 1280 px at 320
     * dpi both ways is 2.25 by 4 inches, so about 4.59.
     */
    public static double screenDiagonalInches(Context context) {
        DisplayMetrics dm = getDisplayMetrics2(context);
        float widthInches = dm.widthPixels / dm.xdpi;
        float heightInches = dm.heightPixels / dm.ydpi;
        double diagonalInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
        return diagonalInches;
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Reads either a bare number of seconds, h:m:s or m:s; "1:02:05" gives 3725 and "05:30"
     * gives 330. Null input throws a NullPointerException.
     */
    public static int parseDuration(String duration) {
        int seconds = 0;
        String[] temp = duration.split(":");
        // m:s, as formatDuration writes anything under an hour, has no hours
        if (temp.length == 2) {
            temp = new String[] { "0", temp[0], temp[1] };
        }
        try {
            if (temp.length < 2) {
                // A bare number is already a count of seconds
                seconds = Integer.parseInt(duration);
            } else {
                int hours = Integer.parseInt(temp[0]);
                int minutes = Integer.parseInt(temp[1]);
                // Parts past the third are ignored.
                seconds = Integer.parseInt(temp[2]);
                seconds = seconds + ((hours * 3600) + (minutes * 60));
            }
        } catch (NumberFormatException nfe) {
            // Any part that fails to parse leaves the result at 0, since seconds is set only after
            // the hours and minutes have parsed, and the seconds part is parsed before anything is
            // added.
            log.error(nfe.getMessage(), nfe);
        }
        return seconds;
    }

    /**
     * Takes 80% of the screen width, capped at 600 px only when density is below 2.0: 1280 px wide
     * at density 1.5 gives 1024, capped to 600, while at density 2.0 it stays 1024.
     */
    public static int dialogWidth(Context context) {
        int width = Math.round(getScreenWidth(context) * 0.8f);
        if (width > 600 && getDensity(context) < 2.0f) {
            width = 600;
        }
        return width;
    }

    /**
     * Same rule with 70% of the height and an 800 px cap: 1280 px tall gives 896, so 800 below
     * density 2.0.
     */
    public static int dialogHeight(Context context) {
        int height = Math.round(getScreenHeight(context) * 0.7f);
        if (height > 800 && getDensity(context) < 2.0f) {
            height = 800;
        }
        return height;
    }

    /**
     * Every screen helper goes through here, so all of them read the metrics of the given
     * Context's resources.
     */
    public static DisplayMetrics getDisplayMetrics2(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm;
    }

    public static float getDensity(Context context) {
        float density = getDisplayMetrics2(context).density;
        return density;
    }

    public static int getScreenWidth(Context context) {
        int width = getDisplayMetrics2(context).widthPixels;
        return width;
    }

    public static int getScreenHeight(Context context) {
        int height = getDisplayMetrics2(context).heightPixels;
        return height;
    }


}
