// Stand-in for the MirrorLink Common API's IDisplayListener, outside code not available here.
package com.mirrorlink.android.commonapi;

import android.os.Bundle;
import android.os.Binder;
import android.os.RemoteException;

/** Callbacks of the Display service to an application. */
public interface IDisplayListener {
    void onDisplayConfigurationChanged(Bundle displayConfiguration) throws RemoteException;
    void onPixelFormatChanged(Bundle pixelFormat) throws RemoteException;

    abstract class Stub extends Binder implements IDisplayListener {
    }
}
