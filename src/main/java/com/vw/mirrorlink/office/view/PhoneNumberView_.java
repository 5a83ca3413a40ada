package com.vw.mirrorlink.office.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.vw.mirrorlink.office.R;

/**
 * Inflates phone_number_view into itself and binds the fields. Create instances through build() or
 * XML so that this happens.
 */
public final class PhoneNumberView_ extends PhoneNumberView {

  /**
   * Whether the layout has already been inflated.
   */
  private boolean mAlreadyInflated_ = false;
  /**
   * Context of this view.
   */
  private Context context_;

  /**
   * Default constructor.
   *
   * @param pContext My context.
   */
  public PhoneNumberView_(final Context pContext) {
    super(pContext);
    init_();
  }

  /**
   * Constructor.
   *
   * @param pContext My context.
   * @param pAttrs   Attrs.
   */
  public PhoneNumberView_(final Context pContext, final AttributeSet pAttrs) {
    super(pContext, pAttrs);
    init_();
  }

  /**
   * Constructor.
   *
   * @param pContext  My context.
   * @param pAttrs    Attrs.
   * @param defStyle  Style.
   */
  public PhoneNumberView_(final Context pContext, final AttributeSet pAttrs, final int defStyle) {
    super(pContext, pAttrs, defStyle);
    init_();
  }

  /**
   * Initialization.
   */
  private void init_() {
    context_ = getContext();
    if (context_ instanceof Activity) {
      Activity activity = (Activity) context_;
    }
  }

  private void afterSetContentView_() {
    // The lookups run after inflation, so every id is present.
    mNumber = (TextView) findViewById(R.id.phone_number_view_number);
    mLabel = (TextView) findViewById(R.id.phone_number_view_label);
    mIcon = (ImageView) findViewById(R.id.phone_number_view_icon);
    mBottomSeparator = findViewById(R.id.phone_number_view_separator);
    // Runs after all fields are bound, so the fonts are set on non-null views.
    onAfterViews();
  }

  /**
   * Overriding onFinishInflate.
   */
  @Override
  public void onFinishInflate() {
    // Both XML inflation and build() call onFinishInflate. The flag keeps a second call from
    // adding the layout children twice.
    if (!mAlreadyInflated_) {
      mAlreadyInflated_ = true;
      // Passing this as the root attaches the inflated children directly to this view.
      inflate(getContext(), R.layout.phone_number_view, this);
      afterSetContentView_();
    }
    super.onFinishInflate();
  }

  /**
   * @param pContext Context
   * @param pAttrs attributes
   * @param pDefStyle style
   * @return phone number view
   */
  public static PhoneNumberView build(final Context pContext, final AttributeSet pAttrs,
      final int pDefStyle) {
    PhoneNumberView_ view = new PhoneNumberView_(pContext, pAttrs, pDefStyle);
    // The framework calls onFinishInflate only for views inflated from XML, so a view created in
    // code must call it to get its children.
    view.onFinishInflate();
    return view;
  }

  /**
   * @param pContext Context
   * @param pAttrs attributes
   * @return phone number view
   */
  public static PhoneNumberView build(final Context pContext, final AttributeSet pAttrs) {
    PhoneNumberView_ view = new PhoneNumberView_(pContext, pAttrs);
    view.onFinishInflate();
    return view;
  }

  /**
   * @param pContext Context
   * @return phone number view
   */
  public static PhoneNumberView build(final Context pContext) {
    PhoneNumberView_ view = new PhoneNumberView_(pContext);
    view.onFinishInflate();
    return view;
  }

}
