/*
 * Tracks whether the SAI link reports the device as in range and fans each reading out to
 * listeners. The observer is registered on the bus only while at least one listener exists, so no
 * events are processed when nobody listens. Every reading, including repeats of the same value, is
 * stored and passed on.
 */
package com.vw.mirrorlink.sai;

import com.vw.mirrorlink.sport.manager.client.ClientSettings;
import com.vw.mirrorlink.sport.manager.client.console.TransmittingTerm;
import com.vw.mirrorlink.util.LogHelper;

import de.greenrobot.event.EventBus;
import de.tellero.sai.System_ProximityRecognition;

import java.util.HashSet;
import java.util.Set;

public class ProximityDetector {
    private static final LogHelper LOG = new LogHelper(ProximityDetector.class);

    private final EventBus mSaiEventBus;
    private final Set<OnProximityChangeListener> mListeners;
    private final SaiEventBusObserver mSaiObserver;
    /**
     * Starts as false and holds the newest reading, so a listener added later gets the current
     * state at once.
     */
    private volatile boolean mLastKnownProximityValue;


    public ProximityDetector(EventBus pSaiEventBus) {
        mSaiEventBus = pSaiEventBus;
        mListeners = new HashSet<OnProximityChangeListener>();
        mSaiObserver = new SaiEventBusObserver();
        mLastKnownProximityValue = false;
    }

    /**
     * The first listener registers the observer. The new listener is called synchronously with the
     * last known value, false if no reading has arrived yet.
     */
    public void addOnProximityChangeListener(OnProximityChangeListener pListener) {
        synchronized(mListeners) {
            if(mListeners.isEmpty()) {
                mSaiEventBus.register(mSaiObserver);
            }

            mListeners.add(pListener);
            pListener.onProximityChanged(mLastKnownProximityValue);
        }
    }

    /**
     * Unregistering happens when the set becomes empty, so the bus stops delivering events once
     * the last listener leaves.
     */
    public void removeOnProximityChangeListener(OnProximityChangeListener pListener) {
        synchronized(mListeners) {
            mListeners.remove(pListener);

            if(mListeners.isEmpty()) {
                mSaiEventBus.unregister(mSaiObserver);
            }
        }
    }

    protected void forwardProximityUpdate(boolean pInRange) {
        // Stored before the lock is taken, so a listener added while this loop runs still starts
        // from the newest value.
        mLastKnownProximityValue = pInRange;

        synchronized(mListeners) {
            for(OnProximityChangeListener listener : mListeners) {
                // Each listener is guarded on its own, so an exception from one is logged and the
                // remaining listeners are still called.
                try{
                    listener.onProximityChanged(pInRange);
                } catch(Exception e) {
                    LOG.e("Exception in listener: ", e);
                }
            }
        }
    }

    public interface OnProximityChangeListener {
        void onProximityChanged(boolean pInRange);
    }

    public class SaiEventBusObserver {
        /**
         * The event's trunk is not checked, so any SaiEvent triggers a read of the current
         * proximity value. The update is forwarded only when every step in the chain and the
         * Boolean itself are non-null.
         */
        public void onEventAsync(SaiEvent pEvent) {
            if(pEvent != null) {
                ClientSettings settings = pEvent.getClientSettings();

                if(settings != null) {
                    TransmittingTerm term = settings.getTransmittingTerm();

                    if(term != null) {
                        System_ProximityRecognition prox = term.getSystemProximityRecognition();

                        if(prox != null) {
                            Boolean isInRange = prox.getInRange();

                            if(isInRange != null) {
                                forwardProximityUpdate(isInRange);
                            }
                        }
                    }
                }
            }
        }
    }
}
