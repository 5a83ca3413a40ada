/*
 * A Button whose constructors all pass it to ViewUtil.brand, which sets the regular typeface from
 * the app's assets outside edit mode, so buttons from XML or from code share one font.
 */
package com.vw.mirrorlink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class BrandedButton extends Button {
    public BrandedButton(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        ViewUtil.brand(this, pAttrs);
    }

    public BrandedButton(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        ViewUtil.brand(this, pAttrs);
    }

    public BrandedButton(Context pContext) {
        super(pContext);
        ViewUtil.brand(this, null);
    }
}
