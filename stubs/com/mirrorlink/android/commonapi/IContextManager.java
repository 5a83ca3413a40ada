// Stand-in for the MirrorLink Common API's IContextManager, outside code not available here.
package com.mirrorlink.android.commonapi;

import android.os.RemoteException;

/** An application's handle on the Context service. */
public interface IContextManager {
    void unregister() throws RemoteException;
}
