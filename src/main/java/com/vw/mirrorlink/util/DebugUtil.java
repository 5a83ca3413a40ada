/*
 * Sends info, debug, warning and error messages to Android's Log under one fixed tag, and can show
 * long toasts. All of these are gated by a single static debug flag that starts enabled.
 * setDebug(false) silences every method at once, and because the flag is a plain static field, the
 * change applies to all callers in the process.
 */
package com.vw.mirrorlink.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class DebugUtil {

    private static final String TAG = "mirrorlink-poi";

    private static boolean sDebug = true;

    private DebugUtil() {
        // no instantiation
    }

    public static void logInfo(String message) {
        if (sDebug) {
            Log.i(TAG, message);
        }
    }

    public static void logDebug(String message) {
        if (sDebug) {
            Log.d(TAG, message);
        }
    }

    public static void logWarning(String message) {
        if (sDebug) {
            Log.w(TAG, message);
        }
    }

    public static void logError(String pMessage) {
        if (sDebug) {
            Log.e(TAG, pMessage);
        }
    }

    public static void logError(String pMessage, Throwable pError) {
        if (sDebug) {
            Log.e(TAG, pMessage, pError);
        }
    }

    public static void logToast(Context context, String message) {
        if (sDebug) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    public static void setDebug(boolean value) {
        sDebug = value;
    }

}
