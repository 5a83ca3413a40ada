package com.vw.mirrorlink.office.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.api.ClickNotifier;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskStore;
import com.vw.mirrorlink.view.ViewUtil;

import java.util.Date;

/**
 * Defines the Task item view on various states, such as edit mode, press, selection, etc.
 * It handles the generic features of a Task item, by handling touches and different presentation animations,
 * according to the current item state.
 *
 */
@EViewGroup(R.layout.task_item)
public class TaskItemView extends FrameLayout {
    private Task mTask;
    /**
     * PRESS is the mode used when setMode is never called.
     */
    private Mode mMode = Mode.PRESS;

    private TaskItemStatus mTaskStatus;
    private SwipeStatus mSwipeStatus = SwipeStatus.NORMAL;
    private OnSwipeStatusChangedListener mSwipeChangedListener;
    private OnTaskItemActionListener mActionListener;

    // Attributes
    private int mButtonWidth, mButtonWidthInverse, mMediumAnimTimeInMilis;
    private int mRowHeight;

    @ViewById(R.id.task_item_checkbox)
    protected CompoundButton mTaskDoneCheckBox;

    @ViewById(R.id.task_item_contact_icon)
    protected CompoundButton mContactIcon;

    @ViewById(R.id.task_item_reminder_icon)
    protected CompoundButton mReminderIcon;

    @ViewById(R.id.task_item_audio_note_icon)
    protected CompoundButton mAudioNoteIcon;

    @ViewById(R.id.task_item_location_icon)
    protected CompoundButton mLocationIcon;

    @ViewById(R.id.task_item_note_icon)
    protected CompoundButton mNoteIcon;

    @ViewById(R.id.task_item_label)
    protected TextView mLabel;

    @ViewById(R.id.task_item_container)
    protected View mLayout;

    @ViewById(R.id.task_item_thumb)
    protected ImageView mThumb;

    @ViewById(R.id.task_item_clickable_region)
    protected View mClickableRegion;

    @ViewById(R.id.task_item_btn_action_delete)
    protected Button mButtonDelete;

    @ViewById(R.id.task_item_drag_container)
    protected LinearLayout mDragLayout;

    @ViewById(R.id.task_item_btn_action_archive)
    protected Button mButtonArchive;

    private int mReminderDrawable;

    public TaskItemView(Context pContext) {
        super(pContext);
    }

