/*
 * A Switch that ViewUtil.brand gives the regular typeface in every constructor. Because it is a
 * Switch, brand's font step also sets the typeface of the text drawn on the switch itself.
 */
package com.vw.mirrorlink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class BrandedSwitch extends Switch {
    public BrandedSwitch(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        ViewUtil.brand(this, pAttrs);
        init(pContext);
    }

    public BrandedSwitch(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        ViewUtil.brand(this, pAttrs);
        init(pContext);
    }

    public BrandedSwitch(Context pContext) {
        super(pContext);
        ViewUtil.brand(this, null);
        init(pContext);
    }

    private void init(Context pContext) {
        if (!isInEditMode()) {
        }
    }
}
