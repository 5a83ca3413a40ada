/*
 * Turns a notification request into a dialog. action reads the Model's State and params. The State
 * constant's perform picks a dialog factory and a style, and createDefaultDialogFactory stores the
 * params on that constant and asks the factory for a DialogNotion. The Observer callback then puts
 * the notion on the Model before executeListener runs. The params and the content id live on the
 * shared enum constants, so factories read whatever the latest call left there.
 */
package com.vw.mirrorlink.office.event;

import android.content.Context;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.manager.sdk.dialog.DefaultModel;
import com.vw.mirrorlink.office.manager.sdk.dialog.DialogFactory;
import com.vw.mirrorlink.office.manager.sdk.dialog.DialogNotion;
import com.vw.mirrorlink.office.manager.sdk.notification.ControlModel;
import com.vw.mirrorlink.office.manager.sdk.notification.NotificationControl;

/**
 * Office notification control class for creating notification for the user.
 * You have multiple state as given below which can use to present out dialog
 * notification using {@link NotificationControl}.
 */
public class OfficeNotificationControl extends NotificationControl<OfficeNotificationControl.Model> {

    public OfficeNotificationControl(Context context) {
        super(context);
    }

    /**
     * Runs the whole chain synchronously in the shown code: perform builds the notion and calls
     * done before action returns. The model must already carry a State, because getState() is
     * dereferenced at once.
     */
    @Override
    public void action(final Model model) {
        model.getState().perform(new State.Observer() {
            @Override
            public void done(DialogNotion dialogNotion) {
                // The notion is stored before executeListener so that listeners receiving the
                // model can read it through getDialogNotion. The raw DialogNotion from the factory
                // is assigned to the typed field as an unchecked conversion.
                model.setDialogNotion(dialogNotion);
                executeListener(model);
            }
        }, model.getParams());
    }


    /**
     * State for the office notification control with content and title id.
     * Add the state according to your requirement with content and title ids.
     *
     */
    public enum State {

