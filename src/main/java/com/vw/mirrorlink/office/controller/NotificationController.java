/*
 * Turns notification states into dialogs for MainActivity and wires each dialog's buttons to
 * actions. Every request builds a Model holding a State and optional text parameters and passes it
 * to the application's notification Control through action(). The controller is also registered
 * with that Control as an observer, so observe() receives models and shows their dialog notion as
 * a DialogFragment. After action() returns, a NotionObserver is attached to the model's dialog
 * notion to react to button presses. Due-date reminders also track whether a reminder dialog is
 * open and route the user's choice back into the activity's task display.
 */
package com.vw.mirrorlink.office.controller;

import static com.vw.mirrorlink.office.controller.TaskManager.DueDateFilterStatus.ACTIVE_SELECTED;
import static com.vw.mirrorlink.office.controller.TaskManager.DueDateFilterStatus.ACTIVE_UNSELECTED;
import static com.vw.mirrorlink.office.controller.TaskManager.DueDateFilterStatus.INACTIVE;

import android.app.DialogFragment;
import android.content.Intent;

import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.event.OfficeNotificationControl.Model;
import com.vw.mirrorlink.office.event.OfficeNotificationControl.State;
import com.vw.mirrorlink.office.manager.sdk.dialog.DefaultModel;
import com.vw.mirrorlink.office.manager.sdk.dialog.NotionObserver;
import com.vw.mirrorlink.office.manager.sdk.notification.NotificationObserver;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskStore.TaskNotificationStatus;
import com.vw.mirrorlink.office.util.Observer;
import com.vw.mirrorlink.util.LogHelper;

public class NotificationController implements NotificationObserver<Model> {

    private final static LogHelper LOG = new LogHelper(NotificationController.class);

    //============================================================================================
    // Members
    //============================================================================================

    private final MainActivity mActivity;
    private final OfficeApplication mApp;
    /**
     * True from showing a reminder dialog until one of its two buttons is pressed.
     */
    private boolean mDisplayReminder = false;

    //============================================================================================
    // Constructor
    //============================================================================================

    public NotificationController(MainActivity pActivity) {
        mActivity = pActivity;
        mApp = mActivity.getOfficeApplication();
        // Registration happens here, so the instance receives observe() calls from construction
        // until removeObservers runs in the activity's onDestroy.
        mApp.notification().addObservers(this);
    }

    //============================================================================================
    // Internal
    //============================================================================================

    private Model createOfficeControlModel(State pState, String... pParams) {
        Model officeControlModel = new Model();
        officeControlModel.setState(pState);
        officeControlModel.setParams(pParams);
        return officeControlModel;
    }

    @Override
    public void observe(Model pModel) {
        // The model's dialog notion is cast to DialogFragment, so every state sent through this
        // control must produce a dialog fragment.
        mActivity.getFragmentController().display((DialogFragment) pModel.getDialogNotion());
    }

    public void show(State pState) {
        mApp.notification().action(createOfficeControlModel(pState));
    }

    public void toast(final int pTextResourceId) {
        State state = State.GENERAL_TOAST;
        // GENERAL_TOAST is a shared enum constant, so the content id set here stays on it for
        // every later use of that state.
        state.setContentId(pTextResourceId);
        show(state);
    }

    public void show(final State pState, final NotionObserver<DefaultModel> pObserver) {
        Model officeControlModel = createOfficeControlModel(pState);
        mApp.notification().action(officeControlModel);
        // The observer is attached after action() returns, relying on action() having filled the
        // model's dialog notion.
        officeControlModel.getDialogNotion().setNotionObserver(pObserver);
    }

    public void show(final State pState, final NotionObserver<DefaultModel> pObserver, String...
            pParams) {
        Model officeControlModel = createOfficeControlModel(pState, pParams);
        officeControlModel.setParams(pParams);
        mApp.notification().action(officeControlModel);
        officeControlModel.getDialogNotion().setNotionObserver(pObserver);
    }

