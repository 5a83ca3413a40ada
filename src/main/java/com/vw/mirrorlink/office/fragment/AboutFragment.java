/*
 * Shows an About screen with two tappable entries, imprint and terms of service, and each tap asks
 * the main activity's notification controller to show the matching state. Once the views are
 * bound, the title bar gets the About text, the action bar is hidden, both entries get the light
 * font and the menu is closed. Closing this fragment only closes the menu.
 */
package com.vw.mirrorlink.office.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.dialog.base.BaseFragment;
import com.vw.mirrorlink.office.event.OfficeNotificationControl;
import com.vw.mirrorlink.office.view.TitleBar;
import com.vw.mirrorlink.view.BrandedTextView;
import com.vw.mirrorlink.view.ViewUtil;

@EFragment
public class AboutFragment extends BaseFragment {

    @ViewById(R.id.text_about_imprint)
    BrandedTextView imprintTextView;

    @ViewById(R.id.text_about_tos)
    BrandedTextView tosTextView;

    @AfterViews
    protected void afterViews() {
       final TitleBar titleBar = getTitleBar();
        titleBar.setTitle(getString(R.string.DRAWER_Default_LI_NavigateTo_About));

        hideActionBar();
        // This sits in the @AfterViews method because both text views must already be injected
        // before the font can be set on them.
        ViewUtil.setThesisLightFont(imprintTextView, tosTextView);

        closeMenu();
    }

    @Click(R.id.text_about_imprint)
    protected void onImprint() {
        getMainActivity().getNotificationController().show(OfficeNotificationControl.State.ABOUT_IMPRINT);
    }

    @Click(R.id.text_about_tos)
    protected void onTos() {
        getMainActivity().getNotificationController().show(OfficeNotificationControl.State.ABOUT_TermsOfServices);
    }

    @Override
    protected View onCreateFragmentView(final LayoutInflater pInflater, final ViewGroup pContainer, final Bundle pSavedInstanceState) {
        // The layout is inflated with a null parent, so the layout params on the root of
        // about_fragment are not resolved against the container.
        return pInflater.inflate(R.layout.about_fragment, null);
    }

    @Override
    protected void close() {
        closeMenu();
    }

}
