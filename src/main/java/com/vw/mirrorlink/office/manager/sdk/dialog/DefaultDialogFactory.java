package com.vw.mirrorlink.office.manager.sdk.dialog;

/**
 * Default dialog factory.
 * The factory simplifies dialog creating.
 * <p/>
 * Abstract type: {@link DialogFactory}
 */
public abstract class DefaultDialogFactory<T> implements DialogFactory {

    /**
     * State of created dialog.
     */
    protected T mState;

    /**
     * Constructor.
     *
     * @param state of created dialog.
     */
    public DefaultDialogFactory(T state) {
        // Kept as given, null included, in the protected field subclasses read.
        mState = state;
    }

}
