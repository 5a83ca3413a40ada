/*
 * Routes call audio over a Bluetooth hands-free link, but only when the object was built in car
 * mode. connect asks the adapter for a headset profile proxy, which arrives later through
 * ServiceListenerImpl and is kept in mBluetoothHeadset until the service disconnects. When connect
 * is asked to reroute audio, it also switches the audio manager to Bluetooth SCO, and disconnect
 * undoes that from the remembered flag. isConnectedToHeadset depends on the proxy having arrived,
 * while isConnected only reflects the adapter.
 */
package com.vw.mirrorlink.office.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.vw.mirrorlink.util.DebugUtil;
import com.vw.mirrorlink.util.LogHelper;

/**
 * Controller for Bluetooth Hands-Free Profile.
 */
public class BluetoothAudio {
    private static final LogHelper LOG = new LogHelper(BluetoothAudio.class);
    private final Context mContext;
    private final BluetoothAdapter mBluetoothAdapter;
    private final BluetoothAudioManager mBluetoothAudioManager;
    /**
     * One listener per instance, passed to every getProfileProxy call; its callbacks are the only
     * writers of mBluetoothHeadset.
     */
    private final BluetoothProfile.ServiceListener mServiceListener = new ServiceListenerImpl();
    /**
     * Null until the proxy is delivered asynchronously, and null again after the headset service
     * disconnects.
     */
    private BluetoothHeadset mBluetoothHeadset;
    private final boolean mCarMode;
    /**
     * Remembered from the last connect call, so disconnect tears down SCO routing only when
     * connect asked for it.
     */
    private boolean mRerouteAudio;
    
    public BluetoothAudio(Context context, boolean mCarMode) {
        this.mContext = context;
        this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.mBluetoothAudioManager = new BluetoothAudioManager(mContext);
        this.mCarMode = mCarMode;
    }

    /**
     * @param pRerouteAudio whether or not to depend upon the AudioManager setBluetoothScoOn() as well as stopBluetoothSco()
     */
    public void connect(boolean pRerouteAudio) {
        LOG.invocation();
        this.mRerouteAudio = pRerouteAudio;

        if (mCarMode) {
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                // The proxy is delivered later to mServiceListener, so right after this call
                // isConnectedToHeadset still returns false.
                mBluetoothAdapter.getProfileProxy(this.mContext, mServiceListener, BluetoothProfile.HEADSET);

                if (this.mRerouteAudio) {
                    connectBluetoothAudioManager();
                }
            }
            else {
                DebugUtil.logWarning("Bluetooth disabled. Info message can be created to inform user.");
            }
        }
    }

    public void disconnect() {
        LOG.invocation();
        if (mBluetoothAdapter != null) {
            // Closes whatever proxy the listener last stored for the headset profile.
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);

            if (this.mRerouteAudio) {
                disconnectBluetoothAudioManager();
            }
        }
    }

    public boolean isConnected() {
        // True whenever an enabled adapter exists, whether or not any headset is attached; see
        // isConnectedToHeadset for that.
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    public boolean isConnectedToHeadset() {
        // Needs the proxy from the listener and at least one connected device; for example, one
        // paired and connected headset gives size 1 and true.
        return mBluetoothHeadset != null && mBluetoothHeadset.getConnectedDevices().size() > 0;
    }

    private void connectBluetoothAudioManager() {
        LOG.invocation();
        if (mCarMode) {
            mBluetoothAudioManager.connect();
        }
    }

    private void disconnectBluetoothAudioManager() {
        LOG.invocation();
        mBluetoothAudioManager.disconnect();
    }

    private class ServiceListenerImpl implements BluetoothProfile.ServiceListener {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            LOG.invocation();
            if (profile == BluetoothProfile.HEADSET) {
                // The profile check guarantees the proxy is the headset proxy requested in
                // connect.
                mBluetoothHeadset = (BluetoothHeadset) proxy;
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            LOG.invocation();
            if (profile == BluetoothProfile.HEADSET) {
                mBluetoothHeadset = null;
            }
        }
    }
}
