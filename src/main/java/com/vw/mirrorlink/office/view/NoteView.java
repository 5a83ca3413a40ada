/*
 * Task attachment view for a note. It shows the note text and a text-to-speech play button loaded
 * with the same text. build creates the inflating subclass and then sets the note, which fills
 * both the content view and the button. After binding, the content gets the light font and the
 * play button's touch area is enlarged. In edit mode, the right margin is applied as right padding
 * on the button, and click listeners set on this view are also placed on the content.
 */
package com.vw.mirrorlink.office.view;

import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.model.Note;
import com.vw.mirrorlink.office.view.button.TextToSpeechPlayerButton;
import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.view.ViewUtil;

@EViewGroup(R.layout.note_view)
public class NoteView extends TaskAttachmentView<Note> {

    private static final LogHelper LOG = new LogHelper(NoteView.class);

    @ViewById(R.id.note_content)
    protected TextView mContent;

    @ViewById(R.id.note_playback_button)
    protected TextToSpeechPlayerButton mPlay;

    public static NoteView build(FragmentManager fragmentManager, Note pNote, Context pContext) {

        final NoteView result = NoteView_.build(pContext);
        result.setTaskAttachment(fragmentManager, pNote);
        return result;
    }

    public NoteView(Context pContext, AttributeSet pAttrs, int pDefStyle) {

        super(pContext, pAttrs, pDefStyle);
    }

    public NoteView(Context pContext, AttributeSet pAttrs) {

        super(pContext, pAttrs);
    }

    public NoteView(Context pContext) {

        super(pContext);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        // Only the bottom separator is hidden, whereas the location view hides both.
        getDueDateView().hideBottomSeparator();
    }

    @AfterViews
    protected void onAfterViews() {

        // set content's typeface
        ViewUtil.setThesisLightFont(mContent);

        // adjust the area for handling touch for the play button
        final int touchExtension = Math.round(getResources().getDimension(R.dimen.play_button_touch_extension));
        setTouchDelegate(mPlay, touchExtension);
    }

    @Override
    protected void setTaskAttachment(FragmentManager fragmentManager, Note pAttachment) {

        // The base class is updated first. mContent and mPlay must already be bound, which build
        // ensures by inflating before calling this.
        super.setTaskAttachment(fragmentManager, pAttachment);
        mContent.setText(pAttachment.getContent());
        mPlay.setText(pAttachment.getContent());
        
    }

    @Override
    protected void setRightEditMargin(int pPixels) {

        ViewUtil.setPadding(mPlay, -1, -1, pPixels, -1);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {

        super.setOnClickListener(l);
        
        // The content view also gets the listener, so taps on the text trigger it too.
        mContent.setOnClickListener(l);
    }
}
