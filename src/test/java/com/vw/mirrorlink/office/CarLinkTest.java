/*
 * Robolectric tests of the app while linked to a car. The MirrorLink binder registered through
 * StartApp reports the session. The SAI client's car object takes messages through deliver and
 * lists the commands the app sends in getCommands. startInCar and navigationCar bring the app to a
 * linked car that has its own navigation. await polls a condition while draining the main looper,
 * because the link and its messages take effect over time rather than within one looper pass.
 * leaveApp closes the app after every test.
 */
package com.vw.mirrorlink.office;

import static com.vw.mirrorlink.office.StartApp.tap;
import static com.vw.mirrorlink.office.StartApp.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.android.providers.PhoneDataProvider;
import com.mirrorlink.android.commonapi.CommonAPIServiceBinder;
import com.vw.mirrorlink.controller.FragmentLifecycleWrapper;
import com.vw.mirrorlink.office.controller.MainActivity_;
import com.vw.mirrorlink.office.controller.StartActivity_;
import com.vw.mirrorlink.office.vw.CarController;
import com.vw.mirrorlink.sai.SaiClient;
import com.vw.mirrorlink.util.LogHelper;

import de.tellero.sai.Car_vehicleInformation;
import de.tellero.sai.Nav_CurrentPosition;
import de.tellero.sai.Nav_GuidanceState;
import de.tellero.sai.System_ProximityRecognition;
import de.tellero.sai.System_RestrictionMode;
import de.tellero.sai.client.SAIClient;
import de.tellero.sai.client.SAIListener.Nav_StartGuidanceResultEnumeration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The app linked to a car: the MirrorLink and SAI stand-ins play the head unit and the car. */
@RunWith(RobolectricTestRunner.class)
public class CarLinkTest {
    /**
     * Set up for each test instance, because JUnit makes a new instance per test and each test
     * gets a new application.
     */
    private final OfficeApplication mApp = (OfficeApplication) RuntimeEnvironment.getApplication();
    private final CarController mCar = mApp.getCarController();

    @After
    public void leaveApp() {
        // Runs after every test, whether it passed or failed, so the next test starts with no
        // activity open.
        StartApp.close();
    }

    /** The app started while the head unit holds a MirrorLink session; the SAI link is up. */
    private MainActivity_ startInCar() throws Exception {
        // The session is reported as established before launch, so the app starts in car mode at
        // once instead of restarting from phone mode as in sessionStartRestartsInSplitLandscape.
        StartApp.registerMirrorLinkService().setSessionEstablished(true);
        MainActivity_ main = StartApp.launch();
        await(2000, () -> SaiClient.getInstance().isConnected());
        return main;
    }

    /**
     * Each pass sleeps 50 ms so that other threads can progress, then idles the main looper to run
     * what they posted. The loop ends as soon as the condition holds or the time is up, and the
     * final assert fails the test on time-out. For example, 2000 ms allows about 40 passes.
     */
    private static void await(long pMillis, BooleanSupplier pCondition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + pMillis; !pCondition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(pCondition.getAsBoolean());
    }

    private static void openTask(MainActivity_ pMain, int pRow) {
        // pRow is a child index of the ListView, so it counts only rows on screen: row 0 is the
        // first visible task.
        ListView list = pMain.findViewById(R.id.home_screen_fragment_listview);
        tap(list.getChildAt(pRow).findViewById(R.id.task_item_clickable_region));
    }

    private static DialogFragment shownDialog(MainActivity_ pMain) {
        DialogFragment shown = null;
        for (Fragment fragment : pMain.getFragmentManager().getFragments()) {
            // Keeps the last DialogFragment in getFragments order, so when there are several, the
            // later one wins; returns null when there is none.
            shown = fragment instanceof DialogFragment ? (DialogFragment) fragment : shown;
        }
        return shown;
    }

    /** The car: a brand the app serves, with its own navigation system. */
    private SAIClient navigationCar() throws Exception {
        SAIClient car = SaiClient.getInstance().getClient();
        // The delivered vehicle information and position must both reach the controller; the await
        // ends only once it reports the brand and the car's own navigation.
        car.deliver(new Car_vehicleInformation("0612"));
        car.deliver(new Nav_CurrentPosition(52.0, 10.0));
        await(2000, () -> mCar.isBrandVolkswagen() && mCar.getSaiConductor().isNavInCar());
        return car;
    }

