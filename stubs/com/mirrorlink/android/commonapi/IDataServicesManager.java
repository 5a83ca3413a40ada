// Stand-in for the MirrorLink Common API's IDataServicesManager, outside code not available here.
package com.mirrorlink.android.commonapi;

import android.os.RemoteException;

/** An application's handle on the DataServices service. */
public interface IDataServicesManager {
    void unregister() throws RemoteException;
}
