/*
 * Persists one task as a greenDAO entity and adds status and attachment logic on top of its stored
 * columns. Status, notification status and kind are kept as int indexes and turned into TaskStore
 * enums on read, with done and archived packed into one of four status values. Each attachment
 * (note, contact, audio note, location) is a foreign id plus a cached object that the getters load
 * through the DaoSession and reload when the id changes. Without __setDaoSession, relation getters
 * that must load and delete, update and refresh throw DaoException.
 */
package com.vw.mirrorlink.office.model;

import com.vw.mirrorlink.office.util.DateUtil;
import com.vw.mirrorlink.util.LogHelper;

import de.greenrobot.dao.DaoException;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

public class Task implements Serializable {
    
    private static final LogHelper LOG = new LogHelper(Task.class);

    private Long id;
    private String label;
    private int sortOrder;
    /**
     * Index read back as a TaskStore.FilterType through getTaskType and written by either setType.
     */
    private int type;
    /**
     * Store id of a TaskStore.TaskStatus; setDone, setArchived and toggleDoneStatus change it so
     * done and archived stay consistent.
     */
    private int statusIndex;
    /**
     * Store id of a TaskStore.TaskNotificationStatus, which setNotificationStatus keeps in step
     * with reminderActive.
     */
    private int notificationStatusIndex;
    private java.util.Date created;
    private java.util.Date due;
    private java.util.Date reminder;
    /**
     * May be null; isReminderActive treats null as false.
     */
    private Boolean reminderActive;
    private java.util.Date lastModified;
    private Long noteId;
    private Long contactId;
    private Long audioNoteId;
    private Long locationId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TaskDao myDao;

    private Note note;
    /**
     * Id the cached note was loaded for; getNote reloads when this is null or differs from noteId.
     */
    private Long note__resolvedKey;

    private Contact contact;
    private Long contact__resolvedKey;

    private AudioNote audioNote;
    private Long audioNote__resolvedKey;

    private Location location;
    private Long location__resolvedKey;


    public Task() {
    }

    public Task(Long id) {
        this.id = id;
    }

