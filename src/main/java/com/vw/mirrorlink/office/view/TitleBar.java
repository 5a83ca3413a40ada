/*
 * Title bar with an editable title, a task-done checkbox, an icon button that can be reconfigured,
 * a reminders-filter icon, a connection icon and an options-menu button. Child views are bound
 * from the title_bar layout as the @ViewById and @Click annotations declare, and onAfterViews
 * wires title editing, so most setters need that binding first. Tapping the editable title starts
 * editing and hides the checkbox. When TitleEditText reports the editor closed, the checkbox
 * returns and the OnTitleChangeListener gets the new text. The options button passes one
 * TitleBarOptionsMenuFragment, made in the constructor, to the OnTitleBarOptionsClickedListener.
 */
package com.vw.mirrorlink.office.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.SystemService;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.dialog.custom.TitleBarOptionsMenuFragment;
import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.view.ViewUtil;

@EViewGroup(R.layout.title_bar)
public class TitleBar
        extends RelativeLayout {

    public interface OnTitleChangeListener {

        /**
         * Called after editing ends, with the title's text at that moment and the bar it belongs
         * to.
         */
        public void onTitleChanged(CharSequence pSequence, TitleBar pBar);
    }

    public interface OnTitleBarOptionsClickedListener {

        /**
         * Invoked with the bar's own menu fragment when the options button is clicked.
         */
        public void openOptionsFragment(
                TitleBarOptionsMenuFragment pTitleBarOptionsMenuFragment);

        public void closeOptionsFragment(
                TitleBarOptionsMenuFragment pTitleBarOptionsMenuFragment);
    }

    private static final LogHelper LOG = new LogHelper(TitleBar.class);
    @SystemService
    protected LayoutInflater mInflater;
    @ViewById(R.id.title_bar_title)
    protected TitleEditText mTitle;
    @ViewById(R.id.title_bar_task_done_checkbox)
    protected CheckBox mTaskDoneCheckBox;
    /**
     * Stored apart from mTitle so a value set before the views are bound is applied later by
     * onAfterViews.
     */
    private volatile boolean mIsEditable = false;
    private volatile OnTitleChangeListener mChangeListener;
    @ViewById(R.id.title_bar_reminder_active_filter_icon)
    protected ImageView mRemindersFilterIcon;
    @ViewById(R.id.title_bar_dynamic_menu_button)
    protected ImageView mDynamicButton;
    @ViewById(R.id.title_bar_sai_icon)
    protected ImageView mSaiIcon;
    @ViewById(R.id.title_bar_options_button)
    protected View mOptionsButton;
    @ViewById(R.id.title_bar_right_buttons)
    protected LinearLayout mLayoutOptions;
    @ViewById(R.id.title_bar_buttons_area)
    protected ViewGroup mButtonsArea;
    /**
     * One instance per bar, reused across setOptionsMenu calls; its items and enabled state drive
     * the options button.
     */
    private TitleBarOptionsMenuFragment mOptionsMenuFragment;
    private OnTitleBarOptionsClickedListener mOptionsMenuListener;

    public TitleBar(Context pContext) {
        super(pContext);
        this.initComponents();
    }

    public TitleBar(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        this.initComponents();
    }

    public TitleBar(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        this.initComponents();
    }

    private void initComponents() {
        mOptionsMenuFragment = new TitleBarOptionsMenuFragment();
        // With splitting off, a multi-touch gesture is not divided among child buttons; the later
        // pointers go to the child that took the first touch.
        this.setMotionEventSplittingEnabled(false);

    }

    public void setOnTitleChangeListener(OnTitleChangeListener pListener) {
        mChangeListener = pListener;
    }

    /**
     * Callable before binding: the flag is kept and onAfterViews applies it to mTitle later, while
     * the gravity is set here only when mTitle already exists.
     */
    public void setEditable(boolean pEditable) {
        mIsEditable = pEditable;
        if (mTitle != null) {
            mTitle.setEnabled(mIsEditable);
            mTitle.setGravity(Gravity.CENTER_VERTICAL
                    | Gravity.LEFT);
        }
    }

    /**
     * Needs the views bound, as mTitle is used without a null check.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public ViewGroup getAdditionalButtonsArea() {
        return mButtonsArea;
    }

    /**
     * setLeftMode and setFullMode both forward the given listener and icon to setDynamicButton;
     * setRightMode always uses the close icon.
     */
    public void setLeftMode(OnClickListener buttonListener, int iconId) {
        LOG.invocation();
        setDynamicButton(buttonListener, iconId);
    }

    public void setRightMode(OnClickListener closeListener) {
        LOG.invocation();
        setDynamicButton(closeListener, R.drawable.btn_onboard_detail_close);
    }

    public void setFullMode(OnClickListener buttonListener, int iconId) {
        LOG.invocation();
        setDynamicButton(buttonListener, iconId);
    }

    public void setSaiIcon(boolean connected, boolean isLeft) {
        // Visible only when both flags are true, e.g. connected=true and isLeft=false gives GONE.
        mSaiIcon.setVisibility(isLeft && connected ? View.VISIBLE : View.GONE);
        invalidate();
    }

    public void setOptionsMenu(TitleBarOptionsMenuFragment.OptionsMenuItem[] optionItems) {

        mOptionsMenuFragment.setOptionsMenu(optionItems);
        // The no-argument update shows the whole right-hand button container. The options button's
        // own visibility is recomputed only by updateOptionsMenuButton(boolean).
        updateOptionsMenuButton();

    }

    public void showOptionsMenuButton() {

        mOptionsButton.setVisibility(View.VISIBLE);

        mOptionsMenuFragment.setEnabled(true);
        invalidate();
    }

    public void hideOptionsMenuButton() {
        // INVISIBLE keeps the button's space in the layout; the fragment is disabled along with
        // it, and showOptionsMenuButton enables it again.
        mOptionsButton.setVisibility(View.INVISIBLE);

        mOptionsMenuFragment.setEnabled(false);
        invalidate();
    }

    public void updateOptionsMenuButton() {

        updateOptionButtons(true);
    }

    public void updateOptionsMenuButton(boolean showItems) {

        // VISIBLE only when showItems is true and the fragment is not empty, otherwise GONE so it
        // takes no space; e.g. showItems=true with an empty menu gives GONE.
        mOptionsButton.setVisibility(showItems && !mOptionsMenuFragment.isEmpty() ? View.VISIBLE : View.GONE);

        invalidate();
    }

    public void addOnTitleBarOptionsClickedListener(OnTitleBarOptionsClickedListener listener) {

        // Only one listener is kept: a second call replaces the first.
        mOptionsMenuListener = listener;
    }

    public void updateOptionButtons(boolean enable) {


        mLayoutOptions.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Click(R.id.title_bar_options_button)
    protected void onOptionsButtonClick() {

        // Requires a listener set with addOnTitleBarOptionsClickedListener beforehand, since it is
        // called without a null check.
        mOptionsMenuListener.openOptionsFragment(mOptionsMenuFragment);




    }

    @AfterViews
    protected void onAfterViews() {

        ViewUtil.setThesisLightFont(mTitle);
        // Reapplies mIsEditable because setEditable may have run before the views were bound.
        mTitle.setEnabled(mIsEditable);

        mTitle.setOnEditorClosedListener(new TitleEditText.OnEditorClosedListener() {

            @Override
            public void onEditorClosed(CharSequence pText) {
                // clear focus
                TitleBar.this.requestFocus();
                // Brings back the checkbox that the title click handler below hid when editing
                // began.
                mTaskDoneCheckBox.setVisibility(View.VISIBLE);
                invalidate();

                // inform listener
                if (mChangeListener != null) {
                    mChangeListener.onTitleChanged(pText,
                            TitleBar.this);
                }

            }
        });

        // This replaces the click listener that TitleEditText installs on itself, so taps on the
        // title go through this editable check first.
        mTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View pV) {

                // switch to editing mode if editable and not yet editing
                if (mTitle != null && mIsEditable) {

                    // Only a tap outside an edit session starts editing; taps made while editing
                    // leave the state alone.
                    if (!mTitle.isEditing()) {
                        mTitle.setIsEditing(true);
                        mTaskDoneCheckBox.setVisibility(View.GONE);
                        invalidate();

                        // Request focus
                        mTitle.forceFocus();
                    }
                }
            }
        });

        /**
         * update the options
         */
        updateOptionsMenuButton();
    }

    public void setDynamicButton(OnClickListener buttonListener, int iconId) {
        // A null listener hides the button but leaves its earlier icon and listener set; a
        // non-null one sets both and shows it.
        if (buttonListener == null) {
            mDynamicButton.setVisibility(View.GONE);
        }
        else {
            mDynamicButton.setImageResource(iconId);
            mDynamicButton
                    .setOnClickListener(buttonListener);
            mDynamicButton.setVisibility(View.VISIBLE);

        }
    }

    public void setActiveReminderActiveClickListener(boolean isFilterDueTasksActive, boolean isFilterSelected, OnClickListener pListener) {
        // Does nothing before the views are bound; the icon's visibility follows only
        // isFilterDueTasksActive, while isFilterSelected sets its selected state.
        if (mRemindersFilterIcon != null) {
            mRemindersFilterIcon.setOnClickListener(pListener);
            mRemindersFilterIcon.setSelected(isFilterSelected);
            mRemindersFilterIcon.setVisibility(isFilterDueTasksActive ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the checked state and the listener of the task-done {@link CompoundButton};
     * the button is shown only when a listener is given.
     */
    public void setOnDoneCheckBoxCheckedListener(boolean pIsTaskDone, CompoundButton.OnCheckedChangeListener pListener) {
        if (mTaskDoneCheckBox != null) {
            // The checked state is set before the new listener is attached, so this initial value
            // does not fire the new listener.
            mTaskDoneCheckBox.setChecked(pIsTaskDone);
            mTaskDoneCheckBox.setOnCheckedChangeListener(pListener);
        }

        setOnDoneCheckBoxVisible(pListener != null);
    }

    /**
     * Shows or hides the task-done CheckBox.
     */
    public void setOnDoneCheckBoxVisible(boolean pIsVisible) {
        if (mTaskDoneCheckBox != null) {
            mTaskDoneCheckBox.setVisibility(pIsVisible ? View.VISIBLE : View.GONE);
        }
    }
}
