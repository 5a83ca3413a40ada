/*
 * A ToggleButton given the regular typeface by ViewUtil.brand in each constructor. Since it is not
 * a Switch, it gets only setTypeface and not the switch typeface that brand also sets on Switch
 * views.
 */
package com.vw.mirrorlink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class BrandedToggleButton extends ToggleButton {

    public BrandedToggleButton(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);

        ViewUtil.brand(this, pAttrs);
    }

    public BrandedToggleButton(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);

        ViewUtil.brand(this, pAttrs);
    }

    public BrandedToggleButton(Context pContext) {
        super(pContext);

        ViewUtil.brand(this, null);
    }

}
