/*
 * Feeds odometer readings with chosen timestamps into a traffic jam detector and checks the
 * sequence of traffic conditions it reports. One test goes through the SAI client: a TotalDistance
 * value delivered to the client has to turn into a detector reading on the client's bus. The other
 * test posts TrailEntry readings straight to a private bus whose background work runs on a single
 * thread. That lets each reading be handled before the next is posted. The expected conditions
 * follow from the distance covered per elapsed time between readings.
 */
package com.vw.mirrorlink.sai;

import static com.vw.mirrorlink.sai.TrafficJamDetector.TrafficCondition.BAD_TRAFFIC_JAM;
import static com.vw.mirrorlink.sai.TrafficJamDetector.TrafficCondition.MEDIUM_TRAFFIC_JAM;
import static com.vw.mirrorlink.sai.TrafficJamDetector.TrafficCondition.NO_TRAFFIC_JAM;
import static com.vw.mirrorlink.sai.TrafficJamDetector.TrafficCondition.SHORT_TRAFFIC_JAM;
import static org.junit.Assert.assertEquals;

import com.vw.mirrorlink.sai.TrafficJamDetector.TrafficCondition;
import com.vw.mirrorlink.sai.TrafficJamDetector.TrailEntry;

import de.greenrobot.event.EventBus;
import de.tellero.sai.TotalDistance;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Traffic conditions told from the car's odometer readings. */
@RunWith(RobolectricTestRunner.class)
public class TrafficJamDetectorTest {
    private static final long MINUTE = 60000;

    /**
     * A single-thread executor runs its tasks one at a time in submission order. The bus gets it
     * so that a task submitted later starts only after the tasks the bus queued earlier.
     */
    private final ExecutorService mInOrder = Executors.newSingleThreadExecutor();
    private final EventBus mBus = EventBus.builder().executorService(mInOrder).build();

    /** Posts a reading of pKm taken at pMillis and waits until the detector has handled it. */
    private void reading(double pKm, long pMillis) throws Exception {
        mBus.post(new TrailEntry(pKm, pMillis));
        // An empty task queued behind the post, and waited on, returns only after the work queued
        // for the post ahead of it has finished on the single thread.
        mInOrder.submit(() -> { }).get();
    }

    @Test
    public void totalDistanceOnTheSaiBusRaisesAShortJam() throws Exception {
        SaiClient sai = SaiClient.getInstance();
        sai.connect(RuntimeEnvironment.getApplication());
        List<TrafficCondition> heard = new CopyOnWriteArrayList<TrafficCondition>();
        TrafficJamDetector detector = new TrafficJamDetector(sai.getBus(), heard::add);
        detector.start();

        // Gives the detector a starting point of 1000 km seven minutes in the past. The delivery
        // of 1001 km below then spans 1 km in about 7 minutes, which the test expects to be a
        // short jam.
        sai.getBus().post(new TrailEntry(1000, System.currentTimeMillis() - 7 * MINUTE));
        // Gives the first reading time to be handled before the second one arrives.
        Thread.sleep(300);
        sai.getClient().deliver(new TotalDistance(1001, TotalDistance.UnitEnumeration.KM));
        // Waits up to about 5 seconds for the first condition, then stops the detector before the
        // assertions so no later reading can add to the list.
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            Thread.sleep(50);
        }
        detector.stop();
        sai.shutdown();

        assertEquals(List.of(SHORT_TRAFFIC_JAM), heard);
        assertEquals(SHORT_TRAFFIC_JAM, detector.getLastKnownTrafficCondition());
    }

    @Test
    public void levelsFollowDistanceOverTime() throws Exception {
        List<TrafficCondition> heard = new CopyOnWriteArrayList<TrafficCondition>();
        TrafficJamDetector detector = new TrafficJamDetector(mBus, heard::add);
        detector.start();
        // Timestamps count from 0 in milliseconds, so the conditions depend on each reading's own
        // time and not on the clock, and the run needs no waiting.
        reading(1000, 0);
        reading(1001, 7 * MINUTE);              // 1 km in 7 min: short jam
        reading(1001, 7 * MINUTE + 2000);       // under 5 s after the last: dropped
        reading(1001, 7 * MINUTE + 30000);      // standing: bad
        reading(1002, 8 * MINUTE);              // 1 km in 30 s: free again
        detector.stop();
        assertEquals(List.of(SHORT_TRAFFIC_JAM, BAD_TRAFFIC_JAM, NO_TRAFFIC_JAM), heard);

        heard.clear();
        // A new detector, so the readings of the first series do not count toward the second; the
        // earlier detector was stopped above.
        detector = new TrafficJamDetector(mBus, heard::add);
        detector.start();
        reading(2000, 0);
        reading(2001, 5 * MINUTE);              // 12 km/h: no jam yet
        reading(2005, 16 * MINUTE);             // 5 km in 16 min: medium
        // Only one condition is heard after three readings, so the 12 km/h step reports nothing.
        // The second step, 5 km in 16 minutes, is 18.75 km/h.
        assertEquals(List.of(MEDIUM_TRAFFIC_JAM), heard);
        assertEquals(MEDIUM_TRAFFIC_JAM, detector.getLastKnownTrafficCondition());
    }
}
