/*
 * Keeps one process-wide SAI connection and turns its callbacks into SaiEvents on a private
 * EventBus. connect builds a fresh manager over one shared settings object, and the forwarder
 * registered on those settings posts each trunk to the bus. The settings also authenticate,
 * delegate subscriptions to an optional interceptor and can override the configuration.
 * MockControl can stand in for the real link, faking the connection state and pushing data through
 * the same forwarder.
 */
package com.vw.mirrorlink.sai;

import android.content.Context;

import com.vw.mirrorlink.sport.manager.client.ClientManager;
import com.vw.mirrorlink.sport.manager.client.ClientSettings;
import com.vw.mirrorlink.sport.manager.client.console.MirrorListener;
import com.vw.mirrorlink.sport.manager.client.console.TransmittingTerm;
import com.vw.mirrorlink.sport.manager.client.console.TransmittingTerm.MirrorTrunk;
import com.vw.mirrorlink.sport.manager.client.tracker.ClientTracker;
import com.vw.mirrorlink.util.LogHelper;

import de.greenrobot.event.EventBus;
import de.tellero.sai.Nav_GeoPosition;
import de.tellero.sai.Nav_GuidanceDestination;
import de.tellero.sai.Nav_Heading;
import de.tellero.sai.TotalDistance;
import de.tellero.sai.VehicleSpeed;
import de.tellero.sai.client.SAIClient;
import de.tellero.sai.client.SAIConfiguration;

public class SaiClient {
    private static final LogHelper LOG = new LogHelper(SaiClient.class);
    private static final SaiClient INSTANCE = new SaiClient();

    public static SaiClient getInstance() {return SaiClient.INSTANCE;}

    private ClientManager mClientManager;
    private SAIConfiguration mSaiConfiguration;
    private volatile SaiSubscriptionInterceptor mSaiInterceptor;
    private volatile MockControl mMockControl;

    private final EventBus mBus;
    private final int mTripStart;
    private volatile SaiClientSettings mSettings;
    private final SaiEventForwarder mEventForwarder;

    /**
     * The bus, settings and forwarder are created once and reused across reconnects. Only the
     * manager is replaced. MockControl starts inactive.
     */
    private SaiClient() {
        LOG.invocation();

        mMockControl = new MockControl();
        mBus = new EventBus();
        mSettings = new SaiClientSettings();
        mEventForwarder = new SaiEventForwarder();
        mTripStart = 0;
    }

    public EventBus getBus() {
        return mBus;
    }

    public void setSaiSubscriptionInterceptor(SaiSubscriptionInterceptor pInterceptor) {
        LOG.invocation();
        mSaiInterceptor = pInterceptor;
    }

    public void setSaiConfiguration(SAIConfiguration saiConfiguration) {
        LOG.invocation();
        mSaiConfiguration = saiConfiguration;
    }

    public int getTripCount() {
        int tripVal;

        if(mTripStart == 0 || mClientManager == null) {
            tripVal = 0;

        } else {
            ClientSettings settings = mClientManager.getClientSettings();
            TransmittingTerm term = settings.getTransmittingTerm();
            TotalDistance distance = term.getTotalDistance();
            Integer firstValueAsInteger = distance.getDistanceValue();

            if(firstValueAsInteger == null) {
                tripVal = 0;

            } else {
                double firstTotoalDistanceInKiloMeters = SaiUtil.getDistanceKilometers(distance);

                tripVal = (int)Math.round(firstTotoalDistanceInKiloMeters - mTripStart);
            }
        }

        return tripVal;
    }

    public void connect(Context pContext) {
        LOG.invocation();

        // A fresh manager is built on every call. The forwarder must be on the settings before
        // connect so the first connection events reach the bus. The previous manager is shut down
        // and taken off the shared settings, and the forwarder is kept there once.
        if(mClientManager != null) {
            mClientManager.shutdown();
            mSettings.removeMirrorListener(mClientManager);
        }
        createNewManager(pContext);

        // forward connection events from SAI trunk to our own event bus
        mSettings.removeMirrorListener(mEventForwarder);
        mSettings.addMirrorListener(mEventForwarder);

        mClientManager.connect(true);
    }

