package com.vw.mirrorlink.office;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.PhoneDataProvider;
import com.mirrorlink.android.commonapi.CommonAPIServiceBinder;
import com.vw.mirrorlink.office.controller.MainActivity_;
import com.vw.mirrorlink.office.controller.StartActivity_;

import server.LocalWebServer;
import server.PlacesWebApi;
import server.StaticMapWebApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in its host, Robolectric: `mvn -q test -Dtest=StartApp`. It does the host's part
 * only: the phone's MirrorLink service answers the app's bind, the launcher starts the splash
 * screen, and the screen the splash starts after its 3 s is shown. The texts on screen are printed
 * and the screen is written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static final String MIRROR_LINK_BIND = "com.mirrorlink.android.service.BIND";

    /** The phone's MirrorLink service: later binds get it, and the bind the app made at its start. */
    public static CommonAPIServiceBinder registerMirrorLinkService() {
        Application app = RuntimeEnvironment.getApplication();
        CommonAPIServiceBinder service = new CommonAPIServiceBinder();
        ComponentName name = new ComponentName("com.mirrorlink.android.service", "CommonAPIService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(MIRROR_LINK_BIND), name, service);
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceConnected(name, service);
        }
        return service;
    }

    /** The entries the start puts in the phone's contacts, call log and calendar. */
    public static final String PHONE_DATA = "stubs/phone-data/phone-data.json";

    /** The phone's contacts, call log and calendar providers (the stand-in), empty: fill it with add... or load. */
    public static PhoneDataProvider registerPhoneData() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY + ";" + CallLog.AUTHORITY + ";" + CalendarContract.AUTHORITY;
        return Robolectric.buildContentProvider(PhoneDataProvider.class).create(info).get();
    }

    /** The places the local Places web API knows at the start. */
    public static final String PLACES = "stubs/server/places.tsv";

    /**
     * The local web server (stubs/server) on a free loopback port, answering the Places web API
     * and the static-map web API from PLACES; the app is pointed at it by the system properties its
     * code reads.
     */
    public static LocalWebServer startWebServer() throws IOException {
        LocalWebServer server = new LocalWebServer();
        PlacesWebApi.serve(server, new File(PLACES));
        System.setProperty("places.base.uri", server.getBase() + "/maps/api/place/");
        StaticMapWebApi.serve(server, new File(PLACES));
        System.setProperty("staticmap.uri", server.getBase() + "/maps/api/staticmap?size=600x300&");
        return server;
    }

    /** Launches the splash screen, lets its 3 s pass and starts the activity it asks for. */
    public static MainActivity_ launch() {
        return launch(null);
    }

    private static ActivityController<MainActivity_> sMain;

    /**
     * Starts the splash screen with the given intent (null: as the launcher does), lets its 3 s
     * pass and starts the activity it asks for. The host turns the screen as that activity asks:
     * asked for landscape, it starts it again in landscape, as Android does.
     */
    public static MainActivity_ launch(Intent pSplashIntent) {
        if (sMain != null && sMain.get().isFinishing()) {
            close();
        }
        Activity splash = Robolectric.buildActivity(StartActivity_.class, pSplashIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        sMain = Robolectric.buildActivity(MainActivity_.class, next).setup();
        if (sMain.get().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            RuntimeEnvironment.setQualifiers("+land");
            sMain.pause().stop().destroy();
            sMain = Robolectric.buildActivity(MainActivity_.class, next).setup();
        }
        shadowOf(Looper.getMainLooper()).idle();
        reportRunningTask(sMain.get());
        return sMain.get();
    }

    /** The user leaves the app: the last launched main screen is paused, stopped and destroyed. */
    public static void close() {
        if (sMain != null && !sMain.get().isDestroyed()) {
            sMain.pause().stop().destroy();
        }
        sMain = null;
    }

    /** The system's list of running tasks: the app's task, with the given activity on top. */
    public static void reportRunningTask(Activity pTop) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = pTop.getComponentName();
        ActivityManager manager = (ActivityManager) pTop.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(List.of(task));
    }

    /** The texts of the shown TextViews, in layout order. */
    public static List<String> texts(View pView) {
        List<String> result = new ArrayList<String>();
        if (pView.getVisibility() != View.VISIBLE) {
            return result;
        }
        if (pView instanceof TextView && ((TextView) pView).getText().length() > 0) {
            result.add(((TextView) pView).getText().toString());
        }
        if (pView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) pView).getChildAt(i)));
            }
        }
        return result;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown view, then runs what the tap posted; true when a click listener took it. */
    public static boolean tap(View pView) {
        assertTrue(pView.isShown());
        boolean handled = pView.performClick();
        idle();
        return handled;
    }

    /** What a tap on the shown text pText under pRoot reaches: the text or its nearest clickable parent; null if none. */
    public static View withText(View pRoot, String pText) {
        if (pRoot.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (pRoot instanceof TextView && pText.equals(((TextView) pRoot).getText().toString())) {
            View view = pRoot;
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            return view;
        }
        for (int i = 0; pRoot instanceof ViewGroup && i < ((ViewGroup) pRoot).getChildCount(); i++) {
            View found = withText(((ViewGroup) pRoot).getChildAt(i), pText);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void start() throws Exception {
        registerMirrorLinkService();
        registerPhoneData().load(new File(PHONE_DATA));
        startWebServer();
        View screen = launch().getWindow().getDecorView();
        System.out.println("Screen texts: " + texts(screen));

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The frame is drawn at the present time, as the window would draw it, so finished
        // animations show their end.
        ReflectionHelpers.setField(ReflectionHelpers.getField(screen, "mAttachInfo"), "mDrawingTime",
                SystemClock.uptimeMillis());
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
