/*
 * The app is launched with its MirrorLink service registered, and the tests tap through the side
 * menu, the welcome introduction, the settings, the about dialogs and the tour. Taps and posted
 * work run on Robolectric's main looper, so the helpers idle it after clicks. Dialogs are read
 * through ShadowDialog's latest dialog.
 */
package com.vw.mirrorlink.office.fragment;

import static com.vw.mirrorlink.office.StartApp.tap;
import static com.vw.mirrorlink.office.StartApp.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.StartApp;
import com.vw.mirrorlink.office.controller.MainActivity_;
import com.vw.mirrorlink.office.event.OfficeNotificationControl;
import com.vw.mirrorlink.office.model.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Date;
import java.util.List;

/** Side menu, settings, about and the introduction, from the app as it starts. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuScreensTest {

    /**
     * Launched activity, and its decor view as the root that every search starts from.
     */
    private MainActivity_ mMain;
    private View mScreen;

    @Before
    public void start() {
        // The service is registered before launch, since launch starts the app against it.
        StartApp.registerMirrorLinkService();
        mMain = StartApp.launch();
        mScreen = mMain.getWindow().getDecorView();
    }

    /**
     * Root view of the most recent dialog that Robolectric tracked.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * All texts under the left pane, whose content the side menu switches.
     */
    private List<String> leftPane() {
        return StartApp.texts(mScreen.findViewById(R.id.main_left));
    }

    /**
     * Opens the menu, idles the looper so the menu's posted work runs, then taps the entry with
     * the given text and returns it for later selection checks.
     */
    private TextView openMenuAndTap(String pEntry) {
        mScreen.findViewById(R.id.title_bar_dynamic_menu_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView entry = (TextView) withText(mScreen.findViewById(R.id.side_menu_fragment), pEntry);
        tap(entry);
        return entry;
    }

    @Test
    public void sideMenuSwitchesLeftPaneAndMarksEntry() {
        // The count is 0 because no tasks exist at launch.
        TextView home = openMenuAndTap("Tasks (0)");
        TextView settings = openMenuAndTap("Settings");
        // The pane's texts are the failure message, so a miss shows what the pane held.
        assertTrue(leftPane().toString(), leftPane().containsAll(List.of("Settings", "Default reminder", "Show the tour")));
        assertTrue(settings.isSelected());
        assertFalse(home.isSelected());

        TextView about = openMenuAndTap("About");
        assertTrue(leftPane().containsAll(List.of("About", "Imprint", "Terms of service")));
        // Only one entry stays selected: opening About clears Settings.
        assertTrue(about.isSelected() && !settings.isSelected());

        openMenuAndTap("Tasks (0)");
        assertTrue(leftPane().contains("My tasks"));
        assertTrue(home.isSelected() && !about.isSelected());
    }

    @Test
    public void welcomeButtonOpensIntroductionAndCloseHidesIt() {
        tap(withText(mScreen.findViewById(R.id.layout_welcome), "Show how it works"));
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        intro.findViewById(R.id.button_introduction_close).performClick();
        // Idling runs the posted dismissal before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(intro.isShowing());
    }

    @Test
    public void settingsStoresDefaultReminderAndShowsTour() {
        openMenuAndTap("Settings");
        // The settings show the default reminder, row 2 of the picker.
        tap(withText(mScreen, "15 min before"));
        View picker = dialog();
        // One step down moves the picker from 15 to 30 minutes.
        picker.findViewById(R.id.settings_default_due_date_time_picker_arrow_down).performClick();
        assertEquals("Default reminder: 30 min before",
                ((TextView) picker.findViewById(R.id.settings_default_due_date_time_picker_title)).getText().toString());
        tap(withText(picker, "Done"));
        assertTrue(leftPane().toString(), leftPane().contains("30 min before"));

        // A new due date is reminded 30 minutes ahead.
        OfficeApplication app = (OfficeApplication) RuntimeEnvironment.getApplication();
        Task task = app.getTaskStore().createNote("Tyres", "Tyres");
        // Due two hours ahead: 7,200,000 ms.
        task.setDue(new Date(System.currentTimeMillis() + 7200000));
        app.getReminderController().createReminder(task);
        // 1,800,000 ms is 30 minutes, the reminder just chosen in the picker.
        assertEquals(1800000, task.getDue().getTime() - task.getReminder().getTime());

        tap(withText(mScreen, "Show the tour"));
        // Waits 500 ms of looper time so the delayed steps run that bring back the task list and
        // show the tour.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(leftPane().contains("My tasks"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(dialog().findViewById(R.id.button_introduction_close) != null);
    }

    @Test
    public void aboutOpensImprintAndTermsAndMenuShowsVersion() {
        openMenuAndTap("About");
        assertEquals("Tasks 1.0", ((TextView) mScreen.findViewById(R.id.menu_side_version)).getText().toString());
        // Each pair is a title to tap and the body text the dialog must show.
        String[][] dialogs = {{"Imprint", "The imprint: who publishes this app and how to reach them."},
                {"Terms of service", "The terms of service: the terms for using this app."}};
        for (String[] texts : dialogs) {
            tap(withText(mScreen, texts[0]));
            // The dialog holds exactly the title, the body and Close, in that order.
            assertEquals(List.of(texts[0], texts[1], "Close"), StartApp.texts(dialog()));
            tap(withText(dialog(), "Close"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void tourPagesPageThrough() {
        // Shows the tour directly through the notification controller, without the menu.
        mMain.getNotificationController().showSaiFlow(OfficeNotificationControl.State.SAI_FLOW_TOUR_ACTIVATE);
        shadowOf(Looper.getMainLooper()).idle();
        View tour = dialog();
        ViewGroup dots = (ViewGroup) tour.findViewById(R.id.layout_dialog_indicators);
        // One indicator dot per page, three pages.
        assertEquals(3, dots.getChildCount());
        View previous = withText(tour, "Previous");
        // Previous on the first page keeps page one and is disabled.
        tap(previous);
        assertFalse(previous.isEnabled());
        assertTrue(StartApp.texts(tour).contains("Tour step 1: switch on the data transfer in the car."));
        tap(withText(tour, "Next"));
        tap(withText(tour, "Next"));
        View next = withText(tour, "Next");
        // Two Next taps reach index 2, the last page; the third changes nothing, and Next is
        // disabled.
        tap(next);
        assertFalse(next.isEnabled());
        assertTrue(previous.isEnabled());
        assertEquals(2, ((android.support.v4.view.ViewPager) tour.findViewById(R.id.pager_dialog_custom)).getCurrentItem());
        tap(withText(tour, "Close"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
