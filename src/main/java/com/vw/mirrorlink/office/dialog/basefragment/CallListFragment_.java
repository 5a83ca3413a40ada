/*
 * Extends CallListFragment. After the base onViewCreated it binds the call list, the import button
 * and the selection button from the fragment's own layout, routes selection-button clicks to
 * onSelectOption, and then runs afterViews. FragmentBuilder_ creates instances with an arguments
 * Bundle attached.
 */
package com.vw.mirrorlink.office.dialog.basefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.view.BrandedButton;

public final class CallListFragment_ extends CallListFragment {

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
        mListCallList = ((ListView) findViewById(R.id.list_call_list));
        // The import button reuses the shared header Done id, and no click handler is set for it
        // here.
        mButtonImport = ((BrandedButton) findViewById(R.id.dialog_buttons_header_done));
        mSelectionButton = ((BrandedButton) findViewById(R.id.button_select_missed));
        {
            View view = findViewById(R.id.button_select_missed);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The clicked view is dropped, since onSelectOption takes no argument.
                        CallListFragment_.this.onSelectOption();
                    }
                });
            }
        }
        // Runs after mListCallList and both buttons are set, so afterViews can fill the list.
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

        public CallListFragment build() {
            CallListFragment_ fragment_ = new CallListFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }
}
