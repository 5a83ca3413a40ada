/*
 * Edits an existing task in place. TaskDetailViewBuilder fills the content holder with a lead
 * element view and attachment views. Shortly afterwards each of them is switched to edit mode, and
 * only the attachment views get a deletion listener. Deleted attachments are recorded by type. On
 * Done, the task's own type is dropped from that record and the store deletes the attachments of
 * the remaining types, while Cancel closes without touching the store.
 */
package com.vw.mirrorlink.office.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.controller.FragmentBuilder.TaskAttachmentType;
import com.vw.mirrorlink.office.controller.TaskDetailViewBuilder;
import com.vw.mirrorlink.office.controller.TaskDetailViewBuilder.OnTaskBuilderListener;
import com.vw.mirrorlink.office.controller.TaskDetailViewBuilder.StatefulBuilder;
import com.vw.mirrorlink.office.dialog.base.BaseFragment;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskStore.FilterType;
import com.vw.mirrorlink.office.model.TaskUtil;
import com.vw.mirrorlink.office.view.TaskAttachmentView;
import com.vw.mirrorlink.office.view.TaskAttachmentView.OnDeletionListener;
import com.vw.mirrorlink.util.LogHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@EFragment
public class EditTaskFragment extends BaseFragment implements OnTaskBuilderListener {

    private static final LogHelper LOG = new LogHelper(EditTaskFragment.class);

    @App
    protected OfficeApplication mApp;

    @FragmentArg
    protected Task mTask;

    @ViewById(R.id.task_detail_content_holder)
    protected LinearLayout mContentHolder;

    private TaskDetailViewBuilder mTaskDetailViewBuilder;

    @ViewById(R.id.button_header_frame)
    protected ViewGroup mButtonHeaderFrame;

    /**
     * Records types, not views, so deleting two attachments of the same type leaves one entry. It
     * is cleared in onCreate, so a newly created fragment starts with no deletions.
     */
    private final Set<FilterType> mDeletedAttachmentTypes = new HashSet<FilterType>();

    @Override
    public void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // The builder gets this fragment as its OnTaskBuilderListener, so isEditMode and the
        // button callbacks below are answered by this class.
        mTaskDetailViewBuilder = new TaskDetailViewBuilder(getActivity(), this);
        mDeletedAttachmentTypes.clear();
    }

    @Override
    protected View onCreateFragmentView(final LayoutInflater pInflater, final ViewGroup pContainer, final Bundle pSavedInstanceState) {
        return pInflater.inflate(R.layout.edit_task_fragment, null);
    }

    @AfterViews
    protected void onAfterViews() {
        hideDecoration();

        final StatefulBuilder boundBuilder = mTaskDetailViewBuilder.build(mTask, mContentHolder);
        // The views the builder just bound are passed on, so edit mode applies to exactly what is
        // in the content holder.
        setEditModeDelayed(boundBuilder.getLeadElementView(), boundBuilder.getAttachmentViews());
    }

    /**
     * The method runs on the UI thread 50 ms after it is called, so the views built in
     * onAfterViews are in place before edit mode is switched on.
     */
    @UiThread(delay = 50)
    protected void setEditModeDelayed(final TaskAttachmentView<?> pLeadElementView,
            final List<TaskAttachmentView<?>> pAttachmentViews) {
        // The lead element view gets false as its third flag, where each attachment view gets
        // true.
        pLeadElementView.setEditMode(getFragmentManager(), true, false);
        pLeadElementView.postInvalidate();
        final OnDeletionListener deletionListener = new OnDeletionListener() {

            @Override
            public void onTaskAttachmentDeleted(final TaskAttachmentView<?> pTaskAttachmentView) {
                // Only the attachment's type is stored, because deletion in the store happens by
                // type when Done is pressed.
                mDeletedAttachmentTypes.add(TaskUtil.getType(pTaskAttachmentView.getTaskAttachment()));
            }
        };

        for (final TaskAttachmentView<?> v : pAttachmentViews) {
            LOG.v("activating edit mode for ", v, "/", v.getTaskAttachment());
            v.setEditMode(getFragmentManager(), true, true);
            v.setOnDeletionListener(deletionListener);
            v.postInvalidate();
        }
    }

    @Click(R.id.dialog_buttons_header_cancel)
    protected void onCancelButtonClicked() {
        close();
    }

    @Click(R.id.dialog_buttons_header_done)
    protected void onDoneButtonClicked() {

        final FilterType type = TaskUtil.getType(mTask);

        // The task's own type is taken out of the set, so attachments of that type are never
        // deleted. For example, if the task's type is A and attachments of types A and B were
        // deleted, only B reaches the store.
        if (mDeletedAttachmentTypes.contains(type)) {
            mDeletedAttachmentTypes.remove(type);
        }

        // Nothing is deleted from the store until this point, so pressing Cancel discards every
        // deletion recorded while editing.
        mApp.getTaskStore().deleteAttachments(mTask, mDeletedAttachmentTypes);

        close();
    }

    @Override
    public boolean isEditMode() {
        // Always true, so the builder treats this screen as editing.
        return true;
    }

    @Override
    public void onActionButtonClicked(final TaskAttachmentType pTaskAttachmentType, final Object pTaskAttachment) {
        // unused
    }

    @Override
    public void onAttachButtonClicked(final TaskAttachmentType pTaskAttachmentType) {
        // unused
    }

}
