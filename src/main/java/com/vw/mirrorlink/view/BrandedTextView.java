/*
 * A TextView that applies the regular typeface through ViewUtil.brand in each constructor, whether
 * inflated from XML or built in code. In edit mode brand leaves the font unchanged.
 */
package com.vw.mirrorlink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BrandedTextView extends TextView {

    public BrandedTextView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);

        ViewUtil.brand(this, pAttrs);
    }

    public BrandedTextView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);

        ViewUtil.brand(this, pAttrs);
    }

    public BrandedTextView(Context pContext) {
        super(pContext);

        ViewUtil.brand(this, null);
    }
}
