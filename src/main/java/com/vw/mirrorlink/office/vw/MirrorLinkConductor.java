/*
 * Binds to the MirrorLink Common API service on construction and passes each change callback it
 * receives on to registered Listener objects. Every forwarded callback is mapped to its own
 * Transfer constant plus a single value. Depending on the key, that value is a Bundle, a boxed
 * boolean or int, a list of Bundles, or null. Listeners are called in the order they were added;
 * the three binding callbacks are not forwarded. It also reports whether the application's
 * certificate is valid.
 */
package com.vw.mirrorlink.office.vw;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.mirrorlink.android.commonapi.ICertificationManager;
import com.vw.mirrorlink.CommonApiProxy;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Conductor to facilitate MirrorLink integration.
 */
public class MirrorLinkConductor extends CommonApiProxy implements CommonApiProxy.MirrorLinkListener {

    /**
     * Each of the 21 constants is sent by exactly one callback below, so a listener can tell from
     * the key alone which cast the value needs.
     */
    public enum Transfer {
        MIRROR_LINK_SESSION_CHANGED,
        REMOTE_DISPLAY_CONNECTION_CHANGED,
        CERTIFICATION_STATUS_CHANGED,
        AUDIO_CONNECTIONS_CHANGED,
        FRAME_BUFFER_UNBLOCKED,
        FRAME_BUFFER_BLOCKED,
        AUDIO_UNBLOCKED,
        AUDIO_BLOCKED,
        SUBSCRIBE_RESPONSE,
        SET_DATA_OBJECT_RESPONSE,
        REGISTER_FOR_SERVICE,
        GET_DATA_OBJECT_RESPONSE,
        AVAILABLE_SERVICES_CHANGED,
        DEVICE_INFO_CHANGED,
        NIGHT_MODE_CHANGED,
        MICROPHONE_STATUS_CHANGED,
        DRIVE_MODE_CHANGE,
        PIXEL_FORMAT_CHANGED,
        DISPLAY_CONFIGURATION_CHANGED,
        EVENT_MAPPING_CHANGED,
        EVENT_CONFIGURATION_CHANGED,
    }

    /**
     * T is inferred per call by the sender, so a receiver must cast the value according to the
     * key; a cast that does not match fails at runtime with ClassCastException.
     */
    public interface Listener {

        /**
         * Returns changes from car
         *
         * @param key
         * @param value
         */
        public <T> void onMirrorLinkConnection(Transfer key, T value);
    }

    /**
     * Holds each listener at most once, compared with equals, in insertion order.
     */
    private final List<Listener> mListenerList = new ArrayList<Listener>();

    public MirrorLinkConductor(Context context) {
        super(context);
        bind();
    }

    public void addListener(Listener l) {
        if (!mListenerList.contains(l)) {
            mListenerList.add(l);
        }
    }

    public void removeListener(Listener l) {
        mListenerList.remove(l);
    }

