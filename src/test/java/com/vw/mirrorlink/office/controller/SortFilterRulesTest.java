/*
 * Four tasks are stored in the application's own task store, each with a different creation, due
 * and reminder time and its own done, archived and notification state. The first test reads them
 * back through sortByAndFilter under every sort criterion, in both directions, and under status
 * and type filters. The second test drives TaskManager's shared sort and filter status through the
 * due-task filter and back. Every test starts from the tasks that storeTasks saves and reads them
 * through mStore, the same store the manager queries.
 */
package com.vw.mirrorlink.office.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.controller.TaskManager.DueDateFilterStatus;
import com.vw.mirrorlink.office.controller.TaskManager.SortAndFilterStatus;
import com.vw.mirrorlink.office.controller.TaskManager.SortCriterion;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskDao;
import com.vw.mirrorlink.office.model.TaskStore;
import com.vw.mirrorlink.office.model.TaskStore.FilterCriterion;
import com.vw.mirrorlink.office.model.TaskStore.FilterType;
import com.vw.mirrorlink.office.model.TaskStore.TaskNotificationStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The sort and filter rules of TaskStore and TaskManager, on the app's own store. */
@RunWith(RobolectricTestRunner.class)
public class SortFilterRulesTest {

    /**
     * Milliseconds in a day: 24 * 3600 gives 86400 as an int, and the 1000L factor makes the
     * product a long, 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * Robolectric's application, cast so the tests reach the task store, task manager and rules
     * that the app itself uses.
     */
    private final OfficeApplication mApp = (OfficeApplication) RuntimeEnvironment.getApplication();
    private TaskStore mStore;

    /**
     * Four tasks whose every sort key differs, stored in this order (manual order): Delta, Alpha,
     * Bravo, Charlie. Alpha, the one undone task, is due by its unread reminder.
     */
    @Before
    public void storeTasks() {
        // The app's store is used rather than a new one, so TaskManager in the second test queries
        // the same tasks.
        mStore = mApp.getTaskStore();
        // Only Alpha's due and reminder times are built from now, one and three days ahead; all
        // other times are small millisecond values near the epoch, so they lie in the past.
        long now = System.currentTimeMillis();
        // Creation order sets the manual order Delta, Alpha, Bravo, Charlie that MANUALLY expects;
        // Delta is a location, Alpha and Bravo are notes, Charlie is a contact.
        Task delta = mStore.createLocation("Delta", 1, 2, "x");
        Task alpha = mStore.createNote("Alpha", "Alpha");
        Task bravo = mStore.createNote("Bravo", "Bravo");
        // The creation times that follow order the tasks Bravo 1000, Delta 2000, Alpha 3000,
        // Charlie 4000, which is the BY_CREATION_DATE row below.
        Task charlie = mStore.createContact("Charlie", Uri.parse("content://contacts/1"));
        set(alpha, 3000, now + DAY, now + 3 * DAY, false, false, TaskNotificationStatus.UNREAD);
        set(bravo, 1000, 3000, 2000, false, true, TaskNotificationStatus.SENT);
        set(charlie, 4000, 2000, 1000, true, true, null);
        set(delta, 2000, 1000, 3000, true, false, null);
    }

    /**
     * Writes every field, then saves; a null notification leaves the status that the create call
     * gave, as with Charlie and Delta.
     */
    private void set(Task pTask, long pCreated, long pDue, long pReminder, boolean pDone, boolean pArchived,
            TaskNotificationStatus pNotification) {
        pTask.setCreated(new Date(pCreated));
        pTask.setDue(new Date(pDue));
        pTask.setReminder(new Date(pReminder));
        pTask.setDone(pDone);
        pTask.setArchived(pArchived);
        if (pNotification != null) {
            pTask.setNotificationStatus(pNotification);
        }
        // Persists the changed fields so that the store's queries see them.
        mStore.saveTask(pTask);
    }

    /**
     * Runs sortByAndFilter on the criterion's column and returns the labels in result order; a
     * null filter or null type set is passed through unchanged.
     */
    private List<String> list(SortCriterion pSort, boolean pAsc, FilterCriterion pFilter, Collection<FilterType> pTypes) {
        List<String> labels = new ArrayList<String>();
        for (Task task : mStore.sortByAndFilter(pSort.property, pAsc, pFilter, pTypes).list()) {
            labels.add(task.getLabel());
        }
        return labels;
    }

