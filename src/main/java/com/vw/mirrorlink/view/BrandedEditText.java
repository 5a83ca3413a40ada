/*
 * An EditText that gets the regular typeface through ViewUtil.brand when it is built with XML
 * attributes.
 */
package com.vw.mirrorlink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class BrandedEditText extends EditText {
    public BrandedEditText(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);

        ViewUtil.brand(this, pAttrs);
    }

    public BrandedEditText(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);

        ViewUtil.brand(this, pAttrs);
    }

    /**
     * This constructor does not call ViewUtil.brand, so an instance made in code keeps the default
     * typeface.
     */
    public BrandedEditText(Context pContext) {
        super(pContext);
    }
}
