// Stand-in for the MirrorLink Common API's IDeviceStatusListener, outside code not available here.
package com.mirrorlink.android.commonapi;

import android.os.Binder;
import android.os.RemoteException;

/** Callbacks of the DeviceStatus service to an application. */
public interface IDeviceStatusListener {
    void onDriveModeChange(boolean driveMode) throws RemoteException;
    void onMicrophoneStatusChanged(boolean micInput) throws RemoteException;
    void onNightModeChanged(boolean nightMode) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceStatusListener {
    }
}
