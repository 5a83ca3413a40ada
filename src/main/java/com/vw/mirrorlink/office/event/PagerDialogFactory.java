/*
 * Builds the paged help dialog for the SAI tour states. The constructor creates one pager
 * fragment. Each createDialogNotion call fills a new DefaultModel from the inherited state's
 * content id and params and from the style's button labels, then sets that model on the same
 * fragment. Only SAI_FLOW_TOUR_ACTIVATE also gets a list of tour pages.
 */
package com.vw.mirrorlink.office.event;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.dialog.PagerDialogFragment_;
import com.vw.mirrorlink.office.manager.sdk.dialog.DefaultDialogFactory;
import com.vw.mirrorlink.office.manager.sdk.dialog.DefaultModel;
import com.vw.mirrorlink.office.manager.sdk.dialog.DialogNotion;

/**
 * PagerDialog factory to create the pager dialog.
 */
public class PagerDialogFactory extends DefaultDialogFactory<OfficeNotificationControl.State> {

    private Style mStyle;
    private DialogNotion mDialogNotion;

    /**
     * constructor with state and style.
     *
     * @param state state for object.
     * @param style style for object.
     */
    public PagerDialogFactory(OfficeNotificationControl.State state, Style style) {
        super(state);
        mStyle = style;
        mDialogNotion = PagerDialogFragment_.builder().build();

    }


    public enum Style {
        PREVIOUS_CLOSE_NEXT(R.string.MESSAGES_EXLAP_NoConnection_HelpPopup_BTN_Previous, R.string.GENERAL_Default_BTN_Action_Confirm_Close,
                R.string.MESSAGES_EXLAP_NoConnection_HelpPopup_BTN_Next);

        /**
         * Label ids in the order given to the constructor: previous, close, next.
         */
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
     * create the style for pager dialog.
     * It will create rawModel object with merging style, state and dialogNotion.
     */
    private void createStyle() {
        DefaultModel rawModel = new DefaultModel();
        rawModel.setContent(mState.getContentId());
        rawModel.setParams(mState.getParams());
        rawModel.setActionLabels(mStyle.mButtonKeys);
        rawModel.setState(mState);
        // For SAI_FLOW_TOUR_ACTIVATE the page list is ACTIVATE, CLOSE_APPS, MERCHANT, in that
        // order. Any other state falls to default and gets no list.
        switch (mState) {
            case SAI_FLOW_TOUR_ACTIVATE:
                rawModel.setOfficeNotificationControls(new OfficeNotificationControl.State[]{OfficeNotificationControl.State.SAI_FLOW_TOUR_ACTIVATE,
                OfficeNotificationControl.State.SAI_FLOW_TOUR_CLOSE_APPS, OfficeNotificationControl.State.SAI_FLOW_TOUR_MERCHANT});
                break;
            default:
                break;

        }
        mDialogNotion.setModel(rawModel);
    }
}
