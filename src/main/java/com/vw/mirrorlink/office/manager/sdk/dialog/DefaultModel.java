package com.vw.mirrorlink.office.manager.sdk.dialog;

import com.vw.mirrorlink.office.event.OfficeNotificationControl;

/**
 * Parameters for notion.
 * <p/>
 * Abstract type: {@link Model}
 */
public class DefaultModel<T> extends Model<Integer> {

    /**
     * Title of notion.
     * Identifier of string resource.
     */
    private int mTitle;

    /**
     * Array of action_select names.
     * Every identifier of string resource
     * corresponds with action_select position in dialog continuously.
     */
    private int[] mActionLabels;

    /**
     * Additional params.
     */
    private String[] mParams;

    /**
     * State of model.
     */
    private T mState;

    /**
     * Corresponded control of model.
     */
    private OfficeNotificationControl.State[] mOfficeNotificationControls;

    /**
     * @return title of notion.
     * @see #mTitle
     */
    public int getTitle() {
        // Zero until setTitle is called.
        return mTitle;
    }

    /**
     * Setup title for notion.
     *
     * @param title identifier of string resource.
     */
    public void setTitle(int title) {
        mTitle = title;
    }

    /**
     * @return array of action_select labels.
     * @see #mActionLabels
     */
    public int[] getActionNames() {
        // Returns the stored array itself, not a copy, and null until set. Index i labels the
        // action at position i.
        return mActionLabels;
    }

    /**
     * Setup action_select labels.
     *
     * @param actionLabels array of labels(identifiers of string resources).
     */
    public void setActionLabels(int... actionLabels) {
        // The varargs array is stored as is, so an explicitly passed array stays shared with the
        // caller. Calling with no arguments stores an empty array, not null.
        mActionLabels = actionLabels;
    }

    /**
     * @return array of additional params.
     * @see #mParams
     */
    public String[] getParams() {
        // Returns the stored array itself and null until set.
        return mParams;
    }

    /**
     * Setup additional params.
     *
     * @param params array of additional params.
     */
    public void setParams(String... params) {
        // Stored without copying, like the action labels.
        mParams = params;
    }

    /**
     * Getting state of current model.
     *
     * @return state of model.
     */
    public T getState() {
        return mState;
    }

    /**
     * Setting state of current model.
     *
     * @param state to set.
     */
    public void setState(T state) {
        mState = state;
    }

    /**
     * Getting array of controls.
     *
     * @return array of controls.
     */
    public OfficeNotificationControl.State[] getOfficeNotificationControls() {
        return mOfficeNotificationControls;
    }

    /**
     * Setting consistent array of controls.
     * The pair: state of model and control.
     *
     * @param officeNotificationControls to set.
     */
    public void setOfficeNotificationControls(OfficeNotificationControl.State[] officeNotificationControls) {
        // Stored without copying, so later changes by the caller show through.
        mOfficeNotificationControls = officeNotificationControls;
    }

}
