/*
 * Builds a dialog whose look, texts and buttons come from its model's state, content, params and
 * action names, and reports button presses to an observer. Once the views are injected, afterViews
 * styles the dialog, fills the text and labels the buttons, in that order. The model and observer
 * fields come from DefaultDialogNotion. Each of the three buttons first dismisses the dialog and
 * then passes the model and the pressed view's id to the observer when one is set.
 */
package com.vw.mirrorlink.office.dialog;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.event.OfficeNotificationControl;
import com.vw.mirrorlink.office.manager.sdk.dialog.DefaultDialogNotion;
import com.vw.mirrorlink.office.manager.sdk.dialog.DefaultModel;
import com.vw.mirrorlink.view.ViewUtil;

/**
 * {@link DefaultDialogFragment} is a fragment,
 * which displays a dialog depending on the state of its model.
 */
@EFragment
public class DefaultDialogFragment extends DefaultDialogNotion<DefaultModel<OfficeNotificationControl.State>> {

    // ########################################
    // ################ VIEWS #################
    // ########################################

    @ViewById(R.id.text_dialog_default_title)
    protected TextView mTextTitle;

    @ViewById(R.id.text_dialog_default_content)
    protected TextView mTextContent;

    @ViewById(R.id.image_dialog_default_title)
    protected ImageView mImageTitle;

    @ViewById(R.id.button_dialog_default_one)
    protected Button mButtonOne;

    @ViewById(R.id.button_dialog_default_two)
    protected Button mButtonTwo;

    @ViewById(R.id.button_dialog_default_three)
    protected Button mButtonThree;

    @ViewById(R.id.layout_dialog_default_title)
    protected LinearLayout mLinearTitle;


    // ########################################
    // ################ METHODS ###############
    // ########################################

    /**
     * Method gives the xml resource id.
     *
     * @return xml resource id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.default_dialog_fragment;
    }

    /**
     * Method is only for initialize single ui elements.
     */
    @AfterViews
    protected void afterViews() {
        // Runs once the @ViewById fields are injected, so the three steps may touch the views.
        // Each step reads mModel, which must already be set by then.
        initStyle();
        initText();
        initButtons();
    }

    /**
     * The first optional button from dialog.
     * Use for interaction in observer.
     */
    @Click(R.id.button_dialog_default_one)
    protected void onButtonOne(View view) {
        // The dialog is dismissed whatever the observer does, and a missing observer only skips
        // the report. The view id tells the observer which of the three buttons was pressed, since
        // all of them pass the same model.
        dismiss();
        if (mNotionObserver != null) {
            mNotionObserver.inform(mModel, view.getId());
        }
    }

    /**
     * The second optional button from dialog.
     * Use for interaction in observer.
     */
    @Click(R.id.button_dialog_default_two)
    protected void onButtonTwo(View view) {
        dismiss();
        if (mNotionObserver != null) {
            mNotionObserver.inform(mModel, view.getId());
        }
    }

    /**
     * The third optional button from dialog.
     * Use for interaction in observer.
     */
    @Click(R.id.button_dialog_default_three)
    protected void onButtonThree(View view) {
        dismiss();
        if (mNotionObserver != null) {
            mNotionObserver.inform(mModel, view.getId());
        }
    }

    /**
     * Set style depend on concrete state.
     */
    protected void initStyle() {

        switch (mModel.getState()) {

            // Only the toast state lets a tap outside the dialog close it; every other state
            // ignores taps outside.
            case GENERAL_TOAST: {
                getDialog().setCanceledOnTouchOutside(true);
                break;
            }

            default: {
                getDialog().setCanceledOnTouchOutside(false);
            }
        }
    }

    /**
     * Load text depend on state from dialog model.
     */
    protected void initText() {

        String[] params = mModel.getParams();

        switch (mModel.getState()) {
            // Both legal-text states show a text title in place of the title image, and they
            // left-align the content at 16 sp.
            case ABOUT_IMPRINT:
            case ABOUT_TermsOfServices: {
                mImageTitle.setVisibility(View.GONE);
                mLinearTitle.setVisibility(View.VISIBLE);
                mTextTitle.setText(mModel.getTitle());
                mTextContent.setGravity(Gravity.NO_GRAVITY);
                mTextContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                break;
            }

            default: {
                // Here the same title id is used as a drawable for the image, whereas the two
                // states above use it as a text resource.
                mImageTitle.setBackgroundResource(mModel.getTitle());
            }
        }
        ViewUtil.setThesisLightFont(mTextContent, mTextTitle);
        // Runs for every state: the content id is resolved together with the model's params by
        // loadString.
        mTextContent.setText(loadString(mModel.getContent(), params));
    }

    /**
     * Set fonts of the buttons and load their texts from dialog model.
     */
    protected void initButtons() {

        // The null checks let a layout leave out any of the buttons for the font step.
        if(mButtonOne != null){
            ViewUtil.setThesisLightFont(mButtonOne);
        }

        if(mButtonTwo != null){
            ViewUtil.setThesisLightFont(mButtonTwo);
        }

        if(mButtonThree != null){
            ViewUtil.setThesisLightFont(mButtonThree);
        }

        int[] actionNames = mModel.getActionNames();
        // Action names are resource ids, used in order for buttons one to three. With none, the
        // button texts stay as in the layout.
        if (actionNames.length == 0) {
            return;
        }
        // Set text to button.
        int actionResourceOne = actionNames[0];
        // Button one only gets its text. Unlike the other two, it is not made visible here, so its
        // visibility comes from the layout.
        mButtonOne.setText(loadString(actionResourceOne));

        if (actionNames.length == 1) {
            return;
        }
        int actionResourceTwo = actionNames[1];
        mButtonTwo.setVisibility(View.VISIBLE);
        mButtonTwo.setText(loadString(actionResourceTwo));

        // Example: two action names set texts on buttons one and two and stop here, leaving button
        // three as laid out. Any ids past the third are ignored.
        if (actionNames.length < 3) {
            return;
        }
        int actionResourceThree = actionNames[2];
        mButtonThree.setVisibility(View.VISIBLE);
        mButtonThree.setText(loadString(actionResourceThree));

    }

}
