/*
 * Builds the action bar view, from code through the build methods or from XML through the
 * constructors taking an AttributeSet. onFinishInflate inflates R.layout.action_bar into the view
 * and looks up the five child views into the inherited fields. Only after that does it call
 * onAfterViews, and a flag keeps the inflation to once per instance.
 */
package com.vw.mirrorlink.office.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vw.mirrorlink.office.R;

/**
 * Inflates R.layout.action_bar into itself, binds the ActionBar fields, then calls onAfterViews.
 * base_fragment names it for base_fragment_action_bar.
 */
public final class ActionBar_ extends ActionBar {

    private boolean mAlreadyInflated_ = false;

    public ActionBar_(Context context) {
        super(context);
    }

    public ActionBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBar_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static ActionBar build(Context context) {
        ActionBar_ instance = new ActionBar_(context);
        // A view made with new is not inflated from XML, so the framework never calls
        // onFinishInflate for it. Calling it here fills the view and its fields before the caller
        // gets the instance.
        instance.onFinishInflate();
        return instance;
    }

    public static ActionBar build(Context context, AttributeSet attrs) {
        ActionBar_ instance = new ActionBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ActionBar build(Context context, AttributeSet attrs, int defStyle) {
        ActionBar_ instance = new ActionBar_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    private void afterSetContentView_() {
        mActionsLayout = ((ViewGroup) findViewById(R.id.action_bar_actions));
        mStatusLayout = ((ViewGroup) findViewById(R.id.action_bar_status));
        mStatusTop = ((TextView) findViewById(R.id.action_bar_status_top));
        mStatusBottom = ((TextView) findViewById(R.id.action_bar_status_bottom));
        mVerticalSeparator = findViewById(R.id.action_bar_vertical_separator);
        // Runs last, so onAfterViews finds all five fields already bound.
        onAfterViews();
    }

    @Override
    public void onFinishInflate() {
        // Inflates once, even when build() and the framework both call this.
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.action_bar, this);
            afterSetContentView_();
        }
        // Sits outside the guard, so every call still reaches the superclass.
        super.onFinishInflate();
    }
}
