/*
 * Extends ToastDialogFragment so that, after the base onViewCreated, the toast text and its
 * animated container are looked up in the fragment's own layout, and afterViews runs with both
 * set. No click handlers are attached. FragmentBuilder_ creates instances carrying an arguments
 * Bundle.
 */
package com.vw.mirrorlink.office.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vw.mirrorlink.office.R;

public final class ToastDialogFragment_ extends ToastDialogFragment {

    private View contentView_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base wiring runs first; the bindings and clicks below come after it.
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    private void afterSetContentView_() {
        mTextToast = ((TextView) findViewById(R.id.text_toast));
        // If layout_toast_animate is absent, the field is set to null, and afterViews gets no
        // other sign of it.
        mLayoutToastAnimate = ((LinearLayout) findViewById(R.id.layout_toast_animate));
        afterViews();
    }

    public View findViewById(int id) {
        // Null until onCreateView has run.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        public ToastDialogFragment build() {
            // Each call constructs a fresh fragment; only the Bundle is reused.
            ToastDialogFragment_ fragment_ = new ToastDialogFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }
}
