/*
 * Holds one audio note row: its file, a URI, a creation time, transcribed text and the id of the
 * task it belongs to. The DAO attaches a session through __setDaoSession. That session lets
 * getTask load the owning task lazily and lets delete, update and refresh go through AudioNoteDao.
 * Both session fields are transient, so a deserialized note is detached and those calls throw
 * DaoException until a session is set again.
 */
package com.vw.mirrorlink.office.model;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

/**
 * Entity mapped to table AUDIO_NOTE, attached to one {@link Task}.
 */
public class AudioNote implements TaskAttachment, Serializable {

    private Long id;
    private String audioFile;
    private String uri;
    private java.util.Date created;
    private String transcribedContent;
    /**
     * Plain key of the owning task. Changing it through setTaskId makes the next getTask load
     * again.
     */
    private Long taskId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AudioNoteDao myDao;

    private Task task;
    /**
     * Key of the task last loaded or set. getTask compares it with taskId to decide whether the
     * cached task still matches.
     */
    private Long task__resolvedKey;

    public AudioNote() {
    }

    public AudioNote(Long id) {
        this.id = id;
    }

    public AudioNote(Long id, String audioFile, String uri, java.util.Date created, String transcribedContent, Long taskId) {
        this.id = id;
        this.audioFile = audioFile;
        this.uri = uri;
        this.created = created;
        this.transcribedContent = transcribedContent;
        this.taskId = taskId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both fields, which detaches the entity.
        myDao = daoSession != null ? daoSession.getAudioNoteDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public java.util.Date getCreated() {
        return created;
    }

    public void setCreated(java.util.Date created) {
        this.created = created;
    }

    public String getTranscribedContent() {
        return transcribedContent;
    }

    public void setTranscribedContent(String transcribedContent) {
        this.transcribedContent = transcribedContent;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    /** To-one relationship, resolved on first access. */
    public Task getTask() {
        Long __key = this.taskId;
        // Example: with taskId 7 and no resolved key, task 7 is loaded and cached, and a second
        // call returns the cache. After setTaskId(9) the keys differ, so task 9 is loaded. A null
        // taskId keeps the resolved key null, so each call loads again.
        if (task__resolvedKey == null || !task__resolvedKey.equals(__key)) {
            // Checked only when a load is needed, so a detached entity still returns a task it had
            // already cached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Task taskNew = daoSession.getTaskDao().load(__key);
            // The load runs outside the lock and only the two assignments are guarded, so the
            // cached task and its key change together.
            synchronized (this) {
                task = taskNew;
                task__resolvedKey = __key;
            }
        }
        return task;
    }

    public void setTask(Task task) {
        synchronized (this) {
            this.task = task;
            // Taking the id from the task keeps taskId, the cache and the resolved key in step, so
            // the next getTask returns this task without loading. A task with no id makes both
            // keys null.
            taskId = task == null ? null : task.getId();
            task__resolvedKey = taskId;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so a new or deserialized note must be attached by
        // the DAO before these calls work.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
}
