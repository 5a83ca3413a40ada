/*
 * Drives the app's reminder logic under Robolectric through the application's task store and
 * reminder controller, and checks the results in the shadowed alarm, notification and activity
 * managers. Every test builds tasks with the task helper, which saves a note due a given offset
 * from now. The tests then call controller methods such as createReminder, toggleReminder,
 * forceUpdateAlarm, removeReminder, onRemind and checkNotifications. They read back the task's
 * reminder date, active flag and notification status, and the scheduled alarms. Some tests launch
 * the main screen through StartApp first, so that a reminder finds the app in front, while another
 * runs with no activity at all. The last test checks the store's queries over past due dates, past
 * reminder points and notification statuses.
 */
package com.vw.mirrorlink.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.vw.mirrorlink.office.controller.MainActivity_;
import com.vw.mirrorlink.office.controller.TaskReminderController;
import com.vw.mirrorlink.office.dialog.DefaultDialogFragment_;
import com.vw.mirrorlink.office.fragment.TaskDetailFragment;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskStore;
import com.vw.mirrorlink.office.model.TaskStore.FilterCriterion;
import com.vw.mirrorlink.office.model.TaskStore.NotificationFilter;
import com.vw.mirrorlink.office.model.TaskStore.TaskNotificationStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The rules reminders rest on: ReminderSchedule, TaskReminderController, TaskStore's due and reminder queries. */
@RunWith(RobolectricTestRunner.class)
public class ReminderRulesTest {

    /**
     * One minute in milliseconds, the unit for due offsets: 60 * MINUTE puts a due date one hour
     * ahead.
     */
    private static final long MINUTE = 60 * 1000;

    /**
     * JUnit creates a new instance for each test method, so these three fields are read afresh
     * from the running application for every test.
     */
    private final OfficeApplication mApp = (OfficeApplication) RuntimeEnvironment.getApplication();
    private final TaskStore mStore = mApp.getTaskStore();
    private final TaskReminderController mController = mApp.getReminderController();

    /**
     * Uses pLabel as both label and text and puts the due date pDueFromNow ms from the current
     * time, where a negative offset lies in the past; it only saves the task and sets no reminder.
     */
    private Task task(String pLabel, long pDueFromNow) {
        Task task = mStore.createNote(pLabel, pLabel);
        task.setDue(new Date(System.currentTimeMillis() + pDueFromNow));
        mStore.saveTask(task);
        return task;
    }

