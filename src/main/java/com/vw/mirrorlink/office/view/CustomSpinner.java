/*
 * Image view that spins its picture endlessly around its own centre while started. It turns once
 * per second at a constant speed. The rotation is built once in the constructor and then attached
 * or detached by start and stop.
 */
package com.vw.mirrorlink.office.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class CustomSpinner extends ImageView {

    private RotateAnimation mRotateAnimation;
    private boolean mAnimating;
    
    public CustomSpinner(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        initRotation();
    }
    
    public void start() {
    	
        // Repeated start calls while already spinning do nothing, so the running animation is not
        // reattached.
        if (!mAnimating) {
            mAnimating = true;
            setAnimation(mRotateAnimation);
        }
    }
    
    public void stop() {
    	
        mAnimating = false;
        setAnimation(null);
    }

    private void initRotation() {

        // A pivot of 0.5 relative to itself on both axes is the middle of the image, so it turns
        // in place.
        mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setDuration(1000);
    }
}
