/*
 * Holds the SAI configuration, one transmitting term and a list of mirror listeners, and leaves
 * authentication, subscription and tracker setup to subclasses. executeMirrorListener fans one
 * connection event out to every registered listener, passing the shared term.
 */
package com.vw.mirrorlink.sport.manager.client;

import com.vw.mirrorlink.sport.manager.client.console.MirrorListener;
import com.vw.mirrorlink.sport.manager.client.console.TransmittingTerm;
import com.vw.mirrorlink.sport.manager.client.tracker.ClientTracker;
import com.vw.mirrorlink.util.LogHelper;

import de.tellero.sai.client.SAIClient;
import de.tellero.sai.client.SAIConfiguration;

import java.util.ArrayList;
import java.util.List;

public abstract class ClientSettings {

    private static final LogHelper LOG = new LogHelper(ClientSettings.class);

    private final SAIConfiguration mSaiConfiguration;

    private final TransmittingTerm mTransmittingTerm;

    /**
     * Duplicates are allowed: a listener added twice gets each event twice, and one remove call
     * drops only one copy.
     */
    private final List<MirrorListener> mMirrorListeners = new ArrayList<>();

    public ClientSettings() {
        LOG.invocation();
        mTransmittingTerm = new TransmittingTerm();
        mSaiConfiguration = new SAIConfiguration(true);
    }

    public TransmittingTerm getTransmittingTerm() {
        return mTransmittingTerm;
    }

    /**
     * Each call reapplies these four connection and keep-alive options before returning the one
     * shared configuration, replacing any changes made to them since the last call.
     */
    public SAIConfiguration getSaiConfiguration() {
        mSaiConfiguration.setWaitForBestConnection(false);
        mSaiConfiguration.setUseKeepAlive(true);
        mSaiConfiguration.setKeepAliveTimeout(10);
        mSaiConfiguration.setKeepAliveRetries(2);
        return mSaiConfiguration;
    }

    public void addMirrorListener(MirrorListener pListener) {
        mMirrorListeners.add(pListener);
    }

    public void removeMirrorListener(MirrorListener pListener) {
        mMirrorListeners.remove(pListener);
    }

    public void executeMirrorListener(TransmittingTerm.MirrorTrunk pTrunk) {
        // A listener that throws is logged and skipped, so the listeners after it still receive
        // the event.
        for (MirrorListener listener : mMirrorListeners) {
            try {
                listener.connection(pTrunk, mTransmittingTerm);
            } catch (Exception e) {
                LOG.e("Exception in listener:", e);
            }
        }
    }

    public abstract void authenticate(SAIClient pClient);

    public abstract void subscribe(SAIClient pClient);

    public abstract void tracker(ClientTracker pTracker);

}
