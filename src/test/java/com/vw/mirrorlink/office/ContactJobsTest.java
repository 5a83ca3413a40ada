package com.vw.mirrorlink.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.List;

/** Issue 11's jobs from the main screen as the app starts, the phone's contacts and calls filled here. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

    private final PhoneDataProvider mPhone = StartApp.registerPhoneData();
    private MainActivity_ mMain;

    private OfficeApplication app() {
        return (OfficeApplication) RuntimeEnvironment.getApplication();
    }

    private View start() {
        StartApp.registerMirrorLinkService();
        mMain = StartApp.launch();
        return mMain.findViewById(R.id.main);
    }

    private static void tap(View pView) {
        assertTrue(pView.isShown());
        pView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content of the dialog shown last. */
    private View dialog() {
        View shown = null;
        for (android.app.Fragment fragment : mMain.getFragmentManager().getFragments()) {
            shown = fragment instanceof DialogFragment && fragment.isVisible() ? fragment.getView() : shown;
        }
        return shown;
    }

    /** The clickable view holding the shown text. */
    private static View row(View pView, String pText) {
        if (pView instanceof TextView && pText.equals(((TextView) pView).getText().toString())) {
            while (!pView.isClickable()) {
                pView = (View) pView.getParent();
            }
            return pView;
        }
        for (int i = 0; pView instanceof ViewGroup && i < ((ViewGroup) pView).getChildCount(); i++) {
            View found = row(((ViewGroup) pView).getChildAt(i), pText);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private List<String> taskLabels() {
        List<String> labels = new java.util.ArrayList<String>();
        for (Task task : app().getTaskStore().getTasksByStatus(TaskStore.FilterCriterion.ALL, true)) {
            labels.add(task.getLabel());
        }
        return labels;
    }

    @Test
    public void newTaskFromContact() throws Exception {
        mPhone.addContact("Anna Berger");
        mPhone.addContact("Ben Fischer");
        View screen = start();
        tap(((ViewGroup) screen.findViewById(R.id.action_bar_actions)).getChildAt(0));

        View chooser = dialog();
        ListView list = (ListView) chooser.findViewById(R.id.add_contact_list_view);
        for (int i = 0; i < 100 && list.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(StartApp.texts(chooser).containsAll(List.of("A", "Anna Berger", "B", "Ben Fischer")));
        list.performItemClick(row(list, "Ben Fischer"), 3, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(StartApp.texts(screen).contains("Call Ben Fischer"));
        Task task = app().getTaskStore().getTasksByStatus(TaskStore.FilterCriterion.ALL, true).get(0);
        assertEquals("Ben Fischer", ContactLoaderHelper.retrieveContactName(
                android.net.Uri.parse(task.getContact().getUri()), app()));
    }

    @Test
    public void importMissedCalls() {
        long anna = mPhone.addContact("Anna Berger");
        mPhone.addPhone(anna, "+49 170 2345678", 2);
        long now = System.currentTimeMillis();
        mPhone.addCall("Anna Berger", "+49 170 2345678", Calls.MISSED_TYPE, now - 3600000L);
        mPhone.addCall(null, "+49 30 9998877", Calls.MISSED_TYPE, now - 7200000L);
        mPhone.addCall("Clara Hoffmann", "+49 89 5550101", Calls.OUTGOING_TYPE, now - 9000000L);
        View screen = start();
        tap(screen.findViewById(R.id.title_bar_options_button));
        tap(row(dialog(), "Import calls"));

        View calls = dialog();
        assertTrue(StartApp.texts(calls).containsAll(List.of("Anna Berger\n+49 170 2345678", "+49 30 9998877",
                "Clara Hoffmann\n+49 89 5550101", "Select missed")));
        tap(calls.findViewById(R.id.button_select_missed));
        tap(calls.findViewById(R.id.dialog_buttons_header_done));

        List<String> labels = taskLabels();
        assertTrue(labels.size() == 2 && labels.containsAll(List.of("Anna Berger", "+49 30 9998877")));
        assertTrue(StartApp.texts(screen).containsAll(List.of("Call Anna Berger", "Call +49 30 9998877")));
    }
}
