/*
 * Runs the audio note jobs through the launched app under Robolectric. Shadows play the device's
 * part: free storage, the phone's call state, the media player's file info, the speech engine, and
 * bytes written into the recorder's folder. Tasks with audio notes are stored through the task
 * store before the launch. Results are checked on screen and, for deletions, straight from the
 * database. The registered MirrorLink service binder plays the head unit: a session gives the
 * landscape layout, and its audio connections decide whether recording is offered.
 */
package com.vw.mirrorlink.office.audio;

import static com.vw.mirrorlink.office.StartApp.idle;
import static com.vw.mirrorlink.office.StartApp.tap;
import static com.vw.mirrorlink.office.StartApp.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.mirrorlink.android.commonapi.CommonAPIServiceBinder;
import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.StartApp;
import com.vw.mirrorlink.office.controller.MainActivity_;
import com.vw.mirrorlink.office.model.DaoSession;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.view.button.AudioFilePlayerButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** Audio notes: recorded from the action bar or a task, played, read aloud, deleted; the car's microphone. */
@RunWith(RobolectricTestRunner.class)
public class AudioNoteTest {

    /** Closes the app, so that its SAI watchdog does not go on reconnecting in later tests. */
    @After
    public void leaveApp() {
        StartApp.close();
    }
    /**
     * The Robolectric application; it is cast to OfficeApplication where the task store is needed.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Advances the main looper's clock by pTime and runs what falls due, without real waiting.
     */
    private static void idleFor(Duration pTime) {
        shadowOf(Looper.getMainLooper()).idleFor(pTime);
    }

    /**
     * Action bar buttons by position. The positions differ between portrait and landscape, as the
     * comments in the tests list.
     */
    private static View action(MainActivity_ pMain, int pIndex) {
        return ((ViewGroup) pMain.findViewById(R.id.action_bar_actions)).getChildAt(pIndex);
    }

    /** Free storage, as the device reports it. */
    private void freeStorage(int pBlocks) {
        // Sets the total, free and available block counts all to pBlocks for the external files
        // folder. The tests use 10 for full storage and 100000 for enough.
        ShadowStatFs.registerStats(mApp.getExternalFilesDir(null), pBlocks, pBlocks, pBlocks);
    }