        /**
         * Passes no params, so createDefaultDialogFactory stores an empty array on this constant
         * instead of the model's params.
         */
        NETWORK_ERROR(R.drawable.icon_notification_warning, R.string.MESSAGE_Error_PopUp_LB_Network_Connection) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new InfoDialogFactory(this, InfoDialogFactory.Style.OK));
            }
        },
        /**
         * Like NETWORK_ERROR, an empty params array is stored here; only the style differs.
         */
        GPS_ERROR(R.drawable.icon_notification_warning, R.string.MESSAGE_Error_PopUp_LB_GPS_Connection) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new InfoDialogFactory(this, InfoDialogFactory.Style.CANCEL_SETTINGS));
            }
        },
        /**
         * Forwards the model's params, so they are stored on this constant, where the factories
         * read them back through getParams.
         */
        ML_NAVIGATE(R.drawable.icon_notification_warning, R.string.MESSAGE_Error_PopUp_LB_ML_NavigateTo_Connection) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new InfoDialogFactory(this, InfoDialogFactory.Style.YES_NO), params);
            }
        },

        //SAI WORK FLOW STARTS HERE
        SAI_FLOW_APP_DENY(R.drawable.icon_notification_warning, R.string.MESSAGES_EXLAP_NoConnection_HelpPopup_Text_short_2) {
            // This constant and the next two SAI_FLOW_APP constants share the same content id,
            // icon and HELP_OK style. They are told apart only by the constant itself and the
            // params passed in.
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new InfoDialogFactory(this, InfoDialogFactory.Style.HELP_OK), params);
            }
        },
        SAI_FLOW_APP_RESTRICTED(R.drawable.icon_notification_warning, R.string.MESSAGES_EXLAP_NoConnection_HelpPopup_Text_short_2) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new InfoDialogFactory(this, InfoDialogFactory.Style.HELP_OK), params);
            }
        },
        SAI_FLOW_APP_OFFLINE(R.drawable.icon_notification_warning, R.string.MESSAGES_EXLAP_NoConnection_HelpPopup_Text_short_2) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new InfoDialogFactory(this, InfoDialogFactory.Style.HELP_OK), params);
            }
        },
        SAI_FLOW_TRANSFER_IS_AVAILABLE(R.drawable.icon_notification_warning, R.string.MESSAGES_EXLAP_NoConnection_HelpPopup3_Step_1) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new InfoDialogFactory(this, InfoDialogFactory.Style.YES_NO_CLOSE), params);
            }
        },
        /**
         * First tour page. PagerDialogFactory attaches the three-page list ACTIVATE, CLOSE_APPS,
         * MERCHANT only for this constant, so only a dialog opened from this state carries the
         * page list.
         */
        SAI_FLOW_TOUR_ACTIVATE(R.drawable.icon_notification_warning, R.string.MESSAGES_EXLAP_NoConnection_HelpPopup3_Step_2) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new PagerDialogFactory(this, PagerDialogFactory.Style.PREVIOUS_CLOSE_NEXT), params);
            }
        },
        /**
         * Uses the same pager factory and style, but PagerDialogFactory sets no page list for this
         * state. The model gets only its content, params, labels and state.
         */
        SAI_FLOW_TOUR_CLOSE_APPS(R.drawable.icon_notification_warning, R.string.MESSAGES_EXLAP_NoConnection_HelpPopup3_Step_3) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new PagerDialogFactory(this, PagerDialogFactory.Style.PREVIOUS_CLOSE_NEXT), params);
            }
        },
        /**
         * Like SAI_FLOW_TOUR_CLOSE_APPS, it appears as a page in the tour list but gets no page
         * list of its own when opened directly.
         */
        SAI_FLOW_TOUR_MERCHANT(R.drawable.icon_notification_warning, R.string.MESSAGES_EXLAP_NoConnection_HelpPopup3_Step_4) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new PagerDialogFactory(this, PagerDialogFactory.Style.PREVIOUS_CLOSE_NEXT), params);
            }
        },
        SAI_FLOW_TRANSFER_MISSED(R.drawable.icon_notification_warning, R.string.MESSAGES_EXLAP_NoConnection_HelpPopup3_Step_5) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new InfoDialogFactory(this, InfoDialogFactory.Style.CLOSE), params);
            }
        },

        //SAI errors
        SAI_RESTRICTED_CHILD(R.drawable.icon_notification_warning, R.string.MESSAGE_Error_PopUp_LB_SAI_ModeChild) {
            // The three SAI error states share the warning icon and the OK style, and each
            // forwards the model's params.
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new InfoDialogFactory(this, InfoDialogFactory.Style.OK), params);
            }
        },
        SAI_BRAND(R.drawable.icon_notification_warning, R.string.MESSAGE_Error_PopUp_LB_SAI_CarBrand_Incorrect) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new InfoDialogFactory(this, InfoDialogFactory.Style.OK), params);
            }
        },
        SAI_NO_NAV(R.drawable.icon_notification_warning, R.string.MESSAGE_Error_PopUp_LB_SAI_No_Nav) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new InfoDialogFactory(this, InfoDialogFactory.Style.OK), params);
            }
        },


        /**
         * Due-task reminders use the reminder icon instead of the warning icon. DUE_TASK_MORE
         * differs only in its content id.
         */
        DUE_TASK(R.drawable.icon_notification_reminder, R.string.MESSAGE_Info_Popup_LB_AlarmInfo_DueDateReached_Content) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new InfoDialogFactory(this, InfoDialogFactory.Style.CLOSE_SHOW), params);
            }
        },
        DUE_TASK_MORE(R.drawable.icon_notification_reminder, R.string.MESSAGE_Info_Popup_LB_AlarmInfo_DueDateReached_Content_More) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new InfoDialogFactory(this, InfoDialogFactory.Style.CLOSE_SHOW), params);
            }
        },
        AUDIO_ATTACHMENT_ERROR(R.drawable.icon_notification_warning, R.string.DETAILVIEW_Default_LB_Info_PopUp_ShareTaskByEmail_AudioAttachmentExceedsLimit_Content) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new InfoDialogFactory(this, InfoDialogFactory.Style.ATTACH_CONTINUE), params);
            }
        },
        /**
         * This state and the toast states below use ToastDialogFactory with NONE. NONE is built
         * with no label ids, so its label array is empty and the toast model gets no action
         * labels.
         */
        STORAGE_FULL(R.drawable.icon_notification_warning, R.string.MESSAGE_Error_PopUp_LB_DeviceStorageFull) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new ToastDialogFactory(this, ToastDialogFactory.Style.NONE), params);
            }
        },


        /**
         * The content id is 0 here, so the toast model gets content 0 unless setContentId has been
         * called on this constant first. Any such change stays in effect for later uses.
         */
        GENERAL_TOAST(R.drawable.icon_notification_warning, 0) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new ToastDialogFactory(this, ToastDialogFactory.Style.NONE), params);
            }
        },
        /**
         * The title id is 0 here. ToastDialogFactory reads only the content id, params and labels,
         * so the title is not used for these toasts.
         */
        CALL_LIST_IMPORTED(0, R.string.MESSAGE_Info_Popup_LB_ImportCalls_ImportSuccessful) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new ToastDialogFactory(this, ToastDialogFactory.Style.NONE), params);
            }
        },
        /**
         * Unlike its neighbours, it passes no params, so an empty array replaces whatever this
         * constant held before.
         */
        ARCHIVE_MENU_HELP_INFO(0, R.string.MESSAGE_Info_Popup_LB_ArchiveTasks_AboutArchiveMenuOption) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new ToastDialogFactory(this, ToastDialogFactory.Style.NONE));
            }
        },
        DONE_TASKS_ARCHIVED(0, R.string.MESSAGE_Info_Popup_LB_ArchiveTasks_DoneTasksArchivedSuccessful) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new ToastDialogFactory(this, ToastDialogFactory.Style.NONE), params);
            }
        },

        /**
         * don't delete this item here it will use as fake item to show overlay.
         **/
        INTRODUCTION_OVERLAY(0, 0) {
            // OverlayDialogFactory returns its fragment without setting a model, so the 0 ids and
            // the params stored here are never put into the dialog.
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new OverlayDialogFactory(this), params);
            }
        },
        /**
         * Info State for information.
         */
        ABOUT_IMPRINT(R.string.HOME_Default_LB_About_Imprint, R.string.MESSAGE_Info_PopUp_LB_Imprint) {
            // The two ABOUT states pass a string resource as the title id, where most other states
            // pass a drawable. mTitleId therefore does not always hold the same kind of resource.
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new InfoDialogFactory(this, InfoDialogFactory.Style.CLOSE), params);
            }
        },

        ABOUT_TermsOfServices(R.string.HOME_Default_LB_About_TermsOfServices, R.string.MESSAGE_Info_PopUp_LB_TermsOfServices) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new InfoDialogFactory(this, InfoDialogFactory.Style.CLOSE), params);
            }
        },
        /*
        *BLUETOOTH errors
        * */
        BLUETOOTH(R.drawable.icon_notification_warning, R.string.MESSAGE_Error_PopUp_LB_Bluetooth_Connection) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new InfoDialogFactory(this, InfoDialogFactory.Style.CLOSE), params);
            }
        },
        BLUETOOTH_HFP(R.drawable.icon_notification_warning, R.string.MESSAGE_Error_PopUp_LB_Bluetooth_HFP) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new InfoDialogFactory(this, InfoDialogFactory.Style.CLOSE), params);
            }
        },

        /**
         * Delete State for information.
         */
        ALERT_CONFIRM_DELETE_TASK(0, R.string.MESSAGE_Info_PopUp_LB_TaskListAction_Edit_Confirm_Delete_Selected_Task) {
            // The delete, archive and un-archive confirmations come in pairs for one task and for
            // all tasks. Each pair shares a style and differs only by content id, and every one
            // has title id 0.
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new InfoDialogFactory(this, InfoDialogFactory.Style.CANCEL_DELETE), params);
            }
        },
        ALERT_CONFIRM_DELETE_ALL_TASKS(0, R.string.MESSAGE_Info_PopUp_LB_TaskListAction_Edit_Confirm_Delete_Selected_Tasks) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new InfoDialogFactory(this, InfoDialogFactory.Style.CANCEL_DELETE), params);
            }
        },
        /**
         * Archive State for information.
         */
        ALERT_CONFIRM_ARCHIVE_TASK(0, R.string.MESSAGE_Info_PopUp_LB_TaskListAction_Edit_Confirm_Archive_Selected_Task) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new InfoDialogFactory(this, InfoDialogFactory.Style.CANCEL_ARCHIVE), params);
            }
        },
        ALERT_CONFIRM_ARCHIVE_ALL_TASKS(0, R.string.MESSAGE_Info_PopUp_LB_TaskListAction_Edit_Confirm_Archive_Selected_Tasks) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new InfoDialogFactory(this, InfoDialogFactory.Style.CANCEL_ARCHIVE), params);
            }
        },
        /**
         * Un-archive State for information.
         */
        ALERT_CONFIRM_UNARCHIVE_TASK(0, R.string.MESSAGE_Info_PopUp_LB_TaskListAction_Archive_Confirm_Unarchive_Selected_Task) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new InfoDialogFactory(this, InfoDialogFactory.Style.CANCEL_UNARCHIVE), params);
            }
        },
        ALERT_CONFIRM_UNARCHIVE_ALL_TASKS(0, R.string.MESSAGE_Info_PopUp_LB_TaskListAction_Archive_Confirm_Unarchive_Selected_Tasks) {
            @Override
            void perform(Observer observer, String... params) {
                createDefaultDialogFactory(observer, new InfoDialogFactory(this, InfoDialogFactory.Style.CANCEL_UNARCHIVE), params);
            }
        };

        /**
         * Set once in the constructor. It holds a drawable id for most constants, a string id for
         * the ABOUT constants, and 0 for several others.
         */
        private int mTitleId;
        /**
         * Can be changed through setContentId. Factories read it when they build the model, so a
         * change affects every later dialog from this constant.
         */
        private int mContentId;

        /**
         * Written by every createDefaultDialogFactory call on this constant and read back by the
         * factory during the same call. It is null until the constant first runs perform, and it
         * is shared by every caller that uses the same constant.
         */
        private String[] mParams;

        State(int titleId, int contentId) {
            mTitleId = titleId;
            mContentId = contentId;
        }

        /**
         * @return title id
         */
        public int getTitleId() {
            return mTitleId;
        }

        /**
         * @return content id
         */
        public int getContentId() {
            return mContentId;
        }

        /**
         * sets the content id
         *
         * @param contentId content id
         */
        public void setContentId(int contentId) {
            // Each enum constant is a single instance, so this change stays in effect for every
            // later notification of this state, not only the current one.
            mContentId = contentId;
        }

        /**
         * Returns the stored array itself, not a copy, so a change made by a caller shows up in
         * later reads.
         */
        public String[] getParams() {
            return mParams;
        }

        /**
         * The steps run in a fixed order: store the params, build the notion, then notify the
         * observer. Called with no params, it stores an empty array; a null array passed in is
         * stored as null.
         */
        void createDefaultDialogFactory(Observer observer, DialogFactory dialogFactory, String... params) {
            // This must come before createDialogNotion, because PagerDialogFactory and
            // ToastDialogFactory read their state's getParams() while building their models.
            // Swapping the two lines would hand the dialog the previous call's params.
            mParams = params;
            DialogNotion dialogNotion = dialogFactory.createDialogNotion();
            observer.done(dialogNotion);
        }

        /**
         * Each constant overrides this to choose a factory and a style. The params come from the
         * Model, and action only completes when the observer's done is called.
         */
        abstract void perform(Observer observer, String... params);

        /**
         * Callback passed from action to perform; done receives the built notion in the same call
         * chain.
         */
        interface Observer {
            void done(DialogNotion dialogNotion);
        }
    }

    /**
     * Base model for the notification control extends ControlModel with mState generic object.
     */
    public static class Model extends ControlModel<State> {
        /**
         * Filled by the observer in action; null before the first action on this model.
         */
        private DialogNotion<DefaultModel> mDialogNotion;
        /**
         * Values handed to the state's perform. They are null unless setParams was called, and
         * states that forward params then store that null on the constant.
         */
        private String[] mParams;

        public String[] getParams() {
            return mParams;
        }

        public void setParams(String[] params) {
            mParams = params;
        }

        /**
         * DialogNotion object
         *
         * @return returns the DialogFragment based notion
         */
        public DialogNotion<DefaultModel> getDialogNotion() {
            return mDialogNotion;
        }

        /**
         * set the dialog notion to the model
         *
         * @param dialogNotion DialogNotion object
         */
        public void setDialogNotion(DialogNotion<DefaultModel> dialogNotion) {
            mDialogNotion = dialogNotion;
        }
    }

}
