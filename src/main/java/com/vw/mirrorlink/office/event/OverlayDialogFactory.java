/*
 * Supplies the dialog for INTRODUCTION_OVERLAY. The introduction fragment is built once in the
 * constructor, and createDialogNotion returns it unchanged with no model set, so the state's ids
 * and params are not applied.
 */
package com.vw.mirrorlink.office.event;

import com.vw.mirrorlink.office.dialog.IntroductionDialogFragment_;
import com.vw.mirrorlink.office.manager.sdk.dialog.DefaultDialogFactory;
import com.vw.mirrorlink.office.manager.sdk.dialog.DialogNotion;

/**
 * OverlayDialog factory to create Introduction dialog.
 *
 */
public class OverlayDialogFactory extends DefaultDialogFactory<OfficeNotificationControl.State> {

    private DialogNotion mDialogNotion;

    /**
     * constructor with state.
     *
     * @param state state for object.
     */
    public OverlayDialogFactory(OfficeNotificationControl.State state) {
        super(state);
        mDialogNotion = IntroductionDialogFragment_.builder().build();
    }

    @Override
    public DialogNotion createDialogNotion() {
        return mDialogNotion;
    }
}
