// Stand-in for the MirrorLink Common API's IDisplayManager, outside code not available here.
package com.mirrorlink.android.commonapi;

import android.os.RemoteException;

/** An application's handle on the Display service. */
public interface IDisplayManager {
    void unregister() throws RemoteException;
}
