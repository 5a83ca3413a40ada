/*
 * Maps screen, task, dialog and attachment enums to newly built fragments, returning null for
 * types without a fragment. It also drives the attachment flow. showAttachmentFragment checks
 * preconditions per type and configures the dialog. It then attaches an observer that passes the
 * dialog's result to TaskManager.saveAttachment, and displays the dialog through the activity's
 * fragment controller. No fragment is kept in this class.
 */
package com.vw.mirrorlink.office.controller;

import android.app.DialogFragment;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.dialog.base.BaseFragment;
import com.vw.mirrorlink.office.dialog.base.OfficeDialogFragment;
import com.vw.mirrorlink.office.dialog.basefragment.CallListFragment_;
import com.vw.mirrorlink.office.dialog.basefragment.EditArchivedTasksListFragment_;
import com.vw.mirrorlink.office.dialog.basefragment.EditTaskListFragment_;
import com.vw.mirrorlink.office.dialog.custom.AddContactsNoteFragment_;
import com.vw.mirrorlink.office.dialog.custom.CreateAudioNoteFragment;
import com.vw.mirrorlink.office.dialog.custom.CreateAudioNoteFragment_;
import com.vw.mirrorlink.office.dialog.custom.CreateLocationFragment_;
import com.vw.mirrorlink.office.dialog.custom.CreateTextNoteFragment_;
import com.vw.mirrorlink.office.dialog.custom.DateSettingsFragment_;
import com.vw.mirrorlink.office.dialog.custom.FilterSelectionDialogFragment_;
import com.vw.mirrorlink.office.dialog.custom.SortCriterionSelectionDialogFragment_;
import com.vw.mirrorlink.office.fragment.AboutFragment_;
import com.vw.mirrorlink.office.fragment.ArchiveScreenFragment_;
import com.vw.mirrorlink.office.fragment.EditDueDateFragment_;
import com.vw.mirrorlink.office.fragment.EditTaskFragment_;
import com.vw.mirrorlink.office.fragment.HomeScreenFragment_;
import com.vw.mirrorlink.office.fragment.SettingsFragment_;
import com.vw.mirrorlink.office.fragment.TaskDetailFragment_;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskStore;
import com.vw.mirrorlink.office.util.Observer;
import com.vw.mirrorlink.util.LogHelper;

public class FragmentBuilder {
	private final static LogHelper LOG = new LogHelper(ScreenFragmentType.class);

	/**
	 * Supplies the task manager, the notification and fragment controllers, and the device checks
	 * used below.
	 */
	private final MainActivity mMainActivity;

	public FragmentBuilder(MainActivity mainActivity) {
		mMainActivity = mainActivity;
	}

	public enum ScreenFragmentType {
		HOME_SCREEN, ARCHIVE_SCREEN, ABOUT_SCREEN, SETTINGS_SCREEN, EDIT_TASKS_SCREEN, SPLASH_SCREEN, EDIT_ARCHIVED_TAKS_SCREEN
	}

	public enum TaskFragmentType {
		TASK_DETAIL_SCREEN, TASK_DETAIL_EDIT_SCREEN, TASK_DETAIL_DUE_DATE_SCREEN
	}

	public enum DialogFragmentType {
		FILTER_DIALOG, SORT_DIALOG, REMINDER_SETTINGS_DIALOG, CALL_LIST_DIALOG
	}

	/**
	 * SPLASH_SCREEN and unmatched types return null, so callers must handle a missing fragment.
	 */
	public BaseFragment buildScreenFragment(final ScreenFragmentType type) {
		BaseFragment baseFragment;

		switch (type) {
		case ABOUT_SCREEN:
			baseFragment = AboutFragment_.builder().build();
			break;
		case ARCHIVE_SCREEN:
			baseFragment = ArchiveScreenFragment_.builder().build();
			break;
		case EDIT_ARCHIVED_TAKS_SCREEN:
			baseFragment = EditArchivedTasksListFragment_.builder().build();
			break;
		case EDIT_TASKS_SCREEN:
			baseFragment = EditTaskListFragment_.builder().build();
			break;
		case HOME_SCREEN:
			baseFragment = HomeScreenFragment_.builder().build();
			break;
		case SETTINGS_SCREEN:
			baseFragment = SettingsFragment_.builder().build();
			break;
		case SPLASH_SCREEN:
		default:
			baseFragment = null;
			break;
		}

		return baseFragment;
	}

	/**
	 * The task is passed into each fragment's builder; an unmatched type returns null.
	 */
	public BaseFragment buildTaskBaseFragment(final TaskFragmentType type,
			Task task) {
		BaseFragment baseFragment;

		switch (type) {
		case TASK_DETAIL_EDIT_SCREEN:
			baseFragment = EditTaskFragment_.builder().mTask(task).build();
			break;
		case TASK_DETAIL_SCREEN:
			baseFragment = TaskDetailFragment_.builder().mTask(task).build();
			break;
		case TASK_DETAIL_DUE_DATE_SCREEN:
			baseFragment = EditDueDateFragment_.builder().mTask(task).build();
			break;
		default:
			baseFragment = null;
			break;
		}

		return baseFragment;
	}

