/*
 * Base client that wires one SAIClient to a tracker, a console connection and console actions
 * built from the given settings, and leaves subscription control to subclasses. The constructor
 * registers the manager as a mirror listener on the settings. When CONNECTION_SUCCESS is reported,
 * connection authenticates, adds a listener, subscribes and enables the tracker, mostly through
 * hooks of the settings. Listener and tracker calls are passed straight on to the settings or the
 * tracker.
 */
package com.vw.mirrorlink.sport.manager.client;

import android.content.Context;

import com.vw.mirrorlink.sai.SaiUtil;
import com.vw.mirrorlink.sport.manager.client.console.ConsoleAction;
import com.vw.mirrorlink.sport.manager.client.console.ConsoleConnection;
import com.vw.mirrorlink.sport.manager.client.console.MirrorListener;
import com.vw.mirrorlink.sport.manager.client.console.TransmittingTerm;
import com.vw.mirrorlink.sport.manager.client.tracker.ClientTracker;
import com.vw.mirrorlink.sport.manager.client.tracker.ClientTrackerListener;
import com.vw.mirrorlink.util.LogHelper;

import de.tellero.sai.client.SAIClient;
import de.tellero.sai.client.SAIListenerAdapter;

public abstract class ClientManager
        implements Client {

    private static final LogHelper LOG = new LogHelper(ClientManager.class);

    private final ClientTracker mClientTracker;

    private final ClientSettings mClientSettings;

    private final ConsoleConnection mConsoleConnection;

    private final ConsoleAction mConsoleAction;

    private final SAIClient mSaiClient;

    public ClientManager(Context pContext, ClientSettings pClientSettings) {
        LOG.invocation();
        // The settings supply the configuration the SAI client is built from; the tracker, console
        // connection and console action below all share this one client.
        mSaiClient = new SAIClient(pClientSettings.getSaiConfiguration());
        mClientTracker = new ClientTracker(pContext, mSaiClient);
        mClientSettings = pClientSettings;
        // Registering here, inside the constructor, means a success callback delivered through the
        // settings reaches connection without any further setup.
        mClientSettings.addMirrorListener(this);
        mConsoleConnection = new ConsoleConnection(mClientSettings, mSaiClient);
        mConsoleAction = new ConsoleAction(mSaiClient);
    }

    public SAIClient getSaiClient() {
        return mSaiClient;
    }

    public ClientSettings getClientSettings() {
        return mClientSettings;
    }

    public ClientTracker getClientTracker() {
        return mClientTracker;
    }

    public void addMirrorListener(MirrorListener pMirrorListener) {
        LOG.invocation();
        mClientSettings.addMirrorListener(pMirrorListener);
    }

    public void addClientTrackerListener(ClientTrackerListener pClientTrackerListener) {
        mClientTracker.addClientTrackerListener(pClientTrackerListener);
    }

    public void removeClientTrackerListener(ClientTrackerListener pClientTrackerListener) {
        mClientTracker.removeClientTrackerListener(pClientTrackerListener);
    }

    public void removeMirrorListener(MirrorListener pMirrorListener) {
        LOG.invocation();
        mClientSettings.removeMirrorListener(pMirrorListener);
    }

    @Override
    public void connect(boolean pListenForConnectionChanges) {
        LOG.invocation();
        mConsoleConnection.connect(pListenForConnectionChanges);
    }

    @Override
    public void shutdown() {
        LOG.invocation();
        mConsoleConnection.shutdown();
    }

    @Override
    public void startTracker() {
        mClientTracker.startTracker();
    }

    @Override
    public void stopTracker() {
        mClientTracker.stopTracker();
    }

    @Override
    public ConsoleAction consoleAction() {
        return mConsoleAction;
    }

    @Override
    public boolean isConnected() {
        // Connection state is read from the SAI client itself rather than kept in this class.
        return mSaiClient.isConnected();
    }

    @Override
    public boolean isTracking() {
        return mClientTracker.isTracking();
    }

    @Override
    public void connection(TransmittingTerm.MirrorTrunk pMirrorTrunk, TransmittingTerm pTerm) {
        // Only CONNECTION_SUCCESS is handled; any other trunk value falls through and is ignored.
        switch (pMirrorTrunk) {
            case CONNECTION_SUCCESS:
                LOG.v("Connection success.");
                try {
                    // Steps run in this order: authenticate, add a listener, subscribe, then
                    // enable the tracker, each delegated to the settings except the listener.
                    SaiUtil.assertConnected(mSaiClient);

                    LOG.v("- authenticating with SAI client");
                    mClientSettings.authenticate(mSaiClient);

                    LOG.v("- adding dummy SAIListener");
                    // The adapter is added as is, with no methods overridden.
                    mSaiClient.addSAIListener(new SAIListenerAdapter());

                    LOG.v("- subscribing to SAI events");
                    mClientSettings.subscribe(mSaiClient);

                    LOG.v("- enabling tracker");
                    mClientSettings.tracker(mClientTracker);

                } finally {
                    // Runs whether or not a step threw; if this check throws as well, its
                    // exception replaces the one from the try block.
                    SaiUtil.assertConnected(mSaiClient);
                    LOG.v("SAI client is connected!");
                }
                break;
        }
    }

    /**
     * Subscription start and stop are left to subclasses, unlike the tracker, which this class
     * delegates itself.
     */
    @Override
    public abstract void startSubscribe();

    @Override
    public abstract void stopSubscribe();

}
