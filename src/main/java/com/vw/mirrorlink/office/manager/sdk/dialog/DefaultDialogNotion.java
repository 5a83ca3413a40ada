package com.vw.mirrorlink.office.manager.sdk.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Abstract notion dialog class.
 * Provide interaction things.
 * <p/>
 * Abstract type: {@link DialogNotion}
 */
public abstract class DefaultDialogNotion<T extends Model> extends DialogFragment implements DialogNotion<T> {

    /**
     * Parameters of notion.
     */
    protected T mModel;

    /**
     * Observer, that is done on the action with notion
     * e.g. click on the action_select button.
     *
     * @see NotionObserver
     */
    protected NotionObserver<T> mNotionObserver;

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (isCustomized()) {
            // With a non-null container this two-argument inflate attaches the layout and returns
            // the container; with a null container it returns the layout root.
            view = inflater.inflate(getLayoutId(), container);
        }
        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (isCustomized()) {
            // Runs before the dialog is shown, because requestFeature must come before any content
            // is added to the window.
            customize(dialog);
        }
        return dialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart() {
        super.onStart();
        // Applied on every start, after super.onStart has created the window, so position follows
        // the current orientation.
        initLayoutParams(true);
    }

    @Override
    public void setModel(T model) {
        mModel = model;
    }

    @Override
    public void setNotionObserver(NotionObserver<T> notionObserver) {
        mNotionObserver = notionObserver;
    }

    /**
     * Customize dialog.
     * Removes default style elements, which may offer conflict resources
     * with customized dialog.
     *
     * @param dialog object.
     */
    protected void customize(Dialog dialog) {
        // Must precede setting any content, otherwise the window throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A transparent background means only the custom layout draws anything.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Providing layout identifier.
     * If layout identifier is not 0, then customize method will be done.
     *
     * @return identifier of layout.
     */
    protected abstract int getLayoutId();

    /**
     * @see #loadString(int, Object...)
     */
    protected String loadString(int resId) {
        // Null is passed as the whole params array, not as a single element.
        return loadString(resId, null);
    }

    /**
     * Loading String resource.
     * Special loader for formatted strings.
     * This code can be used only out of methods {@code Activity.onCreateView},
     * {@code Activity.onCreateDialog}, {@code Activity.onStart} and later methods.
     *
     * @param resId  of id
     * @param params is parameters
     * @return loaded formatted string by identifier and parameters.
     */
    protected String loadString(int resId, Object... params) {
        // Needs an attached activity, since getActivity() is null before attach and after detach.
        return getActivity().getString(resId, params);
    }

    /**
     * Checking, what orientation is used by system.
     *
     * @return true, if landscape orientation is using by system.
     */
    protected boolean isLandscape() {
        return getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Creating layout params. This params all time the same for the current behaviour.
     * Below the list of things, that is done in there:
     * - set up the location of dialog to the top in landscape, to the center otherwise;
     * - set up dim amount
     *
     * @param dimBackground it defines is dim of background needed
     */
    protected void initLayoutParams(boolean dimBackground) {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // When false, the window's existing dim settings are left as they are.
        if (dimBackground) {
            // The scale runs from 0 (no dim) to 1 (full dim). The dim only applies together with
            // FLAG_DIM_BEHIND.
            lp.dimAmount = 0.7f;
            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        }
        if (isLandscape()) {
            lp.gravity = Gravity.TOP;
            // y is a pixel offset from the gravity edge, so the dialog sits 50 px below the top.
            lp.y = 50;
        } else {
            lp.gravity = Gravity.CENTER;
        }
        window.setAttributes(lp);
    }

    /**
     * Defining is layout for current dialog customized.
     *
     * @return true, if layout is customized.
     */
    private boolean isCustomized() {
        // Zero means no custom layout, so the default view and dialog are used untouched.
        return getLayoutId() != 0;
    }

}
