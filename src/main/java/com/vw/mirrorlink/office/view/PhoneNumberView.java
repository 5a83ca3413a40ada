/*
 * Shows one typed phone number as a row with a label, the number, an icon and a bottom separator,
 * all taken from the phone_number_view layout. The annotated view fields are filled by the
 * subclass PhoneNumberView_ after inflation, which then calls onAfterViews. setPhoneNumber
 * therefore works only on a view built that way, once its views are bound.
 */
package com.vw.mirrorlink.office.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.model.ContactDto;
import com.vw.mirrorlink.view.ViewUtil;

/**
 * Phone number view.
 *
 */
@EViewGroup(R.layout.phone_number_view)
public class PhoneNumberView extends RelativeLayout {

  /** Phone number. */
  @ViewById(R.id.phone_number_view_number)
  protected TextView mNumber;

  /** Phone label. */
  @ViewById(R.id.phone_number_view_label)
  protected TextView mLabel;

  /** Phone icon. */
  @ViewById(R.id.phone_number_view_icon)
  protected ImageView mIcon;

  /** Separator at bottom. */
  @ViewById(R.id.phone_number_view_separator)
  protected View mBottomSeparator;

  public PhoneNumberView(final Context pContext, final AttributeSet pAttrs, final int pDefStyle) {
    super(pContext, pAttrs, pDefStyle);
  }

  public PhoneNumberView(final Context pContext, final AttributeSet pAttrs) {
    super(pContext, pAttrs);
  }

  public PhoneNumberView(final Context pContext) {
    super(pContext);
  }

  /**
   * @return the label view
   */
  public TextView getLabelView() {
    return mLabel;
  }

  /**
   * Runs after all four views have been looked up, so label and number exist when the font is
   * applied.
   */
  @AfterViews
  protected void onAfterViews() {
    ViewUtil.setThesisLightFont(mLabel, mNumber);
  }

  /**
   * Sets the phone number.
   *
   * @param pPhone phone number
   * @param showSeparator show separator yes/no
   */
  public void setPhoneNumber(final ContactDto.TypedPhoneNumber pPhone,
      final boolean showSeparator) {
    // A null pPhone throws here; type is the text shown as the label and number is the text shown
    // as the number.
    mLabel.setText(pPhone.type);
    mNumber.setText(pPhone.number);

    // Only the mobile and work-mobile types change the icon; every other type keeps whatever icon
    // the view already shows.
    switch (pPhone.phoneType) {
      case MOBILE:
      case WORK_MOBILE:
        mIcon.setImageResource(R.drawable.btn_detail_call_mobile);
        break;
      default:
        break;
    }

    // A null or empty number hides the icon but keeps its space, and the row stops taking clicks
    // and focus; nothing here turns them back on.
    if (TextUtils.isEmpty(pPhone.number)) {
      mIcon.setVisibility(INVISIBLE);
      setClickable(false);
      setFocusable(false);
    }

    // GONE rather than INVISIBLE, so the hidden separator also gives up its height.
    if (!showSeparator) {
      mBottomSeparator.setVisibility(GONE);
    }
  }
}
