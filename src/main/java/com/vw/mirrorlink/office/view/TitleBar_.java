/*
 * Concrete TitleBar that adds the title_bar layout to itself, assigns the bar's view fields by id,
 * routes options-button clicks to onOptionsButtonClick, and then runs onAfterViews. Construction
 * only stores the context and fetches the layout inflater. The layout is added in onFinishInflate,
 * which runs after XML inflation or from the build factories for views made in code. A flag limits
 * that to once per instance.
 */
package com.vw.mirrorlink.office.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vw.mirrorlink.office.R;

public final class TitleBar_
    extends TitleBar
{

    /**
     * Set before inflating so any later onFinishInflate call skips adding the layout again.
     */
    private boolean mAlreadyInflated_ = false;
    private Context context_;

    public TitleBar_(Context context) {
        super(context);
        init_();
    }

    public TitleBar_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public TitleBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate itself because no XML inflation follows a view made in code.
     */
    public static TitleBar build(Context context, AttributeSet attrs, int defStyle) {
        TitleBar_ titleBar_ = new TitleBar_(context, attrs, defStyle);
        titleBar_.onFinishInflate();
        return titleBar_;
    }

    public static TitleBar build(Context context, AttributeSet attrs) {
        TitleBar_ titleBar_ = new TitleBar_(context, attrs);
        titleBar_.onFinishInflate();
        return titleBar_;
    }

    public static TitleBar build(Context context) {
        TitleBar_ titleBar_ = new TitleBar_(context);
        titleBar_.onFinishInflate();
        return titleBar_;
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        // Fills the @SystemService field by asking the context for the layout inflater service.
        mInflater = ((LayoutInflater) context_.getSystemService("layout_inflater"));
    }

    private void afterSetContentView_() {
        mTitle = ((TitleEditText) findViewById(R.id.title_bar_title));
        mTaskDoneCheckBox = ((CheckBox) findViewById(R.id.title_bar_task_done_checkbox));
        mRemindersFilterIcon = ((ImageView) findViewById(R.id.title_bar_reminder_active_filter_icon));
        mSaiIcon = ((ImageView) findViewById(R.id.title_bar_sai_icon));
        mDynamicButton = ((ImageView) findViewById(R.id.title_bar_dynamic_menu_button));
        mLayoutOptions = ((LinearLayout) findViewById(R.id.title_bar_right_buttons));
        mOptionsButton = findViewById(R.id.title_bar_options_button);
        mButtonsArea = ((ViewGroup) findViewById(R.id.title_bar_buttons_area));
        // Looks the options button up again to attach the click forwarding; if the layout lacks
        // that id, the click is not wired and nothing fails.
        View view = findViewById(R.id.title_bar_options_button);
        if(view!= null) {
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    onOptionsButtonClick();
                }
            });
        }
        // Runs last so the title listeners and the options update in onAfterViews find every field
        // assigned.
        onAfterViews();
    }

    public void onFinishInflate() {
        if(!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.title_bar, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }
}