    @Test
    public void sessionStartRestartsInSplitLandscape() throws Exception {
        mApp.getTaskStore().createNote("Buy tyres", "Buy tyres");
        CommonAPIServiceBinder headUnit = StartApp.registerMirrorLinkService();
        MainActivity_ phone = StartApp.launch();
        assertTrue(phone.isPortrait());

        // Establishing the session under a running phone-mode activity finishes it, opens the head
        // unit's microphone and queues a restart through StartActivity_.
        headUnit.setSessionEstablished(true);
        assertTrue(phone.isFinishing());
        assertTrue(headUnit.isMicrophoneOpen());
        Intent restart = shadowOf(phone).getNextStartedActivity();
        assertEquals(StartActivity_.class.getName(), restart.getComponent().getClassName());

        // Relaunching with the queued intent gives the car layout: landscape, with the right pane
        // hidden until a task is opened and then showing the same task as the left pane.
        MainActivity_ car = StartApp.launch(restart);
        assertFalse(car.isPortrait());
        assertEquals(View.GONE, car.findViewById(R.id.main_right).getVisibility());
        openTask(car, 0);
        assertTrue(car.isSplitMode());
        assertTrue(StartApp.texts(car.findViewById(R.id.main_left)).contains("Buy tyres"));
        assertTrue(StartApp.texts(car.findViewById(R.id.main_right)).contains("Buy tyres"));
    }

    @Test
    public void saiIconFollowsConnectionAndWatchdogReconnects() throws Exception {
        View saiIcon = startInCar().findViewById(R.id.title_bar_sai_icon);
        await(2000, () -> saiIcon.getVisibility() == View.VISIBLE);

        // Dropping the link hides the icon. The following wait of up to 25 s leaves time for the
        // app's watchdog to reconnect without any further help from the test.
        SaiClient.getInstance().getClient().drop();
        await(2000, () -> saiIcon.getVisibility() == View.GONE);
        await(25000, () -> saiIcon.getVisibility() == View.VISIBLE);
    }

    @Test
    public void proximityUpdateReachesOpenDialog() throws Exception {
        MainActivity_ main = startInCar();
        tap(main.findViewById(R.id.title_bar_options_button));
        // The options dialog's lifecycle wrapper is reached by reflection. The listener's values
        // go into a copy-on-write list, which await can read while the list is added to.
        FragmentLifecycleWrapper menu = ReflectionHelpers.callInstanceMethod(shownDialog(main), "getLifecycleWrapper");
        List<Boolean> heard = new CopyOnWriteArrayList<Boolean>();
        menu.manageOnProximityChangeListener(heard::add);

        SaiClient.getInstance().getClient().deliver(new System_ProximityRecognition(true));
        await(2000, () -> heard.contains(true));
    }

