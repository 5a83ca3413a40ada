/*
 * Shows a frameless introduction dialog that closes either through its close button or by a tap on
 * its root view. Only the close button also reports to the observer from DefaultDialogNotion,
 * passing the model and the button's id. A tap elsewhere on the root dismisses without any report.
 */
package com.vw.mirrorlink.office.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.event.OfficeNotificationControl;
import com.vw.mirrorlink.office.manager.sdk.dialog.DefaultDialogNotion;
import com.vw.mirrorlink.office.manager.sdk.dialog.DefaultModel;
import com.vw.mirrorlink.view.ViewUtil;

@EFragment
public class IntroductionDialogFragment extends DefaultDialogNotion<DefaultModel<OfficeNotificationControl.State>> implements View.OnClickListener {

    // ########################################
    // ################ VIEWS #################
    // ########################################

    @ViewById(R.id.button_introduction_close)
    protected Button mButtonClose;


    // ########################################
    // ################ METHODS ###############
    // ########################################

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_introduction;
    }

    /**
     * Method is only for initialize single ui elements.
     */
    @AfterViews
    protected void afterViews() {
        ViewUtil.setThesisLightFont(mButtonClose);
        // The root view listens for taps so that a tap away from the close button dismisses
        // through onClick. Taps on the button itself go to onClose, which also informs the
        // observer.
        getView().setOnClickListener(this);
    }

    /**
     * Method to close the introduction dialog.
     */
    @Click(R.id.button_introduction_close)
    protected void onClose(View view) {
        dismiss();
        if(mNotionObserver != null){
            mNotionObserver.inform(mModel, view.getId());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set in onCreate, before the dialog is built, so the no-frame style takes effect.
        // Theme 0 keeps the default theme for this style.
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Initialize layout params, always without dimmed background.
     */
    @Override
    protected void initLayoutParams(boolean state) {
        // The passed flag is ignored, and false is always forwarded to the parent.
        super.initLayoutParams(false);
    }
}
