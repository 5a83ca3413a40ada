/*
 * Builds demonstration content and developer-only wiring. generateDummyTasks copies a bundled
 * audio asset to app-specific external storage, then creates 25 tasks of random kind in the
 * supplied TaskStore, with random due dates and extra attachments. initializeDeveloperControls
 * reveals a toggle that drives the car controller's debug connection flag. generateDummyTasks
 * needs the two-argument constructor with a non-null store, while the other methods use only the
 * context.
 */
package com.vw.mirrorlink.office.util.dummy;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.crittercism.app.Crittercism;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.controller.StartActivity;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskStore;
import com.vw.mirrorlink.office.model.TaskUtil;
import com.vw.mirrorlink.office.vw.CarController;
import com.vw.mirrorlink.util.IoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Generates dummy data and initializes dependencies specifically for development purposes.
 */
@Deprecated
public class DummyUtil {

    private final Context mContext;
    private final TaskStore mTaskStore;

    /**
     * Leaves the store null, so generateDummyTasks called on this instance throws.
     */
    public DummyUtil(Context context) {
        this(context, null);
    }

    public DummyUtil(Context context, TaskStore taskStore) {
        mContext = context;
        mTaskStore = taskStore;
    }

    public void initializeCrittercism() {
        Crittercism.initialize(mContext.getApplicationContext(), "YOUR_CRITTERCISM_APP_ID");
    }

//    Dummy data made for demonstration purposes
    public void generateDummyTasks() {
        // Fails at once with a clear message instead of a NullPointerException part-way through
        // creating tasks.
        if (mTaskStore == null) {
            throw new RuntimeException("Pass TaskStore instance.");
        }

        int idLocations = 0;
        int idLocationsSimple = 0;
        int idAudios = 0;
        int idNotes = 0;
        int idNotesSimple = 0;
        AssetManager assets = mContext.getAssets();

        // One copy of the asset is written per call, and the same file backs every audio note and
        // audio attachment created in the loop below.
        File audioFile = new File(mContext.getExternalFilesDir(null), "becool.mp3");

        try {
            FileOutputStream os = new FileOutputStream(audioFile);
            IoUtil.copy(assets.open("becool.mp3"), os);
        } catch (IOException e) {
            // An I/O failure while copying is rethrown unchecked, so no tasks are created when the
            // asset cannot be copied.
            throw new RuntimeException(e);
        }

        // Each pass draws r in [0, 1): below 0.33 makes a location task, below 0.66 an audio note,
        // otherwise a text note, so the kinds come out in roughly equal thirds.
        for (int i = 0; i < 25; i++) {
            Task task;
            double r = Math.random();
            if (r < 0.33) {
                idLocationsSimple++;
                idLocations++;
                // Labels alternate spelling by parity, e.g. count 1 gives "Äbba Location Task #1"
                // and count 2 gives "Abba Location Task #2"; latitude falls in [-90, 90) and
                // longitude in [-180, 180).
                String label = (idLocationsSimple % 2 == 0 ? "Abba" : "Äbba") + " Location Task #" + idLocationsSimple;
                task = mTaskStore.createLocation(label, Math.random() * 180.0 - 90.0, Math.random() * 360.0 - 180.0, "Trafalgar square 4");
            } else if (r < 0.66) {
                idAudios++;
                task = mTaskStore.createAudioNote(audioFile,null);
                task.getAudioNote();
            } else {
                idNotesSimple++;
                idNotes++;
                String label = (idNotesSimple % 2 == 0 ? "Übba" : "Ubba") + " Note Task #" + (idNotesSimple);
                task = mTaskStore.createNote(label, "Du siehst einen Mann in einem lächelnden Beutel.");
            }

            // About 60% of tasks get a due date. when = 3 + round(random * 14) lies in 3..17 days,
            // e.g. random 0.5 gives 3 + 7 = 10 days ahead.
            if (Math.random() > 0.4) {
                long when = 3 + Math.round(Math.random() * 14);
                // 1000 * 60 * 60 * 24 = 86,400,000, which fits in int before widening to long.
                long msInDay = 1000 * 60 * 60 * 24;
                task.setTaskDue(new Date(System.currentTimeMillis() + when * msInDay));
            }
            task.setDone(false);
            // Sort order equals the loop index, so the tasks order as created, 0 to 24.
            task.setSortOrder(i);
            task.setLastModified(new Date());
            task.update();

            // The task's own kind blocks an extra attachment of the same kind below, so, for
            // example, a note task never gets a second note attached here.
            TaskStore.FilterType type = TaskUtil.getType(task);

            if (Math.random() > 0.6 && type != TaskStore.FilterType.NOTE) {
                mTaskStore.attachNote(task, "Die Eulen sind nicht, was sie scheinen.");
                idNotes++;
            }
            if (Math.random() > 0.6 && type != TaskStore.FilterType.AUDIO_NOTE) {
                // The audio counter rises only when the store returns a non-null attachment.
                if (mTaskStore.attachAudioNote(task, audioFile,null) != null) {
                    idAudios++;
                }
            }
            if (Math.random() > 0.6 && type != TaskStore.FilterType.LOCATION) {
                mTaskStore.attachLocation(task, Math.random() * 180.0 - 90.0, Math.random() * 360.0 - 180.0, "Hauptstr. 15");
                idLocations++;
            }
            task.refresh();
        }

    }

    /**
     * Requires the activity's layout to contain dev_controls_wrapper and dev_ctrl_thumb.
     */
    public void initializeDeveloperControls(StartActivity startActivity, final CarController carController) {
        View devControlsContainer = startActivity.findViewById(R.id.dev_controls_wrapper);
        devControlsContainer.setVisibility(View.VISIBLE);

        ToggleButton cb = (ToggleButton) startActivity.findViewById(R.id.dev_ctrl_thumb);
        // The checked state is set before the listener is attached, so this initial sync does not
        // call setDebugMirrorLinkConnection; only later user toggles do.
        cb.setChecked(carController.isMirrorLinkConnected());
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                carController.setDebugMirrorLinkConnection(isChecked);
            }
        });

    }

}
