// Stand-in for the MirrorLink Common API's IDeviceStatusManager, outside code not available here.
package com.mirrorlink.android.commonapi;

import android.os.RemoteException;

/** An application's handle on the DeviceStatus service. */
public interface IDeviceStatusManager {
    void setMicrophoneOpen(boolean micInput, boolean voiceInput) throws RemoteException;
    void unregister() throws RemoteException;
}
