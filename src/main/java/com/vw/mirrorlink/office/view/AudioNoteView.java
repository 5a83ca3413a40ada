/*
 * Shows one audio note attached to a task, with a label carrying the formatted creation date and a
 * play/pause button bound to the note's file. The static build stores the requested Type in a
 * static field, then creates the generated subclass, whose inflation runs onAfterViews.
 * onAfterViews reads that field to decide whether to show the button. build then calls
 * setTaskAttachment to fill in the label and hand the file to the button. Because the type is
 * static, every instance shares it and the latest build call wins.
 */
package com.vw.mirrorlink.office.view;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.model.AudioNote;
import com.vw.mirrorlink.office.util.DateFormatter;
import com.vw.mirrorlink.office.view.button.AudioFilePlayerButton;
import com.vw.mirrorlink.view.ViewUtil;

import java.io.File;

/**
 * View to show audio note attached to a task.
 * 
 * 
 */
@EViewGroup(R.layout.audio_note_view)
public class AudioNoteView extends TaskAttachmentView<AudioNote> {

    public enum Type {
        SPEECH_TO_TEXT, AUDIO
    }

    /**
     * Must be assigned before AudioNoteView_.build runs, since inflation inside it calls
     * onAfterViews, which reads this value.
     */
    private static Type sType;

    private final DateFormatter mDateFormatter;

    private AudioFilePlayerButton mPlayPauseButton;

    @ViewById(R.id.audio_note_label)
    protected TextView mLabel;

    public static AudioNoteView build(FragmentManager fm, AudioNote pAudioNote, Context pContext, Type pType) {
        sType = pType;
        AudioNoteView instance = AudioNoteView_.build(pContext);
        instance.setTaskAttachment(fm, pAudioNote);
        return instance;
    }

    public AudioNoteView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        mDateFormatter = new DateFormatter(pContext);
    }

    public AudioNoteView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        mDateFormatter = new DateFormatter(pContext);
    }

    public AudioNoteView(Context pContext) {
        super(pContext);
        mDateFormatter = new DateFormatter(pContext);
    }

    @AfterViews
    protected void onAfterViews() {
        // The dimension is rounded to whole pixels and widens the play button's touch area through
        // a touch delegate.
        final int touchExtension = Math.round(getResources().getDimension(R.dimen.play_button_touch_extension));
        mPlayPauseButton = (AudioFilePlayerButton) findViewById(R.id.audio_note_play_button);
        // AUDIO and an unset type make the button visible; for SPEECH_TO_TEXT its visibility stays
        // as the layout defines it.
        if (sType != Type.SPEECH_TO_TEXT){
            mPlayPauseButton.setVisibility(View.VISIBLE);
        }
        setTouchDelegate(mPlayPauseButton, touchExtension);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getDueDateView().hideBottomSeparator();
    }

    /**
     * The edit offset is applied as right padding on the play button rather than as a margin on
     * this view.
     */
    @Override
    protected void setRightEditMargin(int pPixels) {
        // -1 keeps the current padding
        ViewUtil.setPadding(mPlayPauseButton, -1, -1, pPixels, -1);
    }

    @Override
    protected void setTaskAttachment(FragmentManager fm, final AudioNote pAudioNote) {
        super.setTaskAttachment(fm, pAudioNote);

        // The creation date is formatted through the context-bound DateFormatter and inserted into
        // the localized label string.
        String date = mDateFormatter.formatDate(pAudioNote.getCreated());
        ViewUtil.setThesisLightFont(mLabel);
        mLabel.setText(this.getContext().getString(R.string.DETAILVIEW_Default_LI_AudioNoteInfo_TaskNoteLabel, date));

        // The file is handed to the button in a later main-thread message rather than inside this
        // call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mPlayPauseButton.setContent(new File(pAudioNote.getAudioFile()));
            }
        });
    }

}