    /**
     * Only stops the current manager. The manager stays in place, so isConnected and getClient
     * keep asking it until connect replaces it.
     */
    public void shutdown() {
        LOG.invocation();

        if(mClientManager != null) {
            mClientManager.shutdown();
        }
    }

    /**
     * While the mock is active, its flag alone decides, whatever the state of the real manager.
     */
    public boolean isConnected() {
        boolean retVal = mMockControl.isActive() ? mMockControl.isConnected() : mClientManager != null && mClientManager.isConnected();

        return retVal;
    }

    public SAIClient getClient() {
        // Returns null when isConnected is false. With an active, connected mock it returns
        // whatever the mock-built manager holds.
        return isConnected() ? mClientManager.getSaiClient() : null; // TODO consider throwing exception if not connected
    }

    public MockControl getMockControl() {
        return mMockControl;
    }

    /**
     * Every manager is built on the shared mSettings, so listeners attached to the settings
     * outlive any one manager.
     */
    private void createNewManager(Context pContext) {
        LOG.invocation();
        mClientManager = new SaiClientManager(pContext, mSettings);
    }

    public interface SaiSubscriptionInterceptor {
        void performSubscriptions(SAIClient pSai);
    }

    /**
     * Simulates the SAI link for testing. Each update writes a value into the current term and
     * then posts the matching SUBSCRIBE_ trunk through the forwarder, so bus listeners see it
     * exactly as they would see real data.
     */
    public class MockControl {
        private volatile boolean mIsActive = false;
        private volatile boolean mIsConnected = false;

        /**
         * No method of this class clears the flag, so once active the mock stays active.
         */
        public void activate() {
            mIsActive = true;
        }

        public boolean isActive() {
            return mIsActive;
        }

        public boolean isConnected() {
            return mIsConnected;
        }

        /**
         * Replaces the manager like SaiClient.connect but never calls connect on it, so no real
         * link is opened. CONNECTION_SUCCESS is then posted directly.
         */
        public void connect(Context pContext) {
            if(mClientManager != null) {
                mClientManager.shutdown();
                mSettings.removeMirrorListener(mClientManager);
            }
            createNewManager(pContext);
            mIsConnected = true;
            mEventForwarder.connection(MirrorTrunk.CONNECTION_SUCCESS, term());
        }

        public void disconnect() {
            mIsConnected = false;
            mEventForwarder.connection(MirrorTrunk.CONNECTION_CLOSED, term());
        }

        /**
         * Throws before changing anything unless activate and connect have both been called. The
         * term comes from the manager that connect created.
         */
        public void updateLocation(double pLat, double pLon) {
            ensureActiveAndConnected();

            Nav_GeoPosition pos = new Nav_GeoPosition();

            pos.setLatitude(pLat);
            pos.setLongitude(pLon);

            term().setNavGeoPosition(pos);

            mEventForwarder.connection(MirrorTrunk.SUBSCRIBE_NAV_GEO_POSITION, term());
        }

        public void updateSpeed(double pSpeed) {
            ensureActiveAndConnected();

            VehicleSpeed speed = new VehicleSpeed();

            speed.setSpeed(pSpeed);

            term().setVehicleSpeed(speed);

            mEventForwarder.connection(MirrorTrunk.SUBSCRIBE_VEHICLE_SPEED, term());
        }

        public void updateHeading(int pHeading) {
            ensureActiveAndConnected();

            Nav_Heading heading = new Nav_Heading();

            heading.setHeading(pHeading);

            term().setNavHeading(heading);

            mEventForwarder.connection(MirrorTrunk.SUBSCRIBE_NAV_HEADING, term());
        }

        public void updateDestination(double pLat, double pLon) {
            ensureActiveAndConnected();

            Nav_GuidanceDestination guidanceDestination = new Nav_GuidanceDestination();

            guidanceDestination.setLatitude(pLat);
            guidanceDestination.setLongitude(pLon);

            term().setNavGuidanceDestination(guidanceDestination);

            mEventForwarder.connection(MirrorTrunk.SUBSCRIBE_NAV_GUIDANCE_DESTINATION, term());
        }

