/*
 * Tracks an SAI car connection on top of a connection watchdog. It tells the SaiClient which car
 * data to subscribe to, listens on the client's event bus while started, and passes every received
 * event to registered flow listeners. After the listeners have run, it updates its own state from
 * the same event: the SAI service major version on connect, whether the car reports a current
 * position, and a single connection listener that hears connect and disconnect keys. start must
 * run before any event can arrive, and stop detaches from the bus.
 */
package com.vw.mirrorlink.office.vw;

import android.content.Context;

import com.vw.mirrorlink.sai.BaseAsyncSaiEventBusListener;
import com.vw.mirrorlink.sai.SaiClient;
import com.vw.mirrorlink.sai.SaiConnectionWatchdog;
import com.vw.mirrorlink.sport.manager.client.console.TransmittingTerm;
import com.vw.mirrorlink.util.LogHelper;

import de.tellero.sai.Nav_CurrentPosition;
import de.tellero.sai.client.SAIClient;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Conductor to keep track of SAI callbacks.
 *
 */
public class SaiConductor extends SaiConnectionWatchdog {

    private final static LogHelper LOG = new LogHelper(SaiConductor.class);
    private final SaiClient mSaiClient;
    private final SaiConnection mSaiConnection;
    private final List<FlowListener> mFlowListenerList;

    /**
     * Stays -1 until a CONNECTION_SUCCESS event has been handled; a reconnect does not update it.
     */
    private volatile int mSaiApiLevel = -1;

    private ConnectionListener mConnectionListener;

    /**
     * Written by the bus listener; volatile, so readers on other threads see the latest value.
     */
    private volatile boolean mNavInCar;

    public interface FlowListener {
        public void onSaiFlow(TransmittingTerm.MirrorTrunk key, TransmittingTerm value);
    }

    /**
     * Only one connection listener is kept: setConnectionListener replaces any previous one, and
     * null turns notification off.
     */
    public interface ConnectionListener {
        public void onSaiConnection(TransmittingTerm.MirrorTrunk key, boolean connected);
    }

    public SaiConductor(SaiClient saiClient, Context context) {
        super(saiClient, context);
        mSaiClient = saiClient;
        mSaiConnection = new SaiConnection();
        mFlowListenerList = new ArrayList<FlowListener>();
        initSai();
    }

    public int getApiLevel() {
        return mSaiApiLevel;
    }

    public boolean isConnected() {
        return mSaiClient.isConnected();
    }

    @Override
    public synchronized void start() {
        // The bus listener is registered before super.start and removed before super.stop, both
        // under this object's lock, so start and stop cannot interleave.
        mSaiClient.getBus().register(mSaiConnection);
        super.start();
    }

    @Override
    public synchronized void stop() {
        mSaiClient.getBus().unregister(mSaiConnection);
        super.stop();
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        mConnectionListener = connectionListener;
    }

    public void addFlowListener(FlowListener flowListener) {
        // Guarded by the list itself, the same lock the event loop holds, so listeners cannot be
        // added from another thread while an event is being delivered; duplicates by equals are
        // ignored.
        synchronized (mFlowListenerList) {
            if (!mFlowListenerList.contains(flowListener)) {
                mFlowListenerList.add(flowListener);
            }
        }
    }

    public void removeFlowListener(FlowListener flowListener) {
        synchronized (mFlowListenerList) {
            mFlowListenerList.remove(flowListener);
        }
    }

    public boolean isNavInCar() {
        return mNavInCar;
    }

