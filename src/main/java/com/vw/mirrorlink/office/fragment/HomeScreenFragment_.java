/*
 * Extends HomeScreenFragment to inject the application object, the telephony service and a layout
 * inflater in onCreate, bind the paging controls once the view exists, and then call onAfterViews.
 * It overrides updateAddAudioButton so that the base update runs as a later message on the main
 * thread through handler_.
 */
package com.vw.mirrorlink.office.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.view.PagingControls;

public final class HomeScreenFragment_ extends HomeScreenFragment {

    private View contentView_;

    /**
     * Bound to the main Looper, so the posted update runs on the UI thread regardless of the
     * calling thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private void init_(Bundle savedInstanceState) {
        // getActivity() is non-null here because onCreate runs while the fragment is attached.
        mApp = ((OfficeApplication) getActivity().getApplication());
        // onCreate uses mTelephony, so both services are fetched before it runs.
        mTelephony = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE));
        mInflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        // Bound before onAfterViews; it is null if the layout lacks the id.
        mPagingCtrls = ((PagingControls) findViewById(R.id.home_screen_paging_controls));
        onAfterViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    public View findViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Returns before the update happens. Even a caller already on the main thread gets it only
     * after its current message finishes, and calls made in a row each queue their own update.
     */
    @Override
    protected void updateAddAudioButton() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // The qualified super call runs the base update instead of posting this
                    // override again.
                    HomeScreenFragment_.super.updateAddAudioButton();
                } catch (RuntimeException e) {
                    // The exception is logged and swallowed, so it does not escape the main Looper
                    // and crash the app.
                    Log.e(HomeScreenFragment_.class.getSimpleName(), "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        /**
         * Returns the base type, but the object is this subclass, so the injection and posting
         * overrides apply.
         */
        public HomeScreenFragment build() {
            HomeScreenFragment_ fragment_ = new HomeScreenFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }
}
