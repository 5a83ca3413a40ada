/*
 * Lets the user mark unarchived tasks in a list and queue them for archiving or deletion, applying
 * the queued changes only when Done is pressed. The archive and delete buttons each open a
 * confirmation dialog; when it is accepted, OnResultObserver moves the marked tasks out of the
 * adapter into mTasksToBeArchived or mTasksToBeDeleted. updateButtons is rerun after every change
 * to the marks or the queues so the buttons track the adapter. Cancel closes without touching the
 * store, so the queued sets are dropped.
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

@EFragment
public class EditTaskListFragment extends BaseFragment {
	
	@App
	protected OfficeApplication mApp;
	
	@ViewById(R.id.edit_task_list)
	protected ListView mList;
	
	@ViewById(R.id.dialog_buttons_header_cancel)
	protected TextView mBtnCancel;
	
	@ViewById(R.id.dialog_buttons_header_done)
	protected TextView mBtnDone;
	
	@ViewById(R.id.edit_task_list_bottom_buttons)
	protected LinearLayout mLayoutEditTabBottom;
	
	@ViewById(R.id.edit_task_list_button_left)
	protected BrandedButton mBtnSelectAll;
	
	@ViewById(R.id.edit_task_list_button_middle)
	protected BrandedButton mBtnArchive;
	
	@ViewById(R.id.edit_task_list_button_right)
	protected BrandedButton mBtnDelete;
	
	private EditableTaskListAdapter mAdapter;
	/**
	 * Tasks confirmed for archiving but not yet written; they leave the adapter when added here
	 * and are archived in onDoneClicked.
	 */
	private final Set<Task> mTasksToBeArchived = new HashSet<Task>();
	/**
	 * Tasks confirmed for deletion, handled the same way; each also has its reminder removed
	 * before the store deletes it.
	 */
	private final Set<Task> mTasksToBeDeleted = new HashSet<Task>();
	private TaskManager.SortAndFilterStatus mSortFilterStatus;
	
	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// Each creation starts with no queued actions.
		mTasksToBeArchived.clear();
		mTasksToBeDeleted.clear();
	}
	
	@Override
	protected View onCreateFragmentView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
		return pInflater.inflate(R.layout.edit_tasks_list_fragment, null);
	}
	
	@AfterInject
	protected void onAfterInject() {
		mSortFilterStatus = getSortFilterStatus();
		// A missing sort criterion falls back to creation date.
		if (mSortFilterStatus.sortCriterion == null) {
			mSortFilterStatus.sortCriterion = TaskManager.SortCriterion.BY_CREATION_DATE;
		}
	}
	
	@AfterViews
	protected void afterViews() {
		hideDecoration();
		mList.setDividerHeight(0);
		
		List<Task> tasks = loadTasks();
		mAdapter = new EditableTaskListAdapter(getActivity(), tasks, mList);
		// Marking or unmarking a row must refresh the archive, delete and select-all buttons.
		mAdapter.setOnTasksMarkedItemsListener(new EditableTaskListAdapter.OnTasksMarkedItemsListener() {
			public void onMarkedTaskItemsChanged() {
				updateButtons();
			}
		});
		
		mList.setAdapter(mAdapter);
		
		ViewUtil.setThesisLightFont(mBtnDone, mBtnCancel);
		
		// Sets the initial button states before any row is marked.
		updateButtons();
	}
	
	@Click(R.id.edit_task_list_button_left)
	protected void onSelectAllButtonClicked(View view) {
			mAdapter.toggleMarkAll();
			updateButtons();
	}
	
	@Click(R.id.edit_task_list_button_middle)
	protected void onArchiveButtonClicked(View view) {
		displayAlertDialog(
				OfficeNotificationControl.State.ALERT_CONFIRM_ARCHIVE_ALL_TASKS,
				OfficeNotificationControl.State.ALERT_CONFIRM_ARCHIVE_TASK,
				mTasksToBeArchived);
	}
	
	@Click(R.id.edit_task_list_button_right)
	protected void onDeleteButtonClicked(View view) {
		displayAlertDialog(
				OfficeNotificationControl.State.ALERT_CONFIRM_DELETE_ALL_TASKS,
				OfficeNotificationControl.State.ALERT_CONFIRM_DELETE_TASK,
				mTasksToBeDeleted);
	}
	
	@Click(R.id.dialog_buttons_header_cancel)
	protected void onCancelClicked() {
		close();
	}
	
	@Click(R.id.dialog_buttons_header_done)
	protected void onDoneClicked() {
		// Archiving runs before deletion and is skipped when nothing was queued; deletion runs
		// even when its set is empty.
		if (!mTasksToBeArchived.isEmpty()) {
			getController().forceArchive(mTasksToBeArchived, TaskStore.ArchiveStatus.ARCHIVED);			
		}
		
		// Reminders go first, before the tasks themselves are deleted from the store.
		for (Task task : mTasksToBeDeleted) {
			getReminderController().removeReminder(task);
		}
		mApp.getTaskStore().deleteTasks(mTasksToBeDeleted, false);
		close();
	}
	
	private List<Task> loadTasks() {
		return mApp.getTaskStore().getTasksByStatus(TaskStore.FilterCriterion.UNARCHIVED_ONLY, true);
	}
	
	private void displayAlertDialog(
			OfficeNotificationControl.State pluralMessageController,
			OfficeNotificationControl.State singularMessageController,
			Collection<Task> pTargetCollection) {
		// With 3 rows marked the plural state is shown with "3" as its argument; with 1 marked,
		// the singular state is shown with no argument.
		int size = mAdapter.getMarkedTasks().size();
		
		if (size > 1) {
			getNotificationController().displayAlertDialog(
					pluralMessageController,
					new OnResultObserver(pTargetCollection),
					String.valueOf(size));
		} else {
			getNotificationController().displayAlertDialog(
					singularMessageController,
					new OnResultObserver(pTargetCollection));
		}
	}
	
	private void updateButtons() {
		final int markedCount = mAdapter.getMarkedTasks().size();
		// Archive and delete need at least one marked row.
		boolean actionsAvailable 											= markedCount > 0 ? true : false;
		boolean isListEmpty 												= mAdapter.getCount() == 0 ? true : false;
		// With an empty list, markedCount and getCount are both 0, so allSelected is true and
		// isListEmpty keeps the button on select all. With 4 rows, marking all 4 shows select
		// none, while marking 3 shows select all.
		boolean allSelected 												= markedCount == mAdapter.getCount() ? true : false;
		
		mBtnArchive.setEnabled(actionsAvailable);
		mBtnDelete.setEnabled(actionsAvailable);
		
		mBtnSelectAll.setText(allSelected && !isListEmpty ?
				R.string.HOME_Default_BTN_TaskListAction_Edit_Option_Select_SelectNone :
				R.string.HOME_Default_BTN_TaskListAction_Edit_Option_Select_SelectAll);
		
		// Select all / select none icon
		int resId 															= allSelected && !isListEmpty ?
																				R.drawable.btn_offboard_select_none :
																				R.drawable.btn_offboard_select_all;
		mBtnSelectAll.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(resId), null, null);
		mBtnSelectAll.setEnabled(!isListEmpty);
		// Done is enabled only once an action has been confirmed into either queue, not merely
		// when rows are marked.
		mBtnDone.setEnabled(mTasksToBeDeleted.size() > 0 || mTasksToBeArchived.size() > 0 ? true : false);
	}
	
	/**
	 * Receives a confirmation dialog's result. Only a non-null true moves the marked tasks into
	 * the queue given at construction; null or false leaves the marks and queues unchanged.
	 */
	private class OnResultObserver implements Observer<Boolean> {
		
		private final Collection<Task> tasks;
		
		public OnResultObserver(Collection<Task> tasks) {
			this.tasks = tasks;
		}
		
		public void onUpdate(Boolean accepted) {
			if (accepted != null && accepted.booleanValue()) {
				Collection<Task> candidates = mAdapter.getMarkedTasks();
				mAdapter.clearMarks();
				
				tasks.addAll(candidates);
				// Once the rows leave the adapter, updateButtons re-enables Done and recomputes
				// select-all against the shorter list.
				mAdapter.removeTasks(candidates);
				updateButtons();
			}
		}
	}
}
