/*
 * Operations a connection client offers: connect and shutdown, tracker and subscription control,
 * console actions and state queries; as a MirrorListener it also receives connection callbacks.
 */
package com.vw.mirrorlink.sport.manager.client;

import com.vw.mirrorlink.sport.manager.client.console.ConsoleAction;
import com.vw.mirrorlink.sport.manager.client.console.MirrorListener;

public interface Client
        extends MirrorListener {

    void connect(boolean pListenForConnectionChanges);

    void shutdown();

    void startTracker();

    void stopTracker();

    void startSubscribe();

    void stopSubscribe();

    ConsoleAction consoleAction();

    boolean isConnected();

    boolean isTracking();

}
