/*
 * Manages task records and their single attachments (location, audio note, contact, note) through
 * the greenDAO session, and builds the filtered and sorted task queries the rest of the app lists
 * and counts. Each create method inserts a bare task with the next sort order, calls the matching
 * attach method, and then tells the registered observers. Every attach and delete-attachment path
 * ends in saveTask, which stamps LastModified before updating. sortByAndFilter turns a
 * FilterCriterion and an optional set of FilterTypes into one where clause, and the count and
 * notification methods load those query results and measure the list size.
 */
package com.vw.mirrorlink.office.model;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.controller.TaskManager;
import com.vw.mirrorlink.office.model.TaskDao.Properties;
import com.vw.mirrorlink.office.util.DateUtil;
import com.vw.mirrorlink.office.util.Utils;
import com.vw.mirrorlink.util.LogHelper;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class TaskStore {

    private static final LogHelper LOG = new LogHelper(TaskStore.class);
    private final DaoSession mDaoSession;
    /**
     * Returns the task with the highest SortOrder. createTask reads it to number new tasks, and it
     * is built once in the constructor.
     */
    private final Query<Task> mLastTaskQuery;
    private final Query<Task> mTaskByLabelQuery;
    
    public Date getLastTaskModifiedDate(){
        // The query is rebuilt on every call. Ordering by LastModified descending with limit 1
        // yields the newest edit, or null when the table is empty.
        Query<Task> mLastModifiedQuery = mDaoSession.getTaskDao().queryBuilder().orderDesc(TaskDao.Properties.LastModified).limit(1).build();
        java.util.List<Task> task = mLastModifiedQuery.list();
        if(task != null && task.size()>0){
           return task.get(0).getLastModified();
        }else{
            return null;
        }
    }
    
    public Date getLastTaskCreatedDate(){
        // Same pattern as above, ordered by the Created column instead.
        Query<Task> mLastModifiedQuery = mDaoSession.getTaskDao().queryBuilder().orderDesc(TaskDao.Properties.Created).limit(1).build();
        java.util.List<Task> task = mLastModifiedQuery.list();
        if(task != null && task.size()>0){
           return task.get(0).getCreated();
        }else{
            return null;
        }
    }
    
    public List<Task> getTasksByStatus(FilterCriterion filterCriterion, boolean isAsc ) {
        // A null type collection means no Type condition, so only the criterion filters the rows.
        // The results are ordered by status index.
        Query<Task> query = sortByAndFilter(TaskDao.Properties.StatusIndex, isAsc, filterCriterion, (Collection<FilterType>) null);
        return query.list();
    }
    
    /**
     * Sort and filter with status
     * @param mSortAnFilterStatus
     * @param onlyUndone
     * @return Query<Task>
     */
    public Query<Task> sortByAndFilter(TaskManager.SortAndFilterStatus mSortAnFilterStatus, boolean onlyUndone){
        // Unpacks the sort property, direction, criterion and type set from the status object into
        // the full overload.
        return sortByAndFilter(mSortAnFilterStatus.sortCriterion.property, mSortAnFilterStatus.sortAsc, mSortAnFilterStatus.filterCriterion, mSortAnFilterStatus.filterTypes,  onlyUndone);
    }
    
    /**
     * TasksBy status count
     * @param status
     * @param onlyUndone
     * @return int
     */
    public int getTasksCountByStatus(TaskManager.SortAndFilterStatus status, final boolean onlyUndone) {
        // Loads every matching task and counts the list, so the cost grows with the number of
        // rows.
        return sortByAndFilter(status, onlyUndone).list().size();
    }

    /**
     * Callbacks run synchronously by notifyCreated and notifyDeleted after the store has written
     * to the database.
     */
    public interface TaskStoreObserver {

        void onTaskCreated(Task pTask);

        void onTaskDeleted(Task pTask);
    }

    /**
     * Possible values for the assigned tasks filter keys.
     */
    public enum FilterType {

        LOCATION(0),
        AUDIO_NOTE(1),
        CONTACT(2),
        NOTE(3);

        /**
         * Value stored in the task's Type column and matched by sortByAndFilter and
         * TaskUtil.getType.
         */
        final int id;

        private FilterType(int pId) {
            id = pId;
        }

        public int getId() {
            return id;
        }

        /**
         * Looks up by ordinal, not by id. They agree only because the ids run 0 to 3 in
         * declaration order. For example, 2 gives CONTACT, and 4 or -1 gives null.
         */
        public static FilterType createFilterType(int index) {
            if (index >= 0 && index < FilterType.values().length) {
                return FilterType.values()[index];
            } else {
                return null;
            }
        }
    }

    public enum ArchiveStatus {
        ARCHIVED,
        UNARCHIVED
    }

    public enum FilterCriterion {
        ALL,
        ARCHIVED_ONLY,
        UNARCHIVED_ONLY,
        DONE_ONLY,
        UNDONE_ONLY,
        DUE_TASKS_ONLY,
        UNREAD_NOTIFICATIONS_ONLY
    }

    /** Status values for a task notification. */
    public enum TaskNotificationStatus {

        NONE(0),
        ACTIVE(1),
        SENT(2),
        UNREAD(3),
        READ(4);

        /**
         * Value written to and compared against NotificationStatusIndex.
         */
        public final int storeId;

        private TaskNotificationStatus(int id) {
            storeId = id;
        }

        /**
         * Indexes by ordinal, which matches storeId 0 to 4. Any other value throws
         * ArrayIndexOutOfBoundsException rather than returning null.
         */
        public static TaskNotificationStatus create(int statusIndex) {
            return TaskNotificationStatus.values()[statusIndex];
        }
    }

    public enum TaskStatus {

        UNDONE(0, R.string.DETAILVIEW_Default_EM_TaskAction_Share_Action_TaskStatusInfo_Status_Undone),
        DONE(1, R.string.DETAILVIEW_Default_EM_TaskAction_Share_Action_TaskStatusInfo_Status_Done),
        UNDONE_ARCHIVED(2, R.string.DETAILVIEW_Default_EM_TaskAction_Share_Action_TaskStatusInfo_Status_Archived),
        /**
         * Both archived states share one display string, so the info text cannot tell done
         * archived from undone archived.
         */
        DONE_ARCHIVED(3, R.string.DETAILVIEW_Default_EM_TaskAction_Share_Action_TaskStatusInfo_Status_Archived);

        public final int resId;

        public final int storeId;

        private TaskStatus(int id, int resId) {
            this.resId = resId;
            storeId = id;
        }

        /**
         * Ordinal lookup like TaskNotificationStatus.create. Values outside 0 to 3 throw.
         */
        public static TaskStatus create(int statusIndex) {
            return TaskStatus.values()[statusIndex];
        }

        public static String createInfoText(final Context pContext, final TaskStatus status) {
            // The status word is upper-cased in the device's default locale, then placed into the
            // share info format string.
            final String txt = pContext.getString(status.resId).toUpperCase(Locale.getDefault());
            return pContext.getString(R.string.DETAILVIEW_Default_EM_TaskAction_Share_Action_TaskStatusInfo, txt);
        }
    }

    public static enum NotificationFilter {
        /** notification has been read or not. */
        READ_AND_UNREAD,
        /** Only live notifications. */
        UNREAD_ONLY,
        /** Only notifications that have been read. */
        READ_ONLY
    }

    /** Filter types by id, filled lazily by TaskUtil. */
    static final SparseArray<FilterType> TASK_TYPES = new SparseArray<FilterType>();
    static {
        FilterType.values();
    }

    private final Context mContext;
    private final Collection<TaskStoreObserver> mObservers;
    // Initialised with the number of stored audio notes.
    private volatile long mLastAudioNoteNumber;

    public TaskStore(final DaoSession pDaoSession, final Context pContext) {
        mContext = pContext;
        mDaoSession = pDaoSession;
        // The observer set is guarded by synchronizing on itself in the notify methods.
        mObservers = new HashSet<TaskStoreObserver>();
        final TaskDao dao = mDaoSession.getTaskDao();
        mLastTaskQuery = dao.queryBuilder().orderDesc(Properties.SortOrder).limit(1).build();
        mTaskByLabelQuery = dao.queryBuilder().where(Properties.Label.eq("")).limit(1).build();
        mLastAudioNoteNumber = mDaoSession.getAudioNoteDao().count();
    }

    /**
     * Create and deal with Location.
     * 
     * @param pLabel
     * @param pLatitude
     * @param pLongitude
     * @param pAddress
     * @return
     */
    public Task createLocation(final String pLabel, final double pLatitude, final double pLongitude, final String pAddress) {
        // The task row is inserted before the location, so the location can point at a persisted
        // task. Observers are called only after the attachment is saved.
        final Task result = createTask(pLabel, FilterType.LOCATION);
        attachLocation(result, pLatitude, pLongitude, pAddress);
        notifyCreated(result);
        return result;
    }

    public Location attachLocation(final Task pTask, final double pLatitude, final double pLongitude, final String pAddress) {
        // A task holds at most one location, so a second attach fails instead of replacing the
        // first.
        if (pTask.getLocation() != null) {
            throw new IllegalArgumentException("Task " + pTask + " already has a location!");
        }
        final Location loc = new Location();
        loc.setLatitude(pLatitude);
        loc.setLongitude(pLongitude);
        loc.setAddress(pAddress);
        loc.setTask(pTask);
        // The location is stored before the task is linked to it and saved, so the saved task
        // refers to a stored row.
        mDaoSession.getLocationDao().insert(loc);
        pTask.setLocation(loc);
        // saveTask also moves the task's LastModified to now.
        saveTask(pTask);
        return loc;
    }

    /**
     * Create and deal with audio note.
     * 
     * @param pAudioFilePath
     * @return
     */
    public synchronized Task createAudioNote(final File pAudioFilePath, final String description) {
        // This is the only synchronized method, so concurrent audio note creations run one after
        // another. Each one reads the note list after the previous insert.
        final String strLabel = mContext.getResources().getString(R.string.APP_Default_LI_TaskNoteItem_DefaultAudioTaskLabel)
                .trim();
        List<AudioNote> audioNoteList = getDaoSession().getAudioNoteDao().queryBuilder().list();
        // The label is derived from all stored audio notes and the trimmed default label.
        final String label = Utils.countSpeechNote(audioNoteList, strLabel);
        final Task result = createTask(label, FilterType.AUDIO_NOTE);
        attachAudioNote(result, pAudioFilePath, description);
        notifyCreated(result);
        return result;
    }

    public AudioNote attachAudioNote(final Task pTask, final File pAudioFilePath, final String description) {
        final AudioNote audioNote = new AudioNote();
        audioNote.setTask(pTask);
        final String audioFilePath = pAudioFilePath == null ? null : pAudioFilePath.getAbsolutePath();
        if (audioFilePath != null && !audioFilePath.trim().isEmpty()) {
            audioNote.setAudioFile(audioFilePath.trim());
            audioNote.setUri(TaskUtil.URI_FILE_PREFIX + audioFilePath.trim());
        }
        audioNote.setCreated(new Date());
        // The description is stored as transcribed content even when it is null.
        audioNote.setTranscribedContent(description);
        mDaoSession.getAudioNoteDao().insert(audioNote);
        pTask.setAudioNote(audioNote);
        saveTask(pTask);
        return audioNote;
    }

    /**
     * Create and deal with contact
     * 
     * @param pLabel
     * @param pUri
     * @return
     */
    public Task createContact(final String pLabel, final Uri pUri) {
        return createContact(pLabel, pUri, null);
    }

    /**
     * Create and deal with contact
     * 
     * @param label
     * @param uri
     * @param contents
     *            may be <code>null</code>
     * @return
     */
    public Task createContact(final String label, final Uri uri, final String contents) {
        final Task result = createTask(label, FilterType.CONTACT);
        attachContact(result, uri, contents);
        notifyCreated(result);
        return result;
    }

    public Contact attachContact(final Task pTask, final Uri pUri) {
        return attachContact(pTask, pUri, null);
    }

    public Contact attachContact(final Task pTask, final Uri pUri, final String pContents) {
        // A task holds at most one contact, so a second attach throws.
        if (pTask.getContact() != null) {
            throw new IllegalArgumentException("Task " + pTask + " already has a contact!");
        }
        LOG.v("attachContact, uri=", pUri, ", contents='", pContents, "'");
        final Contact contact = new Contact();
        contact.setTask(pTask);
        // The URI is stored as text, and a null URI throws NullPointerException here.
        contact.setUri(pUri.toString());
        contact.setContents(pContents);
        mDaoSession.getContactDao().insert(contact);
        pTask.setContact(contact);
        saveTask(pTask);
        return contact;
    }

    /**
     * Creates a new Task with a Note element and returns it.
     */
    public Task createNote(final String pLabel, final String pContent) {
        // A note task is created, filled and announced in the same order as the other create
        // methods.
        final Task result = createTask(pLabel, FilterType.NOTE);
        attachNote(result, pContent);
        notifyCreated(result);
        return result;
    }
    
    public String checkDuplicatedTitle(final String label){
        
        QueryBuilder<Note> qb = mDaoSession.getNoteDao().queryBuilder();
        // Matches notes whose content equals the label exactly, not tasks by label.
        qb.where(NoteDao.Properties.Content.eq(label));
        List<Note> labelList = qb.list();
        if (labelList.size() == 0) {
            return label;
        }
        
        // Appends the match count plus one. With two notes already containing "Shopping", the
        // result is "Shopping 3", and with none the label comes back unchanged.
        return label + " " + (labelList.size()+1);
    }

    public Note attachNote(final Task pTask, final String pContent) {
        // One note per task, so a second attach throws.
        if (pTask.getNote() != null) {
            throw new IllegalArgumentException("Task " + pTask + " already has a note!");
        }
        final Note note = new Note();
        note.setTask(pTask);
        note.setContent(pContent);
        mDaoSession.getNoteDao().insert(note);
        pTask.setNote(note);
        saveTask(pTask);
        return note;
    }

    /**
     * Gets the DAO of the store.
     */
    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public Query<Task> sortBy(final Property pProp, final boolean pAsc) {
        // Builds an unfiltered query over all tasks in the given order.
        return queryBuilder(pProp, pAsc).build();
    }

    public Query<Task> sortByAndFilter(final Property pProp, final boolean pAsc, final FilterCriterion pFilterCriterion,
            final Collection<FilterType> pFilterCollection) {
        // Delegates with onlyUndone false, so the criterion alone picks the status condition.
        return sortByAndFilter(pProp, pAsc, pFilterCriterion, pFilterCollection, false);
    }

    public Query<Task> sortByAndFilter(final Property pProp, final boolean pAsc, final FilterCriterion pFilterCriterion,
            final Collection<FilterType> pFilterCollection, final boolean onlyUndone) {
        final QueryBuilder<Task> builder = queryBuilder(pProp,
                pFilterCriterion == FilterCriterion.DUE_TASKS_ONLY ? false : pAsc);
        WhereCondition result = null;
        // onlyUndone is checked first and overrides every criterion. A null status index counts as
        // undone, so tasks without a status also match. ALL, or a null criterion, leaves result
        // null, which means no status condition.
        if (onlyUndone || pFilterCriterion == FilterCriterion.UNDONE_ONLY) {
                result = builder.or(Properties.StatusIndex.eq(TaskStatus.UNDONE.storeId),
                    Properties.StatusIndex.isNull());
        } else if (pFilterCriterion == FilterCriterion.DONE_ONLY) {
            result = Properties.StatusIndex.eq(TaskStatus.DONE.storeId);
        } else if (pFilterCriterion == FilterCriterion.ARCHIVED_ONLY) {
            // Archived covers both status 2 and status 3.
            result = builder.or(Properties.StatusIndex.eq(TaskStatus.DONE_ARCHIVED.storeId),
                    Properties.StatusIndex.eq(TaskStatus.UNDONE_ARCHIVED.storeId));
        } else if (pFilterCriterion == FilterCriterion.UNARCHIVED_ONLY) {
            // Unarchived means done, undone or no status.
            result = builder.or(Properties.StatusIndex.eq(TaskStatus.DONE.storeId),
                    Properties.StatusIndex.eq(TaskStatus.UNDONE.storeId), Properties.StatusIndex.isNull());
        } else if (pFilterCriterion == FilterCriterion.DUE_TASKS_ONLY) {
            // Both date checks use this single moment, taken from DateUtil.dateWithoutSeconds.
            final Date now = DateUtil.dateWithoutSeconds(new Date());
            final WhereCondition whereIsDueDatePassed = builder.and(Properties.Due.isNotNull(), Properties.Due.le(now));
            final WhereCondition whereIsReminderDatePassed = builder.and(Properties.Reminder.isNotNull(),
                    Properties.Reminder.le(now));

            // A reminder counts once its time has passed or once its notification status is SENT,
            // UNREAD or READ. NONE and ACTIVE do not count.
            final WhereCondition notifiedReminders = builder.or(
                    whereIsReminderDatePassed,
                    Properties.NotificationStatusIndex.eq(TaskNotificationStatus.UNREAD.storeId),
                Properties.NotificationStatusIndex.eq(TaskNotificationStatus.READ.storeId),
                    Properties.NotificationStatusIndex.eq(TaskNotificationStatus.SENT.storeId));
            final WhereCondition whereIsReminderOrDueDatePassed = builder.or(whereIsDueDatePassed, notifiedReminders);

            final WhereCondition whereUndoneOnly = builder.or(Properties.StatusIndex.eq(TaskStatus.UNDONE.storeId),
                    Properties.StatusIndex.isNull());

            // A task is due when it is still undone and either its due date or a reminder
            // qualifies. For example, an undone task with no due date but a SENT notification is
            // included.
            result = builder.and(whereIsReminderOrDueDatePassed, whereUndoneOnly);

        } else if (pFilterCriterion == FilterCriterion.UNREAD_NOTIFICATIONS_ONLY) {
            // Matches notifications with status UNREAD (3) or SENT (2), whatever the task's done
            // state.
            final WhereCondition whereUndoneOnly = builder.or(
                    Properties.NotificationStatusIndex.eq(TaskNotificationStatus.UNREAD.storeId),
                    Properties.NotificationStatusIndex.eq(TaskNotificationStatus.SENT.storeId));
            result = whereUndoneOnly;
        }

        WhereCondition typeTest = null;
        if (pFilterCollection != null && !pFilterCollection.isEmpty()) {
            // greenDAO's or needs two fixed conditions plus varargs, so the first two type tests
            // are kept apart and the rest are collected.
            WhereCondition first = null, second = null;
            final Set<WhereCondition> remainder = new HashSet<WhereCondition>();
            for (final FilterType type : pFilterCollection) {
                final WhereCondition whereCondition = Properties.Type.eq(type.id);
                if (first == null) {
                    first = whereCondition;
                } else if (second == null) {
                    second = whereCondition;
                } else {
                    remainder.add(whereCondition);
                }
            }
            if (first != null) {
                if (second == null) {
                    // A single type is used directly, because or cannot take just one condition.
                    typeTest = first;
                } else {
                    // Selecting LOCATION, CONTACT and NOTE gives Type = 0 OR Type = 2 OR Type = 3.
                    typeTest = builder.or(first, second, remainder.toArray(new WhereCondition[remainder.size()]));
                }
            }
        }

        if (result != null && typeTest != null) {
            // Passing both conditions to where joins them with AND. A task must match the status
            // criterion and one of the chosen types.
            builder.where(result, typeTest);
        }
        if (result != null && typeTest == null) {
            builder.where(result);
        }
        if (result == null && typeTest != null) {
            // With neither condition set, no where is added and the query returns all tasks in the
            // requested order.
            builder.where(typeTest);
        }

        return builder.build();
    }

    public void deleteTask(final Task pTask) {
        // Each attachment is removed before the task row. Audio notes go through the task's own
        // deleteAudioNote rather than a direct delete.
        if (pTask.getNote() != null) {
            pTask.getNote().delete();
        }
        if (pTask.getAudioNote() != null) {
            pTask.deleteAudioNote();
        }
        if (pTask.getLocation() != null) {
            pTask.getLocation().delete();
        }
        if (pTask.getContact() != null) {
            pTask.getContact().delete();
        }
        pTask.delete();
        // Observers receive the task object after its row is gone, so they must not expect to load
        // it again.
        notifyDeleted(pTask);
    }

    public void deleteTasks(final Collection<Task> pTasks, final boolean pConfirmAudioNoteDeletion) {
        // Tasks are deleted and announced one at a time. An exception stops the loop and leaves
        // the earlier deletions in place.
        for (final Task task : pTasks) {
            deleteTask(task);
        }
    }

    /**
     * Get the count of Tasks with that status
     * 
     * @param pFilterCriterion
     * @return
     */
    public int getTasksCountByStatus(final FilterCriterion pFilterCriterion) {
        // Counts with onlyUndone false.
        return getTasksCountByStatus(pFilterCriterion, false);
    }
    
    /**
     * TasksBy status count
     * @param onlyUndone
     * @param pFilterCriterion
     * @return int
     */
    public int getTasksCountByStatus(final FilterCriterion pFilterCriterion, final boolean onlyUndone) {
        // The sort order does not affect the count. StatusIndex ascending only fills the required
        // order argument.
        Query<Task> queryResult = sortByAndFilter(TaskDao.Properties.StatusIndex, true, pFilterCriterion,
                (Collection<FilterType>) null, onlyUndone);
        return queryResult.list().size();
    }

    public void deleteAttachments(final Task pTask, final Collection<FilterType> pAttachmentTypes) {
        // Only attachments that exist and are named in the collection are removed. The matching id
        // field is cleared so the task no longer points at the deleted row.
        if (pTask.getLocation() != null && pAttachmentTypes.contains(FilterType.LOCATION)) {
            pTask.getLocation().delete();
            pTask.setLocationId(null);
        }
        if (pTask.getAudioNote() != null && pAttachmentTypes.contains(FilterType.AUDIO_NOTE)) {
            pTask.deleteAudioNote();
            pTask.setAudioNoteId(null);
        }
        if (pTask.getContact() != null && pAttachmentTypes.contains(FilterType.CONTACT)) {
            pTask.getContact().delete();
            pTask.setContactId(null);
        }
        if (pTask.getNote() != null && pAttachmentTypes.contains(FilterType.NOTE)) {
            pTask.getNote().delete();
            pTask.setNoteId(null);
        }
        // The task is saved once at the end. LastModified changes even when nothing was removed.
        saveTask(pTask);
    }

    public int getAllDueTaskCount() {
        // Loads every task and filters in memory rather than in a query.
        List<Task> tasks = getDaoSession().getTaskDao().queryBuilder().list();
        int count = 0;
        for (Task task : tasks) {
            // Counts tasks that have a reminder time and an active reminder flag. The due date
            // plays no part here.
            if (task.getReminder() != null && task.getReminderActive()) {
                count++;
            }
        }
        return count;
    }

    /** Sets up a query builder with the given sort order. */
    private QueryBuilder<Task> queryBuilder(final Property pProp, final boolean pAsc) {
        final QueryBuilder<Task> builder = mDaoSession.getTaskDao().queryBuilder();
        // Sets the order on a fresh builder, and callers add their where clauses afterwards.
        if (pAsc) {
            builder.orderAsc(pProp);
        } else {
            builder.orderDesc(pProp);
        }
        return builder;
    }

    public List<Task> getPendingNotifications(final NotificationFilter pNotificationFilter) {
        // Results are ordered by notification status ascending, so with READ_AND_UNREAD the unread
        // (3) come before the read (4).
        final QueryBuilder<Task> builder = queryBuilder(Properties.NotificationStatusIndex, true);
        WhereCondition result = null;
        // A null filter throws NullPointerException at this switch.
        switch (pNotificationFilter) {
        case READ_AND_UNREAD:
            result = builder.or(Properties.NotificationStatusIndex.eq(TaskNotificationStatus.UNREAD.storeId),
                    Properties.NotificationStatusIndex.eq(TaskNotificationStatus.READ.storeId));
            break;
        case UNREAD_ONLY:
            result = Properties.NotificationStatusIndex.eq(TaskNotificationStatus.UNREAD.storeId);
            break;
        case READ_ONLY:
            result = Properties.NotificationStatusIndex.eq(TaskNotificationStatus.READ.storeId);
            break;
        default:
            break;
        }
        if (result != null) {
            builder.where(result);
        }
        return builder.list();
    }

    public int getNotificationsCount(final NotificationFilter pNotificationFilter) {
        // Counts by loading the full list that getPendingNotifications returns.
        final List<Task> unreadNotifications = getPendingNotifications(pNotificationFilter);
        return unreadNotifications.size();
    }

    private Task createTask(final String pLabel, final FilterType pType) {
        final Task result = new Task();
        result.setLabel(pLabel);
        // The first task in an empty table gets sort order 0.
        int sortOrder = 0; // start with first task
        // If there is a last task query the sort order
        if (mDaoSession.getTaskDao().count() > 0) {
            // forCurrentThread is needed because a greenDAO query object is bound to the thread
            // that built it. If the highest stored sort order is 7, the new task gets 8.
            sortOrder = mLastTaskQuery.forCurrentThread().unique().getSortOrder() + 1;
        }
        result.setSortOrder(sortOrder);
        result.setType(pType);
        result.setCreated(new Date());
        // Created and LastModified start from the same Date instance.
        result.setLastModified(result.getCreated());
        // The insert happens before any attachment is made, so the attach methods receive a
        // persisted task.
        mDaoSession.getTaskDao().insert(result);
        return result;
    }

    private void notifyCreated(final Task pTask) {
        synchronized (mObservers) {
            for (final TaskStoreObserver observer : mObservers) {
                // Each observer is isolated, so an exception is logged and the remaining observers
                // are still notified.
                try {
                    observer.onTaskCreated(pTask);
                } catch (final Exception ex) {
                    LOG.e("Exception in observer: ", ex);
                }
            }
        }
    }

    private void notifyDeleted(final Task pTask) {
        synchronized (mObservers) {
            for (final TaskStoreObserver observer : mObservers) {
                // Same isolation as notifyCreated.
                try {
                    observer.onTaskDeleted(pTask);
                } catch (final Exception ex) {
                    LOG.e("Exception in observer: ", ex);
                }
            }
        }
    }

    /**
     * Saves a task that has been modified. Updates the lastModifiedColumn.
     */
    public void saveTask(final Task pTask) {
        LOG.invocation();
        // A null task is ignored. Otherwise the modification time is set to now before the row is
        // updated, so every save moves LastModified.
        if (pTask != null) {
            pTask.setLastModified(new Date());
            pTask.update();
        }
    }

}
