/*
 * Maps Note entities to rows of the NOTE table through greenDAO's AbstractDao. The static methods
 * create and drop the table. bindValues writes an entity's fields into a statement by 1-based
 * position, and the two readEntity methods build or refill an entity from a cursor by 0-based
 * offset. Each Note the base class attaches gets this DAO's session, which Note needs for getTask,
 * delete, update and refresh.
 */
package com.vw.mirrorlink.office.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table NOTE.
 */
public class NoteDao extends AbstractDao<Note, Long> {

    public static final String TABLENAME = "NOTE";

    /**
     * Properties of entity Note.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's cursor offset and is one less than its bind index in
         * bindValues, so TASK_ID is bound at 3 and read at offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property TaskId = new Property(2, Long.class, "taskId", false, "TASK_ID");
    }

    /**
     * Handed to every attached Note. With the one-argument constructor it stays null, and the
     * notes' delete, update, refresh and getTask then throw DaoException.
     */
    private DaoSession daoSession;

    public NoteDao(DaoConfig config) {
        super(config);
    }

    public NoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'NOTE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CONTENT' TEXT," + // 1: content
                "'TASK_ID' INTEGER);"); // 2: taskId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NOTE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Note entity) {
        // Clearing first makes every field left unbound below go in as SQL NULL, not as a value
        // left over from an earlier use of the same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, so the INTEGER PRIMARY KEY column lets SQLite choose the row
        // id, and updateKeyAfterInsert then copies that id back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        Long taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindLong(3, taskId);
        }
    }

    @Override
    protected void attachEntity(Note entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Note readEntity(Cursor cursor, int offset) {
        return new Note(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected void readEntity(Cursor cursor, Note entity, int offset) {
        // Refills an existing Note in place with the same offsets as the constructor path, so the
        // caller keeps the same instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTaskId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(Note entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Note entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
