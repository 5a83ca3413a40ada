/*
 * Adapts SAI bus events to a simpler callback: greenrobot EventBus calls a registered subscriber's
 * onEventAsync on a background thread, and subscribers of this type pass the trunk and
 * transmitting term on to onSaiSubscriptionEvent subclasses.
 */
package com.vw.mirrorlink.sai;

import com.vw.mirrorlink.sport.manager.client.ClientSettings;
import com.vw.mirrorlink.sport.manager.client.console.TransmittingTerm;
import com.vw.mirrorlink.sport.manager.client.console.TransmittingTerm.MirrorTrunk;

public abstract class BaseAsyncSaiEventBusListener {
    /**
     * Drops any event whose trunk, settings or term is null, so onSaiEvent always receives two
     * non-null arguments.
     */
    public void onEventAsync(SaiEvent pEvent) {
        MirrorTrunk trunk = pEvent.getMirrorTrunk();

        if(trunk != null) {
            ClientSettings settings = pEvent.getClientSettings();

            if(settings != null) {
                TransmittingTerm term = settings.getTransmittingTerm();

                if(term != null) {
                    onSaiEvent(trunk, term);
                }
            }
        }
    }

    protected abstract void onSaiEvent(MirrorTrunk pTrunk, TransmittingTerm pTerm);
}
