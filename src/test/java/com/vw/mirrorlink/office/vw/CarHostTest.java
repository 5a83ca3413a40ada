/*
 * Drives the car controller and the SAI client against host services on real threads, then checks
 * connections, subscriptions and how events are delivered. Most results arrive asynchronously, so
 * those checks poll through await instead of asserting at once. The MirrorLink test is different:
 * it registers a binder with Robolectric and runs the main looper so that the bind completes.
 * After that, its checks happen synchronously.
 */
package com.vw.mirrorlink.office.vw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.mirrorlink.android.commonapi.CommonAPIServiceBinder;
import com.vw.mirrorlink.sai.ProximityDetector;
import com.vw.mirrorlink.sai.SaiClient;

import de.tellero.sai.Car_vehicleInformation;
import de.tellero.sai.System_ProximityRecognition;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The car connections driven through the app's own classes, with the host stand-ins answering. */
@RunWith(RobolectricTestRunner.class)
public class CarHostTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Checks the condition up to 100 times, 50 ms apart, which is about 5 seconds, and then
     * asserts it. A condition that never holds fails after that wait instead of hanging the run.
     */
    private static void await(BooleanSupplier pCondition) throws InterruptedException {
        for (int i = 0; i < 100 && !pCondition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(pCondition.getAsBoolean());
    }

    @Test
    public void saiConductorConnectsAndReportsFlowUntilShutdown() throws Exception {
        CarController car = new CarController(mApp);
        car.createCarConnections();
        car.createSaiConnection();
        // Both parts are awaited together: the client this controller uses must hold 9
        // subscriptions, not just report a connection, before a delivered value can be expected to
        // reach the controller.
        await(() -> car.isSaiConnected() && SaiClient.getInstance().getClient().getSubscriptions().size() == 9);

        // The value is delivered with spaces around it, and the following await expects the
        // controller to report the brand anyway.
        SaiClient.getInstance().getClient().deliver(new Car_vehicleInformation(" 0612 "));
        await(car::isBrandVolkswagen);

        car.destroySaiConnection();
        await(() -> !car.isSaiConnected());
    }

    @Test
    public void proximityUpdateReachesBusListenerOnceAfterReconnects() throws Exception {
        SaiClient sai = SaiClient.getInstance();
        // Connects twice before any listener exists. The exact-list assertion below then shows
        // that the repeated connect does not make the proximity update arrive twice. The 200 ms
        // sleep lets both connects settle first.
        sai.connect(mApp);
        sai.connect(mApp);
        Thread.sleep(200);
        List<Boolean> seen = new CopyOnWriteArrayList<Boolean>();
        ProximityDetector detector = new ProximityDetector(sai.getBus());
        detector.addOnProximityChangeListener(seen::add);

        sai.getClient().deliver(new System_ProximityRecognition(true));
        // Two entries are expected: a false first and then the delivered true. The further 300 ms
        // sleep leaves time for a duplicate to appear before the exact list is compared.
        await(() -> seen.size() == 2);
        Thread.sleep(300);
        assertEquals(List.of(false, true), seen);
        sai.shutdown();
    }

    @Test
    public void sessionChangeReachesMirrorLinkConductorListeners() throws Exception {
        CommonAPIServiceBinder service = new CommonAPIServiceBinder();
        // Makes Robolectric hand this binder to any bindService call that uses this intent action.
        shadowOf(mApp).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.mirrorlink.android.service.BIND"),
                new ComponentName("com.mirrorlink.android.service", "CommonAPIService"), service);
        CarController car = new CarController(mApp);
        car.createCarConnections();
        List<Object> seen = new CopyOnWriteArrayList<Object>();
        car.getMirrorLinkConductor().addListener(new MirrorLinkConductor.Listener() {
            @Override
            public <T> void onMirrorLinkConnection(MirrorLinkConductor.Transfer key, T value) {
                seen.add(key + "=" + value);
            }
        });
        // Robolectric delivers the service connection through the main looper, so isBound can only
        // become true once queued main-thread work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(car.getMirrorLinkConductor().isBound());

        // No wait or looper run comes between this call and the assertions, so the session change
        // must reach the listener, the connection flag and the microphone state during this call.
        service.setSessionEstablished(true);
        assertEquals(List.of("MIRROR_LINK_SESSION_CHANGED=true"), seen);
        assertTrue(car.isMirrorLinkConnected());
        assertTrue(service.isMicrophoneOpen());
    }
}
