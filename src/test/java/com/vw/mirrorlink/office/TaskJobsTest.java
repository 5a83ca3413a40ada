/*
 * Drives single-task jobs through the running app under Robolectric. Each test stores tasks in the
 * application's task store where it needs them, launches the main activity through StartApp, and
 * taps views it finds by id or by text. It then reloads the task from the store and checks both
 * the stored fields and the texts on screen. The tests share the launched activity through mMain,
 * so start must run before screen, dialog or alarms is used. The due date and reminder tests also
 * read the shadow alarm and notification managers to see what the app scheduled and posted.
 */
package com.vw.mirrorlink.office;

import static com.vw.mirrorlink.office.StartApp.idle;
import static com.vw.mirrorlink.office.StartApp.tap;
import static com.vw.mirrorlink.office.StartApp.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.vw.mirrorlink.office.controller.MainActivity_;
import com.vw.mirrorlink.office.dialog.DefaultDialogFragment_;
import com.vw.mirrorlink.office.dialog.custom.CreateTextNoteFragment_;
import com.vw.mirrorlink.office.dialog.custom.TitleBarOptionsMenuFragment;
import com.vw.mirrorlink.office.fragment.TaskDetailFragment;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskStore;
import com.vw.mirrorlink.office.util.DateFormatter;
import com.vw.mirrorlink.office.view.TitleEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.time.Duration;
import java.util.Date;
import java.util.List;

