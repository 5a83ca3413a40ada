// Stand-in for the MirrorLink Common API's IEventMappingListener, outside code not available here.
package com.mirrorlink.android.commonapi;

import android.os.Bundle;
import android.os.Binder;
import android.os.RemoteException;

/** Callbacks of the EventMapping service to an application. */
public interface IEventMappingListener {
    void onEventConfigurationChanged(Bundle eventConfiguration) throws RemoteException;
    void onEventMappingChanged(Bundle eventMapping) throws RemoteException;

    abstract class Stub extends Binder implements IEventMappingListener {
    }
}
