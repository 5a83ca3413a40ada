/*
 * Builds the dialog shown for an office notification state. The constructor fixes a button Style
 * and creates one DefaultDialogFragment through its generated builder. Each createDialogNotion
 * call fills a fresh DefaultModel from the state's title, content and params plus the style's
 * button label ids, sets it on that same dialog and returns it. Repeated calls therefore replace
 * the model on one dialog instance rather than create new dialogs.
 */
package com.vw.mirrorlink.office.event;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.dialog.DefaultDialogFragment_;
import com.vw.mirrorlink.office.manager.sdk.dialog.DefaultDialogFactory;
import com.vw.mirrorlink.office.manager.sdk.dialog.DefaultModel;
import com.vw.mirrorlink.office.manager.sdk.dialog.DialogNotion;

@SuppressWarnings("javadoc")
public class InfoDialogFactory extends DefaultDialogFactory<OfficeNotificationControl.State> {

    /**
     * Each constant carries one to three button label string ids; YES_NO_CLOSE, for example,
     * yields three labels in the order listed.
     */
    public static enum Style {
        YES_NO(R.string.GENERAL_Default_BTN_Action_Confirm_Yes,
                R.string.GENERAL_Default_BTN_Action_Confirm_No),
        OK(R.string.GENERAL_Default_BTN_Action_Confirm_Ok),
        HELP_OK(R.string.MESSAGES_EXLAP_NoConnection_HelpPopup_BTN_Help,
                R.string.GENERAL_Default_BTN_Action_Confirm_Ok),
        YES_NO_CLOSE(R.string.GENERAL_Default_BTN_Action_Confirm_Yes,
                R.string.GENERAL_Default_BTN_Action_Confirm_No,
                R.string.GENERAL_Default_BTN_Action_Confirm_Close),
        CLOSE(R.string.GENERAL_Default_BTN_Action_Confirm_Close),
        CANCEL(R.string.GENERAL_Default_BTN_Action_Confirm_Cancel),
        CANCEL_SETTINGS(R.string.GENERAL_Default_BTN_Action_Confirm_Cancel,
                R.string.GENERAL_Default_BTN_Action_Confirm_Settings),
        CLOSE_SHOW(R.string.GENERAL_Default_BTN_Action_Confirm_Close,
                R.string.GENERAL_Default_BTN_Action_Confirm_Show),
        DISMISS_SHOW(R.string.GENERAL_Default_BTN_Action_Confirm_Dismiss,
                R.string.GENERAL_Default_BTN_Action_Confirm_Show),
        CANCEL_RETRY(R.string.GENERAL_Default_BTN_Action_Confirm_Cancel,
                R.string.GENERAL_Default_BTN_Action_Confirm_Retry),
        /**
         * The first label is the skip-audio action text from the e-mail sharing popup.
         */
        ATTACH_CONTINUE(
                R.string.DETAILVIEW_Default_LB_Info_PopUp_ShareTaskByEmail_AudioAttachmentExceedsLimit_Action_SkipAudio,
                R.string.GENERAL_Default_BTN_Action_Confirm_Continue),
        CANCEL_DONE(R.string.GENERAL_Default_BTN_Action_Confirm_Cancel,
                R.string.GENERAL_Default_BTN_Action_Confirm_Done),

        CANCEL_DELETE(R.string.GENERAL_Default_BTN_Action_Confirm_Cancel,
                R.string.GENERAL_Default_BTN_Action_Delete
        ),

        CANCEL_ARCHIVE(R.string.GENERAL_Default_BTN_Action_Confirm_Cancel,
                R.string.HOME_Default_BTN_TaskListAction_Edit_Option_Archive
        ),

        CANCEL_UNARCHIVE(R.string.GENERAL_Default_BTN_Action_Confirm_Cancel,
                R.string.HOME_Default_BTN_TaskListAction_Archive_Option_Unarchive
        );

        /**
         * Read directly by customize; the array itself, not a copy, is handed to the model.
         */
        int[] mButtonKeys;


        Style(final int... pButtonKeys) {
            mButtonKeys = pButtonKeys;
        }

    }

    private Style mStyle;
    /**
     * Created once per factory and reused by every createDialogNotion call.
     */
    private DialogNotion mDialogNotion;

    public InfoDialogFactory(final OfficeNotificationControl.State pState, final Style pStyle) {
        super(pState);
        mStyle = pStyle;
        // The builder belongs to the annotation-generated subclass, which supplies the fragment's
        // injected behaviour.
        mDialogNotion = DefaultDialogFragment_.builder().build();
    }

    @Override
    public DialogNotion createDialogNotion() {
        // The model is rebuilt on each call, so it reflects the state's values at call time, not
        // at construction.
        customize();
        return mDialogNotion;
    }

    private void customize() {
        DefaultModel<OfficeNotificationControl.State> defaultModel = new DefaultModel<>();
        // mState is the state passed to the superclass constructor.
        defaultModel.setParams(mState.getParams());
        defaultModel.setTitle(mState.getTitleId());
        defaultModel.setContent(mState.getContentId());
        defaultModel.setActionLabels(mStyle.mButtonKeys);
        defaultModel.setState(mState);
        // Setting the model replaces any model from an earlier call on the same dialog.
        mDialogNotion.setModel(defaultModel);
    }
}