    /** The device's part while the dialog records: the microphone's bytes land in the recorder's file. */
    private void speak() throws Exception {
        // Writes three bytes into each file the recorder has made, so the recording is not empty.
        // If the folder is missing, listFiles returns null and the loop throws.
        for (File file : Recorder.getFolder(mApp).listFiles()) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[] { 1, 2, 3 });
            }
        }
    }

    private static void tapDialog(int pId) {
        // Takes the newest dialog shown, then runs the click's queued work before returning.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(pId).performClick();
        idle();
    }

    /** A stored task with a note and an audio note. */
    private Task taskWithAudioNote(String pLabel, File pFile) throws Exception {
        OfficeApplication app = (OfficeApplication) mApp;
        // This note text is what the read-aloud test expects to hear spoken.
        Task task = app.getTaskStore().createNote(pLabel, "Winter tyres, size 205/55");
        // The file gets its bytes before it is attached.
        Files.write(pFile.toPath(), new byte[] { 1, 2, 3 });
        app.getTaskStore().attachAudioNote(task, pFile, null);
        return task;
    }

    /** The stored task's audio note link, as the database holds it. */
    private Long storedAudioNoteId(Task pTask) {
        DaoSession session = ((OfficeApplication) mApp).getTaskStore().getDaoSession();
        // Clearing the session drops its cached entities, so load reads the row from the database
        // instead of returning the object the app changed.
        session.clear();
        return session.getTaskDao().load(pTask.getId()).getAudioNoteId();
    }

    @Test
    public void recordFromActionBarMakesLabelledTask() throws Exception {
        // Plenty of free storage, so recording is allowed.
        freeStorage(100000);
        ((OfficeApplication) mApp).getTaskStore().createNote("Buy tyres", "Buy tyres");
        StartApp.registerMirrorLinkService();
        MainActivity_ main = StartApp.launch();
        View screen = main.findViewById(R.id.main);
        // a phone call holds the microphone: the action is off until the call ends
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE));
        // The call state changes go through the shadow, and each idle lets the app react before
        // the action's state is checked.
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        idle();
        assertFalse(action(main, 2).isEnabled());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertTrue(action(main, 2).isEnabled());

        // portrait actions: contact, text note, audio note, location
        action(main, 2).performClick();
        // Opens the recording dialog. speak fills its file, and Done keeps the recording as a new
        // task.
        idle();
        speak();
        tapDialog(R.id.dialog_buttons_header_done);
        List<String> texts = StartApp.texts(screen);
        // The new task from the action bar is labelled Voice memo 1.
        assertTrue(texts.toString(), texts.contains("Voice memo 1"));

        tap(withText(screen, "Buy tyres"));
        // From a task's detail, the prompt records a memo attached to that task rather than a new
        // task.
        tap(withText(screen, "Add a voice memo"));
        speak();
        tapDialog(R.id.dialog_buttons_header_done);
        texts = StartApp.texts(screen);
        // The attached memo shows under a label starting with Voice memo of, and the prompt to add
        // one is gone.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Voice memo of ")));
        assertFalse(texts.contains("Add a voice memo"));
    }

    /**
     * Recorder rules: low storage refuses to record; ten minutes end the recording, which is kept.
     * The dialog's package reads the host's clock, which the run advances.
     */
    @Test
    @Config(instrumentedPackages = "com.vw.mirrorlink.office.dialog.custom")
    public void recorderRefusesOnLowStorageAndStopsAtTenMinutes() throws Exception {
        // Ten blocks count as full. The action shows the storage-full message and creates no
        // recorder folder.
        freeStorage(10);
        StartApp.registerMirrorLinkService();
        MainActivity_ main = StartApp.launch();
        action(main, 2).performClick();
        idle();
        assertTrue(StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(main.getString(R.string.MESSAGE_Error_PopUp_LB_DeviceStorageFull)));
        assertFalse(Recorder.getFolder(mApp).exists());

        freeStorage(100000);
        idleFor(Duration.ofSeconds(5));
        action(main, 2).performClick();
        idle();
        speak();
        // The looper reaches the ten-minute mark. The real sleep then lets the host clock move on
        // as well before the queued work runs.
        idleFor(Duration.ofMinutes(10));
        Thread.sleep(1500);
        idle();
        assertTrue(StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(main.getString(R.string.MESSAGE_Error_PopUp_LB_RecordingLimit)));
        // The recording cut at the limit is kept as a new task.
        assertTrue(StartApp.texts(main.findViewById(R.id.main)).contains("Voice memo 1"));
    }

    @Test
    public void playAudioNoteAndReadNoteAloudInDetail() throws Exception {
        File file = new File(mApp.getFilesDir(), "memo.3gp");
        taskWithAudioNote("Buy tyres", file);
        // the device's part: its player knows the recorded file
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mApp, Uri.fromFile(file)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        StartApp.registerMirrorLinkService();
        MainActivity_ main = StartApp.launch();
        View screen = main.findViewById(R.id.main);

        tap(withText(screen, "Buy tyres"));
        AudioFilePlayerButton play = (AudioFilePlayerButton) screen.findViewById(R.id.audio_note_play_button);
        // Each click toggles: the first plays the file, which the player lists as 5000 ms long,
        // and the second pauses it.
        play.performClick();
        assertTrue(play.isPlaying());
        play.performClick();
        assertTrue(play.isPaused());

        // the device's part: its speech engine reports ready
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The init callback is called by hand with SUCCESS, so the engine counts as ready before
        // the read-aloud button is used.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        screen.findViewById(R.id.note_playback_button).performClick();
        // The stored note content is spoken unchanged.
        assertEquals("Winter tyres, size 205/55", speech.getLastSpokenText());
    }

    @Test
    public void deleteAudioNoteInEditTaskAndInCarDetailMenu() throws Exception {
        File phoneMemo = new File(mApp.getFilesDir(), "phone.3gp");
        Task phoneTask = taskWithAudioNote("Buy tyres", phoneMemo);
        // The binder is kept so the test can start a car session later.
        CommonAPIServiceBinder service = StartApp.registerMirrorLinkService();
        MainActivity_ main = StartApp.launch();
        View screen = main.findViewById(R.id.main);
        tap(withText(screen, "Buy tyres"));
        screen.findViewById(R.id.title_bar_options_button).performClick();
        idle();
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Edit"));
        // 50 ms of looper time let the edit view appear in main_left before it is searched.
        idleFor(Duration.ofMillis(50));
        View edit = main.getFragmentManager().findFragmentById(R.id.main_left).getView();
        // The audio note's row is its label's parent, and the delete overlay button is looked up
        // within that row.
        View audioNote = (View) edit.findViewById(R.id.audio_note_label).getParent();
        audioNote.findViewById(R.id.task_attachment_edit_overlay_delete_button).performClick();
        // The header's Done in the edit stores the deletion.
        edit.findViewById(R.id.dialog_buttons_header_done).performClick();
        idle();
        assertFalse(StartApp.texts(screen).stream().anyMatch(t -> t.startsWith("Voice memo of ")));
        // The database no longer links the task to an audio note.
        assertEquals(null, storedAudioNoteId(phoneTask));

        File carMemo = new File(mApp.getFilesDir(), "car.3gp");
        Task carTask = taskWithAudioNote("Wash the car", carMemo);
        // With a session, the relaunch uses the landscape layout: the detail sits in main_right
        // and has its own options menu with Delete voice memo.
        service.setSessionEstablished(true);
        main = StartApp.launch();
        screen = main.findViewById(R.id.main);
        tap(withText(screen, "Wash the car"));
        View detail = main.getFragmentManager().findFragmentById(R.id.main_right).getView();
        detail.findViewById(R.id.title_bar_options_button).performClick();
        idle();
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete voice memo"));
        assertFalse(StartApp.texts(detail).stream().anyMatch(t -> t.startsWith("Voice memo of ")));
        // This route also removes the audio file.
        assertFalse(carMemo.exists());
        assertEquals(null, storedAudioNoteId(carTask));
    }

    @Test
    public void audioButtonFollowsHeadUnitMicrophone() throws Exception {
        CommonAPIServiceBinder service = StartApp.registerMirrorLinkService();
        service.setSessionEstablished(true);
        MainActivity_ main = StartApp.launch();
        // The session gives landscape, where the audio note action is second and stays off before
        // any audio connections are set.
        assertFalse(main.isPortrait());
        // landscape actions: contact, audio note
        assertFalse(action(main, 1).isEnabled());

        Bundle audio = new Bundle();
        audio.putInt("VOICE_CONTROL", 2);
        // Once the audio connections carry VOICE_CONTROL, a fresh launch enables the recording
        // action.
        service.setAudioConnections(audio);
        main = StartApp.launch();
        assertTrue(action(main, 1).isEnabled());
    }
}