    private void initSai() {
        // subscribe to car events
        mSaiClient.setSaiSubscriptionInterceptor(new SaiClient.SaiSubscriptionInterceptor() {

            @Override
            public void performSubscriptions(SAIClient saiClient) {
                // Each subscription has its own try block, so one that throws does not skip the
                // ones after it.
                try {
                    saiClient.subscribeSystem_ProximityRecognition();
                } catch (Exception e) {
                    LOG.e("Exception while registering for SAI events: ", e);
                }
                try {
                    saiClient.subscribeNav_GeoPosition(5000);
                } catch (Exception e) {
                    LOG.e("Exception while registering for SAI events: ", e);
                }
                try {
                    saiClient.subscribeNav_CurrentPosition(5000);
                } catch (Exception e) {
                    LOG.e("Exception while registering for SAI events: ", e);
                }
                try {
                    saiClient.subscribeNav_Heading(250);
                } catch (Exception e) {
                    LOG.e("Exception while registering for SAI events: ", e);
                }
                try {
                    saiClient.subscribeNav_GuidanceDestination();
                } catch (Exception e) {
                    LOG.e("Exception while registering for SAI events: ", e);
                }
                try {
                    saiClient.subscribeCar_vehicleInformation();
                } catch (Exception e) {
                    LOG.e("Exception while registering for SAI events: ", e);
                }
                try {
                    saiClient.subscribeNav_GuidanceState();
                } catch (Exception e) {
                    LOG.e("Exception while registering for SAI events: ", e);
                }
                try {
                    saiClient.subscribeVehicleIdenticationNumber(10000);
                } catch (Exception e) {
                    LOG.e("Exception while registering for SAI events: ", e);
                }
                try {
                    saiClient.subscribeSystem_RestrictionMode();
                } catch (Exception e) {
                    LOG.e("Exception while registering for SAI events: ", e);
                }
            }
        });

    }

    private void saiConnection(TransmittingTerm.MirrorTrunk key, boolean connected) {
        if (mConnectionListener != null) {
            // Exceptions from the listener are logged and swallowed, so they do not stop the event
            // handler.
            try {
                mConnectionListener.onSaiConnection(key, connected);
            } catch (Exception e) {
                LOG.e("Exception in connection listener: ", e);
            }
        }
    }

    /**
     * SAI event handler class.
     *
     */
    private class SaiConnection extends BaseAsyncSaiEventBusListener {

        @Override
        protected void onSaiEvent(TransmittingTerm.MirrorTrunk key, TransmittingTerm value) {
            // The lock is held throughout delivery. A listener must therefore not add or remove
            // flow listeners from inside onSaiFlow: the reentrant lock would allow it, but the
            // iterator would reject it with ConcurrentModificationException.
            synchronized (mFlowListenerList) {
                for (FlowListener flowListener : mFlowListenerList) {
                    try {
                        flowListener.onSaiFlow(key, value);
                    } catch (Exception e) {
                        LOG.e("Exception in flow listener: ", e);
                    }
                }
            }

            // Runs after all flow listeners, so a listener handling CONNECTION_SUCCESS still sees
            // the old API level, and one handling a position event sees the previous isNavInCar
            // value.
            switch (key) {
            case CONNECTION_SUCCESS:
                LOG.v("SAI capabilities: ",
                        LogHelper.beanToString(value.getSuccessConnectionCapabilities(), false));
                mSaiApiLevel = value.getSuccessConnectionCapabilities().getServiceMajorVersion();
                saiConnection(key, true);
                break;
            case CONNECTION_RECONNECT_SUCCESS:
                saiConnection(key, true);
                break;
            case CONNECTION_CLOSED:
            // All four failure and loss keys report connected as false, and each passes its own
            // key through.
            case CONNECTION_FAILED:
            case CONNECTION_ERROR:
            case CONNECTION_DATA_LOSS:
                saiConnection(key, false);
                break;
            case SUBSCRIBE_NAV_CURRENT_POSITION:
                Nav_CurrentPosition pos = value.getNavCurrentPosition();
                // Only a position with both latitude and longitude present counts; for example, a
                // position whose longitude is null sets mNavInCar to false.
                if (pos == null || pos.getLatitude() == null || pos.getLongitude() == null) {
                    mNavInCar = false;
                } else {
                    mNavInCar = true;
                }
                break;
            default:
                break;
            }

        }
    }

}
