/*
 * Shows the archived tasks in a list where the user marks tasks, confirms an unarchive or delete
 * in an alert dialog, and sees the confirmed tasks leave the list at once, while the store itself
 * is changed only when Done is pressed. afterViews loads the archived tasks into an
 * EditableTaskListAdapter whose mark listener calls updateButtons. The unarchive and delete
 * buttons go through displayAlertDialog, which hands an OnResultObserver bound to one of the two
 * pending sets. On acceptance that observer moves the marked tasks into its set, and onDoneClicked
 * later applies both sets to the controller, the reminders and the task store.
 */
package com.vw.mirrorlink.office.dialog.basefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.adapter.EditableTaskListAdapter;
import com.vw.mirrorlink.office.controller.TaskManager;
import com.vw.mirrorlink.office.dialog.base.BaseFragment;
import com.vw.mirrorlink.office.event.OfficeNotificationControl;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskStore;
import com.vw.mirrorlink.office.util.Observer;
import com.vw.mirrorlink.view.BrandedButton;
import com.vw.mirrorlink.view.ViewUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This dialog allows the user to unarchive and remove all tasks in the
 * task store that have been archived.
 */
@EFragment
public class EditArchivedTasksListFragment extends BaseFragment {

    @App
    protected OfficeApplication mApp;
    @ViewById(R.id.archive_task_list_button_right)
    protected BrandedButton mBtnDelete;
    @ViewById(R.id.archive_task_list_button_middle)
    protected BrandedButton mBtnUnarchive;
    @ViewById(R.id.archive_task_list_bottom_buttons)
    protected LinearLayout mLayoutArchiveTabBottom;
    @ViewById(R.id.dialog_buttons_header_cancel)
    protected TextView mBtnCancel;
    @ViewById(R.id.archive_task_list_button_left)
    protected BrandedButton mBtnSelectAll;
    @ViewById(R.id.archive_task_list)
    protected ListView mList;
    @ViewById(R.id.dialog_buttons_header_done)
    protected TextView mBtnDone;
    /**
     * Pending changes, filled only by OnResultObserver after a confirmed dialog; being sets, a
     * task added twice is held once.
     */
    private final Set<Task> mTasksToBeUnArchived = new HashSet<Task>();
    private final Set<Task> mTasksToBeDeleted = new HashSet<Task>();
    private EditableTaskListAdapter mAdapter;
    private TaskManager.SortAndFilterStatus mSortFilterStatus;


    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        mTasksToBeUnArchived.clear();
        mTasksToBeDeleted.clear();
    }

    @Override
    protected View onCreateFragmentView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        return pInflater.inflate(R.layout.edit_archived_tasks_list_fragment, null);
    }


    @AfterInject
    protected void onAfterInject() {
        // The status object comes from the base class and is changed in place, so the
        // creation-date default stays set on that object.
        mSortFilterStatus = super.getSortFilterStatus();

        if (mSortFilterStatus.sortCriterion == null) {
            mSortFilterStatus.sortCriterion = TaskManager.SortCriterion.BY_CREATION_DATE;
        }
    }

    @Click(R.id.archive_task_list_button_left)
    protected void onSelectAllButtonClicked(View v) {
        // updateButtons must follow the toggle so the Select All or Select None label and the
        // action buttons match the new marks.
        mAdapter.toggleMarkAll();
        updateButtons();
    }

    @Click(R.id.archive_task_list_button_middle)
    protected void onUnarchiveButtonClicked(View v) {

        displayAlertDialog(
                OfficeNotificationControl.State.ALERT_CONFIRM_UNARCHIVE_ALL_TASKS,
                OfficeNotificationControl.State.ALERT_CONFIRM_UNARCHIVE_TASK,
                mTasksToBeUnArchived);
    }

    @Click(R.id.archive_task_list_button_right)
    protected void onDeleteButtonClicked(View v) {
        displayAlertDialog(
                OfficeNotificationControl.State.ALERT_CONFIRM_DELETE_ALL_TASKS,
                OfficeNotificationControl.State.ALERT_CONFIRM_DELETE_TASK,
                mTasksToBeDeleted);
    }

    @Click(R.id.dialog_buttons_header_cancel)
    protected void onCancelClicked() {
        // Closes without touching the store, so tasks confirmed for unarchive or delete since
        // opening are dropped.
        close();
    }

    @Click(R.id.dialog_buttons_header_done)
    protected void onDoneClicked() {

        // Unarchiving runs first, then each pending-delete task loses its reminder before the
        // tasks are deleted from the store.
        if (!mTasksToBeUnArchived.isEmpty()) {
            getController().forceArchive(mTasksToBeUnArchived, TaskStore.ArchiveStatus.UNARCHIVED);
        }

        for (Task task : mTasksToBeDeleted) {
            getReminderController().removeReminder(task);
            // TODO: remove translation files
        }

        mApp.getTaskStore().deleteTasks(mTasksToBeDeleted, false);
        close();
    }

    /**
     * Retrieves all archived tasks.
     *
     * @return The list of archived tasks.
     */
    private List<Task> loadTasks() {
        // retrieve all archived tasks
        return mApp.getTaskStore().getTasksByStatus(TaskStore.FilterCriterion.ARCHIVED_ONLY, true);
    }

    /**
     * The target collection is not changed here; it is only handed to the observer, which fills it
     * if the user accepts.
     */
    private void displayAlertDialog(OfficeNotificationControl.State pluralMessageController,
                                    OfficeNotificationControl.State singularMessageController,
                                    Collection<Task> pTargetCollection) {
        // The count picks the message: with 3 marked tasks the plural state is shown with "3" as
        // its argument, while 1 or 0 marked tasks use the singular state with no count.
        int size = mAdapter.getMarkedTasks().size();
        if (size > 1) {
            getNotificationController().displayAlertDialog(pluralMessageController,
                    new OnResultObserver(pTargetCollection), String.valueOf(size));
        } else {
            getNotificationController().displayAlertDialog(singularMessageController,
                    new OnResultObserver(pTargetCollection));

        }
    }

    @AfterViews
    protected void afterViews() {
        hideDecoration();
        mList.setDividerHeight(0);
        // The adapter works on the archived-only list from loadTasks, so only archived tasks can
        // be marked here.
        List<Task> tasks = loadTasks();
        mAdapter = new EditableTaskListAdapter(getActivity(), tasks, mList);
        mAdapter.setOnTasksMarkedItemsListener(new EditableTaskListAdapter.OnTasksMarkedItemsListener() {
            @Override
            public void onMarkedTaskItemsChanged() {
                updateButtons();
            }
        });
        mList.setAdapter(mAdapter);
        ViewUtil.setThesisLightFont(mBtnDone, mBtnCancel);
        updateButtons();
    }

    private void updateButtons() {
        int markedCount = mAdapter.getMarkedTasks().size();
        // With an empty list, markedCount 0 equals getCount 0 and allSelected is true, so the
        // !isListEmpty checks below keep the label at Select All and disable the button.
        boolean isListEmpty = (mAdapter.getCount() == 0);
        boolean actionsAvailable = (markedCount > 0);
        boolean allSelected = (markedCount == mAdapter.getCount());

        mBtnUnarchive.setEnabled(actionsAvailable);
        mBtnDelete.setEnabled(actionsAvailable);
        mBtnSelectAll.setText(allSelected && !isListEmpty ?
                R.string.HOME_Default_BTN_TaskListAction_Archive_Option_Select_SelectNone : R.string.HOME_Default_BTN_TaskListAction_Archive_Option_Select_SelectAll);

        int resId = allSelected && !isListEmpty ? R.drawable.btn_offboard_select_none : R.drawable.btn_offboard_select_all;

        mBtnSelectAll.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(resId), null, null);
        mBtnSelectAll.setEnabled(!isListEmpty);
        // Done depends on the pending sets, not on the marks, so marking alone never enables it; a
        // confirmed dialog must have moved tasks first.
        mBtnDone.setEnabled(mTasksToBeDeleted.size() > 0 || mTasksToBeUnArchived.size() > 0);
    }

    private class OnResultObserver implements Observer<Boolean> {

        /**
         * Either mTasksToBeUnArchived or mTasksToBeDeleted, whichever set the opening button
         * passed in.
         */
        private final Collection<Task> tasks;

        public OnResultObserver(Collection<Task> tasks) {
            this.tasks = tasks;
        }

        @Override
        public void onUpdate(final Boolean accepted) {
            // A null or false result leaves marks, sets and list untouched. On acceptance the
            // marked tasks are read, the marks cleared, the tasks added to the target set and
            // removed from the adapter, so they cannot be marked again for the other action.
            if (accepted != null && accepted) {
                Collection<Task> candidates = mAdapter.getMarkedTasks();
                mAdapter.clearMarks();
                tasks.addAll(candidates);
                mAdapter.removeTasks(candidates);
                // Refreshing here enables Done now that a pending set is non-empty.
                updateButtons();
            }
        }
    }

}
