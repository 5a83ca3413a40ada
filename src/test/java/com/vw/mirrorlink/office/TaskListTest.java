/*
 * Exercises the list-wide jobs of the home screen and the archive through the running app under
 * Robolectric. Each test stores tasks in the task store, starts the app with start or startInCar,
 * then works only by tapping visible texts. It checks both what the lists show and what the store
 * holds. mScreen, the decor view of the launched window, is the root of every lookup, and a start
 * method must set it before any helper runs. The landscape tests run with a session to the head
 * unit in a wide Japanese configuration, where the home list is split into pages.
 */
package com.vw.mirrorlink.office;

import static com.vw.mirrorlink.office.StartApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.vw.mirrorlink.office.controller.MainActivity_;
import com.vw.mirrorlink.office.controller.TaskManager;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskStore.FilterCriterion;
import com.vw.mirrorlink.office.model.TaskStore.TaskNotificationStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The task list jobs from the main screen: archive, edit list, filter, sort, paging, restart. */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {

    /** Closes the app, so that its SAI watchdog does not go on reconnecting in later tests. */
    @After
    public void leaveApp() {
        // JUnit runs this after every test, whether the test passed or failed.
        StartApp.close();
    }

    /**
     * The application, cast to the app's own type for its task store. The store is what the stored
     * helper reads back.
     */
    private final OfficeApplication mApp = (OfficeApplication) RuntimeEnvironment.getApplication();
    /**
     * Decor view of the activity window, so lookups also reach views outside the main layout. Each
     * launch replaces it.
     */
    private View mScreen;

    /** Stores the tasks, then starts the app as StartApp does. */
    private void start(String... pLabels) {
        // Stores the tasks in argument order, with the label doubling as the note text.
        for (String label : pLabels) {
            mApp.getTaskStore().createNote(label, label);
        }
        StartApp.registerMirrorLinkService();
        MainActivity_ main = StartApp.launch();
        mScreen = main.getWindow().getDecorView();
    }

    /** Stores the tasks, then starts the app as StartApp does while the head unit holds a session (landscape). */
    private void startInCar(String... pLabels) throws Exception {
        for (String label : pLabels) {
            mApp.getTaskStore().createNote(label, label);
        }
        // The session is set on the service before the launch, so the launched activity starts
        // with it in place.
        StartApp.registerMirrorLinkService().setSessionEstablished(true);
        mScreen = StartApp.launch().getWindow().getDecorView();
    }

    /** Taps the view showing pText, in the front dialog first: the nearest clickable one. */
    private void tap(String pText) {
        // Walks the shown dialogs from newest to oldest and stops at the first showing one that
        // holds a view with pText. Only when none does is the screen searched. For example, with
        // the filter dialog open over the list, "Done" hits the dialog's button.
        View view = null;
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; view == null && i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                view = StartApp.withText(dialogs.get(i).getWindow().getDecorView(), pText);
            }
        }
        // If the screen has no such view either, the null is passed on to StartApp.tap.
        view = view != null ? view : StartApp.withText(mScreen, pText);
        StartApp.tap(view);
    }

    private void menu(String pItem) {
        // The idle after performClick lets the options menu dialog show before the item is looked
        // up in it.
        mScreen.findViewById(R.id.title_bar_options_button).performClick();
        idle();
        tap(pItem);
    }

    /**
     * The texts the list shows now, in order. On a paged screen this is only the current page.
     */
    private List<String> listed(int pListId) {
        return StartApp.texts(mScreen.findViewById(pListId));
    }

    /** Swipes the row of the task by pDx pixels and taps the button it uncovers. */
    private void swipeAndTap(int pListId, String pLabel, float pDx) {
        // Moves the pointer from x 100 to 100 + pDx at a fixed y, the same way for both
        // directions.
        View region = StartApp.withText(mScreen.findViewById(pListId), pLabel);
        region.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        region.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100 + pDx, 10, 0));
        region.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100 + pDx, 10, 0));
        // The text's grandparent is the row that holds both action buttons.
        View row = (View) region.getParent().getParent();
        // A right swipe (positive pDx) uncovers the archive button and a left swipe the delete
        // button.
        row.findViewById(pDx > 0 ? R.id.task_item_btn_action_archive : R.id.task_item_btn_action_delete).performClick();
        idle();
    }

    /**
     * Labels read straight from the store for a criterion, in the order the store returns them.
     */
    private List<String> stored(FilterCriterion pCriterion) {
        List<String> labels = new ArrayList<String>();
        for (Task task : mApp.getTaskStore().getTasksByStatus(pCriterion, true)) {
            labels.add(task.getLabel());
        }
        return labels;
    }

    private void openSideMenuEntry(String pEntry) {
        // The dynamic menu button opens the side menu, whose entries, such as Archive, switch the
        // list shown.
        mScreen.findViewById(R.id.title_bar_dynamic_menu_button).performClick();
        idle();
        tap(pEntry);
    }

    @Test
    public void archiveBySwipeAndMenuThenRestoreAndDeleteInArchive() {
        // A done but unarchived task, stored before start, so that Archive done tasks has one task
        // to move.
        Task done = mApp.getTaskStore().createNote("Done job", "Done job");
        done.setDone(true);
        mApp.getTaskStore().saveTask(done);
        start("Buy tyres", "Call the garage", "Wash the car");
        // A right swipe archives Buy tyres and a left swipe deletes Wash the car.
        swipeAndTap(R.id.home_screen_fragment_listview, "Buy tyres", 80);
        swipeAndTap(R.id.home_screen_fragment_listview, "Wash the car", -80);
        menu("Archive done tasks");
        // Confirms in the dialog that the menu item opened; tap prefers the dialog over the
        // screen.
        tap("Archive");
        assertEquals(List.of("Call the garage"), listed(R.id.home_screen_fragment_listview));
        // Both the swiped task and the done task now sit in the archive.
        assertEquals(List.of("Buy tyres", "Done job"), stored(FilterCriterion.ARCHIVED_ONLY));

        openSideMenuEntry("Archive");
        assertEquals(List.of("Buy tyres", "Done job"), listed(R.id.archived_tasks_list));
        // In the archive, a right swipe restores a task. Buy tyres leaves the archive and counts
        // among all tasks again.
        swipeAndTap(R.id.archived_tasks_list, "Buy tyres", 80);
        assertEquals(List.of("Done job"), listed(R.id.archived_tasks_list));
        menu("Delete all");
        tap("Delete");
        assertEquals(List.of(), listed(R.id.archived_tasks_list));
        // Delete all removed Done job, and Wash the car was deleted earlier, so two tasks remain.
        assertEquals(List.of("Buy tyres", "Call the garage"), stored(FilterCriterion.ALL));
    }

    @Test
    public void editListsMarkArchiveDeleteAndRestore() {
        start("Buy tyres", "Call the garage", "Wash the car");
        menu("Edit");
        // Marks one row. The first Delete is the edit list's action, and the second confirms it in
        // the dialog that opens.
        tap("Wash the car");
        tap("Delete");
        tap("Delete");
        // The same pattern for Select all and Archive: the second Archive confirms in the dialog.
        tap("Select all");
        tap("Archive");
        tap("Archive");
        assertEquals(List.of(), listed(R.id.edit_task_list));
        // Done leaves edit mode and returns to the home list, which is now empty.
        tap("Done");
        assertEquals(List.of(), listed(R.id.home_screen_fragment_listview));
        assertEquals(List.of("Buy tyres", "Call the garage"), stored(FilterCriterion.ARCHIVED_ONLY));

        openSideMenuEntry("Archive");
        menu("Edit");
        tap("Call the garage");
        // Restore works like Delete and Archive: the second tap confirms in the dialog.
        tap("Restore");
        tap("Restore");
        tap("Done");
        assertEquals(List.of("Buy tyres"), listed(R.id.archived_tasks_list));
        assertEquals(List.of("Call the garage"), stored(FilterCriterion.UNARCHIVED_ONLY));
    }

    @Test
    public void filterByStatusTypeAndDueTasks() {
        // A done location task; the Notes type filter below leaves it out.
        Task dealer = mApp.getTaskStore().createLocation("Dealer", 52.4, 10.8, "Ring 2");
        dealer.setDone(true);
        mApp.getTaskStore().saveTask(dealer);
        Task bill = mApp.getTaskStore().createNote("Old bill", "Old bill");
        // Due 1000 ms after the epoch, so the due filter lists it.
        bill.setDue(new Date(1000));
        mApp.getTaskStore().saveTask(bill);
        start("Buy tyres");

        menu("Filter");
        tap("Done tasks only");
        tap("Done");
        assertEquals(List.of("Dealer"), listed(R.id.home_screen_fragment_listview));
        // The active-filter icon opens the filter dialog as well.
        mScreen.findViewById(R.id.filters_active_icon).performClick();
        idle();
        tap("All tasks");
        // Choices in one dialog combine: every status but only notes, which leaves out the
        // location task.
        tap("Notes");
        tap("Done");
        assertEquals(Set.of("Buy tyres", "Old bill"), new HashSet<String>(listed(R.id.home_screen_fragment_listview)));
        menu("Filter");
        tap("Due tasks only");
        tap("Done");
        assertEquals(List.of("Old bill"), listed(R.id.home_screen_fragment_listview));
        // The icon shows while any filter is set.
        assertEquals(View.VISIBLE, mScreen.findViewById(R.id.filters_active_icon).getVisibility());

        menu("Filter");
        tap("All tasks");
        // Notes toggles. This second tap turns the type filter off, so with All tasks every task
        // shows and the icon hides.
        tap("Notes");
        tap("Done");
        assertEquals(3, listed(R.id.home_screen_fragment_listview).size());
        assertEquals(View.GONE, mScreen.findViewById(R.id.filters_active_icon).getVisibility());
    }

    @Test
    public void sortByEachCriterionBothWays() {
        String[] labels = {"Bravo", "Charlie", "Alpha"};
        long[] due = {3000, 1000, 2000};
        for (int i = 0; i < labels.length; i++) {
            Task task = mApp.getTaskStore().createNote(labels[i], labels[i]);
            // Created at 1000, 2000 and 3000 ms in array order and due at 3000, 1000 and 2000 ms;
            // only Charlie (i == 1) is done.
            task.setCreated(new Date(1000 * (i + 1)));
            task.setDue(new Date(due[i]));
            task.setDone(i == 1);
            mApp.getTaskStore().saveTask(task);
        }
        start();
        Map<String, List<String>> ascending = new LinkedHashMap<String, List<String>>();
        ascending.put("Creation date", List.of("Bravo", "Charlie", "Alpha"));
        ascending.put("Due date", List.of("Charlie", "Alpha", "Bravo"));
        ascending.put("Alphabetically", List.of("Alpha", "Bravo", "Charlie"));
        boolean asc = true;
        for (Map.Entry<String, List<String>> criterion : ascending.entrySet()) {
            // A new criterion keeps the direction, the chosen one again turns it round.
            for (int round = 0; round < 2; round++) {
                // Round 0 keeps asc and round 1 flips it. Traced from true, the directions run
                // asc, desc for creation date, then desc, asc for due date, then asc, desc
                // alphabetically, so asc ends false.
                asc = round == 0 ? asc : !asc;
                menu("Sort");
                tap(criterion.getKey());
                tap("Done");
                List<String> expected = new ArrayList<String>(criterion.getValue());
                if (!asc) {
                    Collections.reverse(expected);
                }
                // The criterion name is the assertion message, so a failure shows which sort was
                // wrong.
                assertEquals(criterion.getKey(), expected, listed(R.id.home_screen_fragment_listview));
            }
        }
        menu("Sort");
        tap("Done status");
        tap("Done");
        // After the loop asc is false, so the only done task, Charlie, must head the list. In
        // ascending order it would be third of three.
        assertEquals("Charlie", listed(R.id.home_screen_fragment_listview).get(asc ? 2 : 0));
    }

    @Test
    @Config(qualifiers = "ja-rJP-w800dp-h480dp-land")
    public void landscapePagesByJapanRulesAndOffersSortAndFilterDialogs() throws Exception {
        // Four tasks. The first page shows three rows, Alpha to Charlie, so the next page label
        // reads 4 - 4.
        startInCar("Delta", "Alpha", "Charlie", "Bravo");
        menu("Sort");
        tap("Alphabetically");
        // In this layout the dialogs confirm with OK rather than Done.
        tap("OK");
        assertEquals(View.VISIBLE, mScreen.findViewById(R.id.home_screen_paging_controls).getVisibility());
        assertEquals(List.of("Alpha", "Bravo", "Charlie"), listed(R.id.home_screen_fragment_listview));
        // Page buttons are labelled by row range, and 4 - 4 is the page holding only the fourth
        // task.
        tap("4 - 4");
        assertEquals(List.of("Delta"), listed(R.id.home_screen_fragment_listview));

        menu("Filter");
        tap("Done tasks only");
        tap("OK");
        // Done tasks only leaves nothing, since none of the four is done.
        assertEquals(List.of(), listed(R.id.home_screen_fragment_listview));
        menu("Filter");
        tap("All tasks");
        tap("OK");
        tap("4 - 4");
        ListView list = (ListView) mScreen.findViewById(R.id.home_screen_fragment_listview);
        // Delta is the only row on this page, so child 0 is its row. The item click opens the task
        // in main_right.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertTrue(listed(R.id.main_right).contains("Delta"));
    }

    @Test
    @Config(qualifiers = "ja-rJP-w800dp-h480dp-land")
    public void filterOnLastLandscapePageShowsTheNewLastPage() throws Exception {
        // The only done task. With all tasks shown it sits alone on the last page, 7 - 7.
        Task done = mApp.getTaskStore().createNote("Old bill", "Old bill");
        done.setDone(true);
        mApp.getTaskStore().saveTask(done);
        startInCar("A", "B", "C", "D", "E", "F");
        View paging = mScreen.findViewById(R.id.home_screen_paging_controls);
        // Pages forward twice to reach the last page, three rows a page.
        tap("4 - 6");
        tap("7 - 7");

        menu("Filter");
        tap("Open tasks only");
        tap("OK");
        // Open tasks only leaves six rows on two pages. The list shows D to F, the new last page,
        // rather than an empty third page.
        assertEquals(List.of("D", "E", "F"), listed(R.id.home_screen_fragment_listview));
        assertEquals(List.of("Top", "1 - 3", "4 - 6"), StartApp.texts(paging));
        menu("Filter");
        tap("All tasks");
        tap("OK");
        // With the done task back there are seven rows again, and the controls offer 7 - 7 once
        // more.
        assertEquals(List.of("Top", "1 - 3", "7 - 7"), StartApp.texts(paging));
        tap("7 - 7");
        assertEquals(List.of("Old bill"), listed(R.id.home_screen_fragment_listview));
    }

    @Test
    public void sortFilterAndDueFilterStateSurviveRestart() {
        Task reminded = mApp.getTaskStore().createNote("Reminded", "Reminded");
        // Only this task gets a notification status; the reminder filter below lists it alone.
        reminded.setNotificationStatus(TaskNotificationStatus.UNREAD);
        start("Bravo", "Alpha");
        menu("Sort");
        tap("Alphabetically");
        tap("Done");
        menu("Filter");
        tap("Notes");
        tap("Done");
        // The reminder filter icon narrows the list, and the check shows only the task with that
        // status remains.
        mScreen.findViewById(R.id.title_bar_reminder_active_filter_icon).performClick();
        idle();
        assertEquals(List.of("Reminded"), listed(R.id.home_screen_fragment_listview));

        // The app starts again: a new task manager reads what the last run stored.
        ReflectionHelpers.setField(mApp, "mTaskManager", new TaskManager(mApp));
        // The launch reuses the service registered earlier in this test.
        mScreen = StartApp.launch().getWindow().getDecorView();
        // The reminder filter is still on, read back from what the last run stored.
        assertEquals(List.of("Reminded"), listed(R.id.home_screen_fragment_listview));
        mScreen.findViewById(R.id.title_bar_reminder_active_filter_icon).performClick();
        idle();
        // Once the reminder filter is off, the stored sort and Notes filter still apply: the list
        // is alphabetical and the filter icon shows.
        assertEquals(List.of("Alpha", "Bravo", "Reminded"), listed(R.id.home_screen_fragment_listview));
        assertEquals(View.VISIBLE, mScreen.findViewById(R.id.filters_active_icon).getVisibility());
    }
}
