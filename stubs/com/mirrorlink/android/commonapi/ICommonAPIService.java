// Stand-in for the MirrorLink Common API's ICommonAPIService, outside code not available here.
package com.mirrorlink.android.commonapi;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/** The service an application binds to with the action com.mirrorlink.android.service.BIND. */
public interface ICommonAPIService {
    ICertificationManager getCertificationManager(String packageName, ICertificationListener listener) throws RemoteException;
    IConnectionManager getConnectionManager(String packageName, IConnectionListener listener) throws RemoteException;
    IContextManager getContextManager(String packageName, IContextListener listener) throws RemoteException;
    IDataServicesManager getDataServicesManager(String packageName, IDataServicesListener listener) throws RemoteException;
    IDeviceInfoManager getDeviceInfoManager(String packageName, IDeviceInfoListener listener) throws RemoteException;
    IDeviceStatusManager getDeviceStatusManager(String packageName, IDeviceStatusListener listener) throws RemoteException;
    IDisplayManager getDisplayManager(String packageName, IDisplayListener listener) throws RemoteException;
    IEventMappingManager getEventMappingManager(String packageName, IEventMappingListener listener) throws RemoteException;

    abstract class Stub extends Binder implements ICommonAPIService {
        /** The service runs in this process here, so the binder is the service itself. */
        public static ICommonAPIService asInterface(IBinder binder) {
            return binder instanceof ICommonAPIService ? (ICommonAPIService) binder : null;
        }
    }
}
