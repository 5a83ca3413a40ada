package com.vw.mirrorlink.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mirrorlink.android.commonapi.CommonAPIServiceBinder;
import com.vw.mirrorlink.office.controller.MainActivity_;
import com.vw.mirrorlink.office.controller.StartActivity_;
import com.vw.mirrorlink.sai.SaiClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.BooleanSupplier;

/** The app linked to a car: the MirrorLink and SAI stand-ins play the head unit and the car. */
@RunWith(RobolectricTestRunner.class)
public class CarLinkTest {
    private final OfficeApplication mApp = (OfficeApplication) RuntimeEnvironment.getApplication();

    @After
    public void leaveApp() {
        StartApp.close();
    }

    /** The app started while the head unit holds a MirrorLink session. */
    private MainActivity_ startInCar(String... pTasks) throws Exception {
        for (String task : pTasks) {
            mApp.getTaskStore().createNote(task, task);
        }
        StartApp.registerMirrorLinkService().setSessionEstablished(true);
        return StartApp.launch();
    }

    private static void await(long pMillis, BooleanSupplier pCondition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + pMillis; !pCondition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(pCondition.getAsBoolean());
    }

    @Test
    public void sessionStartRestartsInSplitLandscape() throws Exception {
        mApp.getTaskStore().createNote("Buy tyres", "Buy tyres");
        CommonAPIServiceBinder headUnit = StartApp.registerMirrorLinkService();
        MainActivity_ phone = StartApp.launch();
        assertTrue(phone.isPortrait());

        headUnit.setSessionEstablished(true);
        assertTrue(phone.isFinishing());
        assertTrue(headUnit.isMicrophoneOpen());
        Intent restart = shadowOf(phone).getNextStartedActivity();
        assertEquals(StartActivity_.class.getName(), restart.getComponent().getClassName());

        MainActivity_ car = StartApp.launch(restart);
        assertFalse(car.isPortrait());
        assertTrue(StartApp.texts(car.findViewById(R.id.main_left)).contains("Buy tyres"));
        assertEquals(View.GONE, car.findViewById(R.id.main_right).getVisibility());
    }

    @Test
    public void saiIconFollowsConnectionAndWatchdogReconnects() throws Exception {
        View saiIcon = startInCar().findViewById(R.id.title_bar_sai_icon);
        await(2000, () -> saiIcon.getVisibility() == View.VISIBLE);

        SaiClient.getInstance().getClient().drop();
        await(2000, () -> saiIcon.getVisibility() == View.GONE);
        await(25000, () -> saiIcon.getVisibility() == View.VISIBLE);
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void listPagesHoldThreeTasksInJapan() throws Exception {
        List<String> texts = StartApp.texts(startInCar("A", "B", "C", "D").findViewById(R.id.main_left));
        assertTrue(texts.toString(), texts.containsAll(List.of("4 tasks", "1 - 3", "4 - 4")));
    }
}
