/*
 * Hosts the app's main screen: a left pane and an optional right pane that together form a split
 * view when the app runs in landscape over a MirrorLink connection, or a single pane in portrait
 * otherwise. onCreate builds the fragment, notification and builder controllers and fixes the
 * orientation once. The lifecycle methods then open and close Bluetooth audio and the SAI
 * connection. Task display, back navigation and due-date reminders all go through mIsSplitMode and
 * mSelectedTask, and every change is pushed to split-mode listeners by notifySplitModeChange,
 * which also shows or hides the right pane.
 */
package com.vw.mirrorlink.office.controller;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static com.vw.mirrorlink.office.controller.TaskManager.DueDateFilterStatus.ACTIVE_SELECTED;

import android.app.Activity;
import android.app.FragmentManager.OnBackStackChangedListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.EActivity;
import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.audio.BluetoothAudio;
import com.vw.mirrorlink.office.controller.TaskManager.SortAndFilterStatus;
import com.vw.mirrorlink.office.dialog.base.BaseFragment;
import com.vw.mirrorlink.office.dialog.base.BaseFragment.OnTitleBarStatusChangedListener;
import com.vw.mirrorlink.office.event.OfficeNotificationControl.State;
import com.vw.mirrorlink.office.fragment.HomeScreenFragment_;
import com.vw.mirrorlink.office.manager.sdk.notification.Control;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskStore.TaskNotificationStatus;
import com.vw.mirrorlink.office.util.AndroidUtil;
import com.vw.mirrorlink.office.vw.CarController;
import com.vw.mirrorlink.office.vw.MirrorLinkConductor;
import com.vw.mirrorlink.office.vw.MirrorLinkConductor.Transfer;
import com.vw.mirrorlink.sai.SaiClient;
import com.vw.mirrorlink.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;

@EActivity(R.layout.main)
public class MainActivity extends Activity implements MirrorLinkConductor.Listener, OnBackStackChangedListener {

    private final static LogHelper LOG = new LogHelper(MainActivity.class);

    //============================================================================================
    // Members
    //============================================================================================

    private static boolean sActive = false;
    /**
     * Right-hand pane container; notifySplitModeChange sets its visibility, so it must be bound
     * before any split-mode notification runs.
     */
    private View mLeftLayout;
    private View mRightLayout;
    private boolean mIsSplitMode;
    private BluetoothAudio mBluetoothAudio;
    @App
    protected OfficeApplication mApp;
    /**
     * True only while displayTask runs; onBackPressed ignores presses while it is set.
     */
    private boolean mBlockBackNavigation;
    /**
     * Created lazily by getSplitModeListeners and capped at two entries by addSplitModeListener.
     */
    private List<OnSplitModeChangedListener> mSplitListeners;
    /**
     * Task most recently shown; passed to split-mode listeners and compared in displayDueDateTask
     * to decide whether a reminder needs a fresh display.
     */
    private Task mSelectedTask;

    // status
    private ScreenOrientation mScreenOrientation;

    // controller
    private FragmentController mFragmentController;
    private FragmentBuilder mFragmentBuilder;
    private NotificationController mNotificationController;

    //============================================================================================
    // Enum
    //============================================================================================

    public enum ScreenOrientation {
        /**
         * Each constant carries the matching ActivityInfo value passed to setRequestedOrientation
         * in initScreenOrientation.
         */
        PORTRAIT(SCREEN_ORIENTATION_PORTRAIT), LANDSCAPE(SCREEN_ORIENTATION_LANDSCAPE);

        private final int mAndroidScreenOrientation;

        private ScreenOrientation(int pAndroidScreenOrientation) {
            mAndroidScreenOrientation = pAndroidScreenOrientation;
        }

        public int getAndroidScreenOrientation() {
            return mAndroidScreenOrientation;
        }
    }

    //============================================================================================
    // Interface
    //============================================================================================

    public static interface OnSplitModeChangedListener {
        /**
         * Receives the current split flag and the selected task, which may be null after back
         * navigation in portrait.
         */
        public void onSplitModeChanged(boolean pIsSplitMode, Task pSelectedTask);
    }

    //============================================================================================
    // Getter
    //============================================================================================

    public static boolean isActive() {
        // Set true in onCreate and cleared in onDestroy, or earlier in createStartActivity, so it
        // tells other components whether a MainActivity instance is alive.
        return sActive;
    }