/** Tasks from the main screen as the app starts: new from a text note, detail, edit, due date, reminder. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    /**
     * Set by start and null until then, so screen, dialog and alarms throw a NullPointerException
     * if a test calls them first.
     */
    private MainActivity_ mMain;

    /**
     * The Robolectric application, cast to the app's own type, which gives access to the task
     * store and the reminder controller.
     */
    private OfficeApplication app() {
        return (OfficeApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Registers the MirrorLink service before the launch, then keeps the launched activity for the
     * other helpers.
     */
    private MainActivity_ start() {
        StartApp.registerMirrorLinkService();
        mMain = StartApp.launch();
        return mMain;
    }

    /**
     * Root of the main layout. Lookups start here, so they reach the fragments on screen but not
     * the views of an open dialog.
     */
    private View screen() {
        return mMain.findViewById(R.id.main);
    }

    /**
     * Finds the dialog fragment by a tag equal to its class name and returns the decor view of its
     * window, where the dialog's views live. If no such fragment is shown, this throws a
     * NullPointerException instead of failing an assertion.
     */
    private View dialog(Class<?> pType) {
        DialogFragment dialog = (DialogFragment) mMain.getFragmentManager().findFragmentByTag(pType.getName());
        return dialog.getDialog().getWindow().getDecorView();
    }

    @Test
    public void newTaskFromTextNote() {
        start();
        // Child 1 of the action bar is the text note action, so the order of the children decides
        // which job opens.
        ViewGroup actions = (ViewGroup) screen().findViewById(R.id.action_bar_actions);
        tap(actions.getChildAt(1));

        View editor = dialog(CreateTextNoteFragment_.class);
        ((EditText) editor.findViewById(R.id.add_text_note_edit)).setText("Buy milk\nand bread");
        // Done stores the note. The first line of the text becomes the label and the whole text
        // becomes the note's content, as the checks below show.
        tap(editor.findViewById(R.id.dialog_buttons_header_done));

        // Reads back from the store with the ALL criterion. Exactly one task means a single tap on
        // Done made a single task.
        List<Task> tasks = app().getTaskStore().getTasksByStatus(TaskStore.FilterCriterion.ALL, true);
        assertEquals(1, tasks.size());
        assertEquals("Buy milk", tasks.get(0).getLabel());
        assertEquals("Buy milk\nand bread", tasks.get(0).getNote().getContent());
        // The new label must also appear among the visible texts under the main layout.
        assertTrue(StartApp.texts(screen()).contains("Buy milk"));
    }

    @Test
    public void taskDetail() {
        // Stored before start, so the list already holds the task when the activity comes up.
        Task task = app().getTaskStore().createNote("Buy milk", "Buy milk\nand bread");
        start();
        // The row's clickable region opens the task's detail in main_left.
        tap(screen().findViewById(R.id.task_item_clickable_region));

        List<String> texts = StartApp.texts(screen().findViewById(R.id.main_left));
        // The label, the note and all four prompts for missing attachments must show. The texts
        // are passed as the message, so a failure lists what was on screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("Buy milk", "Buy milk\nand bread",
                "Add a contact", "Add a voice memo", "Add a place", "Add a due date")));

        TitleEditText title = (TitleEditText) screen().findViewById(R.id.title_bar_title);
        // The tap puts the title into edit mode, and the DONE editor action then commits the new
        // label.
        tap(title);
        title.setText("Buy oat milk");
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        tap(screen().findViewById(R.id.title_bar_task_done_checkbox));
        // The task object was read before these edits, so refresh reloads what the app stored.
        task.refresh();
        assertEquals("Buy oat milk", task.getLabel());
        assertTrue(task.isDone());

        // Tapping the note content opens the same text note dialog, filled with the stored note.
        tap(screen().findViewById(R.id.note_content));
        View editor = dialog(CreateTextNoteFragment_.class);
        EditText text = (EditText) editor.findViewById(R.id.add_text_note_edit);
        assertEquals("Buy milk\nand bread", text.getText().toString());
        text.setText("Buy milk\nand butter");
        tap(editor.findViewById(R.id.dialog_buttons_header_done));
        // The note is a separately stored object and needs its own refresh.
        task.getNote().refresh();
        assertEquals("Buy milk\nand butter", task.getNote().getContent());
        assertTrue(StartApp.texts(screen()).contains("Buy milk\nand butter"));
    }

    @Test
    public void editTask() {
        // The audio note's row is the audio note job's layout; this runs where that layout is.
        Task task = app().getTaskStore().createNote("Buy milk", "Buy milk");
        // Attaching an audio note before start gives the detail an audio note row, and edit mode
        // offers a Delete button for it.
        app().getTaskStore().attachAudioNote(task, new File(app().getFilesDir(), "memo.3gp"), null);
        start();
        tap(screen().findViewById(R.id.task_item_clickable_region));
        tap(screen().findViewById(R.id.title_bar_options_button));
        View menu = dialog(TitleBarOptionsMenuFragment.class);
        // The options menu must list exactly these three entries, in this order.
        assertEquals(List.of("Edit", "Send by e-mail", "Delete task"), StartApp.texts(menu));
        tap(withText(menu, "Edit"));
        // Advances the main looper by 50 ms and runs what falls due, so the edit view is in place
        // before its texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        List<String> texts = StartApp.texts(screen());
        assertTrue(texts.toString(), texts.containsAll(List.of("Cancel", "Done", "Buy milk", "Delete")));
        // Delete removes the audio note only within the edit. The header's Done below stores the
        // change.
        tap(withText(screen(), "Delete"));
        tap(screen().findViewById(R.id.dialog_buttons_header_done));

        task.refresh();
        // The link to the audio note is gone while the text note stays, and the detail again
        // offers to add a voice memo.
        assertNull(task.getAudioNoteId());
        assertEquals("Buy milk", task.getNote().getContent());
        assertTrue(StartApp.texts(screen()).containsAll(List.of("Buy milk", "Add a voice memo")));
    }

    @Test
    public void dueDate() {
        Task task = app().getTaskStore().createNote("Buy milk", "Buy milk");
        start();
        tap(screen().findViewById(R.id.task_item_clickable_region));
        tap(withText(screen(), "Add a due date"));
        // Done accepts the due date editor's values as the editor shows them.
        tap(screen().findViewById(R.id.dialog_buttons_header_done));

        task.refresh();
        // The due date lies in the future, and a switched-on reminder before it is scheduled as an
        // alarm.
        assertTrue(task.getDue().after(new Date()));
        assertTrue(task.isReminderActive() && task.getReminder().before(task.getDue()));
        assertNotNull(alarms().peekNextScheduledAlarm());
        // The expected label uses the app's own formatter, so it matches the locale the test runs
        // in.
        String due = new DateFormatter(mMain).formatShortestDateTime(task.getDue());
        assertTrue(StartApp.texts(screen()).contains("Due " + due));

        View icon = screen().findViewById(R.id.due_date_icon);
        // The icon's selected state follows the reminder. Each tap switches both off or on, as the
        // next two checks show.
        assertTrue(icon.isSelected());
        tap(icon);
        task.refresh();
        assertFalse(task.isReminderActive() || icon.isSelected());
        tap(icon);
        task.refresh();
        assertTrue(task.isReminderActive() && icon.isSelected());

        tap(screen().findViewById(R.id.due_date_label));
        View delete = screen().findViewById(R.id.edit_due_date_delete_button);
        // Sends a full tap as raw touch events, a down then an up at (5, 5) in the button's own
        // coordinates, with zero event times.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            delete.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
        }
        // Runs the work the tap queued before the store is read.
        idle();
        task.refresh();
        // Removing the due date also clears the reminder and cancels its alarm, and the detail
        // falls back to the Add a due date prompt.
        assertNull(task.getDue());
        assertNull(task.getReminder());
        assertFalse(task.isReminderActive());
        assertNull(alarms().peekNextScheduledAlarm());
        assertTrue(StartApp.texts(screen()).contains("Add a due date"));
    }

    @Test
    public void reminder() {
        Task task = app().getTaskStore().createNote("Buy milk", "Buy milk");
        start();
        // Sets the due date ten minutes ahead (10 * 60 * 1000 = 600000 ms) on the task object
        // after start; createReminder then schedules from this due date.
        task.setTaskDue(new Date(System.currentTimeMillis() + 10 * 60 * 1000));
        app().getReminderController().createReminder(task);

        // The reminder falls due 2 s from now (less than the 15 min lead time is left).
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        // Work from the fired alarm is queued on the main looper. Idling runs it, so the
        // notification and the dialog exist before they are checked.
        idle();

        NotificationManager notifications = (NotificationManager) mMain.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification; its title must name the due task.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Due now: Buy milk", shadowOf(notification).getContentTitle());
        CompoundButton rowIcon = (CompoundButton) screen().findViewById(R.id.task_item_reminder_icon);
        // The list row's reminder icon now draws the notification drawable, which the test checks
        // by the resource the drawable was created from.
        assertEquals(R.drawable.icon_reminder_notification, shadowOf(rowIcon.getButtonDrawable()).getCreatedFromResId());

        View reminder = dialog(DefaultDialogFragment_.class);
        assertTrue(StartApp.texts(reminder).containsAll(List.of("Due now: Buy milk", "Close", "Show")));
        // Button two of the reminder dialog opens the task, so its detail fills main_left and its
        // label shows in the title bar.
        tap(reminder.findViewById(R.id.button_dialog_default_two));
        assertTrue(mMain.getFragmentManager().findFragmentById(R.id.main_left) instanceof TaskDetailFragment);
        assertEquals("Buy milk", ((TextView) screen().findViewById(R.id.title_bar_title)).getText().toString());

        // The intent saved in the notification's pending intent starts a second activity, as
        // tapping the notification would. That activity must open the same task's detail.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, opened).setup().get();
        idle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.main_left) instanceof TaskDetailFragment);
        assertTrue(StartApp.texts(main.findViewById(R.id.main)).contains("Buy milk"));
    }

    /**
     * Shadow of the activity's alarm manager, which records scheduled alarms so the tests can peek
     * at them and fire them. It needs mMain, so call it only after start.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) mMain.getSystemService(Context.ALARM_SERVICE));
    }
}
