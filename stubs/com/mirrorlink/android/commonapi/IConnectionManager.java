// Stand-in for the MirrorLink Common API's IConnectionManager, outside code not available here.
package com.mirrorlink.android.commonapi;

import android.os.Bundle;
import android.os.RemoteException;

/** An application's handle on the Connection service. */
public interface IConnectionManager {
    boolean isMirrorLinkSessionEstablished() throws RemoteException;
    Bundle getAudioConnections() throws RemoteException;
    void unregister() throws RemoteException;
}
