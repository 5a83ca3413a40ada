package com.vw.mirrorlink.office.controller;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.ReminderNotifier;
import com.vw.mirrorlink.office.ReminderSchedule;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskDao;
import com.vw.mirrorlink.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Class controlling the reminders of a task.
 * If a reminder fires, a system notification and/or a reminder dialog in the main activity is shown,
 * depending on whether the app is in foreground and the screen orientation.
 */
public class TaskReminderController  extends Task implements ReminderSchedule.ReminderScheduleListener
{

    /**
     * Flag for testing alarms and reminders for tasks.
     */
    public static final boolean TEST_MODE = true;

    private static final LogHelper LOG = new LogHelper(TaskReminderController.class);

    public static final String REMINDER_TASK_ID_EXTRA = "reminderTaskId";

    /**
     * Store objects to maintain the reminder states of the tasks.
     */
    private final OfficeApplication mApp;

    private final TaskManager mTaskManager;

    private final List<Task> mPendingTasks;

    private final List<OnReminderNotificationListener> mReminderListeners;

    private final ReminderNotifier mReminderNotifier;

    private final ReminderSchedule mReminderSchedule;

    private MainActivity mMainActivity;

    private boolean mIsInForeground;

    /**
     * The application's TaskManager must already exist. Alarms for every stored task are
     * rescheduled here, but reminders reach this object only after init().
     */
    public TaskReminderController(OfficeApplication application)
    {
        mApp = application;
        mTaskManager = mApp.getTaskManager();
        mPendingTasks = new ArrayList<>();
        mReminderListeners = new ArrayList<>();
        mReminderNotifier = new ReminderNotifier(mApp);
        mReminderSchedule = new ReminderSchedule(mApp, mTaskManager.getDaoSession());

        initReminder();
    }

    /**
     * Register this object as listener at the reminder schedule.
     */
    public void init() {
        mReminderSchedule.addListener(this);
    }

    public void stop() {
        mReminderSchedule.addListener(null);
    }

    /**
     * Initialize the reminder for each task so that the next due will be scheduled.
     */
    private void initReminder() {
        TaskDao taskDao = mTaskManager.getDaoSession().getTaskDao();
        List<Task> tasks = taskDao.loadAll();
        // Every stored task is rescheduled, including done ones, so startup cost grows with the
        // table.
        for (Task task : tasks) {
            mReminderSchedule.forceUpdateAlarm(task);
        }
    }

    public void addOnReminderNotificationListener(
            OnReminderNotificationListener listener) {
        if (!mReminderListeners.contains(listener)) {
            mReminderListeners.add(listener);
        }
    }

    public void removeOnReminderNotificationListener(
            OnReminderNotificationListener listener) {
        mReminderListeners.remove(listener);
    }

    /**
     * Check if the intent contains a reminder task Id and if so display that task.
     *
     * @param intent
     */
    public void checkNotifications(Intent intent) {
        // setMainActivity must have been called before an intent with a valid task id arrives. The
        // extra is removed even when no task is found, so the same intent is not handled twice.
        if (intent != null && intent.getExtras() != null) {
            long taskId = intent.getExtras().getLong(
                    REMINDER_TASK_ID_EXTRA, -1);
            Task task = mTaskManager.getTaskById(taskId);
            if (task != null) {
                mMainActivity.displayDueDateTask(task);
            }
            intent.removeExtra(REMINDER_TASK_ID_EXTRA);
        }
    }

    /**
     * Set a reference to the main activity that is allowed to show a Dialog
     *
     * @param mainActivity
     * the activity reference
     */
    public void setMainActivity(MainActivity mainActivity) {
        mMainActivity = mainActivity;
    }

    /**
     * @param context
     * The context, probably from system.
     * @param intent
     * The intent that is received.
     * @param taskId
     * The task Id that is referred to.
     */
    @Override
    public void onRemind(Context context, Intent intent, long taskId) {
        LOG.invocation();
        if (taskId > -1) {
            // there was a tasks, show it to user
            Task task = mTaskManager.getTaskById(taskId);
            if (task != null && !task.isDone()) {
                // only if the task is not marked as done, show a reminder to
                // user!
                mIsInForeground = isInForeground(context);
                // Any orientation other than landscape, including undefined, counts as portrait.
                boolean portrait = isPortrait(context);

                // A system notification is shown without an activity, in portrait, or in the
                // background. In the background nothing more happens; in the foreground the dialog
                // follows as well, so portrait gets both and landscape with an activity gets only
                // the dialog.
                if (mMainActivity == null || portrait || !mIsInForeground) {
                    // show it without an activity
                    mReminderNotifier.displayReminderNotification(task);
                    if (!mIsInForeground) {
                        // the dialog can only be shown while the app is in
                        // foreground
                        return;
                    }
                }
                // The pending list keeps each task at most once, compared with equals.
                addToPendingTasks(task.getId());
                displayReminderDialog(task);
                notifyListeners();
            }
        }
    }

    private boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    private void addToPendingTasks(long taskId) {
        Task task = mTaskManager.getTaskById(taskId);
        if (!mPendingTasks.contains(task)) {
            mPendingTasks.add(task);
        }
    }

    /**
     * Do nothing by purpose.
     */
    public void pauseTaskReminderSchedule() {
    }

    private void notifyListeners() {
        for (OnReminderNotificationListener listener : mReminderListeners) {
            if (listener != null) {
                listener.onReminderNotificationOpened(this);
            }
        }
    }

    public boolean hasPendingTasks() {
        return mPendingTasks.size() > 0;
    }

    /**
     * Toggles a reminder. This can be called from sub objects such as dialog items or notifications.
     *
     * @param task
     * {@link Task} object whose reminder is toggled.
     */
    public void toggleReminder(Task task) {
        mReminderSchedule.toggleReminder(task);
    }

    /**
     * Check if the application is in the foreground.
     *
     * @param context
     */
    private boolean isInForeground(Context context) {
        // The app counts as foreground only when the top activity of the most recent running task
        // belongs to this package, compared case-insensitively.
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = mActivityManager
                .getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo task = tasks.get(0);

        String packageName = task.topActivity.getPackageName();
        String className = context.getPackageName();
        return className.equalsIgnoreCase(packageName);
    }

    /**
     * Ask the main activity to display the reminder in a popup.
     *
     * @param task
     */
    public void displayReminderDialog(Task task) {
        // Without a main activity no dialog is shown and nothing else happens.
        if (mMainActivity != null) {
            
        	mMainActivity.getNotificationController().showReminderNotification(task);
        }
    }

    /**
     * Remove the task from the pending tasks and deactivate its reminder, if it was pending.
     *
     * @return true if the task was pending and has been removed.
     */
    public boolean removePendingTask(Task task) {
        // The reminder is deactivated only for tasks that are still pending; other tasks are left
        // untouched.
        if (mPendingTasks.contains(task)) {
            deactivateReminder(task);
            return mPendingTasks.remove(task);
        }
        return false;
    }

    public interface OnReminderNotificationListener {
        void onReminderNotificationOpened(TaskReminderController controller);
    }

    public void forceUpdateAlarm(Task task) {
        mReminderSchedule.forceUpdateAlarm(task);
    }

    public void createReminder(Task task) {
        mReminderSchedule.createReminder(task);
    }

    public void deactivateReminder(Task task) {
        mReminderSchedule.deactivateReminder(task, true, false);
    }

    public void removeReminder(Task task) {
        // Differs from deactivateReminder only in the last argument passed to the schedule.
        mReminderSchedule.deactivateReminder(task, true, true);
    }
}