    @Test
    public void storeSortsByEachCriterionBothWaysAndCombinesStatusAndTypeFilters() {
        // Expected ascending orders, worked from the setup. Due: Delta 1000, Charlie 2000, Bravo
        // 3000, Alpha a day ahead. Reminder: Charlie 1000, Bravo 2000, Delta 3000, Alpha three
        // days ahead. BY_STATUS puts unarchived before archived and undone before done within each
        // group.
        Map<SortCriterion, List<String>> ascending = Map.of(
                SortCriterion.BY_CREATION_DATE, List.of("Bravo", "Delta", "Alpha", "Charlie"),
                SortCriterion.BY_DUE_DATE, List.of("Delta", "Charlie", "Bravo", "Alpha"),
                SortCriterion.ALPHABETICALLY, List.of("Alpha", "Bravo", "Charlie", "Delta"),
                SortCriterion.BY_STATUS, List.of("Alpha", "Delta", "Bravo", "Charlie"),
                SortCriterion.BY_REMINDER, List.of("Charlie", "Bravo", "Delta", "Alpha"),
                SortCriterion.MANUALLY, List.of("Delta", "Alpha", "Bravo", "Charlie"));
        // Fails when a SortCriterion constant is added without an expected order in the map.
        assertEquals(SortCriterion.values().length, ascending.size());
        for (Map.Entry<SortCriterion, List<String>> sort : ascending.entrySet()) {
            // The criterion name is the failure message, so a broken order names its criterion.
            assertEquals(sort.getKey().name(), sort.getValue(), list(sort.getKey(), true, FilterCriterion.ALL, null));
            List<String> descending = new ArrayList<String>(sort.getValue());
            Collections.reverse(descending);
            // Descending must be the exact reverse, and a null filter must behave like ALL.
            assertEquals(sort.getKey().name(), descending, list(sort.getKey(), false, null, null));
        }

        SortCriterion abc = SortCriterion.ALPHABETICALLY;
        // Charlie is done but archived and does not appear, so the done filter leaves archived
        // tasks out; the undone filter below drops the archived Bravo in the same way.
        assertEquals(List.of("Delta"), list(abc, true, FilterCriterion.DONE_ONLY, null));
        assertEquals(List.of("Alpha"), list(abc, true, FilterCriterion.UNDONE_ONLY, null));
        // Archived tasks come back whether they are done or not.
        assertEquals(List.of("Bravo", "Charlie"), list(abc, true, FilterCriterion.ARCHIVED_ONLY, null));
        assertEquals(List.of("Alpha", "Delta"), list(abc, true, FilterCriterion.UNARCHIVED_ONLY, null));
        // Bravo's SENT status counts here along with Alpha's UNREAD, and Bravo's archived state
        // does not exclude it.
        assertEquals(List.of("Alpha", "Bravo"), list(abc, true, FilterCriterion.UNREAD_NOTIFICATIONS_ONLY, null));
        // Only Alpha is undone, unarchived and carries an unread reminder.
        assertEquals(List.of("Alpha"), list(abc, true, FilterCriterion.DUE_TASKS_ONLY, null));

        // A type set alone narrows ALL to the one contact task.
        assertEquals(List.of("Charlie"), list(abc, true, FilterCriterion.ALL, Set.of(FilterType.CONTACT)));
        // Status and type filters intersect: only the unarchived Alpha (a note) and Delta (a
        // location) pass both.
        assertEquals(List.of("Alpha", "Delta"),
                list(abc, true, FilterCriterion.UNARCHIVED_ONLY, Set.of(FilterType.NOTE, FilterType.LOCATION)));
        // AUDIO_NOTE matches no stored task, and listing it adds nothing.
        assertEquals(List.of("Charlie", "Delta"), list(abc, true, FilterCriterion.ALL,
                Set.of(FilterType.LOCATION, FilterType.CONTACT, FilterType.AUDIO_NOTE)));
        assertEquals(List.of("Bravo"), list(abc, true, FilterCriterion.ARCHIVED_ONLY, Set.of(FilterType.NOTE)));
        // The five-argument overload with true gives the same single done task.
        assertEquals(1, mStore.sortByAndFilter(abc.property, true, FilterCriterion.DONE_ONLY, null, true).list().size());

        // Delta undone is due by its due date; due tasks always come descending.
        Task delta = task("Delta");
        // Delta's due time of 1000 lies in the past, and it has no unread notification.
        delta.setDone(false);
        mStore.saveTask(delta);
        assertEquals(List.of("Delta", "Alpha"), list(abc, true, FilterCriterion.DUE_TASKS_ONLY, null));
        task("Alpha").setNotificationStatus(TaskNotificationStatus.NONE);
        // Delta stays in the due list through its past due date alone.
        assertEquals(List.of("Delta"), list(abc, true, FilterCriterion.DUE_TASKS_ONLY, null));
    }

