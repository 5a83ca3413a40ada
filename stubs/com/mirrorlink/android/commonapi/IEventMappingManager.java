// Stand-in for the MirrorLink Common API's IEventMappingManager, outside code not available here.
package com.mirrorlink.android.commonapi;

import android.os.RemoteException;

/** An application's handle on the EventMapping service. */
public interface IEventMappingManager {
    void unregister() throws RemoteException;
}
