/*
 * Installs one process-wide handler for uncaught exceptions. It logs every stack trace, and once
 * init has supplied a context it also saves the trace to a timestamped file in the crash folder,
 * with device model, brand and SDK level. init must run before any crash, and it is what records
 * the earlier default handler. After saving, the exception goes to that earlier handler, or the
 * process is ended if there was none.
 */
package com.cyvinia.tech.project;

import android.content.Context;
import android.os.Build;

import com.solrevik.comlib.LogExt;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches uncaught exceptions: writes the stack trace with the device and version to a file under
 * the app's files dir ("crash"), then hands the exception on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    /**
     * Created on first getInstance; that method is synchronized so two threads cannot create two
     * objects.
     */
    private static CrashHandler instance;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init must not chain the handler to itself.
        if (current != this) {
            // The handler found at install time is kept for forwarding; it stays null if none was
            // set.
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any failure while saving, even an Error, is only logged, so the crash still reaches the
        // earlier handler below.
        try {
            saveCrashInfo(ex);
        } catch (Throwable e) {
            LogExt.e(TAG, "save crash info failed: " + e);
        }

        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // With no earlier handler to end the app, the process kills itself and exits with
            // status 1.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    private void saveCrashInfo(Throwable ex) throws Exception {
        StringWriter stack = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stack);
        ex.printStackTrace(printWriter);
        // Closing flushes the PrintWriter into the StringWriter, so the text read next holds the
        // whole trace.
        printWriter.close();
        LogExt.e(TAG, stack.toString());

        // Without a context, for example before init, the trace goes only to the log.
        if (mContext == null) {
            return;
        }
        File dir = new File(mContext.getFilesDir(), "crash");
        // If the folder is missing and cannot be made, no file is written.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The name resolves only to the second, and FileWriter opens without append, so a second
        // crash in the same second replaces the first file; Locale.US keeps the digits ASCII.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        FileWriter writer = new FileWriter(new File(dir, "crash-" + time + ".log"));
        try {
            writer.write("time: " + time + "\n");
            writer.write("model: " + Build.MODEL + "\n");
            writer.write("brand: " + Build.BRAND + "\n");
            writer.write("sdk: " + Build.VERSION.SDK_INT + "\n");
            writer.write(stack.toString());
        } finally {
            writer.close();
        }
    }
}
