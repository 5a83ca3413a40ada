/*
 * Titled dialog whose content is a filter selection view. A FilterSelectionController, built over
 * the task manager and the root view, holds the user's choices and saves them when OK is pressed,
 * before the base class handles the button.
 */
package com.vw.mirrorlink.office.dialog.custom;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.controller.FilterSelectionController;
import com.vw.mirrorlink.office.dialog.base.TitledDialogFragment;

@EFragment
public class FilterSelectionDialogFragment extends TitledDialogFragment {


    /**
     * Created in onAfterViews; onOkayButtonClicked uses it.
     */
    private volatile FilterSelectionController mController;

    @Override
    protected String getTitle() {
        return getString(R.string.HOME_Default_HL_TaskListAction_FilterBy_Title);
    }

    @Override
    protected int getDialogContentLayoutId() {
        return R.layout.filter_selection_fragment;
    }

    @Override
    protected int getTitleDialogLayoutId() {
        return R.layout.titled_dialog_fragment;
    }

    @AfterViews
    protected void onAfterViews() {
        mController = new FilterSelectionController(getTaskManager(), getView());
    }

    @Override
    protected void onOkayButtonClicked() {
        mController.saveChanges();
        super.onOkayButtonClicked();
    }
}
