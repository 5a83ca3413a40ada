/*
 * Robolectric test of the first screen. It seeds the application's task store with two notes,
 * registers the MirrorLink service, launches the main activity and checks that the task list shows
 * both labels. It then taps the title bar's menu button and checks that the side menu goes from
 * GONE to VISIBLE and lists every entry of the side menu string array.
 */
package com.vw.mirrorlink.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.vw.mirrorlink.office.controller.MainActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app start: splash, then the task list with the stored tasks, and the side menu. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startShowsStoredTasksAndOpensSideMenu() {
        OfficeApplication app = (OfficeApplication) RuntimeEnvironment.getApplication();
        app.getTaskStore().createNote("Buy tyres", "Buy tyres");
        app.getTaskStore().createNote("Call the garage", "Call the garage");
        StartApp.registerMirrorLinkService();

        MainActivity_ main = StartApp.launch();
        View screen = main.getWindow().getDecorView();
        List<String> texts = StartApp.texts(screen.findViewById(R.id.main));
        // The list's collected texts are the failure message, so a missing label shows what was on
        // screen instead.
        assertTrue(texts.toString(), texts.containsAll(List.of("Buy tyres", "Call the garage")));

        View sideMenu = screen.findViewById(R.id.side_menu_fragment);
        assertEquals(View.GONE, sideMenu.getVisibility());
        screen.findViewById(R.id.title_bar_dynamic_menu_button).performClick();
        // Runs whatever the click queued on the main looper before the visibility is read again.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, sideMenu.getVisibility());
        assertTrue(StartApp.texts(sideMenu).containsAll(List.of(
                main.getResources().getStringArray(R.array.HOME_Default_LB_SideMenu_Entries))));
    }
}