    /**
     * Used both to read the alarms the controller scheduled and to fire them by hand.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Counts the notifications currently posted in the shadowed notification manager.
     */
    private int notifications() {
        return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void reminderPointFollowsDueDateAndLeadTime() {
        // The threshold lies between 59 s and 61 s ahead of now: a due date 59 s away is not
        // enough time, while one 61 s away is.
        assertFalse(ReminderSchedule.isEnoughTimeToDueDate(System.currentTimeMillis() + 59 * 1000));
        assertTrue(ReminderSchedule.isEnoughTimeToDueDate(System.currentTimeMillis() + 61 * 1000));

        // Default lead time: entry 2 of the reminder times, 15 minutes.
        Task later = task("later", 60 * MINUTE);
        // Due in 60 minutes, so the reminder lands 45 minutes from now, which is the due date
        // minus the 15-minute lead.
        mController.createReminder(later);
        assertEquals(later.getDue().getTime() - 15 * MINUTE, later.getReminder().getTime());
        assertTrue(later.isReminderActive());
        assertEquals(TaskNotificationStatus.ACTIVE, later.getNotificationStatus());
        // The alarm set by the controller must trigger at exactly the reminder time.
        assertEquals(later.getReminder().getTime(), alarms().peekNextScheduledAlarm().triggerAtTime);

        // Less than the lead time left: remind in 2 s.
        Task soon = task("soon", 5 * MINUTE);
        // Due in 5 minutes, which is less than the 15-minute lead, so the reminder falls about 2 s
        // ahead instead.
        mController.createReminder(soon);
        // The value stays positive but no more than 2000 ms, because a little time passes between
        // createReminder and this line.
        long inTwoSeconds = soon.getReminder().getTime() - System.currentTimeMillis();
        assertTrue(inTwoSeconds > 0 && inTwoSeconds <= 2000);

        // Past due or done: no reminder.
        Task past = task("past", -MINUTE);
        // Due one minute ago.
        mController.createReminder(past);
        Task done = task("done", 60 * MINUTE);
        done.setDone(true);
        mController.createReminder(done);
        assertFalse(past.isReminderActive() || done.isReminderActive());
        assertNull(past.getReminder());
        // Only the alarms for "later" and "soon" exist, because the past and done tasks added
        // none.
        assertEquals(2, alarms().getScheduledAlarms().size());
    }

    @Test
    public void reminderTogglesAndIsRemoved() {
        Task task = task("task", 60 * MINUTE);
        mController.createReminder(task);
        Date reminder = task.getReminder();

        // Switching the reminder off changes only the active flag; the reminder date stays the
        // same.
        mController.toggleReminder(task);
        assertFalse(task.isReminderActive());
        assertEquals(reminder, task.getReminder());
        mController.toggleReminder(task);
        assertTrue(task.isReminderActive());
        // After switching off and on again, one alarm is scheduled, not two.
        assertEquals(1, alarms().getScheduledAlarms().size());

        // Done: the alarm no longer counts; undone again: it is set again.
        task.setDone(true);
        // forceUpdateAlarm re-evaluates the alarm against the task's present state: done makes it
        // inactive, and undone makes it active again.
        mController.forceUpdateAlarm(task);
        assertFalse(task.isReminderActive());
        task.setDone(false);
        mController.forceUpdateAlarm(task);
        assertTrue(task.isReminderActive());

        // Removal clears the date, resets the status to NONE and leaves no alarm scheduled.
        mController.removeReminder(task);
        assertFalse(task.isReminderActive());
        assertNull(task.getReminder());
        assertEquals(TaskNotificationStatus.NONE, task.getNotificationStatus());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void alarmRemindsOnlyOfActiveUndoneTasksOnTime() {
        // Collects the task ids the replacement listener receives, in firing order.
        List<Long> reminded = new ArrayList<Long>();
        // Reads the controller's private schedule by its field name, so renaming that field breaks
        // this test.
        ReminderSchedule schedule = ReflectionHelpers.getField(mController, "mReminderSchedule");
        // With the controller taken off the schedule, fired alarms no longer reach it, and the
        // lambda below records their task ids instead.
        schedule.removeListener(mController);
        schedule.addListener((pContext, pIntent, pTaskId) -> reminded.add(pTaskId));
        Task onTime = task("on time", 5 * MINUTE);
        Task off = task("switched off", 5 * MINUTE);
        Task done = task("done", 5 * MINUTE);
        for (Task task : List.of(onTime, off, done)) {
            mController.createReminder(task);
        }
        // off's reminder is switched off, and done is marked done and saved, both after their
        // alarms were created, so the check must happen when an alarm fires.
        mController.toggleReminder(off);
        done.setDone(true);
        mStore.saveTask(done);
        // An alarm far from its reminder point (moved reminder) is dropped too.
        Task moved = task("moved", 60 * MINUTE);
        // Its reminder point is 45 minutes away, yet it is fired below right now, far from that
        // point.
        mController.createReminder(moved);

        // Every scheduled alarm is fired at once, whatever its trigger time.
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            alarms().fireAlarm(alarm);
        }
        // Runs the work the fired alarms posted on the main looper before the ids are compared.
        shadowOf(Looper.getMainLooper()).idle();
        // Only onTime gets through: off is inactive, done is done, and moved fired 45 minutes
        // early.
        assertEquals(List.of(onTime.getId()), reminded);
    }

    @Test
    public void remindShowsNotificationAndDialogInFront() {
        // launch also reports the main screen as the running task on top, which is how the app
        // counts as being in front here.
        StartApp.registerMirrorLinkService();
        MainActivity_ main = StartApp.launch();
        List<TaskReminderController> told = new ArrayList<TaskReminderController>();
        // Records each controller that reports a reminder notification.
        mController.addOnReminderNotificationListener(told::add);

        Task done = task("done", 5 * MINUTE);
        done.setDone(true);
        mStore.saveTask(done);
        // A done task gets no notification.
        mController.onRemind(mApp, new Intent(), done.getId());
        assertEquals(0, notifications());

        // In front: status-bar notification, pending task, reminder dialog, listeners told.
        Task due = task("due", 5 * MINUTE);
        // due's reminder fires while the main screen is in front.
        mController.onRemind(mApp, new Intent(), due.getId());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notifications());
        assertEquals(TaskNotificationStatus.UNREAD, due.getNotificationStatus());
        // The reminder dialog is looked up by its class name, which serves as its fragment tag.
        assertTrue(main.getFragmentManager().findFragmentByTag(DefaultDialogFragment_.class.getName()) != null);
        assertEquals(List.of(mController), told);
        // After createReminder, the first removePendingTask returns true and leaves the reminder
        // inactive, and a second call returns false.
        mController.createReminder(due);
        assertTrue(mController.removePendingTask(due));
        assertFalse(due.isReminderActive());
        assertFalse(mController.removePendingTask(due));

        // Behind another app: only the notification, marked sent.
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
        // Puts another app's activity on top of the running tasks, so the app now counts as
        // behind.
        shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(other));
        Task behind = task("behind", 5 * MINUTE);
        mController.onRemind(mApp, new Intent(), behind.getId());
        assertEquals(2, notifications());
        assertEquals(TaskNotificationStatus.SENT, behind.getNotificationStatus());
        // The listeners are not told again: told still holds only the single entry from the front
        // case.
        assertEquals(1, told.size());

