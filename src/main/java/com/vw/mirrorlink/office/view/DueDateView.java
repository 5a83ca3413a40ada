/*
 * Row that shows a task's due date as a text label and a reminder icon. AndroidAnnotations binds
 * it to the due_date_view layout. setTask stores the task and calls refresh, which fills the
 * label, sets the icon state and attaches click handlers that forward to the registered listener.
 * refresh does nothing until the views are bound and a task is set, and onAfterViews calls it
 * again after binding, so setTask works before or after binding. The icon's selected and activated
 * states stand for the task's notification status: showIconState sets them and toNextIconState
 * cycles them.
 */
package com.vw.mirrorlink.office.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskStore;
import com.vw.mirrorlink.office.util.DateFormatter;
import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.view.ViewUtil;

import java.util.Date;

@EViewGroup(R.layout.due_date_view)
public class DueDateView extends RelativeLayout {

    private static final LogHelper LOG = new LogHelper(DueDateView.class);

    @ViewById(R.id.due_date_label)
    protected TextView mLabel;

    @ViewById(R.id.due_date_icon)
    protected ImageView mIcon;

    @ViewById(R.id.due_date_separator_top)
    protected View mTopSeparator;

    @ViewById(R.id.due_date_separator_bottom)
    protected View mBottomSeparator;

    /**
     * Each constructor builds the formatter from the context. The formatter is told to pick up a
     * changed date format whenever the view becomes visible.
     */
    private final DateFormatter mDateFormatFormatter;

    private Task mTask;

    /**
     * The listener is read at click time, so replacing it later needs no new refresh. While it is
     * null, clicks are ignored.
     */
    private volatile OnDueDateClickListener mListener;

    public DueDateView(final Context pContext, final AttributeSet pAttrs, final int pDefStyle) {

        super(pContext, pAttrs, pDefStyle);

        mDateFormatFormatter = new DateFormatter(pContext);
    }

    public DueDateView(final Context pContext, final AttributeSet pAttrs) {

        super(pContext, pAttrs);

        mDateFormatFormatter = new DateFormatter(pContext);

    }

    public DueDateView(final Context pContext) {

        super(pContext);

        mDateFormatFormatter = new DateFormatter(pContext);

    }

    public void setTask(final Task pTask) {

        mTask = pTask;
        refresh();
    }

    public void setOnDueDateClickListener(final OnDueDateClickListener pListener) {

        mListener = pListener;
    }

    @Override
    protected void onVisibilityChanged(final View changedView, final int visibility) {

        super.onVisibilityChanged(changedView, visibility);

        // Only a change to VISIBLE notifies the formatter. The label text is not reformatted here;
        // the new format shows on the next refresh.
        if (visibility == VISIBLE) {
            mDateFormatFormatter.formatChanged();
        }
    }

    public void refresh() {

        // Before the views are bound or a task is set, this does nothing. A task without a due
        // date also leaves the previous text and click handlers in place.
        if (mLabel != null && mIcon != null && mTask != null) {
            LOG.v("refresh, task is ", mTask.getLabel());
            LOG.v("- getDue..............", mTask.getDue());
            LOG.v("- getDone.............", mTask.isDone());
            LOG.v("- getReminderActive...", mTask.getReminderActive());
            LOG.v("- getReminder.........", mTask.getReminder());
            Date due = mTask.getDue();
            if (due != null) {
                // The icon is selected only when the reminder is active, the task is not done and
                // the due date is valid. For example, a done task with an active reminder shows an
                // unselected icon.
                mIcon.setSelected(mTask.isReminderActive() && !mTask.isDone() && !mTask.isDueDateInvalid());

                final boolean notifications = mTask.isNotificationUnread();
                // The setActivated override below also sets the label's selected state to this
                // value.
                setActivated(notifications);

                final String dateStr = mDateFormatFormatter.formatShortestDateTime(due);
                String dueDateStr = getResources().getString(R.string.DETAILVIEW_Default_LI_DueDateNoteInfo_TaskNoteLabel,
                        dateStr);

                // Every refresh installs new click handlers that replace the ones attached before.
                mLabel.setText(dueDateStr);
                mLabel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(final View pV) {

                        if (mListener != null) {

                            mListener.onDueDateLabelClicked(DueDateView.this);
                        }
                    }
                });

                mIcon.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(final View pV) {

                        if (mListener != null) {

                            mListener.onDueDateIconClicked(DueDateView.this);
                        }
                    }
                });
            }
        }

    }

    public Task getTask() {

        return mTask;
    }

    /**
     * This relies on mIcon and mLabel already being bound.
     */
    @Override
    public void setPressed(final boolean pPressed) {

        super.setPressed(pPressed);
        mIcon.setSelected(pPressed);
        mIcon.refreshDrawableState();
        mLabel.setSelected(pPressed);
    }

    @Override
    public void setSelected(final boolean pSelected) {

        super.setSelected(pSelected);
        mIcon.setSelected(pSelected);
        mIcon.refreshDrawableState();
        mLabel.setSelected(pSelected);
    }

    /**
     * The label gets selected, not activated. Whichever of setSelected and setActivated runs last
     * decides the label's state.
     */
    @Override
    public void setActivated(final boolean pSActivated) {

        super.setActivated(pSActivated);
        mIcon.setActivated(pSActivated);
        mIcon.refreshDrawableState();
        mLabel.setSelected(pSActivated);
    }

    /**
     * Hides the separators
     */
    public void hideSeparators() {

        hideTopSeparator();
        hideBottomSeparator();
    }

    /**
     * Hides the top separator
     */
    public void hideTopSeparator() {

        mTopSeparator.setVisibility(GONE);
    }

    /**
     * Hides the bottom separator
     */
    public void hideBottomSeparator() {

        mBottomSeparator.setVisibility(GONE);
    }

    /**
     * Updates the {@link #mIcon} state and the state of the {@link #mTask}.
     *
     * @param pState The notification state to show
     */
    public void showIconState(final TaskStore.TaskNotificationStatus pState) {

        // The task's status is written only when it differs, and a task must be set before this is
        // called.
        if (mTask.getNotificationStatus() != pState) {
            mTask.setNotificationStatus(pState);
        }

        // setSelected runs after setActivated, so the label ends up with the selected value. For
        // example, SENT gives an activated, unselected icon and an unselected label.
        switch (pState) {
            case ACTIVE:
                setActivated(true);
                setSelected(true);
                break;
            case SENT:
            case UNREAD:
                setActivated(true);
                setSelected(false);
                break;
            default:
                setActivated(false);
                setSelected(false);
                break;
        }
    }

    /**
     * Toggles the icon state.
     */
    public void toNextIconState() {

        // ACTIVE, UNREAD and SENT all go to NONE, and any other status goes to ACTIVE. For
        // example, two calls starting from UNREAD give NONE and then ACTIVE.
        switch (mTask.getNotificationStatus()) {
            case ACTIVE:
            case UNREAD:
            case SENT:
                showIconState(TaskStore.TaskNotificationStatus.NONE);
                break;
            default:
                showIconState(TaskStore.TaskNotificationStatus.ACTIVE);
        }
    }

    /**
     * Runs once the child views are bound. The refresh here shows a task that was set before
     * binding.
     */
    @AfterViews
    protected void onAfterViews() {

        ViewUtil.setThesisLightFont(mLabel);
        refresh();
    }

    /**
     * Label and icon clicks are reported separately. The callback passes the view, so the receiver
     * can get the task through getTask.
     */
    public interface OnDueDateClickListener {

        void onDueDateLabelClicked(DueDateView pView);

        void onDueDateIconClicked(DueDateView pView);
    }
}
