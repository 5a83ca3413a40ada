/*
 * Adds a fixed offset to every angle handed to RotatingImageView and subtracts it on read, so
 * callers work in their own angle while drawing uses angle plus offset. With an offset of 0.5 rad,
 * setRotation(1.0) stores the normalized form of 1.5, and getRotation returns that minus 0.5.
 */
package com.vw.mirrorlink.view;

import android.content.Context;
import android.util.AttributeSet;

public class OffsetRotatingImageView extends RotatingImageView {
    volatile private float mOffsetAngle;

    public OffsetRotatingImageView(final Context pContext) {
        super(pContext);
        mOffsetAngle = 0;
    }

    public OffsetRotatingImageView(final Context pContext, final AttributeSet pAttrs) {
        super(pContext, pAttrs);
        mOffsetAngle = 0;
    }

    public OffsetRotatingImageView(final Context pContext, final AttributeSet pAttrs, final int pDefStyleAttr) {
        super(pContext, pAttrs, pDefStyleAttr);
        mOffsetAngle = 0;
    }

    synchronized public void setRotation(final float pAngleRads) {
        super.setRotation(mOffsetAngle + pAngleRads);
    }

    @Override
    public float getRotation() {
        return super.getRotation() - mOffsetAngle;
    }

    synchronized public void setOffsetAngle(float pOffsetRads) {
        final float oldOffset = mOffsetAngle;
        mOffsetAngle = pOffsetRads;
        // Swaps the old offset for the new one around the stored angle. The result still passes
        // through the parent's normalization and minimum-step check.
        super.setRotation(super.getRotation() - oldOffset + mOffsetAngle);
    }

    public float getOffsetAngle() {
        return mOffsetAngle;
    }
}
