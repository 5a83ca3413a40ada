/*
 * Routes the app's screens, dialogs and task actions through one Android FragmentManager owned by
 * the attached MainActivity. The constructor and attach bind the activity, and detach drops it,
 * while a background HandlerThread builds share intents off the main thread and a main-looper
 * handler starts the chooser. Screen fragments are built by the activity's FragmentBuilder and
 * placed by tag into the right or left container, depending on split mode. Delete and archive
 * actions first show a confirmation alert through the NotificationController, act only on a
 * positive answer, and then report OK or CANCEL to an optional ClickNotifier. attach must run
 * before the task actions, because only attach sets the task store and share helper.
 */
package com.vw.mirrorlink.office.controller;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.api.ClickNotifier;
import com.vw.mirrorlink.office.dialog.base.BaseFragment;
import com.vw.mirrorlink.office.dialog.base.OfficeDialogFragment;
import com.vw.mirrorlink.office.dialog.basefragment.FilterSelectionFragment;
import com.vw.mirrorlink.office.dialog.basefragment.FilterSelectionFragment_;
import com.vw.mirrorlink.office.dialog.basefragment.SortCriterionSelectionFragment;
import com.vw.mirrorlink.office.dialog.basefragment.SortCriterionSelectionFragment_;
import com.vw.mirrorlink.office.dialog.custom.DateSettingsFragment;
import com.vw.mirrorlink.office.dialog.custom.TitleBarOptionsMenuFragment;
import com.vw.mirrorlink.office.event.OfficeNotificationControl;
import com.vw.mirrorlink.office.fragment.HomeScreenFragment;
import com.vw.mirrorlink.office.fragment.SettingsFragment;
import com.vw.mirrorlink.office.fragment.TaskDetailFragment;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskStore;
import com.vw.mirrorlink.office.util.FileUtil;
import com.vw.mirrorlink.office.util.Observer;
import com.vw.mirrorlink.office.util.TaskShareIntentHelper;
import com.vw.mirrorlink.office.view.TitleBar;
import com.vw.mirrorlink.util.LogHelper;

import java.util.Collection;
import java.util.Date;
import java.util.Set;

/**
 * The FragmentController is responsible for displaying fragments of the current
 * screen.
 */
public class FragmentController implements TitleBar.OnTitleBarOptionsClickedListener {

    private static final LogHelper LOG = new LogHelper(FragmentController.class);
    /**
     * Set only in attach, so it stays null for a controller that was constructed but never
     * attached.
     */
    private OfficeApplication mApp;
    private MainActivity mActivity;
    private FragmentManager mManager;
    private TaskStore mTaskStore;
    private HomeScreenFragment mHomeScreenFragment;
    private TaskShareIntentHelper mShareHelper;
    /**
     * Handler on the background looper. It is null between detach and the next attach, which
     * starts a new thread.
     */
    private Handler mHandler;
    /**
     * Bound to the main looper once in the constructor and never cleared, so posts from the
     * background thread can always reach the UI thread.
     */
    private Handler mUiHandler;

    /**
     * Binds the activity and manager and starts the background looper, but leaves the application,
     * task store and share helper unset until attach is called.
     */
    public FragmentController(MainActivity activity) {
        mActivity = activity;
        mManager = activity.getFragmentManager();
        startBackgroundHandler();
        mUiHandler = new Handler(activity.getMainLooper());
    }

    /**
     * Rebinds to the given activity, which must be a MainActivity or the cast throws. It starts a
     * background looper only if detach quit the previous one, so repeated attach calls do not leak
     * threads.
     */
    public void attach(Activity pActivity, int pLeftHolderId, int pRightHolderId) {
        LOG.invocation();

        mActivity = (MainActivity) pActivity;
        mManager = pActivity.getFragmentManager();

        mApp = mActivity.getOfficeApplication();
        mTaskStore = mApp.getTaskStore();
        mShareHelper = TaskShareIntentHelper.create(mActivity);
        if (mHandler == null) {
            startBackgroundHandler();
        }
    }

