package com.vw.mirrorlink.mock;

import com.vw.mirrorlink.CommonApiProxy;
import com.vw.mirrorlink.util.LogHelper;

import java.util.Collection;
import java.util.HashSet;

/**
 * Fakes the mirror link session, e.g. when running the app on a smartphone.
 */
public class MockMirrorLinkSession {

    /**
     * LogHelper instance
     */
    private static final LogHelper LOG = new LogHelper(MockMirrorLinkSession.class);

    /**
     * Holds reference to installed listeners.
     */
    private static final Collection<CommonApiProxy.MirrorLinkListener> LISTENERS = new HashSet<CommonApiProxy.MirrorLinkListener>();

    /**
     * volatile so isConnected() sees the latest status without taking the LISTENERS lock that
     * setConnection() holds.
     */
    private static volatile boolean sIsConnected = false;

    /**
     * Get the current connection status.
     *
     * @return A value of true if there is an active connection, otherwise false.
     */
    public static boolean isConnected() {
        return sIsConnected;
    }

    /**
     * Add a listener.
     *
     * @param pListener
     *            Listener to be added.
     */
    public static void addListener(CommonApiProxy.MirrorLinkListener pListener) {
        // The HashSet keeps each listener once, so adding it twice still gives a single callback.
        synchronized (LISTENERS) {
            LISTENERS.add(pListener);
        }
    }

    /**
     * Remove a listener.
     *
     * @param pListener
     *            Listener to be removed.
     */
    public static void removeListener(CommonApiProxy.MirrorLinkListener pListener) {
        synchronized (LISTENERS) {
            LISTENERS.remove(pListener);
        }
    }

    /**
     * Sets the current connection status.
     *
     * @param pIsConnected
     *            New status value.
     */
    public static void setConnection(boolean pIsConnected) {
        // One lock guards both the set and the status, so no listener is added or removed during
        // notification and no two changes interleave. Callbacks run while the lock is held.
        synchronized (LISTENERS) {
            // Only real transitions notify; repeating the current value fires nothing.
            if (pIsConnected != sIsConnected) {
                sIsConnected = pIsConnected;
                for (CommonApiProxy.MirrorLinkListener listener: LISTENERS) {
                    // A failing listener is logged and the remaining ones are still notified.
                    try {
                        listener.onMirrorLinkSessionChanged(sIsConnected);
                    } catch (Exception e) {
                        LOG.e("Exception in listener: ", e);
                    }
                }
            }
        }
    }
}
