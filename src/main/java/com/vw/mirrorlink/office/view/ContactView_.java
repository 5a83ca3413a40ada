/*
 * Subclass that inflates contact_view into itself the first time onFinishInflate runs, binds the
 * fields by id and then calls onAfterViews. The build methods construct an instance and call
 * onFinishInflate directly, since a view made in code never gets that call from XML inflation.
 */
package com.vw.mirrorlink.office.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vw.mirrorlink.office.R;

public final class ContactView_
        extends ContactView {

    /**
     * Guards against inflating twice when onFinishInflate is called both by build and by the
     * framework.
     */
    private boolean mAlreadyInflated_ = false;

    private Context context_;

    public ContactView_(Context context) {
        super(context);
        init_();
    }

    public ContactView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ContactView_(Context context, AttributeSet attrs, int pDefStyle) {
        super(context, attrs, pDefStyle);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        // Stored in the inherited mInflater field.
        mInflater = ((LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    private void afterSetContentView_() {
        mOrganization = ((TextView) findViewById(R.id.contact_organization));
        mDueDateSeparator = findViewById(R.id.due_date_separator);
        mPhoto = ((ImageView) findViewById(R.id.contact_photo));
        mName = ((TextView) findViewById(R.id.contact_name));
        mScroller = findViewById(R.id.contact_scroller);
        mNumbersLayout = ((ViewGroup) findViewById(R.id.contact_numbers_layout));
        // Called only after every field is bound, so onAfterViews can set fonts on the name and
        // organization views.
        onAfterViews();
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.contact_view, this);
            afterSetContentView_();
        }
        // The parent runs after inflation, so its due date view lookup finds the inflated
        // children.
        super.onFinishInflate();
    }

    public static ContactView build(Context context, AttributeSet attrs, int pDefStyle) {
        ContactView_ instance = new ContactView_(context, attrs, pDefStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static ContactView build(Context context, AttributeSet attrs) {
        ContactView_ instance = new ContactView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ContactView build(Context context) {
        ContactView_ instance = new ContactView_(context);
        instance.onFinishInflate();
        return instance;
    }

}
