package com.vw.mirrorlink.office.manager.sdk.dialog;

/**
 * Parameters for notion: the content the dialog shows (for DefaultModel a string resource id).
 */
public abstract class Model<T> {

    private T mContent;

    public T getContent() {
        return mContent;
    }

    public void setContent(T pContent) {
        mContent = pContent;
    }
}
