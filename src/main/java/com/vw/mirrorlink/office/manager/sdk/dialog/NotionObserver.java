package com.vw.mirrorlink.office.manager.sdk.dialog;

/**
 * General listener for the model of dialog.
 * That is done on the action_select with dialog.
 *
 * @param <T> as object of model.
 */
public interface NotionObserver<T> {

    /**
     * Planted on the dialog to catch user actions.
     *
     * @param t      model of pressed dialog.
     * @param action was pressed.
     */
    void inform(T t, int action);

}
