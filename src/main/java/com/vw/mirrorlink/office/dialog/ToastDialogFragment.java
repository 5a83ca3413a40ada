/*
 * Shows the model's content, resolved with its params, in a bottom full-width dialog whose inner
 * layout slides up and then closes itself. afterViews sets the starting offset, and onStart
 * positions the window. onResume starts a 400 ms slide to y 0 and schedules dismissal 2400 ms
 * later. Pausing dismisses the dialog at once.
 */
package com.vw.mirrorlink.office.dialog;

import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.event.OfficeNotificationControl;
import com.vw.mirrorlink.office.manager.sdk.dialog.DefaultDialogNotion;
import com.vw.mirrorlink.office.manager.sdk.dialog.DefaultModel;
import com.vw.mirrorlink.view.ViewUtil;

/**
 * {@link ToastDialogFragment} is a little pop fragment,
 * which shows a short text at the bottom and dismisses itself after a timeout.
 */
@EFragment
public class ToastDialogFragment extends DefaultDialogNotion<DefaultModel<OfficeNotificationControl.State>> {

    private static final int POINT_Y_END = 0;
    /**
     * This is how long the toast stays after its slide. Added to TIME_DURATION_TOAST, the
     * dismissal fires 2000 + 400 = 2400 ms after onResume.
     */
    private static final int TIME_DURATION_DISMISS = 2000;
    private static final int TIME_DURATION_TOAST = 400;

    // ########################################
    // ################ VIEWS #################
    // ########################################

    @ViewById(R.id.text_toast)
    protected TextView mTextToast;

    @ViewById(R.id.layout_toast_animate)
    protected LinearLayout mLayoutToastAnimate;

    // ########################################
    // ############ LIFE CYCLE ################
    // ########################################

    @Override
    public void onStart() {
        super.onStart();
        // Place the dialog window at the bottom with full width.
        initWindowPosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Slides from the offset set by initLayoutPosition to POINT_Y_END, the top of its parent,
        // over 400 ms.
        mLayoutToastAnimate.animate().y(POINT_Y_END).setDuration(TIME_DURATION_TOAST).start();
        dismissNotion();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing on pause means the toast does not return when the fragment resumes.
        dismiss();
    }

    // ########################################
    // ################ METHODS ###############
    // ########################################

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_toast;
    }

    /**
     * Method is only for initialize single ui elements.
     */
    @AfterViews
    protected void afterViews() {
        ViewUtil.setThesisLightFont(mTextToast);
        initLayoutPosition();
        initText();
    }

    /**
     * Set position of dialog at runtime:
     * bottom gravity and full width.
     */
    private void initWindowPosition() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // This is set in onStart because the dialog window exists by then. Bottom gravity with
        // match-parent width makes the toast span the bottom edge.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    private void initLayoutPosition() {
        // Uses the height from the layout params, so the layout starts moved down by its declared
        // height. For example, a 120 px height puts it at y 120 before the slide.
        final int heightLayout = mLayoutToastAnimate.getLayoutParams().height;
        mLayoutToastAnimate.setY(heightLayout);
    }

    private void initText() {
        mTextToast.setText(loadString(mModel.getContent(), mModel.getParams()));
    }

    private void dismissNotion() {
        // ~ Setup dismiss by timeout.
        Handler runnable = new Handler();
        runnable.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips dismissal when the fragment is no longer visible, for example after
                // onPause has already dismissed it.
                if (isVisible()) {
                    dismiss();
                }
            }
        },  TIME_DURATION_TOAST + TIME_DURATION_DISMISS);
    }
}
