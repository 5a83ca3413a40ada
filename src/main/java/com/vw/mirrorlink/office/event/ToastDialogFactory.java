package com.vw.mirrorlink.office.event;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.dialog.ToastDialogFragment_;
import com.vw.mirrorlink.office.manager.sdk.dialog.DefaultDialogFactory;
import com.vw.mirrorlink.office.manager.sdk.dialog.DefaultModel;
import com.vw.mirrorlink.office.manager.sdk.dialog.DialogNotion;

/**
 * Toast factory to create toast object with the style provided at the time of create object.
 * Toast object will have message, button and ok button style.
 *
 */
public class ToastDialogFactory extends DefaultDialogFactory<OfficeNotificationControl.State> {

    private Style mStyle;
    private DialogNotion mDialogNotion;

    /**
     * Toast factory to create Toast object.
     *
     * @param state for Toast object.
     * @param style for Toast object as OK button and message.
     */
    public ToastDialogFactory(OfficeNotificationControl.State state, Style style) {
        super(state);
        mStyle = style;
        mDialogNotion = ToastDialogFragment_.builder().build();
    }

    public enum Style {
        /**
         * NONE passes no labels, so its mButtonKeys is an empty array, not null. OK carries one
         * label.
         */
        OK(R.string.GENERAL_Default_BTN_Action_Confirm_Ok), NONE;

        int[] mButtonKeys;

        Style(int... buttonKeys) {
            mButtonKeys = buttonKeys;
        }
    }

    @Override
    public DialogNotion createDialogNotion() {
        createStyle();
        return mDialogNotion;
    }

    /**
     * create the style for Toast.
     * It will create rawModel object with merging style, state and dialogNotion.
     */
    private void createStyle() {
        DefaultModel rawModel = new DefaultModel();
        // Only content and params are copied. Title ids, including GENERAL_TOAST's warning icon,
        // are ignored.
        rawModel.setContent(mState.getContentId());
        rawModel.setParams(mState.getParams());
        rawModel.setActionLabels(mStyle.mButtonKeys);
        // Each call replaces the model on the single fragment built in the constructor.
        mDialogNotion.setModel(rawModel);
    }
}
