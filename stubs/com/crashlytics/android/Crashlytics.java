// Stand-in for Crashlytics (not served by any registry). Crash reporting is not rebuilt: the kit
// logs an uncaught exception and passes it on to the handler that was there before.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    /** Installs the crash handler in front of the current default handler. */
    public void start() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log.e("Crashlytics", "uncaught exception in " + thread.getName(), throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