    //============================================================================================
    // Lifecycle
    //============================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The controllers are built before anything else; NotificationController reads mApp in its
        // constructor, so mApp must already be set when this runs.
        mFragmentController = new FragmentController(this);
        mNotificationController = new NotificationController(this);
        mFragmentBuilder = new FragmentBuilder(this);
        mApp.getReminderController().setMainActivity(this);
        super.onCreate(savedInstanceState);
        sActive = true;
        // Must run before the BluetoothAudio construction and isPortrait below, because both
        // depend on mScreenOrientation.
        initScreenOrientation();
        mBluetoothAudio = new BluetoothAudio(getApplicationContext(), mScreenOrientation
                == ScreenOrientation.LANDSCAPE);
        // The SAI connection is only created when running landscape, that is, over MirrorLink.
        if (!isPortrait()) {
            getCarController().createSaiConnection();
        }
        getCarController().getMirrorLinkConductor().addListener(this);
    }

    @AfterViews
    protected void onAfterViews() {
        // Views are looked up here rather than in onCreate because they exist only once the layout
        // is bound.
        mLeftLayout = findViewById(R.id.main_left);
        mRightLayout = findViewById(R.id.main_right);
        mFragmentController.attach(this, R.id.main_left, R.id.main_right);
        getFragmentController().displayHomeScreen();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent pEvent) {
        // reject multi-touch gestures
        return pEvent.getPointerCount() <= 1 ? super.dispatchTouchEvent(pEvent) : true;
    }

    @Override
    protected void onStart() {
        LOG.invocation();
        super.onStart();
        // Audio is connected on each start and disconnected in onStop, pairing with the visible
        // lifetime.
        mBluetoothAudio.connect(false);
        getFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    protected void onResume() {
        LOG.invocation();
        super.onResume();
        // check notifications
        getTaskReminderController().checkNotifications(getIntent());
        // check mirrorlink and sai connection status
        CarController carCtrl = getCarController();
        LOG.v("- mirrorlink session? ", carCtrl.getMirrorLinkConductor().isSessionEstablished());
        LOG.v("- sai running? ", carCtrl.getSaiConductor().isRunning());
        // SAI is torn down in every onPause, so it is restarted here whenever a MirrorLink session
        // still exists.
        if (carCtrl.getMirrorLinkConductor().isSessionEstablished() && !carCtrl.getSaiConductor()
                .isRunning()) {
            carCtrl.getSaiConductor().start();
        }
    }

    @Override
    protected void onPause() {
        LOG.invocation();
        super.onPause();
        // pause reminder schedule
        getTaskReminderController().pauseTaskReminderSchedule();
        // manage sai connection
        getCarController().destroySaiConnection();
    }

    @Background(delay = 1000)
    protected void logSaiStatusDelayed(int pRepetitions) {
        boolean isSaiConnected = SaiClient.getInstance().isConnected();
        if (isSaiConnected) {
            LOG.v("SAI is still connected!");
            SaiClient.getInstance().shutdown();
            if (isFinishing() || pRepetitions <= 0) {
                LOG.v("Giving up SAI status logging");
            } else {
                logSaiStatusDelayed(--pRepetitions);
            }
        } else {
            LOG.v("SAI is disconnected.");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mBluetoothAudio.disconnect();
    }

    @Override
    protected void onDestroy() {
        LOG.invocation();
        super.onDestroy();
        sActive = false;
        // Audio disconnect is repeated here after onStop, and the notification observers and
        // MirrorLink listener are unregistered so the released activity gets no further callbacks.
        mBluetoothAudio.disconnect();
        getCarController().destroySaiConnection();
        mNotificationController.removeObservers();
        mFragmentController.detach(this);
        getCarController().getMirrorLinkConductor().removeListener(this);
        LOG.v("- SAI connected? ", SaiClient.getInstance().isConnected());
    }

    @Override
    public void onBackPressed() {
        if (mBlockBackNavigation) {
            return;
        }
        // The framework pops the top back-stack entry first; the pane state is then adjusted.
        super.onBackPressed();
        if (!isPortrait()) {
            // In landscape, back always returns to the home screen and closes the split view.
            goToHomeScreen();
        } else {
            mSelectedTask = null;
        }
        // is backstack empty?
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        }
    }

    //============================================================================================
    // Internal
    //============================================================================================

    public OfficeApplication getOfficeApplication() {
        return mApp;
    }

    public TaskReminderController getTaskReminderController() {
        return mApp.getReminderController();
    }

    public AndroidUtil getAndroidUtil() {
        return mApp.getAndroidUtil();
    }

    public Control notification() {
        return mApp.notification();
    }

    public TaskManager getTaskManager() {
        return mApp.getTaskManager();
    }

    public CarController getCarController() {
        return mApp.getCarController();
    }

    public FragmentController getFragmentController() {
        return mFragmentController;
    }

    public FragmentBuilder getFragmentBuilder() {
        return mFragmentBuilder;
    }

    public NotificationController getNotificationController() {
        return mNotificationController;
    }

    public BluetoothAudio getBluetoothAudio() {
        return mBluetoothAudio;
    }

    public boolean isBluetoothConnected() {
        // Returns true only when audio is connected and a headset (HFP) link exists; as a side
        // effect it shows a BLUETOOTH notice when audio is not connected, or BLUETOOTH_HFP when
        // audio is connected without a headset.
        boolean connectBluetooth = mBluetoothAudio.isConnected();
        boolean connectBluetoothHfp = mBluetoothAudio.isConnectedToHeadset();
        if (!connectBluetooth) {
            mNotificationController.show(State.BLUETOOTH);
        } else {
            if (!connectBluetoothHfp) {
                mNotificationController.show(State.BLUETOOTH_HFP);
            }
            connectBluetooth = connectBluetoothHfp;
        }
        return connectBluetooth;
    }

    public boolean isStorageBelow() {
        boolean storageBelow = false;
        // When the storage check with threshold 30 passes, a STORAGE_FULL notice is shown and true
        // is returned; otherwise nothing is shown.
        if (mApp.getAndroidUtil().isStorageBelow(30L)) {
            mNotificationController.show(State.STORAGE_FULL);
            storageBelow = true;
        }
        return storageBelow;
    }

    public SortAndFilterStatus getSortFilterStatus() {
        return mApp.getTaskManager().getSortFilterStatus();
    }

    public void shareTask(Task pTask) {
        getFragmentController().shareTask(getNotificationController(), pTask);
    }

    public boolean isPortrait() {
        // Anything not LANDSCAPE counts as portrait, including a null orientation before
        // initScreenOrientation has run.
        return getScreenOrientation() != ScreenOrientation.LANDSCAPE;
    }

    public void displayTask(Task pTask) {
        LOG.v("displayTask, task=", pTask.getLabel());
        // Back presses are ignored until the display and listener notification have finished.
        mBlockBackNavigation = true;
        mSelectedTask = pTask;
        // Split mode is only switched on in landscape; in portrait the task replaces the current
        // screen instead.
        if (!isPortrait()) {
            mIsSplitMode = true;
        }
        getFragmentController().display(pTask);
        notifySplitModeChange();
        mBlockBackNavigation = false;
    }

    public BaseFragment getLeftFragment() {
        return (BaseFragment) getFragmentManager().findFragmentById(R.id.main_left);
    }

    public BaseFragment getRightFragment() {
        return (BaseFragment) getFragmentManager().findFragmentById(R.id.main_right);
    }

    public void goToHomeScreen() {
        LOG.invocation();
        // go to home screen
        getFragmentManager().popBackStackImmediate(HomeScreenFragment_.class.getName(), 0);
        if (!isPortrait()) {
            setSplitMode(false);
        }
        updateSplitModeStatus();
    }

    public void updateSplitModeStatus() {
        if (isPortrait()) {
            notifySplitModeChange();
        } else {
            // In landscape, split mode is cleared if no fragment sits in the right pane or the
            // pane is not visible, so the flag follows what is actually on screen.
            if (getRightFragment() == null || mRightLayout.getVisibility() != View.VISIBLE) {
                mIsSplitMode = false;
            }
            notifySplitModeChange();
        }
    }

    public void notifySplitModeChange() {
        LOG.invocation();
        // Null entries are skipped; each listener receives the same flag and task, before the
        // right pane's visibility is updated.
        for (OnSplitModeChangedListener listener : getSplitModeListeners()) {
            if (listener != null) {
                listener.onSplitModeChanged(mIsSplitMode, mSelectedTask);
            }
        }
        mRightLayout.setVisibility(mIsSplitMode ? View.VISIBLE : View.GONE);
    }

    public void setSplitMode(boolean pIsSplitMode) {
        // Listeners are only notified when the value actually changes; setting the same value
        // twice notifies once.
        boolean changed = mIsSplitMode != pIsSplitMode;
        mIsSplitMode = pIsSplitMode;
        if (changed) {
            notifySplitModeChange();
        }
    }

    public boolean isSplitMode() {
        return mIsSplitMode;
    }

    @Override
    public void onBackStackChanged() {
    }

    public void onTitleBarStatusChanged(boolean pUpdateRightFrag) {
        if (pUpdateRightFrag) {
            // The pane's fragment is cast to the title-bar listener, so any fragment placed in
            // either pane must implement it.
            OnTitleBarStatusChangedListener fragment = (OnTitleBarStatusChangedListener)
                    getRightFragment();
            if (fragment != null) {
                fragment.onTitleBarStatusChanged();
            }
        } else {
            OnTitleBarStatusChangedListener fragment = (OnTitleBarStatusChangedListener)
                    getLeftFragment();
            if (fragment != null) {
                fragment.onTitleBarStatusChanged();
            }
        }
    }

    //============================================================================================
    // Split ScreenObserver
    //============================================================================================

    private List<OnSplitModeChangedListener> getSplitModeListeners() {
        // Creates the list on first use, so callers never see null.
        return mSplitListeners != null ? mSplitListeners : (mSplitListeners = new
                ArrayList<MainActivity.OnSplitModeChangedListener>());
    }

    public void addSplitModeListener(OnSplitModeChangedListener pListener) {
        // A listener already present is not added twice, and once two are registered further
        // listeners are silently dropped.
        if (!getSplitModeListeners().contains(pListener) && getSplitModeListeners().size()
                < 2) { // only allow max. 2 listeners
            getSplitModeListeners().add(pListener);
        }
    }

    public void removeSplitModeListener(OnSplitModeChangedListener pListener) {
        getSplitModeListeners().remove(pListener);
    }

    //============================================================================================
    // Screen Orientation
    //============================================================================================

    private void initScreenOrientation() {
        // MirrorLink decides the layout once per activity: connected means fullscreen landscape,
        // otherwise a portrait window with fullscreen cleared.
        if (getCarController().isMirrorLinkConnected()) {
            getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
            mScreenOrientation = ScreenOrientation.LANDSCAPE;
        } else {
            getWindow().clearFlags(LayoutParams.FLAG_FULLSCREEN);
            mScreenOrientation = ScreenOrientation.PORTRAIT;
        }
        setRequestedOrientation(mScreenOrientation.getAndroidScreenOrientation());
    }

    public ScreenOrientation getScreenOrientation() {
        return mScreenOrientation;
    }

    //============================================================================================
    // MirrorLinkConductor.Listener
    //============================================================================================

    @Override
    public <T> void onMirrorLinkConnection(Transfer pEvent, T pData) {
        LOG.v("onMirrorLinkConnection: ", pEvent);
        switch (pEvent) {
            case MIRROR_LINK_SESSION_CHANGED:
                // A changed MirrorLink session restarts the flow through StartActivity_, which
                // rebuilds this screen with the orientation of the new session.
                createStartActivity();
                break;
            default:
                break;
        }
    }

    private void createStartActivity() {
        // Cleared before finish so isActive reports false immediately, not only once onDestroy
        // runs.
        sActive = false;
        Intent intent = new Intent(this, StartActivity_.class);
        startActivity(intent);
        finish();
    }

    //============================================================================================
    // Due Date Handler
    //============================================================================================

    public void displayDueDateTask(Task pTask) {
        LOG.invocation();
        LOG.v("- task=", pTask.getLabel());
        // The task is marked unread before display, so the unread count read below includes it.
        pTask.setNotificationStatus(TaskNotificationStatus.UNREAD);
        if (!isPortrait()) {
            LOG.v("- landscape mode -> go to home screen");
            // In landscape the task opens in the right pane through displayTask, which also turns
            // on split mode.
            displayTask(pTask);
        } else {
            int taskCount = getTaskManager().getUnreadNotificationsCount();
            LOG.v("- got ", taskCount, " unread notifications");
            // Compared by reference: only a different task object triggers returning home and
            // showing it; the same object just refreshes the split state.
            if (pTask != mSelectedTask) {
                LOG.v(
                        "- due date task is not selected task -> go to home screen & display " +
                                "task");
                goToHomeScreen();
                // Set after goToHomeScreen so the task displayed next is recorded as the
                // selection.
                mSelectedTask = pTask;
                getFragmentController().display(pTask);
            } else {
                LOG.v("- due date task is selected -> update split mode status");
                updateSplitModeStatus();
            }
        }
    }

    public void displayDueTasks() {
        LOG.invocation();
        // The filter is set before returning home so the home screen shows the due tasks filter as
        // selected.
        getTaskManager().setDueDateFilterActive(ACTIVE_SELECTED);
        goToHomeScreen();
    }
}
