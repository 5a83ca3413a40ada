package com.vw.mirrorlink.office.controller;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.dialog.custom.CreateTextNoteFragment;
import com.vw.mirrorlink.office.manager.principal.CallListPrincipal;
import com.vw.mirrorlink.office.manager.principal.Principal;
import com.vw.mirrorlink.office.model.DaoMaster;
import com.vw.mirrorlink.office.model.DaoSession;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskDao;
import com.vw.mirrorlink.office.model.TaskStore;
import com.vw.mirrorlink.office.util.ContactLoaderHelper;
import com.vw.mirrorlink.office.util.DateFormatter;
import com.vw.mirrorlink.office.util.SettingsUtil;
import com.vw.mirrorlink.util.LogHelper;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class TaskManager
{



    private static final LogHelper LOG = new LogHelper(TaskManager.class);

    /**
     * A List with listener that should be notified when filter changes have been saved.
     */
    public List<FilterChangesSavedListener> filterListeners = new ArrayList<>();

    /**
     * A List with listener that should be notified when sort changes have been saved.
     */
    public List<SortChangesSavedListener> sortingListeners = new ArrayList<>();

    private final OfficeApplication mApp;

    private final SettingsUtil mSettings;

    private final SortAndFilterStatus mSortAndFilterStatus;

    private final DateFormatter mDateFormatter;

    private DaoSession mDaoSession;

    /**
     * Data layer access providing object.
     */
    private TaskStore mTaskStore;

    /**
     * If true, the due tasks filter is active.
     */
    private boolean mIsDueTaskActive;

    /**
     * If true, {@link TaskStore.FilterCriterion#UNREAD_NOTIFICATIONS_ONLY} will be set as criterion in sort&filter status while the due date filter is active.
     */
    private boolean mIsDueTaskSelected;

    /**
     * Snapshot of the sort and filter status taken before the due-task filter takes over, restored
     * when the filter is deselected. Every save() also hands it to the settings.
     */
    private SortAndFilterStatus mOldStatus;

    /**
     * Settings must be assigned before the status is created, because the status reads and writes
     * preferences through the manager's mSettings.
     */
    public TaskManager(OfficeApplication app)
    {
        mApp = app;
        mSettings = new SettingsUtil(app);
        mSortAndFilterStatus = new SortAndFilterStatus();
        // Loads the stored status like reload(), and keeps the stored previous status to go back
        // to when the due-task filter is switched off.
        mOldStatus = mSettings.setSortAndFilterPreferences(mSortAndFilterStatus);
        mDateFormatter = new DateFormatter(mApp);

        initTaskStore();
    }

    /**
     * Calling this again replaces the session and store; anyone holding the previous session from
     * getDaoSession keeps using it.
     */
    public void initTaskStore()
    {

        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes,
        // so stored tasks do not survive a schema upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mApp,"office-db",null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster =new DaoMaster(db);
        mDaoSession = daoMaster.newSession();

        mTaskStore = new TaskStore(mDaoSession, mApp);
    }

    /**
     * Get the {@link DaoSession} object.
     * @return The {@link DaoSession} object.
     */
    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * Create a query that lists tasks filtered by the given {@link TaskStore.FilterCriterion} using the stored criterion and type from sort and filter status.
     * @param filterCriterion
     *         The {@link TaskStore.FilterCriterion} to use for filtering.
     * @return The created {@link Query} object. It is only executed if list should actually be shown.
     */
    @SuppressWarnings("unchecked")
    public Query<Task> createQuery(TaskStore.FilterCriterion filterCriterion)
    {
        // make sure that most basic sorting is at least set
        if (mSortAndFilterStatus.sortCriterion == null)
        {
            // The default sort is persisted immediately, so the next reload from preferences sees
            // it too.
            mSortAndFilterStatus.sortCriterion = SortCriterion.BY_STATUS;
            mSortAndFilterStatus.sortAsc = true;
            mSortAndFilterStatus.save();
        }
        // Overwrites the shared status in memory only; the next save() will persist this
        // criterion.
        mSortAndFilterStatus.filterCriterion = filterCriterion;
        return mTaskStore.sortByAndFilter(mSortAndFilterStatus, false);
    }

    public void deleteTask(Task task) {
        mTaskStore.deleteTask(task);

    }

    /**
     * Uses the later of last modification and last creation; e.g. modified at 10:00 and created at
     * 11:30 gives 11:30. If only the modification date exists it is used as is; with neither, null
     * is returned.
     */
    public String getLastModifiedDateString() {
        String lastDateModif = null;
        Date lastModified = null, lastCreated = null;
        lastModified = mTaskStore.getLastTaskModifiedDate();
        lastCreated = mTaskStore.getLastTaskCreatedDate();
        if (lastModified != null && lastCreated != null) {
            lastModified = new Date(Math.max(lastModified.getTime(),
                    lastCreated.getTime()));
        } else if (lastCreated != null) {
            lastModified = lastCreated;
        }
        if (lastModified != null) {
            lastDateModif = mDateFormatter.formatDate(lastModified);
        }
        return lastDateModif;
    }

    /**
     * Selecting forces the unread-notifications filter, clears the type filters, sorts by reminder
     * ascending and saves at once. Deselecting restores the snapshot only if one was taken;
     * without it the current status stays unchanged.
     */
    private void setIsDueTaskSelected(boolean isSelected) {
        mIsDueTaskSelected = isSelected;
        if (mIsDueTaskSelected) {
            mSortAndFilterStatus.filterCriterion = TaskStore.FilterCriterion.UNREAD_NOTIFICATIONS_ONLY;

            // disable type filters
            mSortAndFilterStatus.filterTypes.clear();

            // also disable manual sorting as long as notifications filter is active
            mSortAndFilterStatus.sortAsc = true;
            mSortAndFilterStatus.sortCriterion = SortCriterion.BY_REMINDER;
            mSortAndFilterStatus.save();
        } else if (mOldStatus != null) {
            // restore old status
            saveSortAndFilterStatus(mOldStatus);
        }
    }

    public boolean isFilterDueTasksActive() {
        return this.mIsDueTaskActive;
    }

    /**
     * Always clears the selected flag without touching the stored status. The snapshot is taken
     * only while the due filter's own criterion is not applied, so it never captures that state,
     * and repeated calls while the filter is applied keep the earlier snapshot.
     */
    public void setDueTasksActive(boolean isDueTaskActive) {
        mIsDueTaskSelected = false;
        this.mIsDueTaskActive = isDueTaskActive;
        if (mSortAndFilterStatus.filterCriterion != TaskStore.FilterCriterion.UNREAD_NOTIFICATIONS_ONLY) {
            mOldStatus = mSortAndFilterStatus.cloneStatus();
        }
    }

    /**
     * The given status may be a separate object such as a clone. The shared instance is refreshed
     * in place from preferences instead of being replaced, so references held elsewhere stay
     * current.
     */
    public void saveSortAndFilterStatus(SortAndFilterStatus status) {
        status.save();
        // reload to keep references to in-memory variables valid
        mSortAndFilterStatus.reload();
    }

    /**
     * Ids below zero, such as the -1 default for a missing intent extra, return null without a
     * query; a missing row also yields null.
     */
    public Task getTaskById(long showTaskId) {
        if (showTaskId > -1L) {
            return mTaskStore.getDaoSession().getTaskDao()
                    .load(showTaskId);
        }
        return null;
    }

    /**
     * Attach an object of the given {@link FragmentBuilder.TaskAttachmentType} to a task, if the task object is not null. Otherwise, the object will be considered as a new
     * task.
     *
     * @param task
     *         The task entity that should have the object attached which can be null if the object should be attached to a new task.
     * @param objectType
     *         The type of the object that should be attached.
     * @param result
     *         The attachment object or null, if it was not provided.
     * @param listener
     * a listener that will be notified when the object is attached
     */
    @SuppressWarnings("unchecked")
    public void saveAttachment(Task task, FragmentBuilder.TaskAttachmentType objectType, Object result,
                               FragmentBuilder.OnTaskAttachedListener listener)
    {
        // A null result attaches nothing and the listener is not called.
        if (result != null)
        {
            boolean success = false;
            switch (objectType)
            {
                case AUDIO_NOTE:
                    LOG.v("Create audio note");
                    // The runtime type of result must match objectType; otherwise the cast throws
                    // ClassCastException.
                    File attachment = (File) result;
                    LOG.v("- audio file: ", attachment.getAbsolutePath());
                    if (task != null)
                    {
                        // there is an already existing task, so just add the audio attachment
                        mTaskStore.attachAudioNote(task, attachment, null);
                    }
                    else
                    {
                        // add the audio attachment to a new task
                        mTaskStore.createAudioNote(attachment, null);
                    }
                    success = true;
                    break;
                case NOTE:
                    // Empty text creates nothing; success stays false, so the listener is not
                    // notified.
                    if (!((String) result).isEmpty())
                    {
                        if (task != null)
                        {
                            // there is an already existing task, so just add the text note
                            mTaskStore.attachNote(task, (String) result);
                        }
                        else
                        {
                            // add the text note to a new task
                            String taskLabel = CreateTextNoteFragment.splitFirstLine((String) result);
                            // The label from the first line is passed through
                            // checkDuplicatedTitle, and only its result becomes the new task's
                            // title.
                            taskLabel = mTaskStore.checkDuplicatedTitle(taskLabel);
                            mTaskStore.createNote(taskLabel, (String) result);
                        }
                        success = true;
                    }
                    break;
                case CONTACT:
                    Uri contactUri = (Uri) result;
                    if (task != null)
                    {
                        // there is an already existing task, so just add the contact
                        mTaskStore.attachContact(task, contactUri);
                    }
                    else
                    {
                        // add the contact to a new task
                        String taskLabel = ContactLoaderHelper.retrieveContactName(contactUri, mApp);
                        mTaskStore.createContact(taskLabel, contactUri);
                    }
                    success = true;
                    break;
                case LOCATION:
                    Principal.DealerEntity place = (Principal.DealerEntity) result;
                    if (task != null)
                    {
                        // there is an already existing task, so just add the location
                        mTaskStore.attachLocation(task, place.getLat(), place.getLng(), place.getAddress());
                    }
                    else
                    {
                        // add the location to a new task
                        mTaskStore.createLocation(place.getLabel(), place.getLat(), place.getLng(), place.getAddress());
                    }
                    success = true;
                    break;
                case CALL_CONTACT:
                    // CALL_CONTACT ignores the given task and always creates one new task per
                    // entry, through the application's TaskStore rather than mTaskStore. An empty
                    // list creates nothing but still counts as success, so the listener is told
                    // about 0 contacts.
                    List<CallListPrincipal.CallDealerEntity> contacts = (List<CallListPrincipal.CallDealerEntity>) result;
                    for (CallListPrincipal.CallDealerEntity contact : contacts) {
                        mApp.getTaskStore().createContact(contact.getName(), contact.getContactLookupUri(), contact.getContents());
                    }
                    success = true;
                    // The listener receives the number of created tasks as an Integer, not the
                    // list; for example three selected contacts yield 3.
                    result = contacts.size();
                    break;
                // Types not handled here leave success false, so the listener is never notified
                // for them.
                default:
                    break;
            }
            // everything for attaching the object has been done
            // now tell the listener that the object is attached so that a popup for example can be displayed
            if (success && listener != null)
            {
                // just notify listener that object has been attached
                listener.onTaskAttached(objectType, result);
            }
        }
    }

    /**
     * Get the number of unread notifications.
     * @return The number of unread notifications.
     */
    public int getUnreadNotificationsCount()
    {
        return mTaskStore.getNotificationsCount(TaskStore.NotificationFilter.UNREAD_ONLY);
    }

    /**
     * Does nothing.
     */
    public void logReminderState() {
    }
    /**
     * Get the number of all tasks / notes.
     *
     * @return The number of alltasks.
     */
    public int getAllCount() {
        return mTaskStore
                .getTasksCountByStatus(TaskStore.FilterCriterion.ALL);
    }

    /**
     * Update the reference of the due date filter status in this class.
     *
     * @param isFilterDueTasksActive
     * {@link TaskManager.DueDateFilterStatus} that indicates if the filter can at least be activated and if so, whether it should be selected.
     */
    public void setDueDateFilterActive(TaskManager.DueDateFilterStatus isFilterDueTasksActive) {
        // Switching on a null status throws NullPointerException.
        switch (isFilterDueTasksActive)
        {
            case INACTIVE:
                // due date filter not active since nothing has been set
                setDueDateFilterActive(false, false);
                break;
            case ACTIVE_UNSELECTED:
                // due date filter active but not selected
                setDueDateFilterActive(true, false);
                break;
            case ACTIVE_SELECTED:
                // due date filter active and also selected
                setDueDateFilterActive(true, true);
                break;
        }
    }

    /**
     * Update the reference of the due date filter status in this class and also update the state in the filter.
     *
     * @param isFilterDueTasksActive
     * true, if due date filter can be activated and should be displayed.
     * @param isFilterDueTasksInverted
     * true, if due date filter should be selected.
     */
    private void setDueDateFilterActive(boolean isFilterDueTasksActive,
                                        boolean isFilterDueTasksInverted) {
        // be sure it's not active if no unread notifications exist
        isFilterDueTasksActive = isFilterDueTasksActive
                && (getUnreadNotificationsCount() > 0);
        // be sure it's not active if not selected
        isFilterDueTasksActive = isFilterDueTasksActive
                && isFilterDueTasksInverted;

        // The filter ends up selected only when it is active, requested as selected and at least
        // one unread notification exists. For example, ACTIVE_SELECTED with zero unread
        // notifications deselects it and restores the snapshot if there is one.
        setIsDueTaskSelected(isFilterDueTasksActive);
        // Persists the resulting flag, not the one the caller requested.
        getSettings().setIsDueDateFilterSelected(isFilterDueTasksActive);
    }

    /**
     * Get all the tasks matching the given filter criterion.
     *
     * @param notesStatus
     * The type of {@link TaskStore.FilterCriterion} which can order in a different way.
     * @param ascending
     * Order ascending of descending.
     * @return a {@link Collection} that contains the notes sorted by the parameter.
     */
    public Collection<Task> getTasksByStatus(
            TaskStore.FilterCriterion notesStatus, boolean ascending) {
        return mTaskStore.getTasksByStatus(notesStatus, ascending);
    }

    /**
     * Get the number of tasks by the given {@link TaskStore.FilterCriterion}.
     *
     * @param notesStatus
     * A {@link TaskStore.FilterCriterion} for filtering notes.
     * @return The number of tasks by the given type.
     */
    public int getTasksCountByStatus(TaskStore.FilterCriterion notesStatus) {
        return mTaskStore.getTasksCountByStatus(notesStatus);
    }
    /**
     * Get the number of tasks whose notification status is sent or unread.
     * @return
     * The number of tasks with active reminder.
     */
    public int getReminderCount() {
        // Loads every task into memory and counts in Java, so cost grows with the table. Only SENT
        // and UNREAD are counted.
        List<Task> taskList = getDaoSession()
                .getTaskDao().queryBuilder().list();

        int reminderCount = 0;
        for (Task task : taskList) {
            switch (task.getNotificationStatus()) {
                case SENT:
                case UNREAD:
                    reminderCount++;
                    break;
            }
        }
        return reminderCount;
    }

    /**
     * Get the number of tasks matching the current sort and filter status.
     * @param onlyUndone
     * Whether only undone tasks should be counted.
     * @return The number of tasks that fulfill the given criteria.
     */
    public int getCurrentUndoneTasksCount(boolean onlyUndone) {

        if (getSortFilterStatus() != null) {
            return mTaskStore.getTasksCountByStatus(getSortFilterStatus(),
                    onlyUndone);
        }
        return 0;
    }

    /**
     * Get all tasks that are currently stored.
     * @return The list of stored {@link Task}s
     */
    @SuppressWarnings("unchecked")
    public List<Task> getHomeScreenTasks() {
        Query<Task> taskQuery = null;

        // Applies the current sort but none of the filters. Without a criterion it falls back to
        // due date ascending without saving that choice, unlike createQuery.
        if (mSortAndFilterStatus.sortCriterion != null) {
            taskQuery = mTaskStore
                    .sortBy(mSortAndFilterStatus.sortCriterion.property,
                            mSortAndFilterStatus.sortAsc);
            return taskQuery.list();
        } else {
            // just sort by due date
            return mTaskStore.sortBy(SortCriterion.BY_DUE_DATE.property, true)
                    .list();
        }
    }

    public void saveTask(Task task) {
        mTaskStore.saveTask(task);
    }

    /**
     * Store the current sort state.
     *
     */
    public void saveCurrentSortFilterState() {
        mSortAndFilterStatus.save();
    }

    /**
     * Set the current state to {@link TaskManager.SortCriterion#MANUALLY} in the status object and also ensure that sorting is ascending.
     */
    public void setToManualSortingState() {
        // Changes memory only; nothing is persisted until saveCurrentSortFilterState is called.
        // Manual order is always ascending by SortOrder.
        this.mSortAndFilterStatus.sortCriterion = TaskManager.SortCriterion.MANUALLY;
        // and ensure that sorting is ascending
        if (!mSortAndFilterStatus.sortAsc) {
            mSortAndFilterStatus.sortAsc = true;
        }
    }

    /**
     * Add a {@link SortChangesSavedListener} that will be notified when sort changes have been saved.
     *
     * @param listener
     *         - the {@link SortChangesSavedListener} to add
     */
    @SuppressWarnings("unused")
    public void addSortingListener(SortChangesSavedListener listener)
    {
        // Duplicates are detected with equals, so a listener registered twice is notified only
        // once.
        if (!sortingListeners.contains(listener))
        {
            this.sortingListeners.add(listener);
        }
    }

    /**
     * Remove a registered {@link SortChangesSavedListener}.
     *
     * @param listener
     *         - the {@link SortChangesSavedListener} to remove
     */
    @SuppressWarnings("unused")
    public void removeSortingListener(SortChangesSavedListener listener)
    {
        sortingListeners.remove(listener);
    }

    /**
     * Add a {@link FilterChangesSavedListener} that will be notified when filter changes have been saved.
     *
     * @param listener
     *         - the {@link FilterChangesSavedListener} to add
     */
    @SuppressWarnings("unused")
    public void addFilterListener(FilterChangesSavedListener listener)
    {
        if (!filterListeners.contains(listener))
        {
            this.filterListeners.add(listener);
        }
    }

    /**
     * Remove a registered {@link FilterChangesSavedListener}.
     *
     * @param listener
     *         - the {@link FilterChangesSavedListener} to remove
     */
    @SuppressWarnings("unused")
    public void removeFilterListener(FilterChangesSavedListener listener)
    {
        this.filterListeners.remove(listener);
    }

    /**
     * Call-Back-Method when sort changes have been saved. All registered {@link SortChangesSavedListener}s will be notified.
     */
    public void notifyOnSortChanged()
    {
        // reload to keep references to in-memory variables valid
        mSortAndFilterStatus.reload();
        // Every listener receives the same shared instance just reloaded from preferences, so a
        // listener that modifies it changes the manager's state. Listeners must not register or
        // unregister during this loop, or ArrayList iteration throws
        // ConcurrentModificationException.
        for (SortChangesSavedListener listener : sortingListeners)
        {
            if (listener != null)
            {
                listener.onSortingStatusChangesSaved(mSortAndFilterStatus);
            }
        }
    }

    /**
     * Call-Back-Method when filter changes have been saved. All registered {@link FilterChangesSavedListener}s will be notified.
     */
    public void notifyOnFilterChanged()
    {
        // reload to keep references to in-memory variables valid
        mSortAndFilterStatus.reload();
        // Same contract as the sort notification: one shared, freshly reloaded instance, and no
        // list changes during iteration.
        for (FilterChangesSavedListener listener : filterListeners)
        {
            if (listener != null)
            {
                listener.onFilterStatusChangesSaved(mSortAndFilterStatus);
            }
        }
    }

    /**
     * Gets the {@link SortAndFilterStatus} object.
     *
     * @return the current stored {@link SortAndFilterStatus}
     */
    public SortAndFilterStatus getSortFilterStatus()
    {
        return mSortAndFilterStatus;
    }

    /**
     * Get the {@link SettingsUtil} object.
     * @return The SettingsUtil object.
     */
    public SettingsUtil getSettings()
    {
        return mSettings;
    }

    /**
     * Get the {@link TaskStore} object.
     * @return The TaskStore.
     */
    public TaskStore getTaskStore() {
        return mTaskStore;
    }

    public int getDoneCount() {
        return getTasksCountByStatus(TaskStore.FilterCriterion.DONE_ONLY);
    }

    public int getDueTasksCount() {
        return getTasksCountByStatus(TaskStore.FilterCriterion.DUE_TASKS_ONLY);
    }



    public interface FilterChangesSavedListener
    {
        void onFilterStatusChangesSaved(SortAndFilterStatus filterStatus);
    }

    /**
     * Interface for listeners who react when sort changes have been saved.
     */
    public interface SortChangesSavedListener
    {
        /**
         * This method will be called when sort changes have been saved.
         *
         * @param sortStatus
         *         - The updated {@link SortAndFilterStatus}
         */
        void onSortingStatusChangesSaved(SortAndFilterStatus sortStatus);
    }

    /**
     * State enum for determining if and which due date filter should be active
     */
    public enum DueDateFilterStatus
    {
        INACTIVE, ACTIVE_SELECTED, ACTIVE_UNSELECTED;
    }

    /**
     * Possible criteria for sorting tasks.
     */
    public enum SortCriterion
    {
        /**
         * Each criterion names the greenDAO column used for ordering and the string resource for
         * its label.
         */
        BY_CREATION_DATE(TaskDao.Properties.Created, R.string.HOME_Default_LI_TaskListAction_SortBy_CreationDate),
        BY_DUE_DATE(TaskDao.Properties.Due, R.string.HOME_Default_LI_TaskListAction_SortBy_DueDate),
        ALPHABETICALLY(TaskDao.Properties.Label, R.string.HOME_Default_LI_TaskListAction_SortBy_Alphabetically),
        BY_STATUS(TaskDao.Properties.StatusIndex, R.string.HOME_Default_LI_TaskListAction_SortBy_DoneStatus),
        BY_REMINDER(TaskDao.Properties.Reminder, R.string.HOME_Default_LI_TaskListAction_SortBy_ActiveReminder),
        /**
         * -1 marks that no label resource exists for manual sorting; it is not a valid resource
         * id.
         */
        MANUALLY(TaskDao.Properties.SortOrder, -1);

        public final Property property;

        final int labelId;

        SortCriterion(Property property, int labelId) {
            this.property = property;
            this.labelId = labelId;
        }
    }

    /**
     * Class to collect all relevant data for sorting and filtering.
     */
    public class SortAndFilterStatus
    {
        /**
         * The criterion for constraining the list selection of the currently visible fragment.
         */
        public TaskStore.FilterCriterion filterCriterion;

        /**
         * The currently selected type to distinguish visible items.
         */
        public Collection<TaskStore.FilterType> filterTypes = new ArrayList<>();

        /**
         * The criterion for sorting the list selection of the currently visible fragment.
         */
        public SortCriterion sortCriterion;

        /**
         * Order: true = ascending, false = descending
         */
        public boolean sortAsc = true;

        /**
         * Clear all current values (filter and sort) back to their default.
         */
        public void clearAllStates()
        {
            filterTypes.clear();
            filterCriterion = null;
            sortCriterion = null;
            sortAsc = true;
        }

        /**
         * Indicates if there are currently any active filters.
         *
         * @return true if any filters are currently active.
         */
        public boolean filtersActive()
        {
            if (filterCriterion == null)
            {
                // nothing has been selected yet
                return false;
            }

            switch (filterCriterion)
            {
                case UNREAD_NOTIFICATIONS_ONLY:
                case DONE_ONLY:
                case UNDONE_ONLY:
                case DUE_TASKS_ONLY:
                    return true;
                default:
                    // type filters only count as active if some, but fewer than 4, types are selected
                    return !filterTypes.isEmpty() && filterTypes.size() < 4;
            }
        }

        /**
         * Add a task type to the set of currently used types.
         *
         * @param type
         *         - the type to add.
         */
        public void addFilterType(TaskStore.FilterType type)
        {
            this.filterTypes.add(type);
        }

        /**
         * Refresh the status using the information from Shared Preferences.
         */
        public void reload()
        {
            // Overwrites this object's fields in place from preferences, so every holder of this
            // reference sees the new values.
            mSettings.setSortAndFilterPreferences(this);
        }

        /**
         * Saves the preferences using Shared Preferences.
         */
        public void save()
        {
            // Also writes the manager's current due-filter snapshot, whichever status object is
            // being saved.
            mSettings.saveSortAndFilterPreferences(this, mOldStatus);
        }

        public SortAndFilterStatus cloneStatus()
        {
            SortAndFilterStatus status = new SortAndFilterStatus();
            status.sortCriterion = this.sortCriterion;
            status.sortAsc = this.sortAsc;
            status.filterCriterion = this.filterCriterion;
            // The type list is copied so clearing either status leaves the other intact; the
            // FilterType elements themselves are shared.
            status.filterTypes = new ArrayList<>(filterTypes);
            return status;
        }

    }

}
