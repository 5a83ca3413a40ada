/*
 * Mutable holder for one tracking flag; ClientTracker reuses a single instance and rewrites the
 * flag before each listener notification.
 */
package com.vw.mirrorlink.sport.manager.client.tracker;

public class ClientTrackerModel {

    private boolean tracking;

    public boolean isTracking() {
        return tracking;
    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
    }
}
