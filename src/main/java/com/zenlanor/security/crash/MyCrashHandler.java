/*
 * register installs this object as the process-wide default uncaught handler and remembers the one
 * it replaces. On a crash it appends the stack trace to the log file, then passes the same thread
 * and exception on. If register has not run, mContext is null, so the write fails inside the catch
 * and the handler chain still runs.
 */
package com.zenlanor.security.crash;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception's stack trace to files/crash.log, then hands it on to the handler
 * that was there before.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String CRASH_FILE = "crash.log";

    private static MyCrashHandler sInstance = new MyCrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mPrevious;

    public static MyCrashHandler getInstance() {
        return sInstance;
    }

    public void register(Context context) {
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check, a second register would store this handler as its own previous one
        // and call itself endlessly on a crash.
        if (current != this) {
            mPrevious = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Opened in append mode, so each crash adds to the file instead of replacing the one
            // before.
            PrintWriter writer = new PrintWriter(new FileWriter(new File(mContext.getFilesDir(), CRASH_FILE), true));
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If no handler was installed before this one, the exception goes no further than this
        // method.
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, ex);
        }
    }
}
