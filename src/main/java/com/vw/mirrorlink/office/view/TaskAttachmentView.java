package com.vw.mirrorlink.office.view;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.googlecode.androidannotations.annotations.EView;
import com.googlecode.androidannotations.annotations.SystemService;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskAttachment;
import com.vw.mirrorlink.office.model.TaskUtil;
import com.vw.mirrorlink.util.LogHelper;

/**
 * Base view for task attachments.
 *
 */
@EView
public abstract class TaskAttachmentView<T extends TaskAttachment> extends RelativeLayout {

  /**
   * Listener for deletion of task attachments.
   *
   */
  public interface OnDeletionListener {

    /**
     * Triggered if attachment is deleted.
     *
     * @param pAttachmentView Deleted attachment view.
     */
    public void onTaskAttachmentDeleted(final TaskAttachmentView<?> pAttachmentView);
  }

  /** Class-wide logger */
  private static final LogHelper LOG = new LogHelper(TaskAttachmentView.class);

  /** Task attachment set for later update. */
  private T mTaskAttachment;

  /** Due icon if applicable. */
  private DueDateView mDueView;

  /** Layout inflater. */
  @SystemService
  protected LayoutInflater mInflater;

  /** Deletion listener. */
  private volatile OnDeletionListener mDeletionListener;

  /** Whether the view is in edit mode. */
  private boolean mIsInEditMode;

  /** Fragment manager passed on to updates. */
  private FragmentManager mFragmentManager;

  /**
   * Subclasses supply the layout. mInflater is injected through the SystemService annotation
   * rather than set in these constructors.
   */
  public TaskAttachmentView(final Context pContext, final AttributeSet pAttrs, final int pDefStyle) {
    super(pContext, pAttrs, pDefStyle);
  }

  public TaskAttachmentView(final Context pContext, final AttributeSet pAttrs) {
    super(pContext, pAttrs);
  }

  public TaskAttachmentView(final Context pContext) {
    super(pContext);
  }

  /**
   * @return the task attachment
   */
  public T getTaskAttachment() {
    return mTaskAttachment;
  }

  /**
   * @param pDeletionListener deletion listener to set
   */
  public void setOnDeletionListener(final OnDeletionListener pDeletionListener) {
    mDeletionListener = pDeletionListener;
  }

  @Override
  public boolean isInEditMode() {
    // This overrides the framework's layout-preview check. Any code calling isInEditMode on this
    // view gets the delete-edit flag instead.
    return mIsInEditMode;
  }

  /**
   * Sets the view into edit mode ("red cross") or static.
   *
   * @param fragmentManager The fragment manager passed on to the update
   * @param pInEditMode Whether it should be in edit mode.
   * @param showDeleteButton Whether delete button is to be shown.
   */
  public void setEditMode(FragmentManager fragmentManager, final boolean pInEditMode,
      final boolean showDeleteButton) {
    mIsInEditMode = pInEditMode;
    // Edit mode with delete shows the overlay. Edit mode without delete keeps it INVISIBLE, still
    // sized but not drawn or touchable. Outside edit mode it is GONE.
    int overlayVisibility = pInEditMode && showDeleteButton ? View.VISIBLE : pInEditMode ?
        View.INVISIBLE : View.GONE;
    // Subclass state is refreshed before the overlay is found or created and sized.
    update(fragmentManager);
    findOrCreateEditOverlay().setVisibility(overlayVisibility);
    postInvalidate();
  }

  /**
   * @return the task of the attachment
   */
  protected Task getTask() {
    // Throws if no attachment has been set yet.
    return mTaskAttachment.getTask();
  }

  public int getType() {
    return mTaskAttachment.getTask().getType();
  }

  public DueDateView getDueDateView() {
    return mDueView;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // due_date is optional. When it is absent, mDueView stays null and update skips the due-date
    // handling.
    mDueView = (DueDateView) findViewById(R.id.due_date);

    // At inflation time the fragment manager is usually still null, so update must cope with a
    // null argument.
    update(mFragmentManager);
  }