    /**
     * Finds a task by label; unique() expects at most one match, and the setup labels are
     * distinct.
     */
    private Task task(String pLabel) {
        return mStore.getDaoSession().getTaskDao().queryBuilder().where(TaskDao.Properties.Label.eq(pLabel)).unique();
    }

    @Test
    public void managerDefaultsSortAndSwitchesTheDueTaskFilterOnAndBack() {
        // getSortFilterStatus returns an object that the manager's later calls change, so the
        // assertions read it again after each call.
        TaskManager manager = mApp.getTaskManager();
        SortAndFilterStatus status = manager.getSortFilterStatus();
        // Under the default sort, unarchived Alpha (undone) comes before Delta (done).
        assertEquals(List.of("Alpha", "Delta"), labels(manager.createQuery(FilterCriterion.UNARCHIVED_ONLY).list()));
        // A freshly built manager starts with BY_STATUS.
        assertEquals(SortCriterion.BY_STATUS, new TaskManager(mApp).getSortFilterStatus().sortCriterion);

        status.sortCriterion = SortCriterion.ALPHABETICALLY;
        status.sortAsc = false;
        status.addFilterType(FilterType.NOTE);
        // Saves alphabetic, descending, notes only; these are the values that switching the due
        // filter off brings back.
        manager.saveSortAndFilterStatus(status);
        assertTrue(status.filtersActive());
        manager.setDueTasksActive(true);
        // Selecting the due filter replaces the status with unread notifications, reminder order
        // and no type filter, and it records the selection in the settings.
        manager.setDueDateFilterActive(DueDateFilterStatus.ACTIVE_SELECTED);
        assertEquals(FilterCriterion.UNREAD_NOTIFICATIONS_ONLY, status.filterCriterion);
        assertEquals(SortCriterion.BY_REMINDER, status.sortCriterion);
        assertTrue(status.filterTypes.isEmpty());
        assertTrue(manager.getSettings().isDueDateFilterSelected());

        // Unselecting restores the saved sort, direction and type list and switches the status
        // filter to unarchived.
        manager.setDueDateFilterActive(DueDateFilterStatus.ACTIVE_UNSELECTED);
        assertEquals(FilterCriterion.UNARCHIVED_ONLY, status.filterCriterion);
        assertEquals(SortCriterion.ALPHABETICALLY, status.sortCriterion);
        assertFalse(status.sortAsc);
        assertEquals(List.of(FilterType.NOTE), new ArrayList<FilterType>(status.filterTypes));
        assertFalse(manager.getSettings().isDueDateFilterSelected());

        // Selecting needs an unread reminder; four of four types is no type filter.
        mStore.getDaoSession().getTaskDao().deleteAll();
        // With no task left there is no unread reminder, so the selection is not recorded.
        manager.setDueDateFilterActive(DueDateFilterStatus.ACTIVE_SELECTED);
        assertFalse(manager.getSettings().isDueDateFilterSelected());
        // A list holding every FilterType counts as no type filter.
        status.filterTypes = new ArrayList<FilterType>(List.of(FilterType.values()));
        assertFalse(status.filtersActive());
        // The rules give a list page size of 10.
        assertEquals(10, mApp.getRules().getListPageSize());
    }

    /**
     * Collects the task labels in list order.
     */
    private static List<String> labels(List<Task> pTasks) {
        List<String> labels = new ArrayList<String>();
        for (Task task : pTasks) {
            labels.add(task.getLabel());
        }
        return labels;
    }
}
