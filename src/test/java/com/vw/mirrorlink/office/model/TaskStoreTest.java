/*
 * Task storage is checked on a real SQLite database through a greenDAO session, with the store
 * built over the same open helper and session as TaskManager.initTaskStore builds them. Tasks are
 * created with each kind of attachment, listed under filters and sorts, archived and restored, and
 * deleted. Each check reloads entities from the database rather than trusting objects held in
 * memory.
 */
package com.vw.mirrorlink.office.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;


import com.vw.mirrorlink.office.model.TaskStore.FilterCriterion;
import com.vw.mirrorlink.office.model.TaskStore.FilterType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Task storage on the real SQLite, built as TaskManager.initTaskStore builds it. */
@RunWith(RobolectricTestRunner.class)
public class TaskStoreTest {

    /**
     * Session shared by the store and the reload helper.
     */
    private DaoSession mSession;
    private TaskStore mStore;

    @Before
    public void openStore() {
        Context context = RuntimeEnvironment.getApplication();
        // Opens or creates the database named office-db through greenDAO's development helper.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "office-db", null);
        mSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        mStore = new TaskStore(mSession, context);
    }

    /**
     * Clearing the session drops its cached entities, so load reads the row from the database and
     * shows what was really written.
     */
    private Task reload(Task task) {
        mSession.clear();
        return mSession.getTaskDao().load(task.getId());
    }

    private static List<String> labels(List<Task> tasks) {
        List<String> result = new ArrayList<String>();
        for (Task task : tasks) {
            result.add(task.getLabel());
        }
        return result;
    }

    @Test
    public void createsTasksWithEachAttachment() {
        // The label is the first line; the note content keeps the full text, line break included.
        Task note = reload(mStore.createNote("Call garage", "Call garage\nabout the tyres"));
        assertEquals(FilterType.NOTE, note.getTaskType());
        assertEquals("Call garage\nabout the tyres", note.getNote().getContent());

        Task audio = reload(mStore.createAudioNote(new File("/tmp/memo.3gp"), "spoken text"));
        // Audio tasks get numbered default labels, 1 for the first here.
        assertEquals("Voice memo 1", audio.getLabel());
        assertEquals("/tmp/memo.3gp", audio.getAudioNote().getAudioFile());
        assertEquals("file:///tmp/memo.3gp", audio.getAudioNote().getUri());
        assertEquals("spoken text", audio.getAudioNote().getTranscribedContent());
        // A second memo gets number 2, and a null transcription is accepted.
        assertEquals("Voice memo 2", mStore.createAudioNote(new File("/tmp/b.3gp"), null).getLabel());

        Uri uri = Uri.parse("content://com.android.contacts/contacts/lookup/abc/7");
        // The contact's JSON contents are stored as given.
        Task contact = reload(mStore.createContact("Anna", uri, "{\"name\":\"Anna\",\"number\":\"123\"}"));
        assertEquals(uri.toString(), contact.getContact().getUri());
        assertEquals("{\"name\":\"Anna\",\"number\":\"123\"}", contact.getContact().getContents());
        // The contact links back to its task.
        assertEquals(contact.getId(), contact.getContact().getTask().getId());

        Task location = reload(mStore.createLocation("Dealer", 52.42, 10.78, "Berliner Ring 2"));
        assertEquals(52.42, location.getLocation().getLatitude(), 1e-9);
        assertEquals(10.78, location.getLocation().getLongitude(), 1e-9);
        assertEquals("Berliner Ring 2", location.getLocation().getAddress());
        // Each new task gets the next sort order, one above the one before it.
        assertEquals(location.getSortOrder(), contact.getSortOrder() + 1);
    }

    @Test
    public void listsUnderFilterAndSort() {
        mStore.createNote("beta", "beta");
        Task done = mStore.createNote("alpha", "alpha");
        mStore.createLocation("gamma", 1, 2, "x");
        done.setDone(true);
        // Saves alpha as done so the status filters can tell the tasks apart.
        mStore.saveTask(done);

        assertEquals(List.of("alpha", "beta", "gamma"),
                labels(mStore.sortByAndFilter(TaskDao.Properties.Label, true, FilterCriterion.ALL, null).list()));
        assertEquals(List.of("gamma", "beta"),
                labels(mStore.sortByAndFilter(TaskDao.Properties.Label, false, FilterCriterion.UNDONE_ONLY, null).list()));
        assertEquals(List.of("alpha"),
                labels(mStore.sortByAndFilter(TaskDao.Properties.Label, true, FilterCriterion.DONE_ONLY, null).list()));
        // The type filter keeps only the location task.
        assertEquals(List.of("gamma"), labels(mStore.sortByAndFilter(TaskDao.Properties.Label, true,
                FilterCriterion.ALL, Collections.singleton(FilterType.LOCATION)).list()));
    }

    @Test
    public void archivesAndUnarchivesKeepingDoneState() {
        Task task = mStore.createNote("old", "old");
        mStore.createNote("current", "current");
        task.setDone(true);
        task.setArchived(true);
        mStore.saveTask(task);

        // Archived and unarchived lists split the two tasks.
        assertEquals(List.of("old"), labels(mStore.getTasksByStatus(FilterCriterion.ARCHIVED_ONLY, true)));
        assertEquals(List.of("current"), labels(mStore.getTasksByStatus(FilterCriterion.UNARCHIVED_ONLY, true)));

        // Reloads before changing, so the change applies to the stored state.
        task = reload(task);
        task.setArchived(false);
        mStore.saveTask(task);
        task = reload(task);
        // Unarchiving leaves the done flag as it was.
        assertTrue(task.isDone());
        assertEquals(0, mStore.getTasksCountByStatus(FilterCriterion.ARCHIVED_ONLY));
    }

    @Test
    public void deletingTaskRemovesItsAttachments() {
        Task task = mStore.createNote("trip", "trip");
        mStore.attachLocation(task, 48.1, 11.5, "Munich");
        mStore.attachContact(task, Uri.parse("content://contacts/1"));
        // The note id is taken before deletion, while the task still holds it.
        Long noteId = task.getNoteId();

        mStore.deleteTask(reload(task));

        assertEquals(0, mSession.getTaskDao().count());
        assertNull(mSession.getNoteDao().load(noteId));
        // The sum is zero only when both location and contact tables are empty.
        assertEquals(0, mSession.getLocationDao().count() + mSession.getContactDao().count());
    }
}
