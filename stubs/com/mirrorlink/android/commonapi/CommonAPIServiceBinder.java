// Stand-in for the phone's MirrorLink server (the Common API service bound with the action
// com.mirrorlink.android.service.BIND), outside code not available here.
package com.mirrorlink.android.commonapi;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A plain in-process Common API service: hands out managers, keeps the listeners it is given until
 * their manager is unregistered, answers from the state set on it and reports changes of that
 * state to the listeners.
 */
public class CommonAPIServiceBinder extends ICommonAPIService.Stub {
    private final List<Object> mListeners = new CopyOnWriteArrayList<Object>();
    private volatile boolean mSessionEstablished;
    private volatile boolean mValidCertificate;
    private volatile Bundle mAudioConnections = new Bundle();
    private volatile boolean mMicrophoneOpen;

    /** Starts or ends the MirrorLink session and tells every IConnectionListener. */
    public void setSessionEstablished(boolean pEstablished) throws RemoteException {
        mSessionEstablished = pEstablished;
        for (Object listener : mListeners) {
            if (listener instanceof IConnectionListener) {
                ((IConnectionListener) listener).onMirrorLinkSessionChanged(pEstablished);
            }
        }
    }

    /** Sets the audio connection states (e.g. "VOICE_CONTROL") and tells every IConnectionListener. */
    public void setAudioConnections(Bundle pAudioConnections) throws RemoteException {
        mAudioConnections = pAudioConnections;
        for (Object listener : mListeners) {
            if (listener instanceof IConnectionListener) {
                ((IConnectionListener) listener).onAudioConnectionsChanged(pAudioConnections);
            }
        }
    }

    /** Sets whether the application's certificate is valid and tells every ICertificationListener. */
    public void setValidCertificate(boolean pValid) throws RemoteException {
        mValidCertificate = pValid;
        for (Object listener : mListeners) {
            if (listener instanceof ICertificationListener) {
                ((ICertificationListener) listener).onCertificationStatusChanged();
            }
        }
    }

    public boolean isMicrophoneOpen() {
        return mMicrophoneOpen;
    }

    @Override public ICertificationManager getCertificationManager(String pPackage, ICertificationListener pListener) { return register(pListener); }
    @Override public IConnectionManager getConnectionManager(String pPackage, IConnectionListener pListener) { return register(pListener); }
    @Override public IContextManager getContextManager(String pPackage, IContextListener pListener) { return register(pListener); }
    @Override public IDataServicesManager getDataServicesManager(String pPackage, IDataServicesListener pListener) { return register(pListener); }
    @Override public IDeviceInfoManager getDeviceInfoManager(String pPackage, IDeviceInfoListener pListener) { return register(pListener); }
    @Override public IDeviceStatusManager getDeviceStatusManager(String pPackage, IDeviceStatusListener pListener) { return register(pListener); }
    @Override public IDisplayManager getDisplayManager(String pPackage, IDisplayListener pListener) { return register(pListener); }
    @Override public IEventMappingManager getEventMappingManager(String pPackage, IEventMappingListener pListener) { return register(pListener); }

    private Manager register(Object pListener) {
        mListeners.add(pListener);
        return new Manager(pListener);
    }

    /** One application's handle on one service; the members each manager type needs. */
    private class Manager implements ICertificationManager, IConnectionManager, IContextManager, IDataServicesManager,
            IDeviceInfoManager, IDeviceStatusManager, IDisplayManager, IEventMappingManager {
        private final Object mListener;

        Manager(Object pListener) {
            mListener = pListener;
        }

        @Override public void unregister() { mListeners.remove(mListener); }
        @Override public boolean isMirrorLinkSessionEstablished() { return mSessionEstablished; }
        @Override public Bundle getAudioConnections() { return mAudioConnections; }
        @Override public void setMicrophoneOpen(boolean pMicInput, boolean pVoiceInput) { mMicrophoneOpen = pMicInput; }

        @Override
        public Bundle getApplicationCertificationStatus() {
            Bundle status = new Bundle();
            status.putBoolean("HAS_VALID_CERTIFICATE", mValidCertificate);
            return status;
        }
    }
}
