/*
 * Narrows SAI events to connection state changes. Subclasses implement one no-argument callback,
 * which fires for each of the seven connection trunks and ignores every other trunk.
 */
package com.vw.mirrorlink.sai;

import com.vw.mirrorlink.sport.manager.client.console.TransmittingTerm;
import com.vw.mirrorlink.sport.manager.client.console.TransmittingTerm.MirrorTrunk;

public abstract class OnSaiConnectionChangeListener extends BaseAsyncSaiEventBusListener {
    @Override
    protected void onSaiEvent(MirrorTrunk pTrunk, TransmittingTerm pTerm) {
        if(pTrunk != null) {
            // Trunks not listed here, such as the SUBSCRIBE_ trunks that carry data updates, match
            // no case and are ignored.
            switch(pTrunk) {
            case CONNECTION_CLOSED:
            case CONNECTION_DATA_LOSS:
            case CONNECTION_ERROR:
            case CONNECTION_FAILED:
            case CONNECTION_RECONNECT:
            case CONNECTION_RECONNECT_SUCCESS:
            case CONNECTION_SUCCESS:
                onSaiConnectionChanged();
                break;
            }
        }
    }

    protected abstract void onSaiConnectionChanged();
}
