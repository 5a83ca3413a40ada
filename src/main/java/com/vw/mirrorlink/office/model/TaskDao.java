/*
 * Maps Task entities to the 15-column TASK table through greenDAO's AbstractDao, the same way
 * NoteDao handles notes. bindValues writes fields by 1-based position, the two readEntity methods
 * read them back by 0-based offset, and each attached Task gets this DAO's session. Dates are
 * stored as milliseconds since the epoch and the Boolean as 1 or 0, with null kept as SQL NULL.
 * The four int fields are always written, and their columns are NOT NULL. NOTE_ID, CONTACT_ID,
 * AUDIO_NOTE_ID and LOCATION_ID hold plain ids with no foreign key constraint.
 */
package com.vw.mirrorlink.office.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table TASK.
 */
public class TaskDao extends AbstractDao<Task, Long> {

    public static final String TABLENAME = "TASK";

    /**
     * Properties of entity Task.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's cursor offset and one less than its bind index. For
         * example, Reminder is ordinal 8, is bound at 9 and is read at offset + 8. When a column
         * is added, the ordinals, the CREATE TABLE order, bindValues and both readEntity methods
         * must all change together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Label = new Property(1, String.class, "label", false, "LABEL");
        /**
         * The four int.class properties map to NOT NULL columns and are read without a null check.
         */
        public final static Property SortOrder = new Property(2, int.class, "sortOrder", false, "SORT_ORDER");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property StatusIndex = new Property(4, int.class, "statusIndex", false, "STATUS_INDEX");
        public final static Property NotificationStatusIndex = new Property(5, int.class, "notificationStatusIndex", false, "NOTIFICATION_STATUS_INDEX");
        public final static Property Created = new Property(6, java.util.Date.class, "created", false, "CREATED");
        public final static Property Due = new Property(7, java.util.Date.class, "due", false, "DUE");
        public final static Property Reminder = new Property(8, java.util.Date.class, "reminder", false, "REMINDER");
        public final static Property ReminderActive = new Property(9, Boolean.class, "reminderActive", false, "REMINDER_ACTIVE");
        public final static Property LastModified = new Property(10, java.util.Date.class, "lastModified", false, "LAST_MODIFIED");
        public final static Property NoteId = new Property(11, Long.class, "noteId", false, "NOTE_ID");
        public final static Property ContactId = new Property(12, Long.class, "contactId", false, "CONTACT_ID");
        public final static Property AudioNoteId = new Property(13, Long.class, "audioNoteId", false, "AUDIO_NOTE_ID");
        public final static Property LocationId = new Property(14, Long.class, "locationId", false, "LOCATION_ID");
    }

    /**
     * Handed to every attached Task. It stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    public TaskDao(DaoConfig config) {
        super(config);
    }

    public TaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An existing table is not altered here. With ifNotExists true, an older TASK table is
        // left as it is, so a column added to this statement only reaches databases created after
        // the change.
        db.execSQL("CREATE TABLE " + constraint + "'TASK' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LABEL' TEXT," + // 1: label
                "'SORT_ORDER' INTEGER NOT NULL," + // 2: sortOrder
                "'TYPE' INTEGER NOT NULL," + // 3: type
                "'STATUS_INDEX' INTEGER NOT NULL," + // 4: statusIndex
                "'NOTIFICATION_STATUS_INDEX' INTEGER NOT NULL," + // 5: notificationStatusIndex
                "'CREATED' INTEGER," + // 6: created
                "'DUE' INTEGER," + // 7: due
                "'REMINDER' INTEGER," + // 8: reminder
                "'REMINDER_ACTIVE' INTEGER," + // 9: reminderActive
                "'LAST_MODIFIED' INTEGER," + // 10: lastModified
                "'NOTE_ID' INTEGER," + // 11: noteId
                "'CONTACT_ID' INTEGER," + // 12: contactId
                "'AUDIO_NOTE_ID' INTEGER," + // 13: audioNoteId
                "'LOCATION_ID' INTEGER);"); // 14: locationId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TASK'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Task entity) {
        // Clearing first makes every nullable field left unbound below go in as SQL NULL, not as a
        // value from an earlier use of the same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }
        // These four are bound unconditionally to match their NOT NULL columns. Every other field
        // is bound only when non-null.
        stmt.bindLong(3, entity.getSortOrder());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getStatusIndex());
        stmt.bindLong(6, entity.getNotificationStatusIndex());
        Date created = entity.getCreated();
        if (created != null) {
            // A Date is stored as getTime(), its milliseconds since the epoch. readEntity rebuilds
            // it with new Date(long), so a stored 1000 reads back as the same instant.
            stmt.bindLong(7, created.getTime());
        }
        Date due = entity.getDue();
        if (due != null) {
            stmt.bindLong(8, due.getTime());
        }
        Date reminder = entity.getReminder();
        if (reminder != null) {
            stmt.bindLong(9, reminder.getTime());
        }
        Boolean reminderActive = entity.getReminderActive();
        if (reminderActive != null) {
            // true is stored as 1 and false as 0. Reading treats any non-zero value as true and
            // NULL as null, so all three states survive a round trip.
            stmt.bindLong(10, reminderActive ? 1L : 0L);
        }
        Date lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindLong(11, lastModified.getTime());
        }
        Long noteId = entity.getNoteId();
        if (noteId != null) {
            stmt.bindLong(12, noteId);
        }
        Long contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindLong(13, contactId);
        }
        Long audioNoteId = entity.getAudioNoteId();
        if (audioNoteId != null) {
            stmt.bindLong(14, audioNoteId);
        }
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(15, locationId);
        }
    }

    @Override
    protected void attachEntity(Task entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity, then passes this DAO's session to the
        // Task.
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Task readEntity(Cursor cursor, int offset) {
        // The constructor is positional, so its argument order must match column offsets 0 to 14.
        // The int columns skip the null check because NOT NULL keeps them filled.
        return new Task(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.getInt(offset + 2),
            cursor.getInt(offset + 3),
            cursor.getInt(offset + 4),
            cursor.getInt(offset + 5),
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)),
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)),
            cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)),
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0,
            cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)),
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
    }

    @Override
    protected void readEntity(Cursor cursor, Task entity, int offset) {
        // Refills an existing Task in place with the same offsets as the constructor path. A
        // change to one reader needs the same change in the other.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSortOrder(cursor.getInt(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setStatusIndex(cursor.getInt(offset + 4));
        entity.setNotificationStatusIndex(cursor.getInt(offset + 5));
        entity.setCreated(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setDue(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setReminder(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
        entity.setReminderActive(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setLastModified(cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)));
        entity.setNoteId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setContactId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setAudioNoteId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setLocationId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
    }

    @Override
    protected Long updateKeyAfterInsert(Task entity, long rowId) {
        // After an insert, the row id SQLite assigned is written into the entity and returned as
        // its key. A task inserted with a null id that created row 7 leaves with id 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Task entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class it may write into existing Task instances, as
        // updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }
}
