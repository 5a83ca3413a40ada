/*
 * Dialog that edits a plain text note and reports the entered string to its observer on Done.
 * setEditString may preset the text before the views exist; afterViews then copies it into the
 * field with the cursor at the end. A watcher sets Done from whether the field holds at least one
 * character after each edit. The keyboard is toggled shortly after the dialog opens and again when
 * it closes.
 */
package com.vw.mirrorlink.office.dialog.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.dialog.base.OfficeDialogFragment;
import com.vw.mirrorlink.view.ViewUtil;

@EFragment
public class CreateTextNoteFragment extends OfficeDialogFragment<String> {

    @ViewById(R.id.add_text_note_edit)
    protected EditText mEditNote;

    private String mEditString;
    private InputMethodManager mInputMethodManager;

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //  -- unused stub
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //  -- unused stub
        }

        @Override
        public void afterTextChanged(Editable s) {
            setDoneButtonEnabled(mEditNote.length() > 0);
        }
    };

    @AfterViews
    protected void afterViews() {
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        ViewUtil.setThesisLightFont(mEditNote);
        mEditNote.addTextChangedListener(textWatcher);
        if (mEditString != null) {
            mEditNote.setText(mEditString);
            mEditNote.setSelection(mEditString.length());
        }
        showSoftKeyboard(50);
        // This runs after setText, so Done starts disabled even when preset text was loaded, until
        // the next edit.
        setDoneButtonEnabled(false);
    }

    @Override
    protected void onClickDone() {
        // Empty text is ignored. The observer receives the text before the base class handles
        // Done.
        if (mEditNote.getText() != null && mEditNote.getText().length() != 0) {
            mObserver.onUpdate(mEditNote.getText().toString());
            super.onClickDone();
        }
    }

    @Override
    protected void close() {
        // Toggles the keyboard at once, with no delay, before the base class closes.
        showSoftKeyboard(0);
        super.close();
    }

    public void setEditString(String pEditString) {
        this.mEditString = pEditString;
    }

    /**
     * Returns the text before the first newline, so "Buy milk\nand bread" gives "Buy milk".
     * String.split drops trailing empty strings, so "\n" alone yields an empty array and takes the
     * "" branch.
     */
    public static String splitFirstLine(String pTextNote) {
        String[] parts = pTextNote.split("\n");
        if (parts.length > 0) {
            return parts[0];
        } else {
            return "";
        }
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.create_text_note_fragment;
    }

    /**
     * Toggles the keyboard rather than simply showing it. When the input manager is active, it
     * requests an implicit show. Otherwise it requests a toggle that hides only implicitly shown
     * input. Posting on the field delays this by pMsecDelay milliseconds.
     */
    private void showSoftKeyboard(final int pMsecDelay) {

        Runnable keyboardRunnable = new Runnable() {
            @Override
            public void run() {

                if (mInputMethodManager.isActive())
                    mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                else
                    mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        };
        mEditNote.postDelayed(keyboardRunnable, pMsecDelay);
    }
}
