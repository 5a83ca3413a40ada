/*
 * Maps Location entities to rows of the LOCATION table. Latitude and longitude are primitive
 * doubles stored in NOT NULL REAL columns, so unlike the other fields they are always bound and
 * read without a null check. A location whose coordinates were never set is stored as 0.0, 0.0.
 * Column order is shared by the Properties ordinals, the bind positions (ordinal plus one) and the
 * cursor offsets, and the row id is copied back into the entity after insert.
 */
package com.vw.mirrorlink.office.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table LOCATION.
 */
public class LocationDao extends AbstractDao<Location, Long> {

    public static final String TABLENAME = "LOCATION";

    /**
     * Properties of entity Location.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The coordinates use double.class rather than a wrapper, matching the primitive fields
         * and the NOT NULL columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Latitude = new Property(1, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(2, double.class, "longitude", false, "LONGITUDE");
        public final static Property Address = new Property(3, String.class, "address", false, "ADDRESS");
        public final static Property TaskId = new Property(4, Long.class, "taskId", false, "TASK_ID");
    }

    /**
     * Handed to entities by attachEntity. It is null with the one-argument constructor, and then a
     * location's getTask and its own delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;

    public LocationDao(DaoConfig config) {
        super(config);
    }

    public LocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The NOT NULL coordinate columns are always satisfied by this DAO, because bindValues
        // binds both unconditionally. With ifNotExists false the statement fails if LOCATION
        // already exists.
        db.execSQL("CREATE TABLE " + constraint + "'LOCATION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LATITUDE' REAL NOT NULL," + // 1: latitude
                "'LONGITUDE' REAL NOT NULL," + // 2: longitude
                "'ADDRESS' TEXT," + // 3: address
                "'TASK_ID' INTEGER);"); // 4: taskId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LOCATION'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Location entity) {
        // Parameters start as NULL, so an unset id, address or task id is stored as NULL, not as a
        // value left from an earlier use of the statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Example: Location(null, 1.5, 2.5, null, 5) binds positions 2, 3 and 5. _id and ADDRESS
        // stay NULL, and SQLite assigns the id.
        stmt.bindDouble(2, entity.getLatitude());
        stmt.bindDouble(3, entity.getLongitude());
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
        Long taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindLong(5, taskId);
        }
    }

    @Override
    protected void attachEntity(Location entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Location readEntity(Cursor cursor, int offset) {
        // The coordinates are read without isNull because their columns are NOT NULL. The other
        // columns keep the guard so a missing id, address or task id stays null.
        return new Location(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getDouble(offset + 1),
            cursor.getDouble(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected void readEntity(Cursor cursor, Location entity, int offset) {
        // Refills an existing location in place, using the same offsets and the same split between
        // guarded and unguarded columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLatitude(cursor.getDouble(offset + 1));
        entity.setLongitude(cursor.getDouble(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTaskId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(Location entity, long rowId) {
        // The row id SQLite chose becomes the entity's id, so the same object can later be updated
        // or deleted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Location entity) {
        // Null-safe, so a null entity yields a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
