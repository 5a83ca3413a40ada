/*
 * Dialog that lets the user choose how the task list is sorted, titled from a localized string.
 * The view logic lives in a SortCriterionSelectionController, built over the injected layout once
 * views exist and handed the listener stored by setOnSortCriterionSelectedListener. The listener
 * therefore has to be set before views are injected, or the controller gets null. Okay saves the
 * chosen criterion through the controller before the base class handles the button, and onDestroy
 * drops the controller.
 */
package com.vw.mirrorlink.office.dialog.custom;

import android.widget.LinearLayout;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.controller.SortCriterionSelectionController;
import com.vw.mirrorlink.office.controller.TaskManager;
import com.vw.mirrorlink.office.dialog.base.TitledDialogFragment;

@EFragment
public class SortCriterionSelectionDialogFragment extends TitledDialogFragment {

    @ViewById(R.id.sort_criteria_dialog)
    protected LinearLayout mLayout;

    private volatile SortCriterionSelectionController controller;

    private volatile TaskManager.SortChangesSavedListener mListener;

    /**
     * Releases the controller when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        controller = null;
    }

    @Override
    protected int getDialogContentLayoutId() {
        return R.layout.sort_criterion_selection_dialog;
    }

    /**
     * Always the same - just take the string from localization.
     */
    @Override
    protected String getTitle() {
        return getString(R.string.HOME_Default_HL_TaskListAction_SortBy_Title);
    }

    @AfterViews
    protected void onAfterViews() {
        // getTaskManager comes from the base dialog class; the controller fills mLayout itself.
        controller = new SortCriterionSelectionController(getTaskManager(), mLayout);
        controller.setOnSortCriterionSelectedListener(mListener);
    }

    /**
     * Persist the sort-criterion selection and order.
     */
    @Override
    protected void onOkayButtonClicked() {
        // The controller exists only between onAfterViews and onDestroy, so the save must happen
        // within that window and before the base handling closes the dialog.
        controller.saveSelectedCriterion();
        super.onOkayButtonClicked();
    }

    public void setOnSortCriterionSelectedListener(final TaskManager.SortChangesSavedListener l) {
        mListener = l;
    }
}
