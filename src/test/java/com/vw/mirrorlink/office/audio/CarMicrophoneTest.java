package com.vw.mirrorlink.office.audio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mirrorlink.android.commonapi.CommonAPIServiceBinder;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.StartApp;
import com.vw.mirrorlink.office.controller.MainActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In the car (landscape), the audio button is enabled only while the head unit's microphone is available. */
@RunWith(RobolectricTestRunner.class)
public class CarMicrophoneTest {

    private static View audioButton(MainActivity_ pMain) {
        // landscape actions: add contact, add audio note
        ViewGroup actions = (ViewGroup) pMain.findViewById(R.id.action_bar_actions);
        return actions.getChildAt(1);
    }

    @Test
    public void audioButtonFollowsHeadUnitMicrophone() throws Exception {
        CommonAPIServiceBinder service = StartApp.registerMirrorLinkService();
        service.setSessionEstablished(true);
        MainActivity_ main = StartApp.launch();
        assertFalse(main.isPortrait());
        assertFalse(audioButton(main).isEnabled());

        Bundle audio = new Bundle();
        audio.putInt("VOICE_CONTROL", 2);
        service.setAudioConnections(audio);
        main = StartApp.launch();
        assertTrue(audioButton(main).isEnabled());
    }
}