        private TransmittingTerm term() {
            // Reads through the current manager, so it needs a manager to exist. connect
            // guarantees this for the update methods.
            return mClientManager.getClientSettings().getTransmittingTerm();
        }

        private void ensureActiveAndConnected() {
            if(!isActive()) {
                throw new RuntimeException("MockControl is not active for SaiClient!");
            }

            if(!isConnected()) {
                throw new RuntimeException("MockControl is not connected for SaiClient!");
            }
        }
    }

    /**
     * Overrides the subscribe start and stop hooks to only log. Subscriptions are made through
     * SaiClientSettings.subscribe instead.
     */
    private static class SaiClientManager extends ClientManager {
        public SaiClientManager(Context pContext, ClientSettings pClientSettings) {
            super(pContext, pClientSettings);
            LOG.invocation();
        }

        @Override
        public void startSubscribe() {
            LOG.invocation();
        }

        @Override
        public void stopSubscribe() {
            LOG.invocation();
        }
    }

    private class SaiClientSettings extends ClientSettings {
        private static final String SAI_USERNAME    = "SAI_USERNAME_PLACEHOLDER";
        private static final String SAI_PASSWORD    = "SAI_PASSWORD_PLACEHOLDER";

        @Override
        public void authenticate(SAIClient pSAIClient) {
            LOG.invocation();

            try {
                pSAIClient.authenticate(SAI_USERNAME, SAI_PASSWORD);

            } catch(Exception e) {
                LOG.e("Caught exception in SAI client: ", e);
            }
        }

        @Override
        public void subscribe(SAIClient pSAIClient) {
            LOG.invocation();

            try {
                if(mSaiInterceptor != null) {
                    mSaiInterceptor.performSubscriptions(pSAIClient);
                }

            } catch(Exception e) {
                LOG.e("Caught exception while subscribing to SAI events: ", e);
            }

            LOG.v("done subscribing to SAI events");
        }

        @Override
        public void tracker(ClientTracker pClientTracker) {
        }

        @Override
        public SAIConfiguration getSaiConfiguration() {
            LOG.invocation();

            return mSaiConfiguration == null ? super.getSaiConfiguration() : mSaiConfiguration;
        }
    }

    /**
     * Forwards events from the SAI trunk to our own event bus.
     */
    private class SaiEventForwarder implements MirrorListener {
        @Override
        public void connection(MirrorTrunk pMirrorTrunk, TransmittingTerm pTransmittingTerm) {
            boolean shouldHandleEvent = true;

            // While the mock is active and connected, close, fail and error trunks from the real
            // link are dropped, so they cannot undo the simulated connection.
            if((pMirrorTrunk == MirrorTrunk.CONNECTION_CLOSED
             || pMirrorTrunk == MirrorTrunk.CONNECTION_FAILED
             || pMirrorTrunk == MirrorTrunk.CONNECTION_ERROR)
            && mMockControl.isActive() && mMockControl.isConnected()) {

                shouldHandleEvent = false;

                LOG.v("Got disconnect, connection error or connection failed, but mock control is active -- not forwarding event!");
            }

            if(shouldHandleEvent) {
                // The event carries the current manager's settings, so listeners read data from
                // the same term the mock or the link just updated.
                mBus.post(new SaiEvent(mClientManager.getClientSettings(), pMirrorTrunk));

                // A close that arrives while the manager still reports connected leads to an
                // explicit shutdown.
                if(isConnected() && pMirrorTrunk == MirrorTrunk.CONNECTION_CLOSED) {
                    LOG.v("Shutting SAI connection down");
                    mClientManager.shutdown();
                }

                // An error that leaves the client disconnected triggers an immediate reconnect on
                // the same manager, without waiting for the watchdog.
                if(!isConnected() && pMirrorTrunk == MirrorTrunk.CONNECTION_ERROR) {
                    mClientManager.connect(true);
                }
            }
        }
    }
}