    @Test
    public void childLockRefusesCarNavigation() throws Exception {
        mApp.getTaskStore().createLocation("Garage", 52.42, 10.78, "Garage street 1");
        MainActivity_ main = startInCar();
        SAIClient car = navigationCar();
        // Once the child-lock restriction mode has reached the controller, navigating must show
        // the child-mode error and send the car no command at all.
        car.deliver(new System_RestrictionMode(System_RestrictionMode.ModeEnumeration.CHILD_LOCK));
        await(2000, mCar::isRestrictedMode);

        openTask(main, 0);
        tap(main.findViewById(R.id.location_navigate_container));
        assertTrue(shownTexts(main).contains(main.getString(R.string.MESSAGE_Error_PopUp_LB_SAI_ModeChild)));
        assertTrue(car.getCommands().isEmpty());
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void listPagesHoldThreeTasksInJapan() throws Exception {
        // Under the Japanese locale qualifier a list page holds three tasks, so four tasks give a
        // count of 4 and the pages 1 - 3 and 4 - 4.
        for (String task : List.of("A", "B", "C", "D")) {
            mApp.getTaskStore().createNote(task, task);
        }
        List<String> texts = StartApp.texts(startInCar().findViewById(R.id.main_left));
        assertTrue(texts.toString(), texts.containsAll(List.of("4 tasks", "1 - 3", "4 - 4")));
    }

    @Test
    public void navigateStartsCarGuidanceAndHandlesItsResult() throws Exception {
        mApp.getTaskStore().createLocation("Garage", 52.42, 10.78, "Garage street 1");
        MainActivity_ main = startInCar();
        // Verbose logging is switched on because the test reads the guidance results back from the
        // log.
        LogHelper.setLogLevel(Log.VERBOSE);
        SAIClient car = navigationCar();
        openTask(main, 0);

        tap(main.findViewById(R.id.location_navigate_container));
        // Navigating first stops any guidance, then starts it with longitude before latitude: the
        // stored 52.42, 10.78 is sent as 10.78,52.42.
        assertEquals(List.of("nav_StopGuidance", "nav_StartGuidance 10.78,52.42"), car.getCommands());
        await(2000, () -> logged("Got nav start guidance result event: SUCCESSFUL"));

        car.deliver(new Nav_GuidanceState(Nav_GuidanceState.StateEnumeration.ACTIVE));
        car.setStartGuidanceResult(Nav_StartGuidanceResultEnumeration.CONFIRMATION_REQUESTED);
        await(2000, mCar::isCarNavRunning);
        // With car guidance active and the next result set to CONFIRMATION_REQUESTED, a second tap
        // sends nothing and asks first. Confirming with the dialog's first button sends the stop
        // and start pair again, so 2 + 2 = 4 commands.
        tap(main.findViewById(R.id.location_navigate_container));
        assertEquals(2, car.getCommands().size());
        tap(shownDialog(main).getDialog().findViewById(R.id.button_dialog_default_one));
        assertEquals(4, car.getCommands().size());
        await(2000, () -> logged("Got nav start guidance result event: CONFIRMATION_REQUESTED"));
    }

    @Test
    public void callWithoutHeadsetAsksForBluetooth() throws Exception {
        PhoneDataProvider phone = StartApp.registerPhoneData();
        long anna = phone.addContact("Anna Berger");
        phone.addPhone(anna, "+49 170 2345678", Phone.TYPE_MOBILE);
        mApp.getTaskStore().createContact("Anna Berger", Contacts.getLookupUri(mApp.getContentResolver(),
                ContentUris.withAppendedId(Contacts.CONTENT_URI, anna)));
        MainActivity_ main = startInCar();
        openTask(main, 0);

        // The contact has a number but no headset is linked, so tapping the number shows only the
        // Bluetooth error with a Close button and starts no call activity.
        tap(withText(main.findViewById(R.id.main_right), "+49 170 2345678"));
        assertEquals(List.of(main.getString(R.string.MESSAGE_Error_PopUp_LB_Bluetooth_Connection), "Close"), shownTexts(main));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void carDataHelpLeadsToTourOrMissedTransfer() throws Exception {
        mApp.getTaskStore().createLocation("Garage", 52.42, 10.78, "Garage street 1");
        MainActivity_ main = startInCar();
        // Dropping the SAI link makes the navigate button lead to the no-connection help instead
        // of to guidance.
        SaiClient.getInstance().getClient().drop();
        await(2000, () -> !mCar.isSaiConnected());
        openTask(main, 0);

        // Each pair is a dialog button and the help step string that button must lead to: the
        // first button leads to step 2, the second to step 5.
        int[][] answers = {{R.id.button_dialog_default_one, R.string.MESSAGES_EXLAP_NoConnection_HelpPopup3_Step_2},
                {R.id.button_dialog_default_two, R.string.MESSAGES_EXLAP_NoConnection_HelpPopup3_Step_5}};
        for (int[] answer : answers) {
            // Every answer starts over from the navigate button, so both help paths are checked
            // from the same starting point.
            tap(main.findViewById(R.id.location_navigate_container));
            tap(withText(shownDialog(main).getDialog().getWindow().getDecorView(), "Help"));
            assertTrue(shownTexts(main).containsAll(List.of(main.getString(R.string.MESSAGES_EXLAP_NoConnection_HelpPopup3_Step_1), "Yes", "No")));
            tap(shownDialog(main).getDialog().findViewById(answer[0]));
            assertTrue(shownTexts(main).contains(main.getString(answer[1])));
        }
    }

    private static List<String> shownTexts(MainActivity_ pMain) {
        // Reads the dialog that shownDialog picks; with no dialog shown, getDialog is called on
        // null and throws.
        return StartApp.texts(shownDialog(pMain).getDialog().getWindow().getDecorView());
    }

    private static boolean logged(String pLine) {
        // Compares each message logged under the task detail's tag against the whole line, not a
        // prefix.
        return ShadowLog.getLogsForTag("ML-TaskDetailFragment").stream().anyMatch(log -> log.msg.equals(pLine));
    }
}
