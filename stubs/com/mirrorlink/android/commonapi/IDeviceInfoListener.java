// Stand-in for the MirrorLink Common API's IDeviceInfoListener, outside code not available here.
package com.mirrorlink.android.commonapi;

import android.os.Bundle;
import android.os.Binder;
import android.os.RemoteException;

/** Callbacks of the DeviceInfo service to an application. */
public interface IDeviceInfoListener {
    void onDeviceInfoChanged(Bundle deviceInfo) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceInfoListener {
    }
}
