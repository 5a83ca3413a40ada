/*
 * Shows a message with an optional title. setTitle and setContent must be called before the views
 * are built, because afterViews reads the fields only once. Without a title, the title, separator
 * and bottom area are hidden. setDuration dismisses the dialog after a given number of
 * milliseconds.
 */
package com.vw.mirrorlink.office.dialog.custom;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.dialog.base.OfficeDialogFragment;
import com.vw.mirrorlink.view.BrandedTextView;

@EFragment
public class InfoDialogFragment extends OfficeDialogFragment<Boolean> {

    @ViewById(R.id.text_alert_title)
    protected BrandedTextView mTextTitle;
    @ViewById(R.id.text_alert_content)
    protected BrandedTextView mTextContent;
    @ViewById(R.id.layout_info_bottom)
    protected LinearLayout mLayoutInfoBottom;
    @ViewById(R.id.view_info_separator)
    protected View mViewSeparator;


    private String mTitle;
    private String mContent;

    @Override
    protected int getDialogLayoutId() {
        return R.layout.info_dialog_fragment;
    }

    @AfterViews
    protected void afterViews() {

        if (mTitle == null) {
            mTextTitle.setVisibility(View.GONE);
            mViewSeparator.setVisibility(View.GONE);
            mLayoutInfoBottom.setVisibility(View.GONE);
        } else {
            mTextTitle.setText(mTitle);
        }
        mTextContent.setText(mContent);
    }

    /**
     * The timer starts when setDuration is called, not when the dialog appears. new Handler()
     * binds to the calling thread's looper, so this needs a thread that has one, such as the UI
     * thread.
     */
    public void setDuration(long pDuration) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, pDuration);
    }

    public void setTitle(String pTitle) {
        this.mTitle = pTitle;
    }

    public void setContent(String pContent) {
        this.mContent = pContent;

    }
}