  /**
   * Sets the task attachment.
   *
   * @param fragmentManager fragment manager passed on to the update
   * @param pTaskAttachment task attachment to set
   */
  protected void setTaskAttachment(FragmentManager fragmentManager, final T pTaskAttachment) {
    LOG.invocation();
    // pTaskAttachment must not be null, since getTask() is called on it for logging before it is
    // stored.
    LOG.v("- attachment...", pTaskAttachment);
    LOG.v("- task.........", pTaskAttachment.getTask());
    mTaskAttachment = pTaskAttachment;
    mFragmentManager = fragmentManager;
    update(fragmentManager);
  }

  /**
   * Sets a touch delegate with some extension.
   *
   * @param pChild Child to assign touch delegate to.
   * @param pTouchExtension Touch extension in pixels.
   */
  protected void setTouchDelegate(final View pChild, final int pTouchExtension) {
    // Runs after 100 ms so that the child's hit rect reflects its laid-out position. For example,
    // a hit rect of (10,10,50,50) with an extension of 8 becomes (2,2,58,58).
    postDelayed(new Runnable() {

      @Override
      public void run() {
        Rect bounds = new Rect();
        pChild.getHitRect(bounds);
        bounds.top -= pTouchExtension;
        bounds.left -= pTouchExtension;
        bounds.bottom += pTouchExtension;
        bounds.right += pTouchExtension;
        // A view holds a single TouchDelegate, so each call replaces the previous one and only the
        // last child gets the extended area.
        setTouchDelegate(new TouchDelegate(bounds, pChild));
      }
    }, 100);
  }

  /**
   * Sets the right margin for the edit overlay.
   *
   * @param pMargin The margin to set
   */
  protected abstract void setRightEditMargin(final int pMargin);

  /**
   * Update the view.
   *
   * @param fragmentManager fragment manager available to subclasses
   */
  protected void update(FragmentManager fragmentManager) {
    if (mDueView != null) {
      // Show only if task applies.
      if (mTaskAttachment != null && TaskUtil.isLeadElement(mTaskAttachment)
          && mTaskAttachment.getTask().getDue() != null) {
        mDueView.setVisibility(View.VISIBLE);
        mDueView.setTask(mTaskAttachment.getTask());
      } else {
        mDueView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Finds or creates edit overlay, sized to this view.
   *
   * @return overlay (GONE if newly created)
   */
  private View findOrCreateEditOverlay() {
    View editOverlay = findViewById(R.id.task_attachment_edit_overlay);
    if (editOverlay == null) {
      // The overlay is created on first use. Inflating with this as the root attaches it, so the
      // following findViewById finds it.
      mInflater.inflate(R.layout.task_attachment_edit_overlay, this);
      editOverlay = findViewById(R.id.task_attachment_edit_overlay);
      editOverlay.findViewById(R.id.task_attachment_edit_overlay_delete_button)
          .setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View pV) {
              onDeleteButtonClicked();
            }
          });

      // A new overlay starts GONE. setEditMode sets the real visibility right after.
      editOverlay.setVisibility(View.GONE);
    }
    ViewGroup.LayoutParams params = editOverlay.getLayoutParams();
    // The overlay is resized on every call to the measured size, which is 0x0 before the first
    // measure.
    params.width = getMeasuredWidth();
    params.height = getMeasuredHeight();
    editOverlay.setLayoutParams(params);

    return editOverlay;
  }

  /**
   * Called if delete button is clicked.
   */
  private void onDeleteButtonClicked() {
    // Hide it right away, then let the listener handle the deletion.
    setVisibility(View.GONE);

    // Listener exceptions are logged and swallowed. The view stays hidden either way.
    if (mDeletionListener != null) {
      try {
        mDeletionListener.onTaskAttachmentDeleted(this);
      } catch (final Exception e) {
        LOG.e("Exception in listener: ", e);
      }
    }
  }
}
