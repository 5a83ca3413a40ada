package com.vw.mirrorlink.office.dialog;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.event.OfficeNotificationControl;
import com.vw.mirrorlink.office.manager.sdk.dialog.DefaultModel;
import com.vw.mirrorlink.office.view.CustomViewPager;
import com.vw.mirrorlink.view.ViewUtil;

/**
 * {@link PagerDialogFragment} is a fragment,
 * which displays a dialog depending on the state of its model.
 * But this dialog fragments is using a ViewPager, which is used for show some information of this state.
 */

@EFragment
public class PagerDialogFragment extends DefaultDialogFragment {

    // ########################################
    // ################ VIEWS #################
    // ########################################

    @ViewById(R.id.image_dialog_default_title)
    protected ImageView mImageTitle;

    /**
     * These use the same view ids as DefaultDialogFragment. The fields hide the superclass fields
     * of the same name, so code in this class reads these.
     */
    @ViewById(R.id.text_dialog_default_content)
    protected TextView mTextContent;

    @ViewById(R.id.pager_dialog_custom)
    protected CustomViewPager mCustomViewPager;

    @ViewById(R.id.layout_dialog_indicators)
    protected LinearLayout mLayoutIndicator;


    // ########################################
    // ################ METHODS ###############
    // ########################################

    /**
     * Method gives the xml resource id.
     *
     * @return xml resource id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.pager_dialog_fragment;
    }

    @Override
    protected void afterViews() {
        // super.afterViews sets the cancel style and the button labels. initText is overridden to
        // do nothing because page content comes from the adapter. The indicators must exist before
        // updateButtonVisibility(0), which compares their count with the page count.
        super.afterViews();
        initAdapter();
        initIndicators(mModel.getOfficeNotificationControls().length);
        updateButtonVisibility(0);
    }

    @Override
    protected void onButtonOne(View view) {
        // Steps back one page and stays on page 0 at the start. Unlike the superclass, this does
        // not dismiss or inform the observer. Button two is not overridden, so it still does both.
        int prepareChild = mCustomViewPager.getCurrentItem();
        prepareChild = prepareChild > 0 ? prepareChild - 1 : prepareChild;
        mCustomViewPager.setCurrentItem(prepareChild, true);
    }

    @Override
    protected void initText() {
        // Do nothing.
    }

    @Override
    protected void onButtonThree(View view) {
        // Steps forward one page. Like button one, this neither dismisses nor informs the
        // observer.
        int realChildCount = mCustomViewPager.getAdapter().getCount() - 1;
        int prepareChild = mCustomViewPager.getCurrentItem();
        prepareChild = prepareChild < realChildCount ? prepareChild + 1 : prepareChild;
        mCustomViewPager.setCurrentItem(prepareChild, true);
    }

    /**
     * Set up the pager without swiping, with its adapter and page listener.
     */
    private void initAdapter() {
        // Swiping is off, so pages change only through the buttons. onPageSelected then keeps the
        // dots and button states in step.
        mCustomViewPager.setScrolling(false);
        mCustomViewPager.setAdapter(new SaiPagerAdapter());
        mCustomViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                updateButtonVisibility(position);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });

    }

    /**
     * Initialize default or custom dot indicators here.
     *
     * @param countIndicators - length of indicators.
     */
    private void initIndicators(final int countIndicators) {

        for (int i = 0; i < countIndicators; i++) {
            ImageView ind = (ImageView) ImageView.inflate(getActivity(), R.layout.inflate_mib_indicators, null);
            // Only the first dot starts active, matching the initial page 0. The other dots keep
            // the image from the inflated layout.
            if (i == 0) {
                ind.setImageResource(R.drawable.page_dot_active);
            }
            mLayoutIndicator.addView(ind);
        }
        mLayoutIndicator.setVisibility(View.VISIBLE);
    }


    /**
     * Logic of end preview buttons.
     *
     * @param position - index of current page from {@link com.vw.mirrorlink.office.view.CustomViewPager}.
     */
    private void updateButtonVisibility(int position) {
        int lengthStagePages = mModel.getOfficeNotificationControls().length;
        int lengthIndicators = mLayoutIndicator.getChildCount();

        // With fewer than two pages, nothing is updated. The dots and buttons keep their initial
        // state.
        if (lengthStagePages < 2) {
            return;
        }

        // One dot per page is required. For example, 3 control states need 3 dots, and
        // initIndicators adds them only once, in afterViews.
        if (lengthStagePages != lengthIndicators) {
            throw new IllegalArgumentException("Indicators length must be equals with stages pages length.");
        }

        // All dots are reset to inactive first, so exactly one is active after this method.
        for (int i = 0; i < lengthIndicators; i++) {
            updateActionBarItem(i);
            ((ImageView) mLayoutIndicator.getChildAt(i)).setImageResource(R.drawable.page_dot_inactive);
        }

        ((ImageView) mLayoutIndicator.getChildAt(position)).setImageResource(R.drawable.page_dot_active);
        updateActionBarItem(position);
        updateActionBarItem(position);
    }

    /**
     * Deactivate button depend on current index.
     * This logic check only by cycling.
     *
     * @param position - index of current index
     */
    private void updateActionBarItem(int position) {
        // Only the first and last buttons can be disabled, and button two is always enabled. The
        // first page disables button one, the last page disables button three, and any other
        // page enables all three.
        Button[] buttons = {mButtonOne, mButtonTwo, mButtonThree};
        int buttonLength = buttons.length;
        for (int i = 0; i < buttonLength; i++) {
            Button button = buttons[i];
            if ((i == 0 && i == position) || (i == buttonLength - 1 && position == mModel.getOfficeNotificationControls().length - 1)){
                button.setEnabled(false);
            } else {
                button.setEnabled(true);
            }
        }
    }


    // ########################################
    // ################ ADAPTER ###############
    // ########################################

    private class SaiPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // There is one page per control state in the model.
            return mModel.getOfficeNotificationControls().length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are matched by identity, because instantiateItem returns the page view itself
            // as the key.
            return (arg0 == arg1);
        }

        /* Create the page for the given position. The adapter is responsible for adding the view to the
        * container given here, although it only must ensure this is done by the time it returns from
        * finishUpdate(ViewGroup). */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflating a view here.
            OfficeNotificationControl.State stagePage = mModel.getOfficeNotificationControls()[position];
            // Inflated without a parent and then added to the container below. The adapter has to
            // add the view itself.
            LinearLayout pageView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.inflate_dialog_default_content, null);
            ((ImageView)pageView.findViewById(R.id.image_dialog_default_title)).setImageResource(stagePage.getTitleId());
            // Make sure every text view you want to add in a ViewPager must be initialized in this way.
            final TextView textView = (TextView) pageView.findViewById(R.id.text_dialog_default_content);
            ViewUtil.setThesisLightFont(textView);
            textView.setText(loadString(stagePage.getContentId()));

            container.addView(pageView);

            return pageView;
        }

        /* Remove a page for the given position. The adapter is responsible for removing the view from
        * its container, although it only must ensure this is done by the time it returns from
        * finishUpdate(ViewGroup). */
        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {

            container.removeView((View) view);
        }
    }

}
