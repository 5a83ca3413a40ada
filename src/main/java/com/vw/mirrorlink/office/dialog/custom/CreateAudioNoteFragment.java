/*
 * Records an audio note inside a dialog and hands the resulting file to the dialog's observer. The
 * Recorder is created on attach and started on resume. RecorderListener toggles the button spinner
 * and, when recording starts, starts RecorderTimeout, a background thread that cancels and saves
 * once ten minutes have passed. Saving happens on Done, on reaching the limit, or on pause unless
 * Back, Done or Cancel cleared mSaveOnBackground first. On detach the recorder is stopped and
 * released, and the Listener is told if the limit was reached.
 */
package com.vw.mirrorlink.office.dialog.custom;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.audio.Recorder;
import com.vw.mirrorlink.office.dialog.base.OfficeDialogFragment;
import com.vw.mirrorlink.office.view.RecorderButton;
import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.view.ViewUtil;

import java.io.File;
import java.io.IOException;

@EFragment
public class CreateAudioNoteFragment extends OfficeDialogFragment<File> implements DialogInterface.OnKeyListener {

    private static final LogHelper LOG = new LogHelper(CreateAudioNoteFragment.class);
    @App
    protected OfficeApplication mApp;

    public interface Listener {
        void onRecordingLimitReached();
    }

    @ViewById(R.id.create_audio_note_dialog_record_label)
    protected TextView mLabel;

    @ViewById(R.id.create_audio_note_record_button)
    protected RecorderButton mRecorderButton;

    /**
     * Holds the start time checked by the timeout thread; zero means no timer is running.
     */
    private RecorderTimeout mTimeout = new RecorderTimeout();

    private final RecorderListener mRecorderListener = new RecorderListener();
    private Listener mListener;
    private Recorder mRecorder;
    /**
     * Stays true until Back, Done, Cancel or the limit clears it; while true, onPause dismisses
     * the dialog and saves, so backgrounding keeps the recording.
     */
    private boolean mSaveOnBackground = true;
    /**
     * Limit in milliseconds: 600 * 1000 = 600,000 ms, which is ten minutes.
     */
    private static final long RECORDING_LIMIT = 600 * 1000;

    /**
     * Written by whichever thread saves and read later by updateObserver.
     */
    private volatile File mRecordingFile;
    private volatile boolean mLimitWasReached;
    private boolean mPortrait;

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // Clears the per-dialog state so the fragment starts with no timer, no file and no limit
        // flag.
        mTimeout.reset();
        mRecordingFile = null;
        mLimitWasReached = false;

        // Takes effect only if setPortrait(true) was called before onCreate, because keepScreen
        // checks mPortrait.
        keepScreen(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        keepScreen(false);
    }

