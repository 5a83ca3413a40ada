package com.vw.mirrorlink.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vw.mirrorlink.office.controller.MainActivity_;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskStore.FilterCriterion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The task list jobs from the main screen: archive, edit list, filter, sort, paging, restart. */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {

    private final OfficeApplication mApp = (OfficeApplication) RuntimeEnvironment.getApplication();
    private View mScreen;

    /** Stores the tasks, then starts the app as StartApp does. */
    private void start(String... pLabels) {
        for (String label : pLabels) {
            mApp.getTaskStore().createNote(label, label);
        }
        StartApp.registerMirrorLinkService();
        MainActivity_ main = StartApp.launch();
        mScreen = main.getWindow().getDecorView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown view under pRoot whose text is pText. */
    private static View find(View pRoot, String pText) {
        if (pRoot.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (pRoot instanceof TextView && pText.contentEquals(((TextView) pRoot).getText())) {
            return pRoot;
        }
        for (int i = 0; pRoot instanceof ViewGroup && i < ((ViewGroup) pRoot).getChildCount(); i++) {
            View found = find(((ViewGroup) pRoot).getChildAt(i), pText);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void tap(String pText) {
        find(mScreen, pText).performClick();
        idle();
    }

    private List<String> listed(int pListId) {
        return StartApp.texts(mScreen.findViewById(pListId));
    }

    /** Swipes the row of the task by pDx pixels and taps the button it uncovers. */
    private void swipeAndTap(int pListId, String pLabel, float pDx) {
        View region = (View) find(mScreen.findViewById(pListId), pLabel).getParent();
        region.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        region.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100 + pDx, 10, 0));
        region.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100 + pDx, 10, 0));
        View row = (View) region.getParent().getParent();
        row.findViewById(pDx > 0 ? R.id.task_item_btn_action_archive : R.id.task_item_btn_action_delete).performClick();
        idle();
    }

    private List<String> stored(FilterCriterion pCriterion) {
        List<String> labels = new ArrayList<String>();
        for (Task task : mApp.getTaskStore().getTasksByStatus(pCriterion, true)) {
            labels.add(task.getLabel());
        }
        return labels;
    }

    @Test
    public void swipeArchivesAndDeletesThenArchiveScreenRestoresAndDeletes() {
        start("Buy tyres", "Call the garage", "Wash the car", "Old note");
        swipeAndTap(R.id.home_screen_fragment_listview, "Buy tyres", 80);
        swipeAndTap(R.id.home_screen_fragment_listview, "Old note", -80);
        swipeAndTap(R.id.home_screen_fragment_listview, "Wash the car", 80);
        assertEquals(List.of("Call the garage"), listed(R.id.home_screen_fragment_listview));
        assertEquals(List.of("Buy tyres", "Wash the car"), stored(FilterCriterion.ARCHIVED_ONLY));

        mScreen.findViewById(R.id.title_bar_dynamic_menu_button).performClick();
        idle();
        tap("Archive");
        assertTrue(listed(R.id.title_bar_title).contains("Archive"));
        assertEquals(List.of("Buy tyres", "Wash the car"), listed(R.id.archived_tasks_list));

        swipeAndTap(R.id.archived_tasks_list, "Buy tyres", 80);
        swipeAndTap(R.id.archived_tasks_list, "Wash the car", -80);
        assertEquals(List.of(), listed(R.id.archived_tasks_list));
        assertEquals(List.of("Buy tyres", "Call the garage"), stored(FilterCriterion.ALL));
        assertEquals(List.of(), stored(FilterCriterion.ARCHIVED_ONLY));
    }
}
