package com.vw.mirrorlink.office.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.view.ViewUtil;

/**
 * Paging controls for TaskList onboarding.
 */
public class PagingControls extends LinearLayout {

  /** Class-wide logger */
  private static final LogHelper LOG = new LogHelper(PagingControls.class);

  /** Next button. */
  private TextView mNext;

  /** Previous button. */
  private TextView mPrevious;

  /** Inflates buttons. */
  private final LayoutInflater mInflater;

  /** Control listener. */
  private OnPagingControlClickListener mListener;

  /**
   * Whether "previous" is enabled (i.e. whether there is a previous target). We need this here
   * (separate from button being enabled/disabled) to avoid race conditions with click listener.
   */
  private volatile boolean mPreviousEnabled = true;

  /**
   * Whether "next" is enabled (i.e. whether there is a next target). We need this here
   * (separate from button being enabled/disabled) to avoid race conditions with click listener.
   */
  private volatile boolean mNextEnabled = true;

  /**
   * Listener for clicks on the paging buttons.
   *
   */
  public interface OnPagingControlClickListener {

    /**
     * Called when top button is clicked.
     */
    void onTopClicked();

    /**
     * Called when previous button is clicked.
     */
    void onPreviousClicked();

    /**
     * Called when next button is clicked.
     */
    void onNextClicked();
  }

  public PagingControls(final Context pContext) {
    super(pContext);
    mInflater = LayoutInflater.from(getContext());
  }

  public PagingControls(final Context pContext, final AttributeSet pAttrs) {
    super(pContext, pAttrs);
    mInflater = LayoutInflater.from(getContext());
  }

  public PagingControls(final Context pContext, final AttributeSet pAttrs, final int pDefStyle) {
    super(pContext, pAttrs, pDefStyle);
    mInflater = LayoutInflater.from(getContext());
  }

  /**
   * Sets the click listener.
   *
   * @param pListener
   *          Click listener.
   */
  public void setOnPagingControlClickListener(final OnPagingControlClickListener pListener) {
    mListener = pListener;
  }

  /**
   * Updates button texts.
   *
   * @param pPrevious
   *          Previous button text.
   * @param pPreviousEnabled
   *          Whether previous is enabled.
   * @param pNext
   *          Next button text.
   * @param pNextEnabled
   *          Whether next is enabled.
   */
  public void updateButtons(final String pPrevious, final boolean pPreviousEnabled,
      final String pNext, final boolean pNextEnabled) {
    // mPrevious and mNext are null until onFinishInflate has run, so calling this earlier throws a
    // NullPointerException.
    mPrevious.setText(pPrevious);
    mPrevious.setEnabled(pPreviousEnabled);
    // The click handlers read only this field, never the button's enabled state, so the field
    // decides whether a click reaches the listener.
    mPreviousEnabled = pPreviousEnabled;
    mNext.setText(pNext);
    mNext.setEnabled(pNextEnabled);
    mNextEnabled = pNextEnabled;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // Children are built here, and the framework calls onFinishInflate only for XML inflation. A
    // PagingControls created with new in code gets no buttons unless this is called.
    setOrientation(HORIZONTAL);
    setBaselineAligned(false);
    setBackgroundResource(R.drawable.bg_onboard_paging);

    // The order of the adds sets the left-to-right order: top, separator, previous, separator,
    // next.
    View top = addButton(R.drawable.icon_onboard_top);
    top.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View pV) {
        // Top has no enabled flag, so it is forwarded whenever a listener is set.
        onTopClicked();
      }
    });
    ((TextView) top.findViewById(R.id.paging_button))
        .setText(R.string.HOME_Landscape_BTN_TaskListPager_Action_MoveTo_Top);
    addSeparator();
    mPrevious = addButton(R.drawable.icon_onboard_previous);
    mPrevious.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View pV) {
        onPreviousClicked();
      }
    });
    addSeparator();
    mNext = addButton(R.drawable.icon_onboard_next);
    mNext.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View pV) {
        onNextClicked();
      }
    });
  }

  /**
   * Called when top is being clicked.
   */
  private void onTopClicked() {
    if (mListener != null) {
      mListener.onTopClicked();
    }
  }

  /**
   * Called when previous is being clicked.
   */
  private void onPreviousClicked() {
    LOG.invocation();
    if (mListener != null) {
      // With no listener set, or with previous disabled, the click is dropped silently.
      if (mPreviousEnabled) {
        mListener.onPreviousClicked();
      }
    }
  }

  /**
   * Called when next is being clicked.
   */
  private void onNextClicked() {
    LOG.invocation();
    if (mListener != null) {
      if (mNextEnabled) {
        mListener.onNextClicked();
      }
    }
  }

  /**
   * Adds a paging button.
   *
   * @param pIconId
   *          icon to add
   * @return The added text view.
   */
  private TextView addButton(final int pIconId) {
    // The button is inflated unattached so that inflate returns the button itself, then added
    // explicitly. Click listeners go on the returned inner TextView, not on its container.
    View button = mInflater.inflate(R.layout.paging_button, this, false);
    addView(button);
    TextView buttonText = (TextView) button.findViewById(R.id.paging_button);
    ViewUtil.setThesisLightFont(buttonText);
    // The icon goes in the bottom slot, so it is drawn below the text.
    buttonText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, pIconId);
    return buttonText;
  }

  /**
   * Adds separator.
   *
   * @return View created.
   */
  private View addSeparator() {
    // With attachToRoot set to true, inflate returns this layout, so the lookup searches the whole
    // control.
    return mInflater
        .inflate(R.layout.paging_button_separator, this, true)
        .findViewById(R.id.paging_button_separator);
  }
}
