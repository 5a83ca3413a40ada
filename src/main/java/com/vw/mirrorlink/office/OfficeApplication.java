/*
 * Application object that builds the app-wide components once when the process starts and hands
 * them out through getters. onCreate logs the version, then creates the car connections,
 * notification control, Android helpers, task manager, a location-based rule provider and finally
 * the reminder controller. The getters return those fields, so they only hold values after
 * onCreate has run. getRules is the exception: on every call it asks the rule provider which rules
 * apply at the current position.
 */
package com.vw.mirrorlink.office;

import android.app.Application;
import android.app.FragmentManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.googlecode.androidannotations.annotations.EApplication;
import com.vw.mirrorlink.office.controller.TaskManager;
import com.vw.mirrorlink.office.controller.TaskReminderController;
import com.vw.mirrorlink.office.event.OfficeNotificationControl;
import com.vw.mirrorlink.office.manager.sdk.notification.Control;
import com.vw.mirrorlink.office.manager.sdk.notification.NotificationControl;
import com.vw.mirrorlink.office.model.TaskStore;
import com.vw.mirrorlink.office.util.AndroidUtil;
import com.vw.mirrorlink.office.util.Localizer;
import com.vw.mirrorlink.office.vw.CarController;
import com.vw.mirrorlink.util.Locator;
import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.util.MockLocationMediator;

@EApplication
public class OfficeApplication extends Application {

    /**
     * The {@link LogHelper} instance to use.
     */
    private static final LogHelper LOG = new LogHelper(OfficeApplication.class);

    private NotificationControl mNotificationControl;

    private TaskManager mTaskManager;

    private AndroidUtil mAndroidUtil;

    private TaskReminderController mTaskReminderController;

    private CarController mCarController;

    /**
     * Initializes all important components of this application. Treat it like the main()
     * function of most non Android-specific programs.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Fallback shown in the startup log if the package lookup below fails.
        String versionName = "(unknown version)";
        try {
            PackageInfo pkgInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // For example, versionName 2.1 with versionCode 7 becomes "2.1 (build 7)".
            versionName = pkgInfo.versionName + " (build " + pkgInfo.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) { /* ignore */ }

        // Fixed at INFO here, whatever the value of BuildConfig.DEBUG.
        LogHelper.setLogLevel(Log.INFO);
        
        LOG.i("Volkswagen Call & Remind ", versionName, " release build");
        // BuildConfig.DEBUG is false, so fragment manager debug logging stays off.
        FragmentManager.enableDebugLogging(BuildConfig.DEBUG);
        

        mCarController = new CarController(this);
        mCarController.createCarConnections();

        mNotificationControl = new OfficeNotificationControl(this);

        mAndroidUtil = new AndroidUtil(this);
        mTaskManager = new TaskManager(this);

        initListForJapan();

        mTaskReminderController = new TaskReminderController(this);
        mTaskReminderController.init();
    }

    public CarController getCarController() {
        return mCarController;
    }

    public TaskManager getTaskManager() {
        return mTaskManager;
    }

    public TaskStore getTaskStore() {
        // Delegates to the task manager, so it needs onCreate to have created that manager first.
        return mTaskManager.getTaskStore();
    }

    public Control notification() {
        return mNotificationControl;
    }

    public AndroidUtil getAndroidUtil() {
        return mAndroidUtil;
    }

    /**
     * Looked up through Localizer.getDefault on every call instead of being kept in a field.
     */
    public Localizer getLocalizer() {
        return Localizer.getDefault(this);
    }

    public TaskReminderController getReminderController() {
        return mTaskReminderController;
    }

    /**
     * Each call goes through RuleProvider.getCurrentlyApplicableRules, which may block while it
     * reverse-geocodes the last known position.
     */
    public RuleSet getRules() {
        return mRuleProvider.getCurrentlyApplicableRules();
    }



    private MockLocationMediator mLocationMock;
    private Locator mLocator;
    private RuleProvider mRuleProvider;

    /**
     * Chains a MockLocationMediator into a Locator, and that Locator into the RuleProvider that
     * getRules reads from.
     */
    private void initListForJapan() {
        mLocationMock = new MockLocationMediator();
        mLocator = new Locator(mLocationMock, this);
        mRuleProvider = new RuleProvider(mLocator, this);
    }


}