    public void setPortrait(boolean portrait) {
        mPortrait = portrait;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the recorder can't be created, the error is only logged and mRecorder stays null, so
        // onResume and saveAudioDelayed skip all recorder work.
        try {
            mRecorder = Recorder.withRandomFileName(activity);
            mRecorder.addListener(mRecorderListener);
        } catch (IOException e) {
            LOG.e("Exception: ", e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the listener before stopping, so state changes from stop and release no longer
        // reach this fragment.
        if (mRecorder != null) {
            mRecorder.removeListener(mRecorderListener);
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }
        if (mTimeout.isActive()) {
            mTimeout.reset();
        }
        // mLimitWasReached is set only by onRecordingLimitReached, so the Listener is told only
        // when the time limit ended the note.
        if (mListener != null && mLimitWasReached) {
            mListener.onRecordingLimitReached();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming with a finished recording delivers it through onClickDone; otherwise recording
        // starts. Nothing happens while already recording or when the recorder couldn't be
        // created.
        if (mRecorder != null && !mRecorder.isRecording()) {
            if (mRecorder.hasRecording()) {
                onClickDone();
            } else {
                record();
            }
        }
    }

    /**
     * Overridden without calling super, so nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onPause() {
        // Going to the background while the flag is still set closes the dialog and keeps the
        // recording.
        if (mSaveOnBackground) {
            dismiss();
            saveAudioDelayed();
        }
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle pSavedInstanceState) {
        super.onViewCreated(view, pSavedInstanceState);
        View layout = view.findViewById(R.id.dialog_wrapper_layout);
        layout.setPadding(0, 0, 0, 0);
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mSaveOnBackground = false;
        }
        // Returning false leaves the Back key to the dialog's default handling; only the
        // save-on-pause flag changes.
        return false;
    }

    public void setListener(Listener pListener) {
        mListener = pListener;
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.create_audio_note_fragment;
    }

    @AfterViews
    protected void onAfterViews() {
        getDialog().setOnKeyListener(this);
        ViewUtil.setThesisLightFont(mLabel);
        ViewUtil.setThesisRegularFont(mDoneButton, mCancelButton);
    }

    @Override
    protected void onClickDone() {
        LOG.invocation();
        // Cleared first so that a following onPause doesn't save a second time.
        mSaveOnBackground = false;
        saveAudioDelayed();
    }

    @Override
    protected void onClickCancel() {
        mSaveOnBackground = false;
        super.onClickCancel();
    }

    @UiThread
    protected void onRecordingLimitReached() {
        // Called from the timeout thread. onClickCancel clears mSaveOnBackground so onPause won't
        // save again, the flag marks the limit for onDetach, and the recording made so far is
        // still delivered.
        onClickCancel();
        mLimitWasReached = true;
        saveAudioDelayed();
    }

    protected void saveAudioDelayed() {
        LOG.invocation();
        if (mRecorder != null) {
            try {
                // Blocks the calling thread for 300 ms before hasRecording is checked.
                Thread.sleep(300);
            } catch (InterruptedException ignored) {
            }
            LOG.v("has recording? ", mRecorder.hasRecording());
            LOG.v("observer: ", mObserver);
            // The file is handed on only if something was recorded and an observer is set. The
            // recorder is stopped either way, and finish runs even when mRecorder is null.
            if (mRecorder.hasRecording() && mObserver != null) {
                mRecordingFile = mRecorder.getTargetFile();
                updateObserver();
            }
            mRecorder.stop();
        }
        finish();
    }

    @UiThread
    protected void updateObserver() {
        LOG.invocation();
        mObserver.onUpdate(mRecordingFile);
    }

    @UiThread
    protected void finish() {
        // Completes through the base class's Done handling, because this class's onClickDone is
        // overridden to save.
        super.onClickDone();
    }

    private void record() {
        // A failed start is retried once after 100 ms; a second failure is only logged.
        try {
            mRecorder.record();
        } catch (Exception e) {
            LOG.v("Start failed, will try again. ", e);
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
            try {
                mRecorder.record();
            } catch (Exception e1) {
                LOG.v("Start failed twice: ", e1);
            }
        }
    }

    private void keepScreen(boolean on) {
        // Does nothing unless mPortrait is set.
        if (mPortrait && on) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (mPortrait && !on) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void showSpinner(boolean show) {
        if (show) {
            mRecorderButton.showSpinner();
        } else {
            mRecorderButton.hideSpinner();
        }
    }

    private class RecorderListener implements Recorder.RecorderStateChangeListener {
        @Override
        public void onRecorderStateChanged(Recorder pRecorder) {
            LOG.v("onRecorderStateChanged, is-recording=", pRecorder.isRecording(), ", is-playing=", pRecorder.isPlaying(), ", has-recording=",
                    pRecorder.hasRecording());
            // Every state change that reports recording calls onRecordingStarted, which starts the
            // timer only when none is active.
            if (pRecorder.isRecording()) {
                mTimeout.onRecordingStarted();
            }
            // The spinner shows while the recorder is either recording or playing.
            showSpinner(pRecorder.isRecording() || pRecorder.isPlaying());
        }
    }

    /**
     * Polling timer for the recording limit. mStartedAt also acts as its on switch: reset sets it
     * to zero, which ends the loop at its next check.
     */
    private class RecorderTimeout implements Runnable {

        private volatile long mStartedAt = 0;

        private void reset() {
            mStartedAt = 0;
        }

        private boolean isActive() {
            return mStartedAt > 0;
        }

        private boolean isRecorderRecording() {
            Recorder recorder = mRecorder;
            return recorder != null && recorder.isRecording();
        }

        private void onRecordingStarted() {
            if (!isActive()) {
                // Starts one thread per activation; calls made while active are ignored.
                mStartedAt = System.currentTimeMillis();
                new Thread(this).start();
            }
        }

        @Override
        public void run() {
            // Checks once per second. For example, a timer started at time t triggers the limit at
            // the first check at or after t + 600,000 ms. The loop also ends when the recorder
            // stops or mRecorder becomes null. After the limit fires, mStartedAt stays set until
            // onCreate or onDetach resets it, so no second timer starts in between.
            while (isActive() && isRecorderRecording()) {
                if (System.currentTimeMillis() - mStartedAt < RECORDING_LIMIT) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ignored) {
                    }
                } else {
                    onRecordingLimitReached();
                    return;
                }
            }
        }
    }
}
