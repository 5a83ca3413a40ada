/*
 * Immutable bus message that pairs the trunk that fired with the client settings it came from.
 * Listeners read the data through those settings.
 */
package com.vw.mirrorlink.sai;

import com.vw.mirrorlink.sport.manager.client.ClientSettings;
import com.vw.mirrorlink.sport.manager.client.console.TransmittingTerm.MirrorTrunk;

public class SaiEvent {
    private final ClientSettings mClientSettings;
    private final MirrorTrunk mMirrorTrunk;

    public SaiEvent(ClientSettings pClientSettings, MirrorTrunk pMirrorTrunk) {
        mClientSettings = pClientSettings;
        mMirrorTrunk = pMirrorTrunk;
    }

    public ClientSettings getClientSettings() {
        return mClientSettings;
    }

    public MirrorTrunk getMirrorTrunk() {
        return mMirrorTrunk;
    }
}
