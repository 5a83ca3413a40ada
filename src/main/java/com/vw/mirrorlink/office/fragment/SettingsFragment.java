/*
 * Shows the settings screen. It puts the default reminder time into a label and opens the reminder
 * settings dialog, and the label is refreshed when that dialog is dismissed. The help tour is
 * started by enabling it in settings and switching to the home screen, and an optional listener is
 * told after the tour is started.
 */
package com.vw.mirrorlink.office.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.controller.MainActivity;
import com.vw.mirrorlink.office.dialog.base.BaseFragment;
import com.vw.mirrorlink.office.view.TitleBar;
import com.vw.mirrorlink.view.ViewUtil;

@EFragment
public class SettingsFragment extends BaseFragment {

    @ViewById(R.id.settings_default_connection_title)
    protected TextView mConnectionTitle;

    @ViewById(R.id.settings_default_connection_content)
    protected TextView mConnectionContent;

    @ViewById(R.id.settings_show_tour_title)
    protected TextView mShowTitle;

    /**
     * Optional; when it is null, nobody is told that the tour started.
     */
    private Listener mListener;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Runs after the annotated views are injected, so the text views can be used here.
     */
    @AfterViews
    protected void afterViews() {
        TitleBar titleBar = getTitleBar();
        titleBar.setTitle(getString(R.string.DRAWER_Default_LI_NavigateTo_Settings));
        hideActionBar();
        closeMenu();
        ViewUtil.setThesisLightFont(mConnectionContent, mConnectionTitle, mShowTitle);
        updateValues();
    }

    /**
     * Reads the value from settings on each call, so calling it after the dialog closes shows any
     * change made there.
     */
    protected void updateValues() {
        mConnectionContent.setText(getSettings().getDefaultReminderTime());
    }

    @Click(R.id.settings_default_reminder)
    protected void onShowRemainderDateSettings() {
        getController().displayReminderSettings(mDismissListener);
    }

    /**
     * The field initializer runs when the fragment is constructed, so this listener already exists
     * before any click reaches the handler above.
     */
    private DialogInterface.OnDismissListener mDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            updateValues();
        }
    };

    @Override
    protected void close() {
        closeMenu();
    }

    @Override
    protected View onCreateFragmentView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        // Inflated with no parent, so the root's layout parameters from the XML are not applied
        // against a container.
        return pInflater.inflate(R.layout.settings_fragment, null);
    }

    @Click(R.id.settings_show_help_tour)
    public void onShowHelpTour() {
        getSettings().saveIsTourEnabled(true);
        MainActivity mainActivity = getMainActivity();
        // The fragment returned by the controller is used right away, so displayHomeScreen must
        // return a non-null home screen here.
        HomeScreenFragment homeScreenFragment = mainActivity.getFragmentController().displayHomeScreen();
        homeScreenFragment.showIntroduction(500);

        if (mListener != null) {
            mListener.onTutorial();
        }
    }

    public interface Listener {
        void onTutorial();
    }
}
