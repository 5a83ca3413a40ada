/*
 * A horizontal bar inflated from action_bar through AndroidAnnotations, with a row of icon buttons
 * and a two-line status area. setActions replaces the whole button row with the views of the given
 * Action objects. updateLandscapeStatus chooses a singular or plural string by filter and count,
 * formats the count and an optional last-modification date, and writes both lines through
 * setStatus. The @ViewById fields are filled by the generated subclass, so they are usable only
 * once onAfterViews has run. Each Action wraps an inflated icon view whose clicks pass through a
 * multi-click listener before reaching the caller's listener.
 */
package com.vw.mirrorlink.office.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.controller.MainActivity;
import com.vw.mirrorlink.office.event.OnMultiClickListener;
import com.vw.mirrorlink.office.model.TaskStore;
import com.vw.mirrorlink.view.ViewUtil;

/**
 * For simplicity ActionBar allows only adding buttons.
 */
@EViewGroup(R.layout.action_bar)
public class ActionBar extends LinearLayout {

    /**
     * Holds only the current Action views; setActions clears it on each call.
     */
    @ViewById(R.id.action_bar_actions)
    protected ViewGroup mActionsLayout;

    /**
     * Parent of both status lines; showStatus and hideStatus toggle it as one unit.
     */
    @ViewById(R.id.action_bar_status)
    protected ViewGroup mStatusLayout;

    @ViewById(R.id.action_bar_status_top)
    protected TextView mStatusTop;

    @ViewById(R.id.action_bar_status_bottom)
    protected TextView mStatusBottom;

    @ViewById(R.id.action_bar_vertical_separator)
    protected View mVerticalSeparator;

    public ActionBar(Context context) {
        super(context);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With three actions, index 0 loses its left padding, index 2 loses its right padding, and
     * index 1 is unchanged. A single action takes only the first branch, so it keeps its right
     * padding. The padding is changed on the Action's own view, so reusing an Action elsewhere
     * keeps the trimmed edge.
     */
    public void setActions(Action... pActions) {
        mActionsLayout.removeAllViews();
        for (int i = 0, l = pActions.length; i < l; i++) {
            Action action = pActions[i];
            View view = action.getView();
            // Remove padding on the outer edges of the first and last action
            if (i == 0) {
                view.setPadding(0, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
            } else if (i == (l - 1)) {
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), 0, view.getPaddingBottom());
            }
            mActionsLayout.addView(view);
        }
        // Both calls follow the batch of additions, so the row is remeasured and redrawn once for
        // the new set of children.
        mActionsLayout.invalidate();
        mActionsLayout.requestLayout();
    }

    protected void setStatusTitle(String pTitle) {
        mStatusTop.setText(pTitle);
    }

    protected void setStatusSubtitle(String pSubtitle) {
        mStatusBottom.setText(pSubtitle);
    }

    protected void setStatus(String pTitle, String pSubtitle) {
        setStatusTitle(pTitle);
        setStatusSubtitle(pSubtitle);
    }

    /**
     * Runs after the fields are injected, which is the earliest point where the status TextViews
     * can get their font.
     */
    @AfterViews
    protected void onAfterViews() {
        setOrientation(HORIZONTAL);
        ViewUtil.setThesisLightFont(mStatusTop, mStatusBottom);
    }

    public void showStatus() {
        mStatusLayout.setVisibility(View.VISIBLE);
    }

    public void hideStatus() {
        // GONE frees the status area's space for the action row, unlike INVISIBLE.
        mStatusLayout.setVisibility(View.GONE);
    }

