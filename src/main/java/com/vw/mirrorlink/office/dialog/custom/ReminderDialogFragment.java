/*
 * Shows a due-date reminder for one task as a dialog and clears that task's reminder from the
 * application's reminder controller whenever the fragment resumes. The task arrives as a fragment
 * argument, and the hosting MainActivity is captured in onAttach. Cancel only cancels the dialog.
 * Done dismisses the dialog, then goes through a background method that schedules a UI-thread call
 * 15 ms later, which asks the captured activity to display the task.
 */
package com.vw.mirrorlink.office.dialog.custom;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.controller.CustomDialogFragment;
import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.controller.FragmentController;
import com.vw.mirrorlink.office.controller.MainActivity;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.view.ViewUtil;

@Deprecated
@EFragment
public class ReminderDialogFragment extends CustomDialogFragment {

    @ViewById(R.id.reminder_dialog_title)
    protected TextView mTitle;
    @ViewById(R.id.reminder_dialog_content)
    protected TextView mContent;
    @FragmentArg
    protected Task mTask;

    @App
    protected OfficeApplication mApp;

    private MainActivity mMainActivity;

    @Override
    protected int getDialogLayoutId() {
        return R.layout.reminder_dialog_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so the removal is requested again each time
        // the dialog comes back to the foreground.
        mApp.getReminderController().removeReminder(mTask);
    }

    @AfterViews
    protected void onAfterViews() {
        ViewUtil.setThesisLightFont(mContent);
        // Title and content are both formatted from the same string resource, with the task label
        // as the format argument.
        mTitle.setText(getString(R.string.MESSAGE_Info_Popup_LB_AlarmInfo_DueDateReached_Content, mTask.getLabel()));
        mContent.setText(getString(R.string.MESSAGE_Info_Popup_LB_AlarmInfo_DueDateReached_Content, mTask.getLabel()));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a MainActivity, so this dialog can
        // only be attached there.
        mMainActivity = (MainActivity) activity;
    }

    @Click(R.id.dialog_buttons_header_cancel)
    protected void onCancelClicked() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Click(R.id.dialog_buttons_header_done)
    protected void onDoneClicked() {
        FragmentController ctrl = ((MainActivity) (getActivity())).getFragmentController();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.isShowing()) {
            // The dialog is dismissed before the display is scheduled, so the task view opens with
            // the reminder already gone.
            dialog.dismiss();
        }
        displayTaskDelayed(ctrl);
    }

    @Background
    protected void displayTaskDelayed(FragmentController pCtrl) {
        displayTask(pCtrl);
    }

    /**
     * The delay is in milliseconds; the background hop followed by this delayed UI call lets the
     * dismissal finish before the task is shown.
     */
    @UiThread(delay = 15L)
    protected void displayTask(FragmentController pCtrl) {
        mMainActivity.displayDueDateTask(mTask);
    }
}
