// Stand-in for the MirrorLink Common API's IDataServicesListener, outside code not available here.
package com.mirrorlink.android.commonapi;

import android.os.Bundle;
import android.os.Binder;
import android.os.RemoteException;

import java.util.List;

/** Callbacks of the DataServices service to an application. */
public interface IDataServicesListener {
    void onAvailableServicesChanged(List<Bundle> services) throws RemoteException;
    void onGetDataObjectResponse(int serviceId, int objectId, boolean success, Bundle object) throws RemoteException;
    void onRegisterForService(int serviceId, boolean success) throws RemoteException;
    void onSetDataObjectResponse(int serviceId, int objectId, boolean success) throws RemoteException;
    void onSubscribeResponse(int serviceId, int objectId, boolean success, int subscriptionType, int interval) throws RemoteException;

    abstract class Stub extends Binder implements IDataServicesListener {
    }
}
