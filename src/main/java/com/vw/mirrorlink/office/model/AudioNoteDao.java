/*
 * Maps AudioNote entities to rows of the AUDIO_NOTE table. Column order is fixed in three places:
 * the Properties ordinals, the positions bound in bindValues (ordinal plus one, since SQLite
 * parameters start at 1), and the cursor offsets read in readEntity. Adding or moving a column
 * therefore means changing all three together. After an insert the row id is written back into the
 * entity. attachEntity gives an entity the session it needs for getTask and for its own delete,
 * update and refresh.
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
 * DAO for table AUDIO_NOTE.
 */
public class AudioNoteDao extends AbstractDao<AudioNote, Long> {

    public static final String TABLENAME = "AUDIO_NOTE";

    /**
     * Properties of entity AudioNote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are the ordinal, the Java type, the field name, whether the column is the
         * primary key, and the column name. The ordinal equals the cursor offset used in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AudioFile = new Property(1, String.class, "audioFile", false, "AUDIO_FILE");
        public final static Property Uri = new Property(2, String.class, "uri", false, "URI");
        public final static Property Created = new Property(3, java.util.Date.class, "created", false, "CREATED");
        public final static Property TranscribedContent = new Property(4, String.class, "transcribedContent", false, "TRANSCRIBED_CONTENT");
        public final static Property TaskId = new Property(5, Long.class, "taskId", false, "TASK_ID");
    }

    /**
     * Kept so attachEntity can hand this session to entities. It stays null with the one-argument
     * constructor, and entities attached then cannot resolve getTask or use their own DAO calls.
     */
    private DaoSession daoSession;

    public AudioNoteDao(DaoConfig config) {
        super(config);
    }

    public AudioNoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Example: with ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // 'AUDIO_NOTE'; with false it fails if the table already exists. Declaring _id as INTEGER
        // PRIMARY KEY makes it SQLite's row id, so a row inserted with a NULL id gets a new value.
        db.execSQL("CREATE TABLE " + constraint + "'AUDIO_NOTE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'AUDIO_FILE' TEXT," + // 1: audioFile
                "'URI' TEXT," + // 2: uri
                "'CREATED' INTEGER," + // 3: created
                "'TRANSCRIBED_CONTENT' TEXT," + // 4: transcribedContent
                "'TASK_ID' INTEGER);"); // 5: taskId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUDIO_NOTE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AudioNote entity) {
        // Every parameter starts as NULL, so a null field below is stored as NULL. Without this, a
        // statement used again would keep the previous entity's value for that column.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound and therefore NULL, which lets SQLite choose the row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String audioFile = entity.getAudioFile();
        if (audioFile != null) {
            stmt.bindString(2, audioFile);
        }
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(3, uri);
        }
        Date created = entity.getCreated();
        if (created != null) {
            // Stored as milliseconds since the epoch; readEntity turns it back with new
            // Date(long).
            stmt.bindLong(4, created.getTime());
        }
        String transcribedContent = entity.getTranscribedContent();
        if (transcribedContent != null) {
            stmt.bindString(5, transcribedContent);
        }
        Long taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindLong(6, taskId);
        }
    }

    @Override
    protected void attachEntity(AudioNote entity) {
        super.attachEntity(entity);
        // The superclass runs first, then the session is handed over, which also sets the entity's
        // own DAO.
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so it is added to every
        // index rather than assumed to be 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected AudioNote readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull because the cursor getters cannot return null.
        // Without the check, a missing id, time or task id would become a number instead of null.
        return new AudioNote(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    @Override
    protected void readEntity(Cursor cursor, AudioNote entity, int offset) {
        // Refills an existing entity in place, using the same offsets and null rules as the
        // constructing form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAudioFile(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUri(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreated(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setTranscribedContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTaskId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(AudioNote entity, long rowId) {
        // Example: inserting a note with a null id that SQLite stores as row 42 sets the note's id
        // to 42, matching _id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(AudioNote entity) {
        // Null-safe, so a null entity yields a null key instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
