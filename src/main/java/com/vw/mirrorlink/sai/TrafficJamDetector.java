/*
 * Turns a stream of total-distance readings into a traffic-jam level for one observer. After start
 * registers SaiListener on the bus, each event becomes kilometres plus a millisecond timestamp.
 * Samples are thinned to one per EVENT_INTERVAL and appended to a trail that purgeTrail cuts to
 * the last BAD_JAM_DISTANCE kilometres. The trail is then rated from the worst level down, and the
 * observer hears only of changes. The trail is touched only under the detector's monitor, while
 * start and stop lock the listener instead.
 */
package com.vw.mirrorlink.sai;

import com.vw.mirrorlink.util.LogHelper;

import de.greenrobot.event.EventBus;
import de.tellero.sai.TotalDistance;

import java.util.LinkedList;

public class TrafficJamDetector {

    private static final LogHelper LOG = new LogHelper(TrafficJamDetector.class);

    public enum TrafficCondition {
        NO_TRAFFIC_JAM, SHORT_TRAFFIC_JAM, MEDIUM_TRAFFIC_JAM, BAD_TRAFFIC_JAM
    }

    public interface TrafficConditionObserver {
        void onTrafficConditionChanged(TrafficCondition pCondition);
    }

    private static double SHORT_JAM_DISTANCE = 1.0;
    private static long SHORT_JAM_DURATION = 360000; // 6 minutes

    private static double MEDIUM_JAM_DISTANCE = 5.0;
    private static long MEDIUM_JAM_DURATION = 900000; // 15 minutes

    private static double BAD_JAM_DISTANCE = 10.0;
    private static long BAD_JAM_DURATION = 7200000; // 120 minutes

    private static long EVENT_INTERVAL = 5000; // 5 seconds

    private static double DISTANCE_TOLERANCE = 0.10;

    private final TrafficConditionObserver mObserver;
    private final SaiListener mSaiListener;
    private final LinkedList<TrailEntry> mTrail;
    private final EventBus mBus;

    /**
     * Volatile so isRunning and getLastKnownTrafficCondition can read these without taking a lock.
     */
    private volatile boolean mIsRunning;
    private volatile TrafficCondition mLastCondition;

    public TrafficJamDetector(EventBus pSaiEventBus, TrafficConditionObserver pObserver) {
        mObserver = pObserver;
        mSaiListener = new SaiListener();
        mTrail = new LinkedList<>();
        mIsRunning = false;
        mBus = pSaiEventBus;
        mLastCondition = TrafficCondition.NO_TRAFFIC_JAM;
    }

    public void start() {
        synchronized (mSaiListener) {
            mBus.register(mSaiListener);
            mIsRunning = true;
        }
    }