    /**
     * Returns false when no certification manager is available, when the remote call throws, or
     * when the status Bundle lacks the HAS_VALID_CERTIFICATE key, since Bundle.getBoolean defaults
     * to false.
     */
    public boolean isCertificationValid() {
        ICertificationManager certificationManager = getCertificationManager();
        if (certificationManager != null) {
            try {
                Bundle applicationCertificationStatus = certificationManager
                        .getApplicationCertificationStatus();
                boolean hasValidCertificate = applicationCertificationStatus
                        .getBoolean("HAS_VALID_CERTIFICATE");
                return hasValidCertificate;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Just execute all listeners with generic type.
     *
     * @param key
     * @param value
     */
    private <T> void executeListener(Transfer key, T value) {
        // Listeners must not throw or change the list from inside a callback. An exception ends
        // the loop for the remaining listeners, and adding or removing during iteration fails with
        // ConcurrentModificationException.
        for (Listener l : mListenerList) {
            l.onMirrorLinkConnection(key, value);
        }
    }

    // MirrorLink callbacks

    @Override
    public void onBoundToCommonApiService() {
    }

    @Override
    public void onUnboundFromCommonApiService() {
    }

    @Override
    public void onBindingToCommonApiServiceFailed(Exception e) {
    }

    @Override
    public void onEventConfigurationChanged(Bundle eventConfig) {
        executeListener(Transfer.EVENT_CONFIGURATION_CHANGED, eventConfig);
    }

    @Override
    public void onEventMappingChanged(Bundle eventConfig) {
        executeListener(Transfer.EVENT_MAPPING_CHANGED, eventConfig);
    }

    @Override
    public void onDisplayConfigurationChanged(Bundle config) {
        executeListener(Transfer.DISPLAY_CONFIGURATION_CHANGED, config);
    }

    @Override
    public void onPixelFormatChanged(Bundle config) {
        executeListener(Transfer.PIXEL_FORMAT_CHANGED, config);
    }

    @Override
    public void onDriveModeChange(boolean inDriveMode) {
        executeListener(Transfer.DRIVE_MODE_CHANGE, inDriveMode);
    }

    @Override
    public void onMicrophoneStatusChanged(boolean open) {
        executeListener(Transfer.MICROPHONE_STATUS_CHANGED, open);
    }

    @Override
    public void onNightModeChanged(boolean enabled) {
        executeListener(Transfer.NIGHT_MODE_CHANGED, enabled);
    }

    @Override
    public void onDeviceInfoChanged(Bundle deviceInfo) {
        executeListener(Transfer.DEVICE_INFO_CHANGED, deviceInfo);
    }

    @Override
    public void onAvailableServicesChanged(List<Bundle> availableServices) {
        executeListener(Transfer.AVAILABLE_SERVICES_CHANGED, availableServices);
    }

    @Override
    public void onGetDataObjectResponse(int serviceId, int invocationId, boolean success,
            Bundle data) {
        // Forwards only the invocation id; serviceId, success and data are not passed on.
        executeListener(Transfer.GET_DATA_OBJECT_RESPONSE, invocationId);
    }

    @Override
    public void onRegisterForService(int serviceId, boolean success) {
        executeListener(Transfer.REGISTER_FOR_SERVICE, success);
    }

    @Override
    public void onSetDataObjectResponse(int serviceId, int invocationId, boolean success) {
        // Forwards only the success flag, without the invocation id.
        executeListener(Transfer.SET_DATA_OBJECT_RESPONSE, success);
    }

    @Override
    public void onSubscribeResponse(int serviceId, int event, boolean subscription, int xLevel,
            int invocationId) {
        // Forwards only the invocation id; the subscription flag and the other arguments are
        // dropped.
        executeListener(Transfer.SUBSCRIBE_RESPONSE, invocationId);
    }

    @Override
    public void onAudioBlocked(int resourceType) {
        // The resource type is boxed to Integer; the unblocked counterparts send null instead.
        executeListener(Transfer.AUDIO_BLOCKED, resourceType);
    }

    @Override
    public void onAudioUnblocked() {
        executeListener(Transfer.AUDIO_UNBLOCKED, null);
    }

    @Override
    public void onFramebufferBlocked(int resourceType, Bundle options) {
        // Only the options Bundle is forwarded; the resource type is not.
        executeListener(Transfer.FRAME_BUFFER_BLOCKED, options);
    }

    @Override
    public void onFramebufferUnblocked() {
        executeListener(Transfer.FRAME_BUFFER_UNBLOCKED, null);
    }

    @Override
    public void onAudioConnectionsChanged(Bundle connections) {
        executeListener(Transfer.AUDIO_CONNECTIONS_CHANGED, connections);
    }

    @Override
    public void onMirrorLinkSessionChanged(boolean sessionEstablished) {
        // CarController reacts to this key by asking the device status manager to open the
        // microphone.
        executeListener(Transfer.MIRROR_LINK_SESSION_CHANGED, sessionEstablished);
    }

    @Override
    public void onRemoteDisplayConnectionChanged(int status) {
        executeListener(Transfer.REMOTE_DISPLAY_CONNECTION_CHANGED, status);
    }
    
    @Override
    public void onCertificationStatusChanged() {
        executeListener(Transfer.CERTIFICATION_STATUS_CHANGED, null);
    }

}