        // The notification's intent names the task: the activity shows it.
        Intent opened = new Intent().putExtra(TaskReminderController.REMINDER_TASK_ID_EXTRA, behind.getId());
        // checkNotifications removes the task-id extra from the intent and shows that task's
        // detail in the left pane.
        mController.checkNotifications(opened);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(opened.hasExtra(TaskReminderController.REMINDER_TASK_ID_EXTRA));
        assertTrue(main.getFragmentManager().findFragmentById(R.id.main_left) instanceof TaskDetailFragment);
    }

    @Test
    public void remindWithNoActivityOpenNotifies() {
        // Nothing is launched here, so no activity of the app is running.
        Task due = task("due", 5 * MINUTE);
        mController.onRemind(mApp, new Intent(), due.getId());
        assertEquals(1, notifications());
        assertEquals(TaskNotificationStatus.SENT, due.getNotificationStatus());
        // The loop needs the notification to carry a vibration pattern, and each duration in it
        // must be non-negative.
        for (long millis : shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0).vibrate) {
            assertTrue(millis >= 0);
        }
    }

    @Test
    public void dueTasksOpenInTurnInPortrait() {
        StartApp.registerMirrorLinkService();
        MainActivity_ main = StartApp.launch();
        Task first = task("first", 5 * MINUTE);
        Task second = task("second", 5 * MINUTE);
        // first is shown, then second and first are asked for as due-date tasks, and the left pane
        // is expected to end up showing "first".
        main.displayTask(first);
        main.displayDueDateTask(second);
        main.displayDueDateTask(first);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StartApp.texts(main.findViewById(R.id.main_left)).contains("first"));
    }

    @Test
    public void dueAndNotifiedTasksAreFound() {
        // Due one minute ago.
        task("due passed", -MINUTE);
        Task reminderPassed = task("reminder passed", 60 * MINUTE);
        // Its reminder point is already past, even though its due date is an hour away.
        reminderPassed.setReminder(new Date(System.currentTimeMillis() - MINUTE));
        mStore.saveTask(reminderPassed);
        Task sent = task("sent", 60 * MINUTE);
        // This and the following status changes are not saved again, yet the assertions below
        // expect the store's queries to see them.
        sent.setNotificationStatus(TaskNotificationStatus.SENT);
        Task unread = task("unread", 60 * MINUTE);
        unread.setNotificationStatus(TaskNotificationStatus.UNREAD);
        Task read = task("read", 60 * MINUTE);
        read.setNotificationStatus(TaskNotificationStatus.READ);
        // ACTIVE with a due date an hour off counts neither as due nor as notified, so this task
        // appears in no list below.
        task("later", 60 * MINUTE).setNotificationStatus(TaskNotificationStatus.ACTIVE);
        Task done = task("done and due", -MINUTE);
        done.setDone(true);
        // Past due but done, so it is left out of every query below.
        mStore.saveTask(done);

        // Tasks count as due when the due date is past, the reminder point is past, or the status
        // is SENT, UNREAD or READ.
        assertEquals(List.of("due passed", "read", "reminder passed", "sent", "unread"),
                sortedLabels(mStore.getTasksByStatus(FilterCriterion.DUE_TASKS_ONLY, true)));
        // Here SENT counts as an unread notification alongside UNREAD.
        assertEquals(List.of("sent", "unread"), sortedLabels(mStore.getTasksByStatus(FilterCriterion.UNREAD_NOTIFICATIONS_ONLY, true)));
        // The pending-notification filter, unlike the query above, keeps only UNREAD and not SENT.
        assertEquals(List.of("unread"), sortedLabels(mStore.getPendingNotifications(NotificationFilter.UNREAD_ONLY)));
        assertEquals(List.of("read"), sortedLabels(mStore.getPendingNotifications(NotificationFilter.READ_ONLY)));
        // read plus unread gives 2.
        assertEquals(2, mStore.getNotificationsCount(NotificationFilter.READ_AND_UNREAD));
        // Matches the single UNREAD task.
        assertEquals(1, mApp.getTaskManager().getUnreadNotificationsCount());
    }

    /**
     * Sorts the labels so the assertions do not depend on the order the queries return.
     */
    private static List<String> sortedLabels(List<Task> pTasks) {
        List<String> labels = new ArrayList<String>();
        for (Task task : pTasks) {
            labels.add(task.getLabel());
        }
        // A null comparator sorts Strings in their natural order.
        labels.sort(null);
        return labels;
    }
}
