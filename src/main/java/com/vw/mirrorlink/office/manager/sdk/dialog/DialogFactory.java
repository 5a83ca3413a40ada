package com.vw.mirrorlink.office.manager.sdk.dialog;

/**
 * Dialog factory.
 * Allows to create dialog notion.
 * <p/>
 * Implementation: {@link DefaultDialogFactory}
 */
public interface DialogFactory {

    /**
     * Creating dialog notion with the
     * allocated model and presentation.
     *
     * @return dialog notion.
     * @see DialogNotion
     */
    DialogNotion createDialogNotion();

}