    public TaskItemView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public TaskItemView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
    }

    /**
     * Updates the current mode of the item
     * 
     * @param mode
     *            EDIT, UNSELECT, SELECT or PRESS
     */
    public void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * Set the callback for swipe status changes
     * 
     * @param listener
     */
    public void setOnSwipeStatusChangedListener(OnSwipeStatusChangedListener listener) {
        mSwipeChangedListener = listener;
    }

    /**
     * Set the initial information about the task.
     * 
     * @param task
     * @param initialSwipeStatus
     * @param taskStatus
     *            - used to pass current status information from the hosting activity.
     * @param notifier
     */
    public void setTaskInfo(Task task, SwipeStatus initialSwipeStatus, TaskItemStatus taskStatus,
            OnTaskItemActionListener notifier) {
        mActionListener = notifier;
        mTask = task;
        mTaskStatus = taskStatus;

        mRowHeight = (int) getContext().getResources().getDimension(R.dimen.task_item_height);
        // The action buttons are square: their width equals the row height, and the row slides by
        // exactly that many pixels to reveal one.
        mButtonWidth = mRowHeight;
        mButtonWidthInverse = mButtonWidth * -1;
        mMediumAnimTimeInMilis = getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime);

        // mTask and mTaskStatus must be assigned before these calls, since initListeners reads
        // isFlingEnabled and initAssets reads isMarked and the task's notification status.
        // initAssets uses mMode, so setMode must be called before this method to take effect.
        initListeners();
        initAssets();

        // Initialize the view based on the Task type
        initComponents();

        updateHandlers(mTaskStatus.isDragEnabled, mTaskStatus.numTasks);

        // If it is possible, enable the fling gesture
        updateTaskActionButtons(mTaskStatus.isFlingEnabled);

        // This runs last so the initial swipe status overrides the button visibility that
        // updateTaskActionButtons derived from the previous mSwipeStatus. It also notifies the
        // swipe listener.
        initSwipeStatus(initialSwipeStatus);
    }

    private void initLabel() {
        mLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleClick();
            }
        });

    }

    /**
     * Positions are set directly, without animation. Unknown statuses fall back to NORMAL, and a
     * null status throws NullPointerException from the switch.
     */
    private void initSwipeStatus(SwipeStatus initialSwipeStatus) {
        switch (initialSwipeStatus) {
        default:
        case NORMAL:
            mButtonArchive.setVisibility(View.INVISIBLE);
            mButtonDelete.setVisibility(View.INVISIBLE);
            mLayout.setTranslationX(0);
            // This notifies the swipe listener even during initialization.
            setSwipeStatus(SwipeStatus.NORMAL);
            break;
        case RIGHT_ACTION_VISIBLE:
            mButtonArchive.setVisibility(View.INVISIBLE);
            mButtonDelete.setVisibility(View.VISIBLE);
            mLayout.setTranslationX(mButtonWidthInverse);
            setSwipeStatus(SwipeStatus.RIGHT_ACTION_VISIBLE);
            break;
        case LEFT_ACTION_VISIBLE:
            mButtonArchive.setVisibility(View.VISIBLE);
            mButtonDelete.setVisibility(View.INVISIBLE);
            mLayout.setTranslationX(mButtonWidth);
            setSwipeStatus(SwipeStatus.LEFT_ACTION_VISIBLE);
            break;
        }

        updateHandlersEnabledStatus();
    }

    private void initAssets() {
        switch (mMode) {
        case PRESS:
            initPressableSettings();
            break;
        case EDIT:
            initEditableSettings();
            break;
        case UNSELECT:
            initUnselectableSettings();
            break;
        case SELECT:
            initSelectableSettings();
            break;
        }

    }

    /**
     * The settings of the background, and icons for other states
     */
    public void initEditableSettings() {
        // Set the initial background
        setBackgroundResource(R.drawable.transparent);
        // Marked items get the green-bordered edit background.
        setBackgroundResource(!mTaskStatus.isMarked ? R.drawable.bg_edit_task_item_selected_and_pressed
                : R.drawable.bg_edit_task_item_selected_green_borders);

        mTaskDoneCheckBox.setButtonDrawable(R.drawable.btn_taskitem_checkbox_pressed);
        mContactIcon.setButtonDrawable(R.drawable.icon_taskitem_contact_pressed);
        mAudioNoteIcon.setButtonDrawable(R.drawable.icon_taskitem_audionote_pressed);
        mLocationIcon.setButtonDrawable(R.drawable.icon_taskitem_location_pressed);
        mNoteIcon.setButtonDrawable(R.drawable.icon_taskitem_note_pressed);
        mReminderDrawable = R.drawable.icon_taskitem_reminder_pressed;
        updateReminderDrawable();
    }

    /**
     * The initial settings of the background, and icons for other states
     */
    public void initUnselectableSettings() {
        // Set the initial background.
        setBackgroundResource(R.drawable.bg_task_item);

        mTaskDoneCheckBox.setButtonDrawable(R.drawable.btn_taskitem_checkbox);
        mContactIcon.setButtonDrawable(R.drawable.icon_taskitem_contact);
        mAudioNoteIcon.setButtonDrawable(R.drawable.icon_taskitem_audionote);
        mLocationIcon.setButtonDrawable(R.drawable.icon_taskitem_location);
        mNoteIcon.setButtonDrawable(R.drawable.icon_taskitem_note);
        mReminderDrawable = R.drawable.icon_taskitem_reminder;
        updateReminderDrawable();
    }

    public void initSelectableSettings() {
        // Set the selection background.
        setBackgroundResource(R.drawable.bg_task_item_selected_and_pressed);

        mTaskDoneCheckBox.setButtonDrawable(R.drawable.btn_taskitem_checkbox_selected_and_pressed);
        mContactIcon.setButtonDrawable(R.drawable.icon_taskitem_contact_selected_and_pressed);
        mAudioNoteIcon.setButtonDrawable(R.drawable.icon_taskitem_audionote_selected_and_pressed);
        mLocationIcon.setButtonDrawable(R.drawable.icon_taskitem_location_selected_and_pressed);
        mNoteIcon.setButtonDrawable(R.drawable.icon_taskitem_note_selected_and_pressed);
        mReminderDrawable = R.drawable.icon_taskitem_reminder_selected_and_pressed;
        updateReminderDrawable();
    }

    private void updateReminderDrawable() {
        TaskStore.TaskNotificationStatus status = mTask.getNotificationStatus();

        switch (status) {
        case SENT:
        case UNREAD:
            // SENT and UNREAD notifications override the mode's reminder icon. mReminderDrawable
            // must be set before this call.
            mReminderIcon.setButtonDrawable(R.drawable.icon_reminder_notification);
            break;
        default:
            mReminderIcon.setButtonDrawable(mReminderDrawable);
            break;
        }
    }

    public void initPressableSettings() {
        // This takes the selected icons, then replaces only the background.
        initSelectableSettings();

        // Set the pressed background layout
        setBackgroundResource(R.drawable.bg_task_item_pressed);
    }

    private void initListeners() {
        if (mTaskStatus.isFlingEnabled) {
            enableSwipe();
        }

        // Touching the list item.
        mClickableRegion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleClick();
            }

        });

        /*
         * On hover over the task item, force the update of selection state.
         */
        mClickableRegion.setOnHoverListener(new OnHoverListener() {

            @Override
            public boolean onHover(View v, MotionEvent event) {
                updateSelectionState();
                // Returning false lets hover handling continue to the view's own onHoverEvent.
                v.setPressed(true);
                return false;
            }
        });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // If the item is not visible anymore, make sure it gets in normal state.
        if (visibility != View.VISIBLE && mSwipeStatus != SwipeStatus.NORMAL) {
            backToNormalState();
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    private void enableSwipe() {
        mClickableRegion.setOnTouchListener(new OnSwipeTouchListener() {

            @Override
            protected void onSwipeRight() {
                // Swiping right while the archive button is shown does not return the item. Only a
                // left swipe, through onSwipeEvent, or a click brings it back to NORMAL.
                if (mSwipeStatus == SwipeStatus.LEFT_ACTION_VISIBLE) {
                    mButtonDelete.setVisibility(View.INVISIBLE);
                } else {
                    onSwipeEvent(true);
                }
            }

            @Override
            protected void onSwipeLeft() {
                // Likewise, swiping left while the delete button is shown keeps it shown.
                if (mSwipeStatus == SwipeStatus.RIGHT_ACTION_VISIBLE) {
                    mButtonArchive.setVisibility(View.INVISIBLE);
                } else {
                    onSwipeEvent(false);
                }
            }

        });
    }

    /**
     * Click event, called when user clicks the item.
     */
    protected void handleClick() {
        if (mSwipeStatus == SwipeStatus.NORMAL) {
            mTaskStatus.isSelected = true;
            // setSelected is overridden to ignore its argument and read mTaskStatus, so the flag
            // must be set first. The item only shows as selected if isSelectable or isMarked is
            // also true. mActionListener must be non-null by now.
            setSelected(true);
            mActionListener.onOpenItem(mTask);
        } else {
            backToNormalState();
        }
    }

    /**
     * Swipe event, called when user swipes the item.
     * 
     * @param swipeToRight
     *            - true if user swiped to right direction
     */
    private void onSwipeEvent(boolean swipeToRight) {
        // Show the buttons to current item, depending on the current status.
        switch (mSwipeStatus) {
        case NORMAL:
            float translationX;
            if (swipeToRight) {
                // Swiping right moves the row right, uncovering the archive button on the left
                // (LEFT_ACTION_VISIBLE). Swiping left uncovers the delete button on the right.
                translationX = mButtonWidth;
            } else {
                translationX = mButtonWidthInverse;
            }

            // Move the item to the preset position. The buttons will be revealed.
            animateTo(mLayout, translationX);

            // For the opposite Button type, hide it.
            if (mButtonArchive.getVisibility() == View.VISIBLE) {
                mButtonArchive.setVisibility(View.INVISIBLE);
            }
            if (mButtonDelete.getVisibility() == View.VISIBLE) {
                mButtonDelete.setVisibility(View.INVISIBLE);
            }

            Button buttonToShow;
            if (swipeToRight) {
                buttonToShow = mButtonArchive;
            } else {
                buttonToShow = mButtonDelete;
            }

            int anim;
            if (swipeToRight) {
                anim = R.anim.slide_in_left;
            } else {
                anim = R.anim.slide_in_right;
            }

            animateButtonTo(buttonToShow, anim, View.VISIBLE);
            // The status names the side of the revealed button, not the swipe direction.
            setSwipeStatus(swipeToRight ? SwipeStatus.LEFT_ACTION_VISIBLE : SwipeStatus.RIGHT_ACTION_VISIBLE);
            break;

        case RIGHT_ACTION_VISIBLE:
        case LEFT_ACTION_VISIBLE:
            backToNormalState();
            break;
        }
    }

    private void setSwipeStatus(SwipeStatus swipeStatus) {
        mSwipeStatus = swipeStatus;

        // Enabled or disable the checkbox.
        mTaskDoneCheckBox
                .setEnabled((swipeStatus == SwipeStatus.NORMAL) && mTaskStatus.isCheckboxEnabled && !mTaskStatus.isInEditMode);

        // Update the status of the move handler.
        updateHandlersEnabledStatus();

        // If checkbox should not be enabled, disable all of its listeners.
        if (!mTaskStatus.isCheckboxEnabled) {
            // A disabled but clickable view still consumes touches. Making it non-clickable lets
            // them reach the views beneath.
            mTaskDoneCheckBox.setFocusableInTouchMode(false);
            mTaskDoneCheckBox.setFocusable(false);
            mTaskDoneCheckBox.setClickable(false);
            setEnabled(true);
        }

        // Notify the host activity that swipe status has changed.
        if (mSwipeChangedListener != null) {
            // The listener is notified on every status set, including initialization and unchanged
            // values.
            mSwipeChangedListener.onSwipeStatusChanged(mTask, swipeStatus);
        }
    }

    /**
     * Back to previous status of the item
     */
    protected void backToNormalState() {
        // This is a no-op when already NORMAL, so repeated calls don't animate or notify the
        // listener again.
        if (mSwipeStatus != SwipeStatus.NORMAL) {

            // Hide the visibile button.
            if (mButtonArchive.getVisibility() == View.VISIBLE) {
                animateButtonTo(mButtonArchive, R.anim.slide_out_left, View.INVISIBLE);
            }

            if (mButtonDelete.getVisibility() == View.VISIBLE) {
                animateButtonTo(mButtonDelete, R.anim.slide_out_right, View.INVISIBLE);
            }

            // Set the item to the initial position
            animateTo(mLayout, 0);

            setSwipeStatus(SwipeStatus.NORMAL);
        }
    }

    /**
     * Animate the button
     * 
     * @param button
     *            to be animated
     * @param anim
     *            animation ID
     * @param visibility
     *            final visibility state, after animation.
     */
    private void animateButtonTo(Button button, int anim, int visibility) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), anim);
        button.startAnimation(animation);
        // Visibility is set at once while the view animation still plays on the button.
        // getVisibility therefore reports the final state immediately, which backToNormalState
        // relies on.
        button.setVisibility(visibility);
    }

    /**
     * Animate the view to X position
     * 
     * @param view
     *            - view to be animated
     * @param translationX
     *            X position, in pixels
     */
    private void animateTo(View view, float translationX) {
        // A new translation animation on the same view replaces one still running, so rapid swipes
        // end at the last target.
        view.animate().setDuration(mMediumAnimTimeInMilis).translationX(translationX).start();
    }

    private void updateHandlers(boolean draggingEnabled, int numTasks) {
    }

    private void updateHandlersEnabledStatus() {
        // Only enables the thumb for moving purpose.
        mThumb.setEnabled((mSwipeStatus == SwipeStatus.NORMAL) && true);
    }

    private void updateReminder() {
        boolean withReminder = false;
        // The reminder icon appears only for tasks with a due date; otherwise it is GONE.
        if (mTask.getDue() != null) {
            withReminder = true;
        }

        // Setup reminder
        if (withReminder) {
            updateReminderDrawable();

            // Refresh the internal drawable, in order to match the current states.
            boolean activeReminder = mTask.isReminderActive() && !mTask.isDone();
            // Activated marks a pending reminder, while a done task shows the checked image
            // instead.
            mReminderIcon.setActivated(activeReminder);
            mReminderIcon.setChecked(mTask.isDone());
        }

        // Setup visibility
        mReminderIcon.setVisibility(withReminder ? View.VISIBLE : View.GONE);
    }

    private void updateLabelText() {
        String prefixLabel = mTask.getLabel();

        // Contact tasks wrap the label in a formatted string, while other types show it as is.
        if (mTask.getType() == TaskStore.FilterType.CONTACT.getId()) {
            prefixLabel = getContext().getString(R.string.APP_Default_LI_TaskNoteItem_DefaultContactTaskLabel, mTask.getLabel());
        }

        mLabel.setText(prefixLabel);
    }

    private void updateTaskActionButtons(boolean isFlingEnabled) {
        // Set the visibility of the buttons (archive & delete),
        // based on the current task item buttons' status.
        switch (mSwipeStatus) {
        case NORMAL:
            // The buttons are GONE here, and initSwipeStatus later switches them to INVISIBLE or
            // VISIBLE.
            mButtonArchive.setVisibility(View.GONE);
            mButtonDelete.setVisibility(View.GONE);
            break;
        case RIGHT_ACTION_VISIBLE:
            mButtonArchive.setVisibility(View.GONE);
            mButtonDelete.setVisibility(View.VISIBLE);
            break;
        case LEFT_ACTION_VISIBLE:
            mButtonArchive.setVisibility(View.VISIBLE);
            mButtonDelete.setVisibility(View.GONE);
            break;
        }

        // If the fling gesture is enable, add the corresponding listeners on the option buttons.
        if (isFlingEnabled) {
            // Click handlers are attached only when fling is enabled, and no ClickNotifier is
            // passed.
            mButtonArchive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActionListener.onArchiveItem(mTask, null);
                }
            });

            mButtonDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActionListener.onDeleteItem(mTask, null);
                }
            });
        }
    }

    private void initComponents() {

        // Set the done status.
        mTaskDoneCheckBox.setEnabled(mTaskStatus.isCheckboxEnabled && !mTaskStatus.isInEditMode);

        mTaskDoneCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // In edit mode checkbox changes are ignored entirely: the task is not updated and
                // the selection state is not refreshed.
                if (!mTaskStatus.isInEditMode) {

                    // Update status only if new value is different from existing one. This will avoid a double update
                    if (isChecked != mTask.isDone()) {
                        mTask.toggleDoneStatus();
                        mTask.setLastModified(new Date());
                        mTask.update();

                        if (mActionListener != null) {
                            mActionListener.onItemCheckedChanged(mTask, isChecked);
                        }
                    }

                    // Setting an unchanged value does not re-fire this listener, since
                    // CompoundButton ignores unchanged states.
                    mTaskDoneCheckBox.setChecked(isChecked);

                    // Refresh the item after the action. That will update drawable states.
                    updateSelectionState();
                }
            }
        });

        mButtonArchive.setText(getContext().getString(
                mTaskStatus.archiveCommand != TaskStore.ArchiveStatus.ARCHIVED ? R.string.HOME_Default_BTN_TaskListAction_Edit_Option_Archive
                        : R.string.HOME_Default_BTN_TaskListAction_Archive_Option_Unarchive));

        updateLabelText();

        // Load the task type:
        updateIconsVisibility();

        // Update task done status.
        mTaskDoneCheckBox.setChecked(mTask.isDone());

        // Updates the selection state of the item, based on various settings values.
        updateSelectionState();
    }

    private void updateSelectionState() {
        boolean isSelected = mTaskStatus.isSelected();
        super.setSelected(isSelected);
        mClickableRegion.setSelected(isSelected);
        updateStatus(isSelected, mTask.isDone());
    }

    private void updateIconsVisibility() {
        setIconVisibility(mLocationIcon, mTask.getLocation());
        setIconVisibility(mAudioNoteIcon, mTask.getAudioNote());
        setIconVisibility(mContactIcon, mTask.getContact());
        setIconVisibility(mNoteIcon, mTask.getNote());
    }

    public void updateStatus(boolean isSelected, boolean isDone) {
        updateReminder();
        setIconStatus(isSelected, isDone, mContactIcon, mNoteIcon, mAudioNoteIcon, mLocationIcon, mReminderIcon);
        // Marked items keep the unselected label colour even when selected.
        setLabelStatus(isSelected && !mTaskStatus.isMarked, isDone);
        mTaskDoneCheckBox.setSelected(isSelected);
        mTaskDoneCheckBox.refreshDrawableState();
        mReminderIcon.refreshDrawableState();
        mClickableRegion.invalidate();
        invalidate();
    }

    private void setLabelStatus(boolean isSelected, boolean isDone) {
        // In UNSELECT mode only the done state affects the colour, and selection is ignored.
        if (mMode == Mode.UNSELECT) {
            mLabel.setTextColor(getContext().getResources()
                    .getColor(!isDone ? R.color.white : R.color.text_and_icontext_disabled));
            mLabel.invalidate();
        } else {
            if (isSelected) {
                mLabel.setTextColor(getContext().getResources().getColor(R.color.bright_green));
            } else {
                mLabel.setTextColor(getContext().getResources().getColor(
                        !isDone ? R.color.branded_task_item_textcolor_selected_and_pressed : R.color.text_and_icontext_disabled));

                mLabel.setSelected(isSelected);
                mLabel.setActivated(!isDone);
                mLabel.refreshDrawableState();
            }
            mLabel.invalidate();
        }
    }

    private void setIconStatus(boolean isSelected, boolean isDone, CompoundButton... buttons) {
        for (CompoundButton button : buttons) {
            // Some drawables provide a different image for a selected state
            button.setSelected(isSelected);

            // Some drawables provide a different image for a checked state
            button.setChecked(isDone);
        }
    }

    private void setIconPressedStatus(boolean pressed, CompoundButton... buttons) {
        for (CompoundButton button : buttons) {
            // Some drawables provide a different image for a pressed state
            button.setPressed(pressed);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        mClickableRegion.setPressed(pressed);
        mLabel.setPressed(pressed);
        mTaskDoneCheckBox.setPressed(pressed);
        setIconPressedStatus(pressed, mContactIcon, mNoteIcon, mAudioNoteIcon, mLocationIcon, mReminderIcon);
    }

    @Override
    public void setSelected(boolean selected) {
        // The argument is ignored and the selected state always comes from
        // TaskItemStatus.isSelected(), so callers change selection through mTaskStatus.
        updateSelectionState();
    }

    private void setIconVisibility(View iconView, Object checkObject) {
        // A null field hides its icon without reserving space.
        iconView.setVisibility((checkObject == null) ? View.GONE : View.VISIBLE);
    }

    @AfterViews
    protected void onAfterViews() {
        // This runs after AndroidAnnotations has bound the @ViewById fields. setTaskInfo
        // dereferences them, so it must not be called earlier.
        ViewUtil.setThesisLightFont(mLabel);
    }

    public static class TaskItemStatus {
        public boolean isMarked;
        public boolean isLandscape;
        public boolean isInEditMode;
        public boolean isSelectable;
        public boolean isSelected;
        public boolean isCheckboxEnabled;
        public boolean isFlingEnabled;
        public boolean isDragEnabled;
        public TaskStore.ArchiveStatus archiveCommand;

        public int numTasks;

        public boolean isSelected() {
            // Marked items always count as selected, and the isSelected flag counts only when
            // isSelectable is true. For example, isMarked=false, isSelectable=false,
            // isSelected=true yields false.
            return isMarked || (isSelectable && isSelected);
        }
    }

    /**
     * Mode states for TaskList This affects how the background and the icons will be shown.
     */
    public enum Mode {
        /**
         * Edit view
         */
        EDIT,
        /**
         * The default mode
         */
        PRESS,
        /**
         * Uses the unselected background and icons
         */
        UNSELECT,
        /**
         * Uses the selected background and icons
         */
        SELECT;
    }

    /**
     * Swipe feature:
     * NORMAL - means that the buttons are hidden.
     * LEFT_ACTION_VISIBLE - means that the archive button is currently visible; swiping the item to the left hides it.
     * RIGHT_ACTION_VISIBLE - means that the delete button is currently visible; swiping the item to the right hides it.
     */
    public static enum SwipeStatus {
        NORMAL, RIGHT_ACTION_VISIBLE, LEFT_ACTION_VISIBLE;
    }

    public static interface OnTaskItemActionListener {

        void onArchiveItem(Task task, ClickNotifier clickNotifier);

        void onDeleteItem(Task task, ClickNotifier clickNotifier);

        void onOpenItem(Task task);

        void onItemCheckedChanged(Task task, boolean isChecked);
    }

    /**
     * Defines an interface for listening to SwipeStatus changed notifications.
     */
    public static interface OnSwipeStatusChangedListener {
        void onSwipeStatusChanged(Task task, SwipeStatus status);
    }

    public abstract class OnSwipeTouchListener implements View.OnTouchListener {
        private static final int SWIPE_THRESHOLD = 30;

        private float mPreviousX;
        private boolean movePerformed;
        private boolean swipePerformed;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = event.getActionMasked();
            switch (action) {
            case MotionEvent.ACTION_DOWN:
            // A second finger going down restarts tracking from its position, so the same gesture
            // can fire another swipe.
            case MotionEvent.ACTION_POINTER_DOWN:
                // Save the previous location of the touch.
                mPreviousX = event.getRawX();
                movePerformed = false;
                swipePerformed = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                float diffXAbs = Math.abs(event.getRawX() - mPreviousX);
                // A tap is a release with no swipe and no move in this gesture, at most 30 raw
                // pixels from the down point. For example, down at x=100 and up at x=125 clicks,
                // while up at x=131 does not.
                if (!swipePerformed && !movePerformed && diffXAbs <= SWIPE_THRESHOLD) {
                    mClickableRegion.performClick();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                float diffX = event.getRawX() - mPreviousX;
                // This is recomputed on every move from the down position, not latched. A finger
                // that drifts back within 30 pixels clears it, but swipePerformed still blocks the
                // click. Distances are raw pixels, not density-scaled.
                movePerformed = Math.abs(diffX) > 30;
                if (movePerformed && !swipePerformed) {
                    if (diffX > 0) {
                        // Direction to the right
                        onSwipeRight();
                    } else {
                        // Direction to the left
                        onSwipeLeft();
                    }

                    // This latches, so one gesture fires at most one swipe callback however far
                    // the finger keeps moving.
                    swipePerformed = true;
                }
                break;
            default:
                break;
            }
            // Every event is consumed, so the framework never turns these touches into a click on
            // the region. The click is raised by hand on release instead.
            return true;
        }

        protected abstract void onSwipeRight();

        protected abstract void onSwipeLeft();
    }

}
