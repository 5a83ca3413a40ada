/*
 * Switches the system audio manager into and out of Bluetooth SCO routing for a call-style audio
 * path.
 */
package com.vw.mirrorlink.office.audio;

import android.content.Context;
import android.media.AudioManager;

public class BluetoothAudioManager {
    
    private Context mContext;
    private AudioManager mAudioManager;
    
    public BluetoothAudioManager(Context context) {
        this.mContext = context;
        this.mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }
    
    /**
     * Enables and starts SCO from normal mode, then switches to in-call mode so audio uses the SCO
     * link.
     */
    public void connect() {
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        mAudioManager.setBluetoothScoOn(true);
        mAudioManager.startBluetoothSco();
        mAudioManager.setMode(AudioManager.MODE_IN_CALL);
    }
    
    /**
     * Mirrors connect: SCO is turned off and stopped before the mode returns to normal.
     */
    public void disconnect() {
        mAudioManager.setBluetoothScoOn(false);
        mAudioManager.stopBluetoothSco();
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
    }
}
