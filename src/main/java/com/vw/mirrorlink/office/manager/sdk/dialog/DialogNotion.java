package com.vw.mirrorlink.office.manager.sdk.dialog;

/**
 * Dialog handler.
 * The handler that receives parameters,
 * modifies it and displays to the user.
 * <p/>
 * Abstract type: {@link DefaultDialogNotion}
 */
public interface DialogNotion<T extends Model> {

    /**
     * Setter for model of dialog.
     *
     * @param model as model.
     */
    void setModel(T model);

    /**
     * Setter for presenter of model.
     *
     * @param notionObserver as presenter.
     */
    void setNotionObserver(NotionObserver<T> notionObserver);

}
