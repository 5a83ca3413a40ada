/*
 * Robolectric tests of attaching places to tasks, with every Geocoder answered by
 * ShadowHostGeocoder. Before each test, host prepares the phone and the web server; afterwards,
 * stopServer stops the server and clears the places.base.uri property. Tests find a dialog by the
 * fragment tag equal to its class name and read tasks back from the store. They cover a task made
 * from a searched place, the prompt shown when location is off, and a long-pressed map point that
 * is attached and then navigated to.
 */
package com.vw.mirrorlink.office;

import static com.vw.mirrorlink.office.StartApp.idle;
import static com.vw.mirrorlink.office.StartApp.tap;
import static com.vw.mirrorlink.office.StartApp.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.vw.mirrorlink.ShadowHostGeocoder;
import com.vw.mirrorlink.office.controller.MainActivity_;
import com.vw.mirrorlink.office.dialog.custom.CreateLocationFragment_;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskStore;
import com.vw.mirrorlink.office.view.CustomAutoCompleteTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import server.LocalWebServer;

/** The location jobs from the main screen as the app starts: a task from a found place, a place on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHostGeocoder.class)
public class LocationJobsTest {

    /**
     * Set by each test when it launches the app; dialog reads its fragment manager.
     */
    private MainActivity_ mMain;
    private LocalWebServer mServer;

    /** The host: phone data (an event), the places server, network, GPS on with a fix, a maps app. */
    @Before
    public void host() throws Exception {
        StartApp.registerMirrorLinkService();
        StartApp.registerPhoneData().addEvent("Ufer walk", "Am Ufer 1, 10179 Berlin", System.currentTimeMillis());
        mServer = StartApp.startWebServer();
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.505);
        fix.setLongitude(13.412);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        shadowOf(app.getPackageManager()).installPackage(maps);
    }

    @After
    public void stopServer() {
        mServer.stop();
        // System properties are shared by the whole JVM, so clearing this one keeps later tests
        // from reading this test's value.
        System.clearProperty("places.base.uri");
    }

    private View dialog(Class<?> pType) {
        // The tag is the dialog class's full name. A missing dialog gives null here and a
        // NullPointerException on the next call.
        DialogFragment dialog = (DialogFragment) mMain.getFragmentManager().findFragmentByTag(pType.getName());
        return dialog.getDialog().getWindow().getDecorView();
    }

    private List<Task> tasks() {
        OfficeApplication app = (OfficeApplication) RuntimeEnvironment.getApplication();
        return app.getTaskStore().getTasksByStatus(TaskStore.FilterCriterion.ALL, true);
    }

    @Test
    public void newTaskFromFoundPlace() throws Exception {
        mMain = StartApp.launch();
        ViewGroup actions = (ViewGroup) mMain.findViewById(R.id.action_bar_actions);
        // The action at index 3 opens the location chooser.
        assertTrue(tap(actions.getChildAt(3)));
        View chooser = dialog(CreateLocationFragment_.class);
        CustomAutoCompleteTextView search = (CustomAutoCompleteTextView) chooser.findViewById(R.id.edit_location_destination);
        // the GPS fix has come: the search is open
        assertEquals(mMain.getString(R.string.DETAILVIEW_Default_HL_Attach_Location_EnterDestination_Title), search.getHint().toString());

        // contacts, calendar and the places server are searched in the background; the last letter,
        // typed at once after the others, is searched too
        search.setText("Ufe");
        search.setText("Ufer");
        // Each pass sleeps 50 ms and moves the main looper clock on by 50 ms, so delayed searches
        // fall due. The loop stops once the adapter holds 5 items or after 100 passes.
        for (int i = 0; i < 100 && search.getAdapter().getCount() < 5; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        search.showDropDown();
        idle();
        // The drop-down list is read from the private mPopup field by reflection.
        ListView results = ((ListPopupWindow) ReflectionHelpers.getField(search, "mPopup")).getListView();
        // the calendar's event, then the heading and the places within 1 km whose name holds the text
        assertEquals(List.of("Ufer walk, Am Ufer 1, 10179 Berlin", "Cafe am Ufer, Uferstrasse 3, 10179 Berlin", "Uferstrasse, 10179 Berlin",
                "Uferstrasse 12, 10179 Berlin"), StartApp.texts(results));
        results.performItemClick(results.getChildAt(2), 2, 2);
        idle();
        assertTrue(tap(chooser.findViewById(R.id.dialog_buttons_header_done)));

        assertTrue(StartApp.texts(mMain.findViewById(R.id.main)).contains("Cafe am Ufer, Uferstrasse 3, 10179 Berlin"));
        Task task = tasks().get(0);
        // The stored 52.5075, 13.415 differs from the GPS fix 52.505, 13.412, so these coordinates
        // come from the chosen result, compared to within 1e-9.
        assertEquals(52.5075, task.getLocation().getLatitude(), 1e-9);
        assertEquals(13.415, task.getLocation().getLongitude(), 1e-9);
        // the closed dialog no longer follows the location
        LocationManager locationManager = (LocationManager) mMain.getSystemService(Context.LOCATION_SERVICE);
        assertEquals(List.of(), shadowOf(locationManager).getLocationUpdateListeners());
    }

    @Test
    public void locationOffAsksForItsSettings() {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both the GPS and the network provider are turned off before launch, overriding the GPS
        // provider that host turned on.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        mMain = StartApp.launch();
        assertTrue(tap(((ViewGroup) mMain.findViewById(R.id.action_bar_actions)).getChildAt(3)));

        View message = mMain.getFragmentManager().getFragments().stream().filter(DialogFragment.class::isInstance)
                .map(shown -> ((DialogFragment) shown).getDialog().getWindow().getDecorView()).findFirst().get();
        // The dialog shows the message first, then the Cancel and Settings buttons, in that order.
        assertEquals(List.of(mMain.getString(R.string.MESSAGE_Error_PopUp_LB_GPS_Connection), "Cancel", "Settings"), StartApp.texts(message));
        assertTrue(tap(withText(message, "Settings")));
        // Settings must open the system's location source settings.
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(mMain).getNextStartedActivity().getAction());
    }

    @Test
    public void placeAttachedByLongPressShownAndNavigated() {
        OfficeApplication app = (OfficeApplication) RuntimeEnvironment.getApplication();
        app.getTaskStore().createNote("Buy tyres", "Buy tyres");
        mMain = StartApp.launch();
        assertTrue(tap(mMain.findViewById(R.id.task_item_clickable_region)));
        View screen = mMain.findViewById(R.id.main);
        assertTrue(tap(withText(screen, mMain.getString(R.string.DETAILVIEW_Default_LI_TaskNote_Action_AttachLocation))));

        // long-press the map (at the GPS fix): while the geocoder finds no address nothing is picked
        ShadowHostGeocoder.setAddresses(List.of());
        // ShadowHostGeocoder keeps its addresses in a static field shared by every Geocoder, so
        // setting them between long-presses changes the next answer.
        View chooser = dialog(CreateLocationFragment_.class);
        View done = chooser.findViewById(R.id.dialog_buttons_header_done);
        assertTrue(chooser.findViewById(R.id.map).performLongClick());
        assertFalse(done.isEnabled());
        // an address of one line is shown as it is
        Address street = new Address(Locale.GERMANY);
        street.setAddressLine(0, "Uferstrasse 12");
        ShadowHostGeocoder.setAddresses(List.of(street));
        assertTrue(chooser.findViewById(R.id.map).performLongClick());
        assertEquals("Uferstrasse 12", ((TextView) chooser.findViewById(R.id.edit_location_destination)).getText().toString());
        Address address = new Address(Locale.GERMANY);
        address.setAddressLine(0, "Uferstrasse 12");
        address.setAddressLine(1, "10179 Berlin");
        ShadowHostGeocoder.setAddresses(List.of(address));
        // With two address lines, the stored address joins them with a comma and a space:
        // Uferstrasse 12 and 10179 Berlin become Uferstrasse 12, 10179 Berlin.
        assertTrue(chooser.findViewById(R.id.map).performLongClick());
        idle();
        assertTrue(tap(done));

        Task task = tasks().get(0);
        assertEquals("Uferstrasse 12, 10179 Berlin", task.getLocation().getAddress());
        assertEquals(52.505, task.getLocation().getLatitude(), 1e-9);
        // the detail shows the map; navigate (no car linked) opens the place in a maps app
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.layout_location_view_map)).getChildCount());
        assertTrue(tap(screen.findViewById(R.id.location_navigate_container)));
        Intent geo = shadowOf(mMain).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The geo URI lists latitude before longitude, so the fix 52.505, 13.412 becomes
        // geo:52.505,13.412.
        assertEquals("geo:52.505,13.412", geo.getDataString());
    }
}
