/*
 * Wires up what CreateAudioNoteFragment declares with annotations. It sets mApp from the
 * activity's application before the base onCreate runs, then looks up mLabel and mRecorderButton
 * in the inflated view after onViewCreated and calls onAfterViews. The three @UiThread methods are
 * reposted to handler_, so they run later in posting order on its thread, and any runtime
 * exceptions they throw are logged instead of propagated. Instances come from builder(), which
 * attaches an empty argument bundle.
 */
package com.vw.mirrorlink.office.dialog.custom;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.view.RecorderButton;

public final class CreateAudioNoteFragment_ extends CreateAudioNoteFragment {

    private View contentView_;

    /**
     * new Handler() binds to the Looper of the thread that creates the fragment and throws if that
     * thread has no Looper.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
        mApp = ((OfficeApplication) getActivity().getApplication());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs first so mApp is set before any base onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        mLabel = ((TextView) findViewById(R.id.create_audio_note_dialog_record_label));
        mRecorderButton = ((RecorderButton) findViewById(R.id.create_audio_note_record_button));
        onAfterViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    public View findViewById(int id) {
        // Returns null until onCreateView has stored the content view.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void updateObserver() {
        // Because of the post, the observer receives mRecordingFile after saveAudioDelayed
        // returns. finish posts to the same handler afterwards, so the update runs before the
        // dialog finishes.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    CreateAudioNoteFragment_.super.updateObserver();
                } catch (RuntimeException e) {
                    Log.e(CreateAudioNoteFragment_.class.getSimpleName(), "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void onRecordingLimitReached() {
        // Called from the timeout thread; posting moves the cancel and save onto the handler's
        // thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    CreateAudioNoteFragment_.super.onRecordingLimitReached();
                } catch (RuntimeException e) {
                    Log.e(CreateAudioNoteFragment_.class.getSimpleName(), "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void finish() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    CreateAudioNoteFragment_.super.finish();
                } catch (RuntimeException e) {
                    Log.e(CreateAudioNoteFragment_.class.getSimpleName(), "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        /**
         * The argument bundle stays empty because the builder has no setters.
         */
        public CreateAudioNoteFragment build() {
            CreateAudioNoteFragment_ fragment_ = new CreateAudioNoteFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }
}