	/**
	 * CALL_LIST_DIALOG has no case here and returns null; the call-list fragment is built only
	 * through buildAttachmentFragment with CALL_CONTACT.
	 */
	public DialogFragment buildDialogFragment(final DialogFragmentType type) {
		OfficeDialogFragment baseFragment;

		switch (type) {
		case REMINDER_SETTINGS_DIALOG:
			baseFragment = DateSettingsFragment_.builder().build();
			break;
		case FILTER_DIALOG:
			baseFragment = FilterSelectionDialogFragment_.builder().build();
			break;
		case SORT_DIALOG:
			baseFragment = SortCriterionSelectionDialogFragment_.builder()
					.build();
			break;
		default:
			baseFragment = null;
			break;
		}

		return baseFragment;
	}

	public OfficeDialogFragment buildAttachmentFragment(
			final TaskAttachmentType type) {
		OfficeDialogFragment baseDialogFragment;

		switch (type) {
		case AUDIO_NOTE:
			baseDialogFragment = CreateAudioNoteFragment_.builder().build();
			break;
		case CALL_CONTACT:
			baseDialogFragment = CallListFragment_.builder().build();
			break;
		case CONTACT:
			baseDialogFragment = AddContactsNoteFragment_.builder().build();
			break;
		case LOCATION:
			baseDialogFragment = CreateLocationFragment_.builder().build();
			break;
		case NOTE:
			baseDialogFragment = CreateTextNoteFragment_.builder().build();
			break;
		default:
			baseDialogFragment = null;
			break;
		}

		return baseDialogFragment;
	}

	public void showAttachmentFragment(final Task task,
			final TaskAttachmentType type,
			final OnTaskAttachedListener listener) {
		// Location attachments need the map application that getAndroidUtil checks for; without
		// it, only an error is logged and nothing is shown.
		if (type == TaskAttachmentType.LOCATION
				&& !mMainActivity.getAndroidUtil().isGoogleMapsInstalled()) {
			LOG.e("Google Maps not installed! Can't create a location.");

		} else {
			final OfficeDialogFragment baseDialogFragment = buildAttachmentFragment(type);

			switch (type) {
			case AUDIO_NOTE:
				// When isStorageBelow reports true, the method returns before the observer is set,
				// so no recording dialog is shown.
				if (mMainActivity.isStorageBelow()) {
					return;
				} else {
					// The cast holds because buildAttachmentFragment builds the audio note
					// fragment for AUDIO_NOTE.
					final CreateAudioNoteFragment audioNoteFragment = (CreateAudioNoteFragment) baseDialogFragment;
					audioNoteFragment.setPortrait(isPortrait());
					audioNoteFragment
							.setListener(new CreateAudioNoteFragment.Listener() {
								@Override
								public void onRecordingLimitReached() {
									toast(R.string.MESSAGE_Error_PopUp_LB_RecordingLimit);
								}
							});
				}
				break;
			case LOCATION:
				boolean locationProviderAvailable = mMainActivity
						.getNotificationController().showLocationProvider();
				// If showLocationProvider returns true, the method returns before the observer is
				// set and the dialog is displayed.
				if (locationProviderAvailable) {
					return;
				}
				break;
			case CONTACT:
			default:
				break;
			}

			// The observer receives whatever object the dialog reports and saves it as an
			// attachment of this type to the task, using the task, type and listener captured from
			// this call.
			baseDialogFragment.setObserver(new Observer() {
				@Override
				public void onUpdate(Object o) {
					TaskManager taskManager = mMainActivity.getTaskManager();
					taskManager.saveAttachment(task, type, o, listener);
				}
			});
			// Reached only when no precondition check returned early.
			mMainActivity.getFragmentController().display(baseDialogFragment);
		}
	}

	private void toast(int nStringId) {
		mMainActivity.getNotificationController().toast(nStringId);
	}

	private boolean isPortrait() {
		return mMainActivity.isPortrait();
	}

	/**
	 * Each attachment type names the task filter it counts toward; CALL_CONTACT and CONTACT both
	 * map to the CONTACT filter.
	 */
	public enum TaskAttachmentType {
		LOCATION(TaskStore.FilterType.LOCATION), AUDIO_NOTE(TaskStore.FilterType.AUDIO_NOTE), CONTACT(
				TaskStore.FilterType.CONTACT), NOTE(TaskStore.FilterType.NOTE), CALL_CONTACT(
				TaskStore.FilterType.CONTACT);

		final TaskStore.FilterType type;

		private TaskAttachmentType(final TaskStore.FilterType aType) {
			type = aType;
		}

		public TaskStore.FilterType getType() {
			return type;
		}
	}
	
	/**
	 * Passed through unchanged to TaskManager.saveAttachment when an attachment dialog reports a
	 * result.
	 */
	public interface OnTaskAttachedListener {
		void onTaskAttached(TaskAttachmentType type, Object object);
	}
}
