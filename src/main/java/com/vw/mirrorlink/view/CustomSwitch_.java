/*
 * A CustomSwitch subclass that records its context after construction and runs a one-time
 * post-inflation hook. Its build factories create an instance in code and call onFinishInflate
 * directly, because the layout inflater calls it only for views inflated from XML.
 */
package com.vw.mirrorlink.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

public final class CustomSwitch_
        extends CustomSwitch {


    private Context context_;
    /**
     * Ensures that repeated onFinishInflate calls run afterSetContentView_ once, while
     * super.onFinishInflate still runs on every call.
     */
    private boolean mAlreadyInflated_ = false;

    public CustomSwitch_(Context context) {
        super(context);
        init_();
    }

    public CustomSwitch_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CustomSwitch_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;

            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    private void afterSetContentView_() {

    }

    public static CustomSwitch build(Context context, AttributeSet attrs, int defStyle) {
        CustomSwitch_ customSwitch_ = new CustomSwitch_(context, attrs, defStyle);
        customSwitch_.onFinishInflate();
        return customSwitch_;
    }

    public static CustomSwitch build(Context context, AttributeSet attrs) {
        CustomSwitch_ customSwitch_ = new CustomSwitch_(context, attrs);
        customSwitch_.onFinishInflate();
        return customSwitch_;
    }

    public static CustomSwitch build(Context context) {
        CustomSwitch_ customSwitch_ = new CustomSwitch_(context);
        customSwitch_.onFinishInflate();
        return customSwitch_;
    }


}
