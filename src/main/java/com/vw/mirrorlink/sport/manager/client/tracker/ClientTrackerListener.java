/*
 * Callback that ClientTracker invokes with its shared model after each successful tracker start or
 * stop.
 */
package com.vw.mirrorlink.sport.manager.client.tracker;

public interface ClientTrackerListener {

    void tracker(ClientTrackerModel clientTrackerModel);
}