    public Task(Long id, String label, int sortOrder, int type, int statusIndex, int notificationStatusIndex, java.util.Date created, java.util.Date due, java.util.Date reminder, Boolean reminderActive, java.util.Date lastModified, Long noteId, Long contactId, Long audioNoteId, Long locationId) {
        this.id = id;
        this.label = label;
        this.sortOrder = sortOrder;
        this.type = type;
        this.statusIndex = statusIndex;
        this.notificationStatusIndex = notificationStatusIndex;
        this.created = created;
        this.due = due;
        this.reminder = reminder;
        this.reminderActive = reminderActive;
        this.lastModified = lastModified;
        this.noteId = noteId;
        this.contactId = contactId;
        this.audioNoteId = audioNoteId;
        this.locationId = locationId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the task, after which delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getTaskDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatusIndex() {
        return statusIndex;
    }

    public void setStatusIndex(int statusIndex) {
        this.statusIndex = statusIndex;
    }

    public int getNotificationStatusIndex() {
        return notificationStatusIndex;
    }

    public void setNotificationStatusIndex(int notificationStatusIndex) {
        this.notificationStatusIndex = notificationStatusIndex;
    }

    public java.util.Date getCreated() {
        return created;
    }

    public void setCreated(java.util.Date created) {
        this.created = created;
    }

    public java.util.Date getDue() {
        return due;
    }

    public void setDue(java.util.Date due) {
        this.due = due;
    }

    public java.util.Date getReminder() {
        return reminder;
    }

    public void setReminder(java.util.Date reminder) {
        this.reminder = reminder;
    }

    public Boolean getReminderActive() {
        return reminderActive;
    }

    public void setReminderActive(Boolean reminderActive) {
        this.reminderActive = reminderActive;
    }

    public java.util.Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(java.util.Date lastModified) {
        this.lastModified = lastModified;
    }

    public Long getNoteId() {
        return noteId;
    }

    public void setNoteId(Long noteId) {
        this.noteId = noteId;
    }

    public Long getContactId() {
        return contactId;
    }

    public void setContactId(Long contactId) {
        this.contactId = contactId;
    }

    public Long getAudioNoteId() {
        return audioNoteId;
    }

    public void setAudioNoteId(Long audioNoteId) {
        this.audioNoteId = audioNoteId;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    /** To-one relationship, resolved on first access. */
    public Note getNote() {
        Long __key = this.noteId;
        // A null noteId leaves the cached key null too, so each call goes to the DAO again.
        // Example: with note 5 cached, setNoteId(7) makes the next call load id 7.
        if (note__resolvedKey == null || !note__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NoteDao targetDao = daoSession.getNoteDao();
            // The load runs outside the lock; only the paired write of object and key is
            // synchronized, so the two change together.
            Note noteNew = targetDao.load(__key);
            synchronized (this) {
                note = noteNew;
            	note__resolvedKey = __key;
            }
        }
        return note;
    }

    public void setNote(Note note) {
        synchronized (this) {
            this.note = note;
            // Keeps noteId and the cached key equal, so a non-null note is returned by getNote
            // without a database read.
            noteId = note == null ? null : note.getId();
            note__resolvedKey = noteId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Contact getContact() {
        Long __key = this.contactId;
        // Same caching rule as getNote, keyed on contactId.
        if (contact__resolvedKey == null || !contact__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactDao targetDao = daoSession.getContactDao();
            Contact contactNew = targetDao.load(__key);
            synchronized (this) {
                contact = contactNew;
            	contact__resolvedKey = __key;
            }
        }
        return contact;
    }

    public void setContact(Contact contact) {
        synchronized (this) {
            this.contact = contact;
            // As in setNote, id and cached key are set together.
            contactId = contact == null ? null : contact.getId();
            contact__resolvedKey = contactId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public AudioNote getAudioNote() {
        Long __key = this.audioNoteId;
        // Same caching rule as getNote, keyed on audioNoteId.
        if (audioNote__resolvedKey == null || !audioNote__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AudioNoteDao targetDao = daoSession.getAudioNoteDao();
            AudioNote audioNoteNew = targetDao.load(__key);
            synchronized (this) {
                audioNote = audioNoteNew;
            	audioNote__resolvedKey = __key;
            }
        }
        return audioNote;
    }

    public void setAudioNote(AudioNote audioNote) {
        synchronized (this) {
            this.audioNote = audioNote;
            // As in setNote, id and cached key are set together.
            audioNoteId = audioNote == null ? null : audioNote.getId();
            audioNote__resolvedKey = audioNoteId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Location getLocation() {
        Long __key = this.locationId;
        // Same caching rule as getNote, keyed on locationId.
        if (location__resolvedKey == null || !location__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LocationDao targetDao = daoSession.getLocationDao();
            Location locationNew = targetDao.load(__key);
            synchronized (this) {
                location = locationNew;
            	location__resolvedKey = __key;
            }
        }
        return location;
    }

    public void setLocation(Location location) {
        synchronized (this) {
            this.location = location;
            // As in setNote, id and cached key are set together.
            locationId = location == null ? null : location.getId();
            location__resolvedKey = locationId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession, so a task it has not attached fails here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Overwrites the in-memory fields with the stored row.
        myDao.refresh(this);
    }

    public TaskStore.TaskStatus getStatus() {
        // Decoded from statusIndex on every call; nothing is cached.
        return TaskStore.TaskStatus.create(statusIndex);
    }

    public TaskStore.TaskNotificationStatus getNotificationStatus() {
        return TaskStore.TaskNotificationStatus.create(notificationStatusIndex);
    }

    public void toggleDoneStatus() {
        // Flips done while keeping the archived half, e.g. DONE_ARCHIVED becomes UNDONE_ARCHIVED;
        // a status outside these four is left as is. Changes memory only, with no database write.
        switch(getStatus()) {
        case DONE:
            setStatus(TaskStore.TaskStatus.UNDONE);
            break;
        case DONE_ARCHIVED:
            setStatus(TaskStore.TaskStatus.UNDONE_ARCHIVED);
            break;
        case UNDONE:
            setStatus(TaskStore.TaskStatus.DONE);
            break;
        case UNDONE_ARCHIVED:
            setStatus(TaskStore.TaskStatus.DONE_ARCHIVED);
            break;
        }
    }


    /**
     * Do not modify tasks status directly. Use {@link #setDone(boolean)} and {@link #setArchived(boolean)} instead.
     */
    private void setStatus(final TaskStore.TaskStatus pStatus) {
        // Writes the store id only; the task is not saved.
        setStatusIndex(pStatus.storeId);
    }


    public void setNotificationStatus(final TaskStore.TaskNotificationStatus pStatus) {
        // Saves the task whenever the status actually changes.
        setNotificationStatus(pStatus, true);
    }

    /**
     * set notification status of task
     * @param pStatus
     * @param pWriteInDb if true, the task is always updated in DB; otherwise only when the reminder state changes
     */
    public void setNotificationStatus(final TaskStore.TaskNotificationStatus pStatus, boolean pWriteInDb) {
        // Taken before any change so the comparison below can tell whether the reminder switched.
        boolean reminderWasActive = isReminderActive();
        // Setting the status it already has does nothing, not even a database write.
        if (pStatus.storeId != notificationStatusIndex) {
            // UNREAD, ACTIVE and SENT keep the reminder on; every other status turns it off.
            switch(pStatus) {
                case UNREAD:
                case ACTIVE:
                case SENT:
                    setReminderActive(true);
                    break;
                default:
                    setReminderActive(false);
                    break;
            }
            // Example: with pWriteInDb false, going from ACTIVE to a status outside those three
            // turns the reminder off, so the task is still saved; going from UNREAD to SENT keeps
            // it on and changes memory only.
            boolean changed = pWriteInDb || reminderWasActive != isReminderActive();
            setNotificationStatusIndex(pStatus.storeId);
            if (changed) {
                // update needs an attached task and throws DaoException otherwise; refresh then
                // reloads the saved row into this object.
                update();
                refresh();
            }
        }
    }

    /**
     * checks if a given task is either done or archived done.
     *
     * @return <code>true</code> if task is done (not to be confused with archived)
     */
    public boolean isDone() {
        return (getStatus() == TaskStore.TaskStatus.DONE)
                || (getStatus() == TaskStore.TaskStatus.DONE_ARCHIVED);
    }

    /**
     * checks if a given task is archived.
     *
     *
     * @return <code>true</code> if task is archived
     */
    public boolean isArchived() {
        return (getStatus() == TaskStore.TaskStatus.UNDONE_ARCHIVED)
                || (getStatus() == TaskStore.TaskStatus.DONE_ARCHIVED);
    }

    public void setDone(boolean pDone) {
        // Keeps the current archived half, as setArchived keeps the done half.
        setStatus(pDone, isArchived());
    }

    public void setArchived(boolean pArchived) {
        setStatus(isDone(), pArchived);
    }

    /**
     * sets the given task to the new status. This means it will be done and/or archived.
     *
     * @param aDone
     * @param aArchived
     */
    private void setStatus(final boolean aDone, final boolean aArchived) {
        // Maps the two flags onto four statuses: (false,false) UNDONE, (true,false) DONE,
        // (false,true) UNDONE_ARCHIVED, (true,true) DONE_ARCHIVED.
        if (!aArchived) {
            if (aDone) {
                setStatusIndex(TaskStore.TaskStatus.DONE.storeId);
            } else {
                // NOT ARCHIVED
                setStatusIndex(TaskStore.TaskStatus.UNDONE.storeId);
            }
        } else {
            // ARCHIVED
            if (aDone) {
                setStatusIndex(TaskStore.TaskStatus.DONE_ARCHIVED.storeId);
            } else {
                setStatusIndex(TaskStore.TaskStatus.UNDONE_ARCHIVED.storeId);
            }
        }
    }

    public boolean isReminderActive() {
        return (reminderActive != null) && reminderActive;
    }

    public boolean isDueDateInvalid() {
        // A missing due date is invalid, as is one earlier than now; a date equal to the current
        // time still counts as valid.
        return due == null || due.before(new java.util.Date());
    }

    public void setTaskDue(Date dueDate) {
        // Stores the value DateUtil.dateWithoutSeconds returns, not the argument itself.
        due = DateUtil.dateWithoutSeconds(dueDate);
    }

    public void setTaskReminder(Date reminderDate) {
        reminder = DateUtil.dateWithoutSeconds(reminderDate);
    }

    /**
     * deletes an existing audio note from this task
     */
    public void deleteAudioNote() {
        // Works only on an audio note that is already loaded or set, and does not resolve
        // audioNoteId. The id is cleared with the note, so a later save stores no link.
        if (audioNote != null) {
            // A null audio file path makes the File constructor throw NullPointerException before
            // anything is deleted.
            File file = new File(audioNote.getAudioFile());
            if ((null != file) && file.exists()) {
                // The file goes before the database row, and the result of File.delete is ignored.
                file.delete();
            }
            audioNote.delete();
            // Clears both the cached object and audioNoteId; the task itself is not saved here.
            setAudioNote(null);
        }
    }

    public boolean hasAttachment(TaskStore.FilterType pType) {
        boolean hasContact = true;

        // A task never counts as having an attachment of its own kind: a NOTE task asked about
        // NOTE returns false even with a note linked.
        if (getTaskType() == pType) {
            hasContact = false;
        } else {
            switch (pType) {
                // Each check uses the lazy getters, so it may read the database and throws
                // DaoException on a detached task that needs a reload.
                case AUDIO_NOTE:
                    hasContact = (getAudioNote() != null);
                    break;
                case LOCATION:
                    hasContact = (getLocation() != null);
                    break;
                case CONTACT:
                    hasContact = (getContact() != null);
                    break;
                case NOTE:
                    hasContact = (getNote() != null);
                    break;
                // Any other filter type has no attachment.
                default:
                    hasContact = false;
                    break;
            }
        }

        return hasContact;
    }

    public void setType(TaskStore.FilterType pTaskType) {
        // Stores the filter type's id in the same column setType(int) writes.
        type = pTaskType.id;
    }

    public TaskStore.FilterType getTaskType() {
        return TaskStore.FilterType.createFilterType(type);
    }

    public boolean isNotificationUnread() {
        // SENT counts as unread just like UNREAD.
        return (getNotificationStatus() == TaskStore.TaskNotificationStatus.UNREAD) || (getNotificationStatus() == TaskStore.TaskNotificationStatus.SENT);
    }

}
