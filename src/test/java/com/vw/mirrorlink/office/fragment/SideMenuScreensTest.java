package com.vw.mirrorlink.office.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Side menu, settings, about and the introduction, from the app as it starts. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuScreensTest {

    private View mScreen;

    @Before
    public void start() {
        StartApp.registerMirrorLinkService();
        mScreen = StartApp.launch().getWindow().getDecorView();
    }

    /** Taps the shown view whose text is pText (or its clickable parent row). */
    static TextView tap(View pRoot, String pText) {
        TextView view = find(pRoot, pText);
        View target = view;
        while (!target.isClickable()) {
            target = (View) target.getParent();
        }
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static TextView find(View pView, String pText) {
        if (pView.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (pView instanceof TextView && pText.equals(((TextView) pView).getText().toString())) {
            return (TextView) pView;
        }
        for (int i = 0; pView instanceof ViewGroup && i < ((ViewGroup) pView).getChildCount(); i++) {
            TextView found = find(((ViewGroup) pView).getChildAt(i), pText);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private List<String> leftPane() {
        return StartApp.texts(mScreen.findViewById(R.id.main_left));
    }

    private TextView openMenuAndTap(String pEntry) {
        mScreen.findViewById(R.id.title_bar_dynamic_menu_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return tap(mScreen.findViewById(R.id.side_menu_fragment), pEntry);
    }

    @Test
    public void sideMenuSwitchesLeftPaneAndMarksEntry() {
        TextView home = openMenuAndTap("Tasks (0)");
        TextView settings = openMenuAndTap("Settings");
        assertTrue(leftPane().toString(), leftPane().containsAll(List.of("Settings", "Default reminder", "Show the tour")));
        assertTrue(settings.isSelected());
        assertFalse(home.isSelected());

        TextView about = openMenuAndTap("About");
        assertTrue(leftPane().containsAll(List.of("About", "Imprint", "Terms of service")));
        assertTrue(about.isSelected() && !settings.isSelected());

        openMenuAndTap("Tasks (0)");
        assertTrue(leftPane().contains("My tasks"));
        assertTrue(home.isSelected() && !about.isSelected());
    }

    @Test
    public void welcomeButtonOpensIntroductionAndCloseHidesIt() {
        tap(mScreen.findViewById(R.id.layout_welcome), "Show how it works");
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        intro.findViewById(R.id.button_introduction_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(intro.isShowing());
    }
}
