// Stand-in for the MirrorLink Common API's IConnectionListener, outside code not available here.
package com.mirrorlink.android.commonapi;

import android.os.Bundle;
import android.os.Binder;
import android.os.RemoteException;

/** Callbacks of the Connection service to an application. */
public interface IConnectionListener {
    void onAudioConnectionsChanged(Bundle audioConnections) throws RemoteException;
    void onMirrorLinkSessionChanged(boolean established) throws RemoteException;
    void onRemoteDisplayConnectionChanged(int remoteDisplayConnection) throws RemoteException;

    abstract class Stub extends Binder implements IConnectionListener {
    }
}
