/*
 * Backs the task filter dialog. The constructor copies the current filter criterion and types from
 * the TaskManager's sort-and-filter status and checks the matching buttons in the given dialog
 * view. saveChanges reads the buttons back into that same status object, saves it and notifies
 * listeners. The due-tasks button may be absent from the layout, and each use of it is
 * null-checked; the other buttons are used without checks.
 */
package com.vw.mirrorlink.office.controller;

import android.view.View;
import android.widget.CompoundButton;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.model.TaskStore;
import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.view.ViewUtil;

import java.util.HashSet;
import java.util.Set;

public class FilterSelectionController {

    private static final LogHelper LOG = new LogHelper(FilterSelectionController.class);

    private final TaskManager mTaskManager;
    private final TaskManager.SortAndFilterStatus mStatus;
    private final TaskStore.FilterCriterion mStatusInitial;
    private final Set<TaskStore.FilterType> mTypesInitial;

    private final CompoundButton mAllButton;
    private final CompoundButton mDoneButton;
    private final CompoundButton mUndoneButton;
	private final CompoundButton mDueTasksButton;
    private final CompoundButton mLocationsButton;
    private final CompoundButton mAudioNotesButton;
    private final CompoundButton mContactsButton;
    private final CompoundButton mNotesButton;

    public FilterSelectionController(TaskManager taskManager, View dialog) {
        LOG.invocation();

        mTaskManager = taskManager;
        mStatus = mTaskManager.getSortFilterStatus();
        mStatusInitial = mStatus.filterCriterion;
        // A copy of the set, so later changes to the status' set do not alter it; a null set
        // becomes an empty one.
        mTypesInitial = mStatus.filterTypes != null ? new HashSet<TaskStore.FilterType>(mStatus.filterTypes)
                : new HashSet<TaskStore.FilterType>();

        mAllButton = (CompoundButton) dialog.findViewById(R.id.filter_selection_all_button);
        mDoneButton = (CompoundButton) dialog.findViewById(R.id.filter_selection_done_button);
        mUndoneButton = (CompoundButton) dialog.findViewById(R.id.filter_selection_undone_button);
        mDueTasksButton = (CompoundButton) dialog.findViewById(R.id.filter_selection_due_tasks_button);
        mLocationsButton = (CompoundButton) dialog.findViewById(
                R.id.filter_selection_locations_checkbox);
        mAudioNotesButton = (CompoundButton) dialog.findViewById(
                R.id.filter_selection_audio_notes_checkbox);
        mContactsButton = (CompoundButton) dialog
                .findViewById(R.id.filter_selection_contacts_checkbox);
        mNotesButton = (CompoundButton) dialog.findViewById(R.id.filter_selection_notes_checkbox);

        ViewUtil.setThesisLightFont(mAllButton, mDoneButton,
                mUndoneButton, mLocationsButton,
                mAudioNotesButton, mContactsButton, mNotesButton);
        
        if(null != mDueTasksButton) {
        	ViewUtil.setThesisLightFont(mDueTasksButton);
        }
        
        // A null criterion leaves all status buttons unchecked.
        if (mStatusInitial != null) {
            switch (mStatusInitial) {
                case DONE_ONLY:
                    mDoneButton.setChecked(true);
                    break;
                case UNDONE_ONLY:
                    mUndoneButton.setChecked(true);
                    break;
                case DUE_TASKS_ONLY:              	
					if (mDueTasksButton != null)
						mDueTasksButton.setChecked(true);
                	break;
                // UNARCHIVED_ONLY and any other criterion show as All, unless the manager reports
                // the due-tasks filter as active and the button exists.
                case UNARCHIVED_ONLY:
                default:
                    if(mTaskManager.isFilterDueTasksActive() && mDueTasksButton != null) {
                    	mDueTasksButton.setChecked(true);
                    } else {
	                	mAllButton.setChecked(true);
                    }
                    break;
            }
        }

        // Each stored filter type checks its own box; the type boxes are independent of the status
        // buttons and of each other.
        if (mTypesInitial != null && !mTypesInitial.isEmpty()) {
            if (mTypesInitial.contains(TaskStore.FilterType.LOCATION)) {
                mLocationsButton.setChecked(true);
            }
            if (mTypesInitial.contains(TaskStore.FilterType.AUDIO_NOTE)) {
                mAudioNotesButton.setChecked(true);
            }
            if (mTypesInitial.contains(TaskStore.FilterType.NOTE)) {
                mNotesButton.setChecked(true);
            }
            if (mTypesInitial.contains(TaskStore.FilterType.CONTACT)) {
                mContactsButton.setChecked(true);
            }
        }
    }

    public void saveChanges() {
        LOG.invocation();

        // All has no branch of its own: when none of Done, Undone or Due tasks is checked, the
        // criterion stays UNARCHIVED_ONLY. The checks run in priority order, so Done wins if
        // several buttons are checked.
        TaskStore.FilterCriterion filterCriterion = TaskStore.FilterCriterion.UNARCHIVED_ONLY;
        if (mDoneButton.isChecked()) {
            filterCriterion = TaskStore.FilterCriterion.DONE_ONLY;
            // Choosing Done or Undone also switches off the manager's due-tasks flag.
            mTaskManager.setDueTasksActive(false);
        } else if (mUndoneButton.isChecked()) {
            filterCriterion = TaskStore.FilterCriterion.UNDONE_ONLY;
            mTaskManager.setDueTasksActive(false);
        } else if (mDueTasksButton != null && mDueTasksButton.isChecked()) {
            filterCriterion = TaskStore.FilterCriterion.DUE_TASKS_ONLY;
        }
        
        if (filterCriterion == TaskStore.FilterCriterion.DUE_TASKS_ONLY) {
        	mTaskManager.setDueDateFilterActive(TaskManager.DueDateFilterStatus.ACTIVE_UNSELECTED);
		} else {
			mTaskManager.setDueDateFilterActive(TaskManager.DueDateFilterStatus.ACTIVE_UNSELECTED);
		}

        // The types are rebuilt from the boxes; with no box checked the result is an empty set,
        // not null.
        Set<TaskStore.FilterType> filterTypes = new HashSet<TaskStore.FilterType>();
        if (mAudioNotesButton.isChecked()) {
            filterTypes.add(TaskStore.FilterType.AUDIO_NOTE);
        }
        if (mContactsButton.isChecked()) {
            filterTypes.add(TaskStore.FilterType.CONTACT);
        }
        if (mLocationsButton.isChecked()) {
            filterTypes.add(TaskStore.FilterType.LOCATION);
        }
        if (mNotesButton.isChecked()) {
            filterTypes.add(TaskStore.FilterType.NOTE);
        }

        mStatus.filterCriterion = filterCriterion;
        mStatus.filterTypes = filterTypes;
        // Due-tasks filtering forces sorting by due date in descending order, overwriting any
        // earlier sort choice.
        if (filterCriterion == TaskStore.FilterCriterion.DUE_TASKS_ONLY) {
        	mStatus.sortCriterion = TaskManager.SortCriterion.BY_DUE_DATE;
        	mStatus.sortAsc = false;
        }
        
        // The status is fully updated before it is saved, and saved before listeners are notified.
        mTaskManager.saveSortAndFilterStatus(mStatus);
        mTaskManager.notifyOnFilterChanged();
    }
}
