/*
 * Extends DefaultDialogFragment with view binding. The view returned by the base onCreateView is
 * kept, and after the base onViewCreated the title, content and button views are looked up in it.
 * The three buttons are wired to onButtonOne, onButtonTwo and onButtonThree, and afterViews runs
 * last with every field set. FragmentBuilder_ supplies instances with an arguments Bundle
 * attached.
 */
package com.vw.mirrorlink.office.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vw.mirrorlink.office.R;

public final class DefaultDialogFragment_ extends DefaultDialogFragment {

    /**
     * Root of this fragment's own layout; lookups search only inside it, not the hosting
     * activity's views.
     */
    private View contentView_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so that findViewById below can search the fragment's layout; if the base returns
        // null, every lookup yields null.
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
        mTextTitle = ((TextView) findViewById(R.id.text_dialog_default_title));
        mTextContent = ((TextView) findViewById(R.id.text_dialog_default_content));
        mImageTitle = ((ImageView) findViewById(R.id.image_dialog_default_title));
        mButtonOne = ((Button) findViewById(R.id.button_dialog_default_one));
        mButtonTwo = ((Button) findViewById(R.id.button_dialog_default_two));
        mButtonThree = ((Button) findViewById(R.id.button_dialog_default_three));
        mLinearTitle = ((LinearLayout) findViewById(R.id.layout_dialog_default_title));
        {
            View view = findViewById(R.id.button_dialog_default_one);
            // A missing button is skipped silently, and its field above is then null as well.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DefaultDialogFragment_.this.onButtonOne(view);
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.button_dialog_default_two);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DefaultDialogFragment_.this.onButtonTwo(view);
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.button_dialog_default_three);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DefaultDialogFragment_.this.onButtonThree(view);
                    }
                });
            }
        }
        // Called after all the listeners are attached, so afterViews sees them in place and may
        // replace them.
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

        /**
         * One Bundle per builder, so calling build twice hands both fragments the same Bundle
         * object.
         */
        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        public DefaultDialogFragment build() {
            DefaultDialogFragment_ fragment_ = new DefaultDialogFragment_();
            // Arguments are attached before the fragment is added anywhere, which Fragment
            // requires.
            fragment_.setArguments(args_);
            return fragment_;
        }
    }
}
