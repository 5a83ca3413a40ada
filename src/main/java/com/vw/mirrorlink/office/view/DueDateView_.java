/*
 * Concrete DueDateView that inflates and binds the layout by hand. onFinishInflate inflates
 * due_date_view into itself, copies the four child views into the parent's fields and then calls
 * onAfterViews. The build factories construct an instance and call onFinishInflate directly, so
 * views created in code are filled the same way as views inflated from XML.
 */
package com.vw.mirrorlink.office.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.vw.mirrorlink.office.R;

public final class DueDateView_ extends DueDateView {

    private Context context_;

    /**
     * Guards against inflating twice when onFinishInflate is called more than once, for example by
     * build.
     */
    private boolean mAlreadyInflated_ = false;

    public DueDateView_(Context context) {
        super(context);
        init_();
    }

    public DueDateView_(Context context, android.util.AttributeSet pAttrs) {
        super(context, pAttrs);
        init_();
    }

    public DueDateView_(Context context, android.util.AttributeSet pAttrs, int pDefStyle) {
        super(context, pAttrs, pDefStyle);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity context = (Activity) context_;
        }
    }

    private void afterSetContentView_() {
        // The lookups must come before onAfterViews, because it formats mLabel and refresh uses
        // both mLabel and mIcon.
        mBottomSeparator = findViewById(R.id.due_date_separator_bottom);
        mLabel = (TextView) findViewById(R.id.due_date_label);
        mTopSeparator = findViewById(R.id.due_date_separator_top);
        mIcon = (ImageView) findViewById(R.id.due_date_icon);

        onAfterViews();
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.due_date_view, this);
            afterSetContentView_();
        }
        // The superclass hook runs on every call, even when inflation was skipped.
        super.onFinishInflate();
    }

    public static DueDateView build(Context context, android.util.AttributeSet pAttrs,
                                    int pDefStyle) {
        DueDateView_ instance = new DueDateView_(context, pAttrs, pDefStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static DueDateView build(Context context, android.util.AttributeSet pAttrs) {
        DueDateView_ instance = new DueDateView_(context, pAttrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DueDateView build(Context context) {
        DueDateView_ instance = new DueDateView_(context);
        instance.onFinishInflate();
        return instance;
    }

}
