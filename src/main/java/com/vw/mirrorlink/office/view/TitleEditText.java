/*
 * EditText for the dashboard title that switches between a plain look and an editing look.
 * forceFocus starts editing, but only when enabled, with an input background, a text input type,
 * the selected state, focus and a visible cursor. Losing focus, the IME Done action, or an Enter
 * or Back key-down before the IME all lead to onEditorClosed. That method restores the transparent
 * background, clears focus and the key listener, and reports the text to the single
 * OnEditorClosedListener.
 */
package com.vw.mirrorlink.office.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.view.BrandedEditText;

/**
 * Simple helper class for styling the title of the offboard dashboard.
 */
public class TitleEditText
        extends BrandedEditText {

    public interface OnEditorClosedListener {

        public void onEditorClosed(CharSequence pText);
    }

    /**
     * This class only clears the flag on close; it is set true from outside through setIsEditing,
     * as TitleBar does.
     */
    private boolean mIsEditing;
    /**
     * True only while onEditorClosed runs clearFocus, so a focus loss caused by that call does not
     * close the editor a second time.
     */
    private boolean mIsClosing;
    private OnEditorClosedListener mListener;

    public TitleEditText(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        this.initComponents();
    }

    public TitleEditText(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        this.initComponents();
    }

    public TitleEditText(Context pContext) {
        super(pContext);
        this.initComponents();
    }

    private void initComponents() {
        this.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View pV, boolean pHasFocus) {
                if (!pHasFocus) {
                    TitleEditText.this.onEditorClosed();
                }
            }
        });

        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View pV) {
                TitleEditText.this.forceFocus();
            }
        });

        this.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView pV, int pActionId,
                    KeyEvent pEvent) {
                if (pActionId == EditorInfo.IME_ACTION_DONE) {
                    TitleEditText.this.onEditorClosed();
                }
                // Returning false lets the default handling of the action still run.
                return false;
            }
        });
    }

    /**
     * Acts only when enabled, so a disabled title stays read-only; setting the input type puts
     * back a text key listener, which onEditorClosed had removed.
     */
    public void forceFocus() {
        // have only to set if enabled
        if (this.isEnabled()) {
            // add background
            this.setBackgroundResource(R.drawable.bg_offboard_input_field);

            // set our input type
            this.setInputType(InputType.TYPE_CLASS_TEXT);

            this.setSelected(true);

            // Request our focus
            this.requestFocus();
            // requestFocusFromTouch also leaves touch mode so the focus takes hold after a tap.
            this.requestFocusFromTouch();
            this.setCursorVisible(true);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // An Enter or Back key-down ends editing before the input method handles the key; the
        // event is still passed on to the superclass afterwards.
        if (event.getAction() == EditorInfo.IME_ACTION_DONE
                || (event.getAction() == KeyEvent.ACTION_DOWN && event
                .getKeyCode() == KeyEvent.KEYCODE_ENTER)
                || (event.getAction() == KeyEvent.ACTION_DOWN && event
                .getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            this.onEditorClosed();
        }

        return super.onKeyPreIme(keyCode, event);
    }

    private void onEditorClosed() {
        // Returns at once when reached through the focus listener during the clearFocus call
        // below.
        if (this.mIsClosing) {
            return;
        }
        // reset the background view
        this.setBackgroundResource(R.drawable.transparent);

        this.mIsEditing = false;

        this.setSelected(false);

        // clear focus
        this.mIsClosing = true;
        this.clearFocus();
        this.mIsClosing = false;
        this.invalidate();

        this.setCursorVisible(false);
        // With the key listener removed, typing is blocked until forceFocus sets the input type
        // again.
        this.setKeyListener(null);

        // inform listener
        if (this.mListener != null) {
            // The listener gets the field's text as it stands when editing ends.
            this.mListener.onEditorClosed(this.getText());
        }
    }

    public boolean isEditing() {
        return this.mIsEditing;
    }

    public void setIsEditing(boolean pEditing) {
        this.mIsEditing = pEditing;
    }

    public void setOnEditorClosedListener(OnEditorClosedListener pListener) {
        this.mListener = pListener;
    }
}
