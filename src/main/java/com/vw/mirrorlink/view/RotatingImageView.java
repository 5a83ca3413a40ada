/*
 * An ImageView drawn rotated about its centre by an angle in radians. setRotation normalizes the
 * angle with MathUtil.normalize and stores it only when it moves at least the step minimum from
 * the current value, then requests a redraw. onDraw reads that angle under the same lock, converts
 * it to degrees for the canvas and rotates around the centre kept by onSizeChanged.
 */
package com.vw.mirrorlink.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vw.mirrorlink.util.MathUtil;

public class RotatingImageView extends ImageView {
    /**
     * About 0.052 rad. With the view at 0, a request of 2 degrees is dropped and 4 degrees is
     * applied. Small requests are compared with the stored angle, so repeated small steps never
     * add up.
     */
    public static final float DEFAULT_ROTATION_MINIMUM = (float) Math.toRadians(3);

    volatile private float mRotation;
    volatile private float mRotationStepMinimum = DEFAULT_ROTATION_MINIMUM;
    private float mCenterX;
    private float mCenterY;

    public RotatingImageView(final Context pContext) {
        super(pContext);
        init(pContext);
    }

    public RotatingImageView(final Context pContext, final AttributeSet pAttrs) {
        super(pContext, pAttrs);
        init(pContext);
    }

    public RotatingImageView(final Context pContext, final AttributeSet pAttrs, final int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        init(pContext);
    }

    synchronized public void setRotation(final float pAngleRads) {
        final float newRotation = MathUtil.normalize(pAngleRads);
        if (Math.abs(newRotation - mRotation) >= mRotationStepMinimum) {
            mRotation = newRotation;
            // postInvalidate lets the redraw request come from any thread, not only the UI thread.
            postInvalidate();
        }
    }

    public float getRotation() {
        return mRotation;
    }

    public void setRotationStepMinimum(float pAngleRads) {
        mRotationStepMinimum = pAngleRads;
    }

    public float getRotationStepMinimum() {
        return mRotationStepMinimum;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            mCenterX = w / 2f;
            mCenterY = h / 2f;
        }
    }

    @Override
    synchronized protected void onDraw(final Canvas pCanvas) {
        final float rotationDegrees = (float) Math.toDegrees(mRotation);
        if (rotationDegrees != 0) {
            pCanvas.rotate(rotationDegrees, mCenterX, mCenterY);
        }
        super.onDraw(pCanvas);
        // Rotating back leaves anything drawn on this canvas after the image unrotated.
        if (rotationDegrees != 0) {
            pCanvas.rotate(-rotationDegrees, mCenterX, mCenterY);
        }
    }

    private void init(Context pContext) {
        mRotation = 0f;
    }
}
