/*
 * Robolectric tests of the contact jobs on the main screen. Each test fills the phone's contacts
 * and call log through the PhoneDataProvider registered in a field, then starts the app and drives
 * it with taps. dialog finds the content of the visible dialog, text searches a view tree for an
 * exact label, and pickContact waits for the chooser's list and clicks a contact. Together they
 * cover making a task from a contact, importing missed calls, and showing a contact in a task's
 * detail.
 */
package com.vw.mirrorlink.office;

import static com.vw.mirrorlink.office.StartApp.tap;
import static com.vw.mirrorlink.office.StartApp.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.ContentUris;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.PhoneDataProvider;
import com.vw.mirrorlink.office.controller.MainActivity_;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskStore;
import com.vw.mirrorlink.office.util.ContactLoaderHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The contact jobs from the main screen as the app starts, the phone's contacts and calls filled here. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

    /**
     * Registered when each test instance is made, so the data a test adds is in place before start
     * launches the app.
     */
    private final PhoneDataProvider mPhone = StartApp.registerPhoneData();
    private MainActivity_ mMain;

    private OfficeApplication app() {
        return (OfficeApplication) RuntimeEnvironment.getApplication();
    }

    private View start() {
        StartApp.registerMirrorLinkService();
        // mMain is kept because dialog and pickContact read its fragments.
        mMain = StartApp.launch();
        return mMain.findViewById(R.id.main);
    }

    /** The content of the dialog shown last. */
    private View dialog() {
        View shown = null;
        for (android.app.Fragment fragment : mMain.getFragmentManager().getFragments()) {
            // Takes the view of the last visible DialogFragment in getFragments order; returns
            // null when none is visible.
            shown = fragment instanceof DialogFragment && fragment.isVisible() ? fragment.getView() : shown;
        }
        return shown;
    }

    /** The shown view with the text. */
    private static View text(View pView, String pText) {
        // Depth-first search that returns the first TextView whose whole text equals pText, or
        // null when there is none.
        if (pView instanceof TextView && pText.equals(((TextView) pView).getText().toString())) {
            return pView;
        }
        for (int i = 0; pView instanceof ViewGroup && i < ((ViewGroup) pView).getChildCount(); i++) {
            View found = text(((ViewGroup) pView).getChildAt(i), pText);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for the contact chooser's list, then picks the contact. */
    private void pickContact(String pName) throws InterruptedException {
        ListView list = (ListView) dialog().findViewById(R.id.add_contact_list_view);
        // Polls at most 100 times at 20 ms, about 2 s, until the list has items, idling the main
        // looper each time so results can be delivered.
        for (int i = 0; i < 100 && list.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int position = list.getPositionForView(text(list, pName));
        // getChildAt takes an on-screen index, so the adapter position is shifted by the first
        // visible position: position 7 with position 5 first visible is child 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newTaskFromContact() throws Exception {
        mPhone.addContact("Anna Berger");
        long ben = mPhone.addContact("Ben Fischer");
        View screen = start();
        // The first action in the action bar opens the contact chooser checked below.
        tap(((ViewGroup) screen.findViewById(R.id.action_bar_actions)).getChildAt(0));

        // The chooser puts a letter heading before the contacts that start with it: A before Anna
        // Berger, B before Ben Fischer.
        assertTrue(StartApp.texts(dialog()).containsAll(List.of("Close", "A", "Anna Berger", "B", "Ben Fischer")));
        pickContact("Ben Fischer");

        assertTrue(StartApp.texts(screen).contains("Call Ben Fischer"));
        Task task = app().getTaskStore().getTasksByStatus(TaskStore.FilterCriterion.ALL, true).get(0);
        assertEquals("Ben Fischer", ContactLoaderHelper.retrieveContactName(
                Uri.parse(task.getContact().getUri()), app()));
        // The task's contact URI must point at Ben's contact row by id, not just carry his name.
        assertEquals(ben, ContentUris.parseId(Uri.parse(task.getContact().getUri())));
    }

    @Test
    public void importMissedCalls() {
        long anna = mPhone.addContact("Anna Berger");
        mPhone.addPhone(anna, "+49 170 2345678", Phone.TYPE_MOBILE);
        long now = System.currentTimeMillis();
        // One missed call from a known contact, one missed call from an unknown number, and one
        // outgoing call; Select missed must take only the two missed ones.
        mPhone.addCall("Anna Berger", "+49 170 2345678", Calls.MISSED_TYPE, now - 3600000L);
        mPhone.addCall(null, "+49 30 9998877", Calls.MISSED_TYPE, now - 7200000L);
        mPhone.addCall("Clara Hoffmann", "+49 89 5550101", Calls.OUTGOING_TYPE, now - 9000000L);
        View screen = start();
        tap(screen.findViewById(R.id.title_bar_options_button));
        tap(withText(dialog(), "Import calls"));

        View calls = dialog();
        // Known callers show name and number on two lines; the unknown caller shows only the
        // number.
        assertTrue(StartApp.texts(calls).containsAll(List.of("Anna Berger\n+49 170 2345678", "+49 30 9998877",
                "Clara Hoffmann\n+49 89 5550101", "Select missed")));
        tap(calls.findViewById(R.id.button_select_missed));
        tap(calls.findViewById(R.id.dialog_buttons_header_done));

        List<String> labels = new ArrayList<String>();
        for (Task task : app().getTaskStore().getTasksByStatus(TaskStore.FilterCriterion.ALL, true)) {
            labels.add(task.getLabel());
        }
        // Exactly two tasks, each labelled with the caller's name or, when there is no name, the
        // number.
        assertTrue(labels.size() == 2 && labels.containsAll(List.of("Anna Berger", "+49 30 9998877")));
        assertTrue(StartApp.texts(screen).containsAll(List.of("Call Anna Berger", "Call +49 30 9998877")));
    }

    @Test
    public void contactInTaskDetail() throws Exception {
        long anna = mPhone.addContact("Anna Berger");
        mPhone.addOrganization(anna, "Berger Logistics", null);
        mPhone.addPhone(anna, "+49 170 2345678", Phone.TYPE_MOBILE);
        // The photo comes from a test resource, and the detail shows it at 96 pixels wide.
        mPhone.setPhoto(anna, Files.readAllBytes(Paths.get("stubs/phone-data/anna.png")));
        Uri ben = Contacts.getLookupUri(app().getContentResolver(),
                ContentUris.withAppendedId(Contacts.CONTENT_URI, mPhone.addContact("Ben Fischer")));
        app().getTaskStore().createContact("Ben Fischer", ben);
        // Ben's contact is deleted after the task is made, so that task refers to a contact that
        // no longer exists.
        app().getContentResolver().delete(ben, null, null);
        app().getTaskStore().createNote("Tyres", "Tyres");
        View screen = start();
        tap(withText(screen, "Tyres"));
        tap(withText(screen, "Add a contact"));
        pickContact("Anna Berger");

        assertTrue(StartApp.texts(screen).containsAll(List.of("Anna Berger", "Berger Logistics", "Mobile", "+49 170 2345678")));
        ImageView photo = (ImageView) screen.findViewById(R.id.contact_photo);
        assertEquals(96, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        tap(withText(screen, "+49 170 2345678"));
        assertEquals(Uri.parse("tel:+49 170 2345678"), shadowOf(mMain).getNextStartedActivity().getData());

        mMain.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        tap(withText(screen, "Call Ben Fischer"));
        List<String> texts = StartApp.texts(screen.findViewById(R.id.contact_numbers_layout));
        // For the deleted contact, the numbers layout holds only the three type labels, with no
        // numbers.
        assertEquals(List.of("Work", "Mobile", "Home"), texts);
    }
}
