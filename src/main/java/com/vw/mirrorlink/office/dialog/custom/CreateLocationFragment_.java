/*
 * Extends CreateLocationFragment with view binding and thread routing. After the base
 * onViewCreated it binds the header Cancel and Done buttons, a focus layout and the destination
 * field, wires the two buttons to onClickCancel and onClickDone, and runs afterViews. handleResult
 * is moved onto the main thread, checkGpsDelayed and searchDelayed are deferred on it, and
 * findLocation runs on a background executor. Each of these calls the base method from its new
 * thread and logs any RuntimeException instead of throwing it to the caller.
 */
package com.vw.mirrorlink.office.dialog.custom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.manager.principal.Principal;
import com.vw.mirrorlink.office.view.CustomAutoCompleteTextView;
import com.vw.mirrorlink.view.BrandedButton;

import java.util.List;

/**
 * Its header Cancel/Done clicks are wired after OfficeDialogFragment's and replace them.
 */
public final class CreateLocationFragment_ extends CreateLocationFragment {

    private View contentView_;
    /**
     * Bound to the main looper whatever thread constructs the fragment, so every post below runs
     * on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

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
        mCancelButton = ((BrandedButton) findViewById(R.id.dialog_buttons_header_cancel));
        mDoneButton = ((BrandedButton) findViewById(R.id.dialog_buttons_header_done));
        mLayoutFocus = ((LinearLayout) findViewById(R.id.edit_list_focus));
        // The cast requires a CustomAutoCompleteTextView under edit_location_destination.
        mEditLocationDestination = ((CustomAutoCompleteTextView) findViewById(R.id.edit_location_destination));
        {
            View view = findViewById(R.id.dialog_buttons_header_cancel);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CreateLocationFragment_.this.onClickCancel();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.dialog_buttons_header_done);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CreateLocationFragment_.this.onClickDone();
                    }
                });
            }
        }
        afterViews();
    }

    public View findViewById(int id) {
        // Null until onCreateView has run.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void handleResult(final String pSearchTerm, final Principal pPrincipal, final List<Principal.DealerEntity> pResultLocations) {
        // Returns at once, and the base handleResult runs later on the main thread, so a caller on
        // a worker thread never touches views directly.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // The qualified super call avoids re-entering this override and posting again.
                    CreateLocationFragment_.super.handleResult(pSearchTerm, pPrincipal, pResultLocations);
                } catch (RuntimeException e) {
                    // Only RuntimeException is caught, so an Error still propagates on the main
                    // thread.
                    Log.e(CreateLocationFragment_.class.getSimpleName(), "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    protected void checkGpsDelayed() {
        // The base check runs 2000 ms after the call, and earlier posts are not removed, so two
        // calls run it twice.
        handler_.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    CreateLocationFragment_.super.checkGpsDelayed();
                } catch (RuntimeException e) {
                    Log.e(CreateLocationFragment_.class.getSimpleName(), "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }, 2000L);
    }

    @Override
    protected void searchDelayed(final String pQuery) {
        // Each call schedules its own run 100 ms later and posts are not merged, so three calls in
        // quick succession reach the base search three times.
        handler_.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    CreateLocationFragment_.super.searchDelayed(pQuery);
                } catch (RuntimeException e) {
                    Log.e(CreateLocationFragment_.class.getSimpleName(), "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }, 100L);
    }

    @Override
    public void findLocation(final String pQuery) {
        // The base findLocation runs off the main thread, and this method returns before that work
        // finishes.
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    CreateLocationFragment_.super.findLocation(pQuery);
                } catch (RuntimeException e) {
                    // A failure in the background is logged, not rethrown, so the caller sees no
                    // error.
                    Log.e(CreateLocationFragment_.class.getSimpleName(), "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        public CreateLocationFragment build() {
            // Each call builds a fresh fragment that shares this builder's Bundle.
            CreateLocationFragment_ fragment_ = new CreateLocationFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }
}
