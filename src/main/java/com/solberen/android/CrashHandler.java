/*
 * Default handler for uncaught exceptions. init makes it the process's handler and keeps the one it
 * replaces; a crash is written as a report (time, app version, device, stack trace) to a file in the
 * app's external files folder, logged, and then handed on to the replaced handler.
 */
package com.solberen.android;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.vn.Drarenex.gp.BuildConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        context = ctx.getApplicationContext();
        // init runs on every activity creation; keep the first replaced handler, not this one.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        Date now = new Date();
        String report = "time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now)
                + "\nversion: " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")"
                + "\ndevice: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + "\n" + trace;
        Log.e(TAG, report);
        File dir = context.getExternalFilesDir("crash");
        if (dir != null) {
            try (FileWriter out = new FileWriter(new File(dir, "crash-" + now.getTime() + ".txt"))) {
                out.write(report);
            } catch (IOException e) {
                Log.e(TAG, "write crash report", e);
            }
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
