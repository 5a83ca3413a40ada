/*
 * Holds one greenDAO session over a SQLite database with a DAO for each of five entity types:
 * Task, Note, Contact, AudioNote and Location. The constructor clones each DAO's config from the
 * given map and gives each clone an identity scope of the requested type. It then builds the DAOs
 * against this session and registers each entity class with its DAO. clear empties those identity
 * scopes.
 */
package com.vw.mirrorlink.office.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig taskDaoConfig;
    private final DaoConfig noteDaoConfig;
    private final DaoConfig contactDaoConfig;
    private final DaoConfig audioNoteDaoConfig;
    private final DaoConfig locationDaoConfig;

    private final TaskDao taskDao;
    private final NoteDao noteDao;
    private final ContactDao contactDao;
    private final AudioNoteDao audioNoteDao;
    private final LocationDao locationDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the configs in the map; the map
        // must hold all five DAO classes, or get returns null and the clone call throws.
        taskDaoConfig = daoConfigMap.get(TaskDao.class).clone();
        taskDaoConfig.initIdentityScope(type);

        noteDaoConfig = daoConfigMap.get(NoteDao.class).clone();
        noteDaoConfig.initIdentityScope(type);

        contactDaoConfig = daoConfigMap.get(ContactDao.class).clone();
        contactDaoConfig.initIdentityScope(type);

        audioNoteDaoConfig = daoConfigMap.get(AudioNoteDao.class).clone();
        audioNoteDaoConfig.initIdentityScope(type);

        locationDaoConfig = daoConfigMap.get(LocationDao.class).clone();
        locationDaoConfig.initIdentityScope(type);

        // The configs must be cloned and scoped before this point, since each DAO is built from
        // its config.
        taskDao = new TaskDao(taskDaoConfig, this);
        noteDao = new NoteDao(noteDaoConfig, this);
        contactDao = new ContactDao(contactDaoConfig, this);
        audioNoteDao = new AudioNoteDao(audioNoteDaoConfig, this);
        locationDao = new LocationDao(locationDaoConfig, this);

        // Lets the base session find the DAO that matches an entity's class.
        registerDao(Task.class, taskDao);
        registerDao(Note.class, noteDao);
        registerDao(Contact.class, contactDao);
        registerDao(AudioNote.class, audioNoteDao);
        registerDao(Location.class, locationDao);
    }
    
    public void clear() {
        // Drops cached entity instances only; no rows are touched, and later loads read from the
        // database again.
        taskDaoConfig.getIdentityScope().clear();
        noteDaoConfig.getIdentityScope().clear();
        contactDaoConfig.getIdentityScope().clear();
        audioNoteDaoConfig.getIdentityScope().clear();
        locationDaoConfig.getIdentityScope().clear();
    }

    public TaskDao getTaskDao() {
        return taskDao;
    }

    public NoteDao getNoteDao() {
        return noteDao;
    }

    public ContactDao getContactDao() {
        return contactDao;
    }

    public AudioNoteDao getAudioNoteDao() {
        return audioNoteDao;
    }

    public LocationDao getLocationDao() {
        return locationDao;
    }

}