    public void showSaiFlow(final State pState) {
        Model officeControlModel = createOfficeControlModel(pState);
        mApp.notification().action(officeControlModel);
        officeControlModel.getDialogNotion().setNotionObserver(new
                                                                       NotionObserver<DefaultModel>
                                                                               () {
            @Override
            public void inform(DefaultModel pModel, int pAction) {
                // Chains the SAI dialogs: deny, restricted or offline plus button one leads to
                // TRANSFER_IS_AVAILABLE, whose button one leads to TOUR_ACTIVATE and button two to
                // TRANSFER_MISSED. Every other state or button ends the flow.
                switch (pState) {
                    case SAI_FLOW_APP_DENY:
                    case SAI_FLOW_APP_RESTRICTED:
                    case SAI_FLOW_APP_OFFLINE:
                        if (pAction == R.id.button_dialog_default_one) {
                            showSaiFlow(State.SAI_FLOW_TRANSFER_IS_AVAILABLE);
                        }
                        break;
                    case SAI_FLOW_TRANSFER_IS_AVAILABLE: {
                        switch (pAction) {
                            case R.id.button_dialog_default_one:
                                showSaiFlow(State.SAI_FLOW_TOUR_ACTIVATE);
                                break;
                            case R.id.button_dialog_default_two:
                                showSaiFlow(State.SAI_FLOW_TRANSFER_MISSED);
                                break;
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    public boolean showLocationProvider() {
        boolean shown = false;
        boolean network = mApp.getAndroidUtil().isNetworkOnline();
        boolean provider = mApp.getAndroidUtil().isLocationProviderOnline();
        State state = null;
        // Network is checked first, so with both network and location off only NETWORK_ERROR is
        // shown.
        if (!network){
            state = State.NETWORK_ERROR;

        } else if (!provider) {
            state = State.GPS_ERROR;
        }
        if (state != null) {
            Model officeControlModel = createOfficeControlModel(state);
            mApp.notification().action(officeControlModel);
            officeControlModel.getDialogNotion().setNotionObserver(new NotionObserver<DefaultModel
                                                                                                  >() {
                @Override
                public void inform(DefaultModel pModel, int pAction) {
                    switch (pAction) {
                        // Button two opens the system location settings; any other action just
                        // closes the dialog.
                        case R.id.button_dialog_default_two:
                            Intent intentLocationProvider = new Intent(android.provider.Settings
                                    .ACTION_LOCATION_SOURCE_SETTINGS);
                            mActivity.startActivity(intentLocationProvider);
                            break;
                        default:
                            break;
                    }
                }
            });
            // Returns true only when an error dialog was shown, so callers can hold back work that
            // needs network or location.
            shown = true;
        }
        return shown;
    }

    public void displayAlertDialog(final State pState, final Observer<Boolean> pObserver,
                                   String... pParams) {
        Model officeControlModel = createOfficeControlModel(pState, pParams);
        mApp.notification().action(officeControlModel);
        officeControlModel.getDialogNotion().setNotionObserver(new NotionObserver<DefaultModel
                                                                                              >() {
            @Override
            public void inform(DefaultModel pModel, int pAction) {
                // Reports true only for button two; any other action, including button one,
                // reports false.
                pObserver.onUpdate(pAction == R.id.button_dialog_default_two);
            }
        });
    }

    public void displayAlertDialog(final State pState, final Observer<Boolean> pObserver) {
        Model officeControlModel = createOfficeControlModel(pState);
        mApp.notification().action(officeControlModel);
        officeControlModel.getDialogNotion().setNotionObserver(new NotionObserver<DefaultModel
                                                                                              >() {
            @Override
            public void inform(DefaultModel pModel, int pAction) {
                pObserver.onUpdate(pAction == R.id.button_dialog_default_two);
            }
        });
    }

    public void removeObservers() {
        mApp.notification().removeObservers(this);
    }

    public void showReminderNotification(final Task pTask) {
        LOG.invocation();
        // mark task as unread
        pTask.setNotificationStatus(TaskNotificationStatus.UNREAD);
        // create notification
        String label = pTask.getLabel();
        LOG.v("- due label: ", label);
        // notification text
        final int taskCount = mActivity.getTaskManager().getUnreadNotificationsCount();
        LOG.v("- task count: ", taskCount);
        final State state;
        // With more than one unread task the label becomes the count, for example 3 unread gives
        // the label "3" and DUE_TASK_MORE; otherwise the task's own label is used with DUE_TASK.
        if (taskCount > 1) {
            label = taskCount + "";
            state = State.DUE_TASK_MORE;
        } else {
            state = State.DUE_TASK;
        }
        mDisplayReminder = true;
        // The split state is refreshed before the dialog appears.
        mActivity.updateSplitModeStatus();
        mActivity.getNotificationController().show(state,
                new NotionObserver<DefaultModel>() {
                    @Override
                    public void inform(final DefaultModel pModel, final int pAction) {
                        LOG.invocation();
                        switch (pAction) {
                            // Button one dismisses the reminder: the task leaves the pending list
                            // and the due-date filter is turned off.
                            case R.id.button_dialog_default_one: {
                                // remove pending
                                mActivity.getTaskReminderController().removePendingTask(pTask);
                                // disable filter if active
                                setDueDateFilterActive(false);
                                mDisplayReminder = false;
                                break;
                            }
                            case R.id.button_dialog_default_two: {
                                // show reminder
                                pTask.setReminderActive(true);
                                mActivity.getTaskManager().saveTask(pTask);
                                // go to home screen; show the task!
                                if (taskCount > 1) {
                                    mActivity.displayDueTasks();
                                } else {
                                    mActivity.displayDueDateTask(pTask);
                                }
                                mDisplayReminder = false;
                                break;
                            }
                        }
                        mApp.getTaskManager().logReminderState();
                    }
                }, label);
        mApp.getTaskManager().logReminderState();
        LOG.v("- showReminderNotification is done");
    }

    public boolean isDisplayReminder() {
        return mDisplayReminder;
    }

    private void setDueDateFilterActive(boolean pActive) {
        // In portrait the filter is always set to INACTIVE, whatever pActive is; only landscape
        // distinguishes selected from unselected.
        if (!mActivity.isPortrait()) {
            mActivity.getTaskManager().setDueDateFilterActive(pActive ? ACTIVE_SELECTED :
                                                                      ACTIVE_UNSELECTED);
        } else {
            mActivity.getTaskManager().setDueDateFilterActive(INACTIVE);
        }
    }

}
