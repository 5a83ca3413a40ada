/*
 * Callback that receives a TransmittingTerm.MirrorTrunk and its TransmittingTerm through the
 * connection method.
 */
package com.vw.mirrorlink.sport.manager.client.console;

public interface MirrorListener {
    void connection(TransmittingTerm.MirrorTrunk trunk, TransmittingTerm term);
}
