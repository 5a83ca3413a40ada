/*
 * Subclass of TaskItemView that builds its children from the task_item layout and assigns the
 * inherited view fields from them by id, then calls onAfterViews. The constructors only record the
 * context. The layout is added in onFinishInflate, which runs either after XML inflation or from
 * one of the build factories. The mAlreadyInflated_ flag limits that to once per instance.
 */
package com.vw.mirrorlink.office.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vw.mirrorlink.office.R;

public final class TaskItemView_
    extends TaskItemView
{

    /**
     * Set on the first onFinishInflate call so a later call, from the framework or a factory, does
     * not append a second copy of task_item.
     */
    private boolean mAlreadyInflated_ = false;
    private Context context_;

    public TaskItemView_(Context context) {
        super(context);
        init_();
    }

    public TaskItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TaskItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
    }

    /**
     * Must run after inflate, because findViewById only finds children already added; onAfterViews
     * comes last so it sees every field assigned. An id missing from the layout leaves its field
     * null, and a view of another type throws ClassCastException at its cast.
     */
    private void afterSetContentView_() {
        mClickableRegion = findViewById(R.id.task_item_clickable_region);
        mReminderIcon = ((CompoundButton) findViewById(R.id.task_item_reminder_icon));
        mLabel = ((TextView) findViewById(R.id.task_item_label));
        mAudioNoteIcon = ((CompoundButton) findViewById(R.id.task_item_audio_note_icon));
        mLayout = findViewById(R.id.task_item_container);
        mThumb = ((ImageView) findViewById(R.id.task_item_thumb));
        mDragLayout = ((LinearLayout) findViewById(R.id.task_item_drag_container));
        mButtonDelete = ((Button) findViewById(R.id.task_item_btn_action_delete));
        mLocationIcon = ((CompoundButton) findViewById(R.id.task_item_location_icon));
        mButtonArchive = ((Button) findViewById(R.id.task_item_btn_action_archive));
        mNoteIcon = ((CompoundButton) findViewById(R.id.task_item_note_icon));
        mTaskDoneCheckBox = ((CompoundButton) findViewById(R.id.task_item_checkbox));
        mContactIcon = ((CompoundButton) findViewById(R.id.task_item_contact_icon));
        onAfterViews();
    }

    public void onFinishInflate() {
        if(!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            // Uses this view as the root, so the layout's children are attached directly to it.
            inflate(getContext(), R.layout.task_item, this);
            afterSetContentView_();
        }
        // The superclass hook runs on every call, including repeat calls that skip inflation.
        super.onFinishInflate();
    }

    /**
     * For views made in code no XML inflation follows, so onFinishInflate is called here to add
     * the children before the view is returned.
     */
    public static TaskItemView build(Context context) {
        TaskItemView_ taskItemView_ = new TaskItemView_(context);
        taskItemView_.onFinishInflate();
        return taskItemView_;
    }

    public static TaskItemView build(Context context, AttributeSet attrs) {
        TaskItemView_ taskItemView_ = new TaskItemView_(context, attrs);
        taskItemView_.onFinishInflate();
        return taskItemView_;
    }

    public static TaskItemView build(Context context, AttributeSet attrs, int defStyle) {
        TaskItemView_ taskItemView_ = new TaskItemView_(context, attrs, defStyle);
        taskItemView_.onFinishInflate();
        return taskItemView_;
    }
}