    /**
     * Updates the landscape status (title + subtitle)
     * 
     * @param numTasks total number of current tasks
     * @param pFilter custom filter performed on the task list
     */
    public void updateLandscapeStatus(int numTasks, TaskStore.FilterCriterion pFilter, String lastDateStatus) {
        // Only exactly one task counts as singular, so zero uses the plural strings.
        boolean isSingular = (numTasks == 1);
        int strResId = isSingular ? R.string.HOME_Landscape_LB_CurrentStatus_NumTask_Singular
                : R.string.HOME_Landscape_LB_CurrentStatus_NumTasks_Plural;

        // A null filter, or a value without a case here, keeps the total-count string. Due-only
        // and unread-notification filters share the pending-due wording.
        if (pFilter != null) {
            switch (pFilter) {
            case UNDONE_ONLY:
                strResId = isSingular ? R.string.HOME_Landscape_LB_CurrentStatus_NumPendingTaks_Singular
                        : R.string.HOME_Landscape_LB_CurrentStatus_NumPendingTasks_Plural;
                break;
            case DONE_ONLY:
                strResId = isSingular ? R.string.HOME_Landscape_LB_CurrentStatus_NumCompletedTask_Singular
                        : R.string.HOME_Landscape_LB_CurrentStatus_NumCompletedTasks_Plural;
                break;
            case DUE_TASKS_ONLY:
            case UNREAD_NOTIFICATIONS_ONLY:
                strResId = isSingular ? R.string.HOME_Landscape_LB_CurrentStatus_NumPendingDueTaks_Singular
                        : R.string.HOME_Landscape_LB_CurrentStatus_NumPendingDueTasks_Plural;
                break;
            }
        }

        // The count is the format argument, e.g. numTasks 3 with DONE_ONLY formats the
        // completed-tasks plural string with 3.
        String landscapeTitle = getResources().getString(strResId, numTasks);
        // A null date yields an empty subtitle, which still overwrites any earlier subtitle text.
        String landscapeSubtitle = lastDateStatus == null ? "" : getResources().getString(
                R.string.HOME_Landscape_LB_CurrentStatus_LastModification, lastDateStatus);

        // Update landscape status with resources/Strings
        setStatus(landscapeTitle, landscapeSubtitle);
    }

    /**
     * One icon button; the view is inflated without a parent and gets layout params only when
     * setActions adds it to the row.
     */
    public static class Action {

        private final View mView;

        /**
         * The listener is stored in the click callback and called on each accepted click.
         */
        public Action(int pIconId, Context pContext, final OnClickListener pListener)
        {
            final MainActivity mainActivity;

            mView = LayoutInflater.from(pContext).inflate(R.layout.action, null);
            ((ImageView) mView.findViewById(R.id.action_icon)).setImageResource(pIconId);

// disable the audio action if there is no microphone available
            if(pContext instanceof MainActivity) {
                // Only a MainActivity context reaches the fragment controller, which gets the
                // add-audio drawable id to compare against this action's icon.
                mainActivity = (MainActivity)pContext;
                mainActivity.getFragmentController().disableAudioIcon(mView, mainActivity, R.drawable.btn_add_audionote, pIconId);
            }

            mView.setOnClickListener(new OnMultiClickListener() {
				
				@Override
				public void onSingleClick(View pV) {
					// The clickable check lets a view that was made non-clickable ignore taps
					// without replacing its listener.
					if(pV.isClickable())
						pListener.onClick(pV);
				}
			});
        }

        public void setEnabled(boolean enable) {
            mView.setEnabled(enable);
        }

        public View getView() {
            return mView;
        }

        /**
         * Disables the view only when all three hold: no microphone, landscape orientation, and
         * the add-audio icon. It never re-enables a view, so other cases keep their current state.
         */
        private void disableAudioIcon(Context pContext, int pIconId) {
            MainActivity mainActivity;
            boolean isMicrophoneAvailable;
            boolean showButton;
            boolean isLandscape;

// disable the audio action if there is no microphone available
            if(pContext instanceof MainActivity) {
                mainActivity = (MainActivity)pContext;
                isMicrophoneAvailable = mainActivity.getCarController().isMicrophoneAvailable();
                isLandscape = !(mainActivity.isPortrait());
                showButton = (pIconId==R.drawable.btn_add_audionote?true:false);
                if((!isMicrophoneAvailable) && (isLandscape) && (showButton)) {
                    mView.setEnabled(false);
                }
            }
        }
    }
}
