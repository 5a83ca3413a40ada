/*
 * Generated subclass that builds the view's content. The first onFinishInflate inflates
 * audio_note_view into this view, binds mLabel and calls onAfterViews, then continues into
 * AudioNoteView.onFinishInflate. The static build factories construct an instance and call
 * onFinishInflate themselves, since views created in code do not receive that callback from the
 * framework.
 */
package com.vw.mirrorlink.office.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vw.mirrorlink.office.R;

public final class AudioNoteView_
    extends AudioNoteView
{

    /**
     * Guards against inflating the content twice when onFinishInflate is called both by XML
     * inflation and by a build factory.
     */
    private boolean mAlreadyInflated_ = false;

    private Context context_;

    public AudioNoteView_(Context context) {
        super(context);
        init_();
    }

    public AudioNoteView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AudioNoteView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        // Fills the inherited inflater field from the view's context.
        mInflater = ((LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    private void afterSetContentView_() {
        mLabel = ((TextView) findViewById(R.id.audio_note_label));
        onAfterViews();
    }

    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            // Content is inflated and bound before super.onFinishInflate, so the parent's call to
            // hide the due-date separator finds its children.
            inflate(getContext(), R.layout.audio_note_view, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    public static AudioNoteView build(Context context, AttributeSet attrs, int defStyle) {
        AudioNoteView_ instance = (new AudioNoteView_(context, attrs, defStyle));
        instance.onFinishInflate();
        return instance;
    }

    public static AudioNoteView build(Context context, AttributeSet attrs) {
        AudioNoteView_ instance = (new AudioNoteView_(context, attrs));
        instance.onFinishInflate();
        return instance;
    }

    public static AudioNoteView build(Context context) {
        AudioNoteView_ instance = (new AudioNoteView_(context));
        instance.onFinishInflate();
        return instance;
    }
}
