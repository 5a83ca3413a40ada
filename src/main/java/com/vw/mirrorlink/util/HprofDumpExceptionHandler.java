/*
 * Uncaught-exception handler that writes a heap dump to dump.hprof in the external storage root
 * when the failure traces back to an OutOfMemoryError. It then hands the exception to the default
 * handler that was installed before it. setAsDefaultHandler records that previous handler and
 * installs this one.
 */
package com.vw.mirrorlink.util;

import android.os.Debug;
import android.os.Environment;

import java.io.IOException;

public class HprofDumpExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final LogHelper LOG = new LogHelper(HprofDumpExceptionHandler.class);

    private Thread.UncaughtExceptionHandler mPrevHandler;

    /**
     * Follows the getCause chain, so a RuntimeException wrapping an OutOfMemoryError returns true;
     * a null argument throws NullPointerException.
     */
    public static boolean wasCausedByOutOfMemoryError(Throwable t) {
        if (t instanceof OutOfMemoryError) {
            return true;
        } else if (t.getCause() == null) {
            return false;
        } else {
            return wasCausedByOutOfMemoryError(t.getCause());
        }
    }

    /**
     * Returns quietly if this handler is already installed, and throws if the current default is
     * non-null and already recorded as the previous handler.
     */
    public void setAsDefaultHandler() {
        final Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        if (old == this) {
            return;
        }
        if (old != null && mPrevHandler == old) {
            throw new RuntimeException("don't call this twice");
        }
        mPrevHandler = old;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (wasCausedByOutOfMemoryError(e)) {
            try {
                Debug.dumpHprofData(Environment.getExternalStorageDirectory().getPath()
                        + "/dump.hprof");
            } catch (IOException ioe) {
                LOG.e("hprof dump failed: ", ioe);
            }
        }
        // Without a previous handler, nothing runs after the dump.
        if (mPrevHandler != null) {
            LOG.d("calling previous handler");
            mPrevHandler.uncaughtException(t, e);
        }
    }
}