    public void stop() {
        synchronized (mSaiListener) {
            mBus.unregister(mSaiListener);
            mIsRunning = false;
        }
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    public TrafficCondition getLastKnownTrafficCondition() {
        return mLastCondition;
    }

    /**
     * Entered with the monitor already held by processEvent, so the observer is called under that
     * lock on the bus's background thread.
     */
    private synchronized void onDistanceUpdate(double pDistanceKm, long pTimestamp) {
        mTrail.add(new TrailEntry(pDistanceKm, pTimestamp));
        purgeTrail();

        TrafficCondition newCondition = determineCurrentCondition(pTimestamp);
        if (newCondition != mLastCondition) {
            mLastCondition = newCondition;
            if (mObserver != null)
                mObserver.onTrafficConditionChanged(newCondition);
        }
    }

    private TrafficCondition determineCurrentCondition(final long pTimestamp) {
        if (checkCondition(BAD_JAM_DISTANCE, BAD_JAM_DURATION, pTimestamp)) {
            return TrafficCondition.BAD_TRAFFIC_JAM;
        } else if (checkCondition(MEDIUM_JAM_DISTANCE, MEDIUM_JAM_DURATION, pTimestamp)) {
            return TrafficCondition.MEDIUM_TRAFFIC_JAM;
        } else if (checkCondition(SHORT_JAM_DISTANCE, SHORT_JAM_DURATION, pTimestamp)) {
            return TrafficCondition.SHORT_TRAFFIC_JAM;
        }

        return TrafficCondition.NO_TRAFFIC_JAM;
    }

    /**
     * Drops entries more than BAD_JAM_DISTANCE behind the newest: with the newest at 105.0 km,
     * everything below 95.0 km goes. The newest entry always passes the test, so the loop ends
     * before the list empties.
     */
    private void purgeTrail() {
        final double minDistance = mTrail.getLast().distance - BAD_JAM_DISTANCE;

        TrailEntry first = mTrail.getFirst();
        while (first.distance < minDistance) {
            mTrail.removeFirst();
            first = mTrail.getFirst();
        }
    }

    private boolean checkCondition(final double pDistance, final long pDuration, final long pTimestamp) {
        // Before any jam is known, a level is entered when the sample lying pDistance behind the
        // newest was taken at least pDuration ago. During a jam, it holds while the speed between
        // the two newest samples stays at or below pDistance/pDuration.
        if (mTrail.size() < 2) {
            return false;

        } else if (mLastCondition == TrafficCondition.NO_TRAFFIC_JAM) {
            final TrailEntry entry = getEntryWithDistanceFromTop(pDistance);
            // For BAD with the newest sample at 105.0 km, a sample near 95.0 km must be at least
            // 7,200,000 ms older than pTimestamp.
            final long minTimestamp = pTimestamp - pDuration;
            return (entry != null && entry.timestamp <= minTimestamp);

        } else {
            // Units are km per ms: BAD's 10/7,200,000 is 5 km/h and MEDIUM's 5/900,000 is 20 km/h.
            // timeDelta is never zero, as processEvent admits samples only EVENT_INTERVAL or more
            // apart.
            final double limit = pDistance / pDuration;
            final TrailEntry last = mTrail.getLast();
            final TrailEntry preLast = mTrail.get(mTrail.size() - 2);
            final double distanceDelta = last.distance - preLast.distance;
            final double timeDelta = last.timestamp - preLast.timestamp;
            return (distanceDelta / timeDelta <= limit);
        }
    }

    /**
     * Scans from newest to oldest for the first entry within DISTANCE_TOLERANCE of the target. For
     * a target of 95.0, samples at 94.8 and 95.3 both miss and null results.
     */
    private TrailEntry getEntryWithDistanceFromTop(final double pDelta) {
        if (mTrail.isEmpty()) {
            return null;
        }

        final double targetDistance = mTrail.getLast().distance - pDelta;
        for (int entryIndex = (mTrail.size() - 1); entryIndex >= 0; entryIndex--) {
            final TrailEntry entry = mTrail.get(entryIndex);
            if (Math.abs(entry.distance - targetDistance) < DISTANCE_TOLERANCE)
                return entry;
        }

        return null;
    }

    static class TrailEntry {
        double distance;
        long timestamp;

        public TrailEntry(double pDistance, long pTimestamp) {
            distance = pDistance;
            timestamp = pTimestamp;
        }
    }

    public class SaiListener {
        /**
         * Events lacking client settings, a distance value or a unit are dropped; the sample is
         * stamped with the wall-clock time of arrival, not a time from the event.
         */
        public void onEventAsync(SaiEvent pEvent) {
            if (pEvent.getClientSettings() == null) {
                return;
            }
            TotalDistance pTotalDistance = pEvent.getClientSettings()
                                                 .getTransmittingTerm()
                                                 .getTotalDistance();
            if (pTotalDistance != null
                    && pTotalDistance.getDistanceValue() != null && pTotalDistance.getUnit() != null) {
                final double distance = SaiUtil.getDistanceKilometers(pTotalDistance);
                processEvent(distance, System.currentTimeMillis());
            }
        }

        public void onEventAsync(TrailEntry pEvent) {
            processEvent(pEvent.distance, pEvent.timestamp);
        }

        private void processEvent(double pDistance, long pTimestamp) {
            synchronized (TrafficJamDetector.this) {
                // The lock covers the gap check and the update together, so two bus threads cannot
                // both pass the check. A timestamp older than the last sample gives a negative gap
                // and is dropped.
                if (mTrail.isEmpty() || (pTimestamp - mTrail.getLast().timestamp) >= EVENT_INTERVAL) {
                    onDistanceUpdate(pDistance, pTimestamp);
                }
            }
        }
    }

}
