/*
 * Maps Contact entities to rows of the CONTACT table: an id, a URI, text contents and the owning
 * task's id. The Properties ordinals, the bind positions in bindValues (ordinal plus one) and the
 * cursor offsets in readEntity all follow the same column order, so they must change together.
 * Inserts write the new row id back into the contact, and attachEntity gives it the session used
 * by its getTask and its own delete, update and refresh.
 */
package com.vw.mirrorlink.office.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table CONTACT.
 */
public class ContactDao extends AbstractDao<Contact, Long> {

    public static final String TABLENAME = "CONTACT";

    /**
     * Properties of entity Contact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the cursor offsets in readEntity and, plus one, the parameter
         * positions in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uri = new Property(1, String.class, "uri", false, "URI");
        public final static Property Contents = new Property(2, String.class, "contents", false, "CONTENTS");
        public final static Property TaskId = new Property(3, Long.class, "taskId", false, "TASK_ID");
    }

    /**
     * Null when the one-argument constructor is used. attachEntity then gives contacts no session,
     * so their getTask and own delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;

    public ContactDao(DaoConfig config) {
        super(config);
    }

    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false the statement fails if CONTACT already exists. The INTEGER
        // PRIMARY KEY _id is SQLite's row id, so a NULL id gets a fresh value.
        db.execSQL("CREATE TABLE " + constraint + "'CONTACT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'URI' TEXT," + // 1: uri
                "'CONTENTS' TEXT," + // 2: contents
                "'TASK_ID' INTEGER);"); // 3: taskId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONTACT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Contact entity) {
        // Clearing first stores NULL for every field left unbound below, instead of a value kept
        // from an earlier use of the same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // Example: a new contact with a null id, a URI and taskId 3 binds only positions 2 and 4.
        // _id and CONTENTS stay NULL, and SQLite assigns the id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(2, uri);
        }
        String contents = entity.getContents();
        if (contents != null) {
            stmt.bindString(3, contents);
        }
        Long taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindLong(4, taskId);
        }
    }

    @Override
    protected void attachEntity(Contact entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Contact readEntity(Cursor cursor, int offset) {
        // Each column is guarded with isNull because the cursor getters cannot return null. The
        // argument order must match the Contact constructor: id, uri, contents, taskId.
        return new Contact(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected void readEntity(Cursor cursor, Contact entity, int offset) {
        // Same offsets and null rules as the constructing form, applied to an entity that already
        // exists.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUri(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContents(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTaskId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(Contact entity, long rowId) {
        // The row id SQLite chose becomes the contact's id, so later update and delete calls
        // address the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Contact entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
