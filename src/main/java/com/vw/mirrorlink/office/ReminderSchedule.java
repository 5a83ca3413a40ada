/*
 * Schedules task reminders as AlarmManager alarms and relays fired alarms to in-process listeners.
 * createReminder, toggleReminder and forceUpdateAlarm compute or check a task's reminder date,
 * save the task and call setAlarm. setAlarm cancels any earlier alarm for that task and sets a
 * wakeup broadcast tied to a per-task URI. The AlarmReceiver registered in the constructor takes
 * those broadcasts, reloads the task through the TaskDao and checks that its reminder is still
 * active and on time. It then sends a local broadcast that each registered listener's
 * NotificationForwarder turns into an onRemind call. The public scheduling methods are
 * synchronized on the instance, and the listener map has its own lock.
 */
package com.vw.mirrorlink.office;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.vw.mirrorlink.office.model.DaoSession;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskDao;
import com.vw.mirrorlink.office.model.TaskStore;
import com.vw.mirrorlink.util.LogHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ReminderSchedule {

    static final String FQCN = ReminderSchedule.class.getCanonicalName();
    static final String ALARM_INTENT_ACTION = "com.vw.mirrorlink.office.alarm";
    static final String ID_EXTRA = "id";
    /**
     * The scheme and the class-name authority must agree between createAlarmUriFor and the filter
     * built in the constructor, or AlarmReceiver stops matching alarm broadcasts.
     */
    static final String DATA_SCHEME = "urn";
    static final String DATA_AUTORITY = FQCN;
    static final String DATA_PATH_PATTERN = "task/%s";

    /**
     * Action of the broadcast sent through LocalBroadcastManager once an alarm is accepted, so it
     * stays inside the app process.
     */
    private static final String NOTIFICATION_INTENT_ACTION = FQCN + ".NOTIFICATION";

    private static final String PREFS_NAME = FQCN;

    /**
     * When no reminder date has been set, but we should create
     * one, reminder is scheduled for this future date.
     */
    private static final long DEFAULT_REMINDER_MILLIS_DELAY_FROM_NOW = 2000;


    private static final LogHelper LOG = new LogHelper(ReminderSchedule.class);

    private final TaskDao mTaskDao;

    /**
     * Holds one forwarder per listener: the map blocks double registration and lets removeListener
     * find the receiver it must unregister.
     */
    private final Map<ReminderScheduleListener, NotificationForwarder> mListeners;

    /**
     * Pending alarms that this instance has set, keyed by task id; removeAlarm can only cancel
     * alarms it finds here.
     */
    private final HashMap<Long, PendingIntent> mAlarms;

    private final OfficeApplication mApp;

    private final AlarmManager mAlarmMan;

    private final AlarmReceiver mAlarmReceiver;

    private final LocalBroadcastManager mLocalBroadcaster;

    /**
     * Requires at least one minute of lead: now plus 59 s gives false, now plus 60 s gives true.
     */
    public static boolean isEnoughTimeToDueDate(long reminderTimeMillis) {
        return (reminderTimeMillis - System.currentTimeMillis()) >= MIN_MILLIS_TO_ALARM;
    }

    public interface ReminderScheduleListener {

        /**
         * pIntent is a copy of the notification broadcast with the id extra removed; the id
         * arrives separately as pTaskId.
         */
        void onRemind(Context pContext, Intent pIntent, long pTaskId);
    }

    /**
     * Number of minutes before the due date, indexed by the default reminder time setting.
     */
    private final int[] mDefaultReminderTimeList;

    /**
     * Registered at runtime in the constructor; the action check repeats the filter's test before
     * passing the intent on.
     */
    public class AlarmReceiver extends BroadcastReceiver {

        /**
         * Only ReminderSchedule can create it, so each schedule has exactly one alarm receiver.
         */
        private AlarmReceiver() {
        }

        @Override
        public void onReceive(Context pContext, Intent pIntent) {
            LOG.v("received alarm intent");
            if (ALARM_INTENT_ACTION.equals(pIntent.getAction())) {
                onAlarmReceived(pIntent);
            }
        }
    }



    /**
     * Carries only the task id, which NotificationForwarder reads back with -1 as the value for a
     * missing extra.
     */
    private static Intent createNotificationIntentFor(long pId) {

        Intent notification = new Intent(NOTIFICATION_INTENT_ACTION);
        notification.putExtra(ID_EXTRA, pId);
        return notification;
    }

    /**
     * Bridges the local notification broadcast to one ReminderScheduleListener; addListener
     * creates one forwarder per listener.
     */
    private class NotificationForwarder extends BroadcastReceiver {

        private final ReminderScheduleListener mReminderScheduleListener;

        NotificationForwarder(ReminderScheduleListener pTarget) {
            mReminderScheduleListener = pTarget;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (NOTIFICATION_INTENT_ACTION.equals(intent.getAction())) {
                if (intent.hasExtra(ID_EXTRA)) {
                    try {
                        LOG.v("received notification intent");
                        long id = intent.getLongExtra(ID_EXTRA, -1);
                        // Works on a copy, so removing the id extra does not change the intent
                        // that the same synchronous dispatch hands to the other forwarders.
                        intent = new Intent(intent);
                        intent.removeExtra(ID_EXTRA);
                        // Negative ids, including the -1 default, are dropped without calling the
                        // listener.
                        if (id > -1) {
                            mReminderScheduleListener.onRemind(context, intent, id);
                        }
                    } catch (Exception e) {
                        // Catching here stops one failing listener from aborting delivery to the
                        // forwarders that follow it in the same dispatch.
                        LOG.e("Exception while processing reminder notification broadcast: ", e);
                    }
                }
            }
        }
    }

    /**
     * One minute in milliseconds; getReminderMillisOffset also uses it to turn minutes into
     * milliseconds.
     */
    public static final long MIN_MILLIS_TO_ALARM = 60 * 1000;

    public ReminderSchedule(OfficeApplication pApp, DaoSession pDaoSession) {
        mApp = pApp;
        mAlarms = new HashMap<Long, PendingIntent>();
        mListeners = new HashMap<ReminderScheduleListener, NotificationForwarder>();
        mAlarmMan = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
        mLocalBroadcaster = LocalBroadcastManager.getInstance(mApp);

        mTaskDao = pDaoSession.getTaskDao();
        mAlarmReceiver = new AlarmReceiver();
        // Read once at construction and indexed by the settings' default reminder time index in
        // getReminderMillisOffset.
        mDefaultReminderTimeList = mApp.getResources().getIntArray(R.array.HOME_Default_LB_RemainderTime_Entries);

        // The filter requires the urn scheme and the class-name authority, so it only matches
        // intents built by createAlarmIntentFor.
        IntentFilter alarmFilter = new IntentFilter(ALARM_INTENT_ACTION);
        alarmFilter.addDataAuthority(DATA_AUTORITY, null);
        alarmFilter.addDataScheme(DATA_SCHEME);

        // Registered on the application because alarms arrive through the system, not through
        // LocalBroadcastManager.
        mApp.registerReceiver(mAlarmReceiver, alarmFilter);
    }

    /**
     * Flips the task's reminder on or off, reusing a future reminder date when re-enabling and
     * otherwise computing a new one through createReminder.
     */
    public synchronized void toggleReminder(Task task) {
        LOG.v("toggleReminder, task is '", task.getLabel(), "' (#", task.getId(), ")");
        if (task.isReminderActive()) {
            // This overload keeps the pending alarm and the reminder date and saves the task as
            // inactive; a later delivery is dropped by onAlarmReceived's active check.
            if (task.getReminder() != null) {
                deactivateReminder(task);
            }
            // When no reminder date exists, the flag only changes on this object and nothing is
            // saved here.
            task.setReminderActive(false);
        } else {
            // Set first so that setAlarm and createReminder see an active task; it is undone below
            // when scheduling is impossible.
            task.setReminderActive(true);

            Date now = new Date();
            Date due = task.getDue();
            if (due == null || due.before(now)) {
                LOG.w("can't schedule for task without or past due date");
                // Returns without saving, so the stored task keeps its earlier state.
                task.setReminderActive(false);
                return;
            }

            Date reminder = task.getReminder();
            // A missing or already passed reminder is recomputed from the due date; a future one
            // is rescheduled as it is.
            if (reminder == null || reminder.before(now)) {
                createReminder(task);
            } else { // if reminder is set correct, this method directly used to re-activate reminder
                setAlarm(task);
            }
        }
    }

    /**
     * This method will create the initial reminder and make it active.
     * For this, it moves the reminder to the correct future date.
     * If the due date has already passed, the reminder is deactivated instead.
     *
     * @param pTask
     */
    public synchronized void createReminder(Task pTask) {
        LOG.v("createReminder, task is '", pTask.getLabel(), "' (#", pTask.getId(), ")");

        // Done, archived or undated tasks get any tracked alarm cancelled and are saved as
        // inactive, keeping their reminder date.
        if (pTask.getDue() == null || pTask.isDone() || pTask.isArchived()) {
            LOG.w("createReminder was called, but task status is not valid -- aborting");
            deactivateReminder(pTask, true, false);
            return;
        }

        // Example: due at 10:00 with a 15-minute offset gives 9:45. If it is already 9:50 and the
        // due date is still ahead, the reminder becomes now plus 2 s.
        long reminderMilis = getReminderMillis(pTask);
        if (!isEnoughTimeToReminder(reminderMilis)) {

            // Only reached when the computed reminder time has passed; a due date that has also
            // passed ends the reminder instead.
            if (pTask.getDue().after(new Date())) {
                reminderMilis = (new Date().getTime() + DEFAULT_REMINDER_MILLIS_DELAY_FROM_NOW);
            } else {
                LOG.v("createReminder was called, but there's not enough time until the reminder triggers -- aborting");
                deactivateReminder(pTask, true, false);
                return;
            }
        }

        pTask.setReminder(new Date(reminderMilis));
        pTask.setNotificationStatus(TaskStore.TaskNotificationStatus.ACTIVE);
        // setAlarm saves the task, so the new date and ACTIVE status are stored together with the
        // active flag.
        setAlarm(pTask);
    }

    /**
     * Needs a non-null due date; createReminder checks this before calling.
     */
    private long getReminderMillis(Task pTask) {
        long dueMillis = pTask.getDue().getTime();
        return (dueMillis - getReminderMillisOffset());
    }

    /**
     * Converts the chosen setting to milliseconds: an entry of 15 minutes gives 15 × 60000 =
     * 900000 ms.
     */
    private long getReminderMillisOffset() {
        int minutes = mDefaultReminderTimeList[mApp.getTaskManager().getSettings().getDefaultReminderTimeIndex()];
        return minutes * MIN_MILLIS_TO_ALARM;
    }

    /**
     * Clears the active flag and saves, leaving any pending alarm and the reminder date in place.
     */
    private synchronized void deactivateReminder(Task pTask) {
        deactivateReminder(pTask, false, false);
    }

    /**
     * Deactivates a reminder and saves the task.
     *
     * @param pTask task this is referred to
     * @param pRemoveAlarm if <code>true</code> then the running Alarm for this task will be canceled.
     * @param pRemoveReminderPoint If <code>true</code> then the reminder point will be deleted and the status will be changed
     *                             to <code>NONE</code>. If <code>false</code> the reminder date will not be touched.
     */
    public synchronized void deactivateReminder(Task pTask, boolean pRemoveAlarm, boolean pRemoveReminderPoint) {
        LOG.v("deactivateReminder, task is '", pTask.getLabel(), "' (#", pTask.getId(), ")");

        // The flag is always cleared and the task is always saved, whichever options are passed.
        pTask.setReminderActive(false);

        if (pRemoveReminderPoint) {
            pTask.setNotificationStatus(TaskStore.TaskNotificationStatus.NONE, false);
            pTask.setReminder(null);
        }

        if (pRemoveAlarm) {
            removeAlarm(pTask);
        }
        mApp.getTaskStore().saveTask(pTask);
    }

    /**
     * Cancels the tracked PendingIntent and forgets it; tasks without an entry are left alone.
     */
    private void removeAlarm(Task pTask) {
        if (mAlarms.containsKey(pTask.getId())) {
            mAlarmMan.cancel(mAlarms.get(pTask.getId()));
            mAlarms.remove(pTask.getId());
        }
    }

    /**
     * Brings the alarm in line with the task's current state: finished tasks are made inactive,
     * and a future reminder date is rescheduled.
     */
    public synchronized void forceUpdateAlarm(Task pTask) {
        LOG.v("forceUpdateAlarm, task is '", pTask.getLabel(), "' (#", pTask.getId(), ")");
        if (pTask.isDone() || pTask.isArchived()) {
            // Uses the overload that keeps the alarm; onAlarmReceived ignores it later because the
            // task is no longer active.
            deactivateReminder(pTask);
        } else {
            Date reminderTime = pTask.getReminder();
            // A reminder at exactly the current millisecond still counts; a missing or past one
            // gets its tracked alarm cancelled and is saved as inactive.
            if (reminderTime != null && isEnoughTimeToReminder(reminderTime.getTime())) {
                setAlarm(pTask);
            } else {
                deactivateReminder(pTask, true, false);
            }
        }
    }

    /**
     * Adding the same listener twice has no effect; each new listener gets its own forwarder
     * registered for the notification action.
     */
    public void addListener(ReminderScheduleListener pListener) {
        LOG.v("addFlowListener ", pListener);
        synchronized(mListeners) {
            if (!mListeners.containsKey(pListener)) {
                NotificationForwarder forwarder = new NotificationForwarder(pListener);
                IntentFilter filter = new IntentFilter(NOTIFICATION_INTENT_ACTION);
                mLocalBroadcaster.registerReceiver(forwarder, filter);
                mListeners.put(pListener, forwarder);
            }
        }
    }

    /**
     * Unregisters the listener's forwarder; unknown listeners are ignored.
     */
    public void removeListener(ReminderScheduleListener pListener) {
        LOG.v("removeFlowListener ", pListener);
        synchronized(mListeners) {
            if (mListeners.containsKey(pListener)) {
                NotificationForwarder forwarder = mListeners.get(pListener);
                mLocalBroadcaster.unregisterReceiver(forwarder);
                mListeners.remove(pListener);
            }
        }
    }

    /**
     * Zero or more milliseconds ahead counts; unlike isEnoughTimeToDueDate there is no one-minute
     * margin.
     */
    public static boolean isEnoughTimeToReminder(long reminderTimeMillis) {
        return (reminderTimeMillis - System.currentTimeMillis()) >= 0;
    }

    /**
     * Applies the same test as isEnoughTimeToReminder: true when the time is now or later.
     */
    public static boolean isLessThanReminderSettings(long reminderMilis) {

        return reminderMilis >= System.currentTimeMillis();
    }

    // --- private API ------------------------------------------------------

    /**
     * Schedules an alarm using the AlarmManager.
     *
     * @param pTask Task to whom the reminder and alarm belong
     */
    private void setAlarm(Task pTask) {

        // Cancelling first keeps at most one tracked alarm per task when a reminder is
        // rescheduled.
        removeAlarm(pTask);
        LOG.v("scheduleAlarm, task is '", pTask.getLabel(), "' (#", pTask.getId(), ")");
        // Marks the task active and saves it before scheduling, so the stored task passes the
        // active check in onAlarmReceived when the alarm fires.
        pTask.setReminderActive(true);
        mApp.getTaskStore().saveTask(pTask);

        PendingIntent alarm = createAlarmIntentFor(pTask);
        mAlarms.put(pTask.getId(), alarm);
        // Requires a reminder date; every caller either sets one or checks it for null first.
        long alarmTime = pTask.getReminder().getTime();

        // RTC_WAKEUP uses wall-clock time and wakes the device to deliver the broadcast.
        mAlarmMan.set(AlarmManager.RTC_WAKEUP, alarmTime, alarm);
    }

    private PendingIntent createAlarmIntentFor(Task pTask) {

        Intent alarm = new Intent(ALARM_INTENT_ACTION);
        alarm.putExtra(ID_EXTRA, pTask.getId());
        // Intent matching ignores extras but compares data, so the per-task URI keeps
        // PendingIntents for different tasks apart even though all use request code 0.
        alarm.setData(createAlarmUriFor(pTask));

        LOG.v("createAlarmIntentFor, task is '", pTask.getLabel(), "' (#", pTask.getId(), ")");
        LOG.v("- extras... ", alarm.getExtras());
        LOG.v("- data..... ", alarm.getData());

        // With flags 0, an existing PendingIntent that matches this one is returned instead of a
        // new one.
        return PendingIntent.getBroadcast(mApp, 0, alarm, 0);
    }

    private void onAlarmReceived(Intent pIntent) {
        LOG.invocation();


        // Intents without the id extra are ignored and also skip the state logging in the finally
        // block.
        if (pIntent.hasExtra(ID_EXTRA)) {
            try {
                long taskId = pIntent.getLongExtra(ID_EXTRA, -1);
                LOG.v("- task id: ", taskId);
                // Reloads the task from the database, so the checks below see its saved state.
                Task task = mTaskDao.load(taskId);
                if (task == null) {
                    LOG.v("task #", taskId, " not found");
                    return;
                }

                LOG.v("- getLabel............", task.getLabel());
                LOG.v("- getDue..............", task.getDue());
                LOG.v("- getDone.............", task.isDone());
                LOG.v("- getReminderActive...", task.getReminderActive());
                LOG.v("- getReminder.........", task.getReminder());

                // getReminderActive returns a Boolean that may be null, which is treated like
                // false.
                if (task.getReminderActive() == null || !task.getReminderActive() || task.getReminder() == null) {
                    LOG.v("reminder for task #", taskId, " is not active or reminder date is null!");
                    return;
                }

                if (task.isDone()) {
                    LOG.v("task #", taskId, " is done!");
                    // A done task only has its notification status reset; no listener is told.
                    task.setNotificationStatus(TaskStore.TaskNotificationStatus.NONE);
                    return;
                }

                // we tolerate up to 30s of difference between now and the scheduled reminder time
                long now      = System.currentTimeMillis();
                long alarmt   = task.getReminder().getTime();
                // Early deliveries count too: a reminder at 9:45:00 delivered at 9:45:20 gives a
                // delta of 20000 ms and fires, while one delivered at 9:46:00 gives 60000 ms and
                // is dropped.
                long delta    = Math.abs(now - alarmt);
                final long PERMITTED_THRESHOLD = 30 * 1000; // 30s
                if (delta > PERMITTED_THRESHOLD) {
                    LOG.v("alarm is too inaccurate for task #",
                                taskId, ", alarm time is ", alarmt,
                                ", but current time is ", now,
                                ", that's a difference of ", delta, " millis.");
                                return;
                }

                Intent notify = createNotificationIntentFor(taskId);
                synchronized (mListeners) {
                    // sendBroadcastSync runs the forwarders on this thread; holding the listener
                    // lock keeps add and remove from changing the set during dispatch.
                    mLocalBroadcaster.sendBroadcastSync(notify);
                }
            } catch (Exception e) {
                LOG.e("Exception while processing alarm: ", e);
            } finally {
                LOG.v("finally...");
                // Runs on every path that entered the try, including the early returns.
                mApp.getTaskManager().logReminderState();
                LOG.v("onAlarmReceived is done");
            }
        }
    }


    private Uri createAlarmUriFor(Task pTask) {
        return new Uri.Builder()
            .scheme(ReminderSchedule.DATA_SCHEME)
            .authority(ReminderSchedule.DATA_AUTORITY)
            .appendEncodedPath(String.format(DATA_PATH_PATTERN, pTask.getId()))
            .build();
    }
}