    private void startBackgroundHandler() {
        HandlerThread handlerThread = new HandlerThread("DeleteMeBackgroundThread");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper(), new Handler.Callback() {

            // Runnables posted with post() run directly on this looper without reaching this
            // callback, so shareTask does not depend on what it returns.
            @Override
            public boolean handleMessage(Message msg) {
                return true;
            }
        });
    }

    /**
     * Acts only when the caller is the currently attached activity, so a late detach from a
     * replaced activity instance cannot clear the state of the new one.
     */
    public void detach(Activity pActivity) {
        LOG.invocation();
        if (isAttached() && mActivity == pActivity) {
            mActivity = null;
            mManager = null;
            mTaskStore = null;
            FileUtil.emptyVCFFolder(pActivity);
            mShareHelper = null;
            // The background looper is quit only when the attached activity detaches, and attach
            // starts a new one.
            if (mHandler != null) {
                mHandler.getLooper().quit();
                mHandler = null;
            }
        }
    }

    /**
     * Receives the intent built by the share helper and ignores a null intent, so no chooser is
     * opened when creation produced nothing.
     */
    private final TaskShareIntentHelper.OnShareIntentCreatedListener mShareIntentListener = new TaskShareIntentHelper.OnShareIntentCreatedListener() {

        @Override
        public void onShareIntentCreated(Intent shareIntent) {
            if (shareIntent != null) {
                showShareIntent(shareIntent);
            }
        }
    };

    /**
     * Does nothing when detached. The helper is copied into a local before posting, so the
     * background run keeps the helper that was current at post time even if detach nulls the field
     * meanwhile.
     */
    public void shareTask(final NotificationController notificationController, final Task task) {
        if (isAttached() && mActivity != null) {
            final TaskShareIntentHelper shareHelper = mShareHelper;
            mHandler.post(new Runnable() {
                public void run() {
                    shareHelper.createIntent(mShareIntentListener, task,
                            notificationController);
                }
            });
        }
    }

    /**
     * The intent may arrive on the background thread, so the chooser is started from the main
     * looper. Attachment is checked again there, because the activity may have detached while the
     * intent was being built.
     */
    private void showShareIntent(final Intent shareIntent) {
        mUiHandler.post(new Runnable() {
            public void run() {
                if (isAttached() && mActivity != null && mShareHelper != null) {
                    mActivity.startActivity(Intent.createChooser(shareIntent,
                            mShareHelper.getDialogTitle()));
                }
            }
        });
    }

    /**
     * Both the activity and the manager must be set. ensureAttached and the share paths rely on
     * this check.
     */
    boolean isAttached() {
        return (mActivity != null && mManager != null);
    }

    public NotificationController getNotificationController() {
        return mActivity.getNotificationController();
    }

    public FragmentBuilder getFragmentBuilder() {
        return mActivity.getFragmentBuilder();
    }

    /**
     * Pops the whole back stack first, so the home screen becomes the only entry, and keeps the
     * built fragment for getHomeScreen.
     */
    public HomeScreenFragment displayHomeScreen() {
        clearBackStack();
        mHomeScreenFragment = (HomeScreenFragment) getFragmentBuilder().buildScreenFragment(
                FragmentBuilder.ScreenFragmentType.HOME_SCREEN);
        display(mHomeScreenFragment);
        return mHomeScreenFragment;
    }

    public HomeScreenFragment getHomeScreen() {
        return mHomeScreenFragment;
    }

    public void displayArchiveScreen() {
        LOG.invocation();

        ensureAttached();
        BaseFragment fragment = getFragmentBuilder().buildScreenFragment(
                FragmentBuilder.ScreenFragmentType.ARCHIVE_SCREEN);
        display(fragment);
    }

    public void displayAboutFragment() {
        LOG.invocation();

        ensureAttached();
        BaseFragment fragment = getFragmentBuilder().buildScreenFragment(
                FragmentBuilder.ScreenFragmentType.ABOUT_SCREEN);
        display(fragment);
    }

    public SettingsFragment displaySettingsFragment() {
        LOG.invocation();

        ensureAttached();
        SettingsFragment fragment = (SettingsFragment) getFragmentBuilder().buildScreenFragment(
                FragmentBuilder.ScreenFragmentType.SETTINGS_SCREEN);
        display(fragment);
        return fragment;
    }

    /**
     * A detail fragment already registered under the built fragment's tag is reused by handing it
     * the task, instead of pushing a second copy. The freshly built fragment is then discarded.
     */
    public void display(Task task) {
        LOG.v("display task: ", task.getLabel());
        BaseFragment f  = getFragmentBuilder().buildTaskBaseFragment(
                FragmentBuilder.TaskFragmentType.TASK_DETAIL_SCREEN, task);
        LOG.v("- fragment stack entry name: ", f.getStackEntryName());
        TaskDetailFragment oldFragment = (TaskDetailFragment) mManager
                .findFragmentByTag(f.getStackEntryName());
        if (oldFragment != null) {
            LOG.v("   + updating old fragment");
            oldFragment.display(task);
        } else {
            LOG.v("   + creating new fragment");
            display(f, true);
        }
    }

    public int display(BaseFragment fragment) {
        return display(fragment, true);
    }

    /**
     * Returns the id from commit. The explicit remove in the same transaction is needed because
     * replace only clears the target container, so a same-tag fragment left in the other container
     * (for example after a split-mode change) would otherwise remain. Example: in split mode a
     * fragment tagged X goes into main_right, and any added X in main_left is removed first.
     */
    public int display(BaseFragment fragment, boolean addToBackStack) {
        ensureAttached();

        BaseFragment oldFragment = (BaseFragment) mManager.findFragmentByTag(fragment.getStackEntryName());
        FragmentTransaction tx = mManager.beginTransaction();
        if (oldFragment != null && oldFragment.isAdded()) {
            tx.remove(oldFragment);
        }
        if (addToBackStack) {
            tx.addToBackStack(fragment.getStackEntryName());
        }
        // Split mode shows content in the right pane; otherwise the single left pane is used.
        tx.replace((isSplitMode() ? R.id.main_right : R.id.main_left), fragment,
                fragment.getStackEntryName());
        return tx.commit();
    }

    private boolean isSplitMode() {
        return mActivity.isSplitMode();
    }

    /**
     * Tags the dialog with its class name, so showing the same dialog class again replaces the
     * earlier instance.
     */
    public void display(DialogFragment dialogFragment) {
        display(dialogFragment, dialogFragment.getClass().getName(), true);
    }

    /**
     * The old dialog is removed in its own committed transaction before the new one is shown.
     * show() commits the back-stack transaction, and a commit that is not allowed, such as one
     * after the activity saved its state, throws IllegalStateException. That exception is logged
     * and the dialog is not shown.
     */
    public void display(DialogFragment dialogFragment, String tag, boolean removeOld) {
        ensureAttached();
        if (removeOld) {
            DialogFragment oldDialogFragment = (DialogFragment) mManager.findFragmentByTag(tag);
            if (oldDialogFragment != null) {
                mManager.beginTransaction().remove(oldDialogFragment).commit();
            }
        }
        FragmentTransaction tx = mManager.beginTransaction();
        tx.addToBackStack(tag);
        try {
            dialogFragment.show(tx, tag);
        } catch (IllegalStateException e) {
            LOG.e("Can't display dialog: ", e);
        }
    }

    public void goBack() {
        mActivity.onBackPressed();
    }

    /**
     * Clears the back stack before finishing the activity.
     */
    public void finish() {
        clearBackStack();
        mActivity.finish();
    }

    public void showToast(String pMsg) {
        Toast.makeText(mActivity, pMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Logs entries from index 0, the oldest, up to the newest, with each entry's name and
     * bread-crumb title.
     */
    public void logBackStack() {
        LOG.v("Fragment back stack:");

        for (int stackIndex = 0; stackIndex < mManager.getBackStackEntryCount(); stackIndex++) {
            FragmentManager.BackStackEntry entry = mManager.getBackStackEntryAt(stackIndex);
            LOG.v(stackIndex, "...name=", entry.getName() + ", bread-crumb-title="
                    + entry.getBreadCrumbTitle());
        }
    }

    /**
     * popBackStackImmediate runs synchronously, so the count drops on each pass and the loop ends.
     * When the controller is detached, the method does nothing.
     */
    public void clearBackStack() {
        if (mManager != null) {
            while (mManager.getBackStackEntryCount() > 0) {
                mManager.popBackStackImmediate();
            }
        }
    }

    /**
     * Disables the view and returns true only when the car controller reports
     * isMicrophoneAvailable as false, the activity is not in portrait, and the two icon ids are
     * equal. Otherwise the view is left unchanged and false is returned.
     */
    public boolean disableAudioIcon(View view, MainActivity activity, int iconId, int iconIdCurrent) {
        boolean isMicOFF = activity.getCarController().isMicrophoneAvailable();
        boolean isLandscape = !activity.isPortrait();
        boolean correctIcon = iconId == iconIdCurrent;

        if (!isMicOFF && isLandscape && correctIcon) {
            view.setEnabled(false);
            return true;
        }
        return false;
    }

    /**
     * Throws IllegalStateException instead of letting a null manager fail later inside a
     * transaction.
     */
    private void ensureAttached() {
        if (!isAttached()) {
            throw new IllegalStateException("Not attached to activity!");
        }
    }

    /**
     * Called from the title bar; the menu fragment is shown through the same display path as other
     * fragments.
     */
    @Override
    public void openOptionsFragment(TitleBarOptionsMenuFragment fragment) {
        display(fragment);

    }

    @Override
    public void closeOptionsFragment(TitleBarOptionsMenuFragment fragment) {
        remove(fragment);

    }

    private void remove(OfficeDialogFragment fragment) {
        removeFragment(fragment);
    }

    /**
     * Removes the fragment only while it is added, so closing a menu that is already gone commits
     * nothing.
     */
    private void removeFragment(DialogFragment fragment) {
        if (fragment.isAdded()) {
            mManager.beginTransaction().remove(fragment).commit();
            LOG.i("DialogFragment removed successfully");
        }
    }

    /**
     * Exactly one task goes through the single-task confirmation. Any other size, including zero,
     * shows the confirm-all alert with the size as text. For example, three tasks show the alert
     * with "3".
     */
    public void deleteTasks(final Collection<Task> tasks, final boolean goBack,
            final ClickNotifier notifier) {

        if (tasks.size() == 1) {
            deleteTask(tasks.iterator().next(), goBack, notifier);
        } else {
            getNotificationController().displayAlertDialog(
                    OfficeNotificationControl.State.ALERT_CONFIRM_DELETE_ALL_TASKS,
                    new Observer<Boolean>() {

                        @Override
                        public void onUpdate(Boolean pArg) {
                            // A null answer counts as a refusal, just like false.
                            boolean ok = pArg != null && pArg;
                            if (ok) {
                                // Remove the reminders before the tasks are deleted
                                for (Task task : tasks) {
                                    // Reminders are removed while the tasks are still in the
                                    // store, before the deletion below.
                                    mActivity.getTaskReminderController().removeReminder(task);
                                }

                                mTaskStore.deleteTasks(tasks, false);

                                if (goBack) {
                                    goBack();
                                }
                            }
                            // The notifier is called after the work is done, with OK on
                            // confirmation and CANCEL otherwise.
                            if (notifier != null) {
                                if (ok) {
                                    notifier.onClick(ClickNotifier.ClickType.OK);
                                } else {
                                    notifier.onClick(ClickNotifier.ClickType.CANCEL);
                                }
                            }
                        }
                    }, String.valueOf(tasks.size()));
        }
    }

    /**
     * Same confirm, remove reminder, delete and optionally go back sequence as the multi-task
     * path, but for one task and without a count argument.
     */
    public void deleteTask(final Task task, final boolean goBack, final ClickNotifier notifier) {

        getNotificationController().displayAlertDialog(
                OfficeNotificationControl.State.ALERT_CONFIRM_DELETE_TASK, new Observer<Boolean>() {

                    @Override
                    public void onUpdate(Boolean pArg) {
                        boolean ok = pArg != null && pArg;
                        if (ok) {
                            // Remove the reminder before the task is deleted
                            mActivity.getTaskReminderController().removeReminder(task);
                            mTaskStore.deleteTask(task);

                            if (goBack) {
                                goBack();
                            }
                        }
                        if (notifier != null) {
                            if (ok) {
                                notifier.onClick(ClickNotifier.ClickType.OK);
                            } else {
                                notifier.onClick(ClickNotifier.ClickType.CANCEL);
                            }
                        }
                    }
                });
    }

    /**
     * Private bulk variant that mirrors deleteTasks: exactly one task delegates to the public
     * single-task overload, and any other size shows the archive-all or unarchive-all alert with
     * the count.
     */
    private void setArchiveStatus(final Collection<Task> taskList,
            final TaskStore.ArchiveStatus newArchiveStatus, final boolean goBack,
            final ClickNotifier notifier) {

        if (taskList.size() == 1) {
            setArchiveStatus(taskList.iterator().next(), newArchiveStatus, goBack, notifier);
        } else {
            OfficeNotificationControl.State state;
            // Computed once and captured, so each task in the list receives the same archived
            // flag.
            final boolean archived = newArchiveStatus == TaskStore.ArchiveStatus.ARCHIVED;
            if (archived) {
                state = OfficeNotificationControl.State.ALERT_CONFIRM_ARCHIVE_ALL_TASKS;
            } else {
                state = OfficeNotificationControl.State.ALERT_CONFIRM_UNARCHIVE_ALL_TASKS;
            }

            getNotificationController().displayAlertDialog(state, new Observer<Boolean>() {

                @Override
                public void onUpdate(Boolean pArg) {
                    boolean ok = pArg != null && pArg;
                    if (ok) {
                        // Repeats the steps of forceArchive for each task, refreshing each task's
                        // reminder alarm after its update.
                        for (Task task : taskList) {
                            task.setArchived(archived);
                            task.setLastModified(new Date());
                            task.update();
                            task.refresh();
                            mActivity.getTaskReminderController().forceUpdateAlarm(task);
                        }
                        if (goBack) {
                            goBack();
                        }
                    }
                    if (notifier != null) {
                        if (ok) {
                            notifier.onClick(ClickNotifier.ClickType.OK);
                        } else {
                            notifier.onClick(ClickNotifier.ClickType.CANCEL);
                        }
                    }

                }
            }, String.valueOf(taskList.size()));
        }
    }

    /**
     * The alert state follows the requested status: ARCHIVED asks to archive, and any other status
     * asks to unarchive.
     */
    public void setArchiveStatus(final Task task, final TaskStore.ArchiveStatus newArchiveStatus,
            final boolean goBack, final ClickNotifier notifier) {
        final boolean archived = (newArchiveStatus == TaskStore.ArchiveStatus.ARCHIVED);
        OfficeNotificationControl.State state;
        if (archived) {
            state = OfficeNotificationControl.State.ALERT_CONFIRM_ARCHIVE_TASK;
        } else {
            state = OfficeNotificationControl.State.ALERT_CONFIRM_UNARCHIVE_TASK;
        }

        getNotificationController().displayAlertDialog(state, new Observer<Boolean>() {

            @Override
            public void onUpdate(Boolean pArg) {
                boolean ok = pArg != null && pArg;
                if (ok) {
                    // Changes the task only after a positive answer.
                    forceArchive(task, newArchiveStatus);
                }
                if (goBack) {
                    goBack();
                }

                if (notifier != null) {
                    if (ok) {
                        notifier.onClick(ClickNotifier.ClickType.OK);
                    } else {
                        notifier.onClick(ClickNotifier.ClickType.CANCEL);
                    }
                }
            }
        });
    }

    /**
     * Applies the status to each task with no confirmation dialog; an empty set changes nothing.
     */
    public void forceArchive(Set<Task> mTasksToBeArchived,
            TaskStore.ArchiveStatus archived) {
        for (Task task : mTasksToBeArchived) {
            forceArchive(task, archived);
        }
    }

    /**
     * Any status other than ARCHIVED clears the archived flag. The task is stamped with the
     * current time, updated and refreshed before the reminder controller force-updates its alarm.
     */
    public void forceArchive(Task task, TaskStore.ArchiveStatus archived) {
        task.setArchived(archived == TaskStore.ArchiveStatus.ARCHIVED);
        task.setLastModified(new Date());
        task.update();
        task.refresh();
        mActivity.getTaskReminderController().forceUpdateAlarm(task);
    }

    /**
     * Public bulk and single archive and unarchive entry points. Each fixes the status and shares
     * the confirmation flow above.
     */
    public void archiveTasks(Collection<Task> tasks, boolean goBack,
            final ClickNotifier notifier) {
        setArchiveStatus(tasks, TaskStore.ArchiveStatus.ARCHIVED, goBack, notifier);
    }

    public void archiveTask(Task task, boolean goBack, final ClickNotifier notifier) {
        setArchiveStatus(task, TaskStore.ArchiveStatus.ARCHIVED, goBack, notifier);
    }

    public void unarchiveTasks(Collection<Task> tasks, boolean goBack,
            final ClickNotifier notifier) {
        setArchiveStatus(tasks, TaskStore.ArchiveStatus.UNARCHIVED, goBack, notifier);
    }

    public void unarchiveTask(Task task, boolean goBack, final ClickNotifier notifier) {
        setArchiveStatus(task, TaskStore.ArchiveStatus.UNARCHIVED, goBack, notifier);
    }

    public void editList() {
        BaseFragment tmpFragment = getFragmentBuilder().buildScreenFragment(
                FragmentBuilder.ScreenFragmentType.EDIT_TASKS_SCREEN);
        display(tmpFragment);
    }

    /**
     * Portrait shows the filter selection as a full fragment, while landscape asks the builder for
     * a dialog. Both are shown through the matching display overload.
     */
    public void displayFilterSelection() {
        if (mActivity.isPortrait()) {
            FilterSelectionFragment filtersFragment = FilterSelectionFragment_.builder().build();
            display(filtersFragment);
        } else {
            DialogFragment filtersDialog = getFragmentBuilder().buildDialogFragment(
                    FragmentBuilder.DialogFragmentType.FILTER_DIALOG);
            display(filtersDialog);
        }
    }

    /**
     * Uses the same portrait and landscape split as the filter selection, but for sort criteria.
     */
    public void displaySortCriterionSelection() {
        if (mActivity.isPortrait()) {
            SortCriterionSelectionFragment fragment = SortCriterionSelectionFragment_.builder()
                    .build();
            display(fragment);
        } else {
            DialogFragment sortDialog = getFragmentBuilder().buildDialogFragment(
                    FragmentBuilder.DialogFragmentType.SORT_DIALOG);
            display(sortDialog);
        }
    }

    /**
     * Builds the task's due-date or edit screen through the builder and pushes it onto the back
     * stack.
     */
    public void displayDueDate(Task task) {
        BaseFragment tmpFragment = getFragmentBuilder().buildTaskBaseFragment(
                FragmentBuilder.TaskFragmentType.TASK_DETAIL_DUE_DATE_SCREEN, task);
        display(tmpFragment);
    }

    public void displayEditTask(Task task) {
        BaseFragment tmpFragment = getFragmentBuilder().buildTaskBaseFragment(
                FragmentBuilder.TaskFragmentType.TASK_DETAIL_EDIT_SCREEN, task);
        display(tmpFragment);
    }

    public void displayEditArkiveTasks() {
        BaseFragment tmpFragment = getFragmentBuilder().buildScreenFragment(
                FragmentBuilder.ScreenFragmentType.EDIT_ARCHIVED_TAKS_SCREEN);
        display(tmpFragment);
    }

    /**
     * The builder's reminder dialog is cast to DateSettingsFragment. The listener is set before
     * display, so a dismissal is reported to the caller.
     */
    public void displayReminderSettings(DialogInterface.OnDismissListener dismissListener) {
        DateSettingsFragment reminderDateSettingsFragment = (DateSettingsFragment) getFragmentBuilder()
                .buildDialogFragment(FragmentBuilder.DialogFragmentType.REMINDER_SETTINGS_DIALOG);
        reminderDateSettingsFragment.setOnDismissListener(dismissListener);
        display(reminderDateSettingsFragment);
    }

    /**
     * Unlike the DialogFragment overload, this removes the fragment without first checking whether
     * it is added.
     */
    protected void removeFragment(final BaseFragment fragment) {
        mManager.beginTransaction().remove(fragment).commit();
    }

}
