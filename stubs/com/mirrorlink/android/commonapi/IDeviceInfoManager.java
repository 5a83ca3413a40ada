// Stand-in for the MirrorLink Common API's IDeviceInfoManager, outside code not available here.
package com.mirrorlink.android.commonapi;

import android.os.RemoteException;

/** An application's handle on the DeviceInfo service. */
public interface IDeviceInfoManager {
    void unregister() throws RemoteException;
}
