/*
 * Frameless dialog that renders a list of menu items, each inflated as an icon plus a label, into
 * the options_menu container. setOptionsMenu, usually fed from OptionsMenuBuilder, supplies the
 * items and enables the menu. onViewCreated then builds one view per item and wires each click to
 * dismiss and close the dialog before the item's action goes to its ActionListener. Each item asks
 * that listener whether its action is enabled, and updateStatus reapplies the answer to views
 * already built. Items must be set before the view is created, or the menu stays empty.
 */
package com.vw.mirrorlink.office.dialog.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EFragment;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.api.ActionListener;
import com.vw.mirrorlink.office.dialog.base.OfficeDialogFragment;
import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.view.ViewUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@EFragment
public class TitleBarOptionsMenuFragment extends OfficeDialogFragment<String> {

    private static final LogHelper LOG = new LogHelper(TitleBarOptionsMenuFragment.class);
    /**
     * Replaced as a whole by setOptionsMenu; views are built from it only in onViewCreated.
     */
    private final List<OptionsMenuItem> mListMenuItems = new ArrayList<OptionsMenuItem>();
    private ViewGroup mOptionsMenu;
    /**
     * False until setOptionsMenu is called; while false, the menu counts as empty whatever the
     * list holds.
     */
    private boolean mEnabled;

    @Override
    protected int getDialogLayoutId() {
        return R.layout.options_menu;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // close() is skipped when no activity is returned any more.
        if (getActivity() != null) {
            close();
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle pSavedInstanceState) {
        super.onViewCreated(view, pSavedInstanceState);
        mOptionsMenu = (ViewGroup) view.findViewById(R.id.options_menu);
        createChildViews();

        // Logs the measured widths once, after the first layout pass.
        mOptionsMenu.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself, so the widths are logged once per view
                        // creation.
                        mOptionsMenu.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        LOG.v("widths: frame=", view.findViewById(R.id
                                .options_menu_frame).getMeasuredWidth(), ", menu=", mOptionsMenu
                                .getMeasuredWidth());
                    }
                });

    }

    public boolean isEmpty() {
        // True when disabled or when there are no items; for example, enabled with zero items
        // still returns true.
        return !mEnabled || getChildCount() <= 0;
    }

    private void createChildViews() {
        LOG.invocation();
        // On an empty menu, the container is left as inflated from the layout.
        if (isEmpty()) {
            LOG.w("setMenu was given null as surrounding layout or empty item array!");
            return;
        }

        // Clearing first means a repeated call does not duplicate item views.
        mOptionsMenu.removeAllViews();

        final Context context = getActivity();

        boolean isFirst = true;
        for (final OptionsMenuItem item : mListMenuItems) {
            final View itemView = item.createView(context, new View.OnClickListener() {
                public void onClick(final View v) {
                    // Dismiss only while attached and showing as a dialog; close() runs either
                    // way.
                    if (isAdded() && getDialog() != null) {
                        dismiss();
                    }
                    close();
                }
            });
            // Must follow createView, because updateStatus does nothing until the item's main view
            // exists.
            item.updateStatus();

            // Only the first item hides its separator; with three items, the second and third keep
            // theirs.
            if (isFirst) {
                itemView.findViewById(R.id.options_menu_item_separator).setVisibility(View.GONE);
            }
            mOptionsMenu.addView(itemView);
            isFirst = false;
        }
        mOptionsMenu.invalidate();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default theme for this style.
        setStyle(STYLE_NO_FRAME, 0);
    }

    public int getChildCount() {
        return mEnabled ? mListMenuItems.size() : 0;
    }

    public void setOptionsMenu(final OptionsMenuItem... pItems) {
        mListMenuItems.clear();
        // With no arguments the list ends up empty, so isEmpty stays true even though the menu is
        // enabled.
        mListMenuItems.addAll(Arrays.asList(pItems));
        mEnabled = true;
    }

    public void setEnabled(final boolean enabled) {
        // Affects only the child count and emptiness check; views already built are not touched.
        mEnabled = enabled;
    }

    /**
     * Call this after one of the lists on the actionListener has changed.
     */
    public void updateStatus() {
        // Items whose views were never built are skipped inside OptionsMenuItem.updateStatus.
        for (final OptionsMenuItem item : mListMenuItems) {
            item.updateStatus();
        }
    }

    /**
     * One menu entry: resource ids for label and icon, plus the id and action sent to its listener
     * when clicked.
     */
    public static class OptionsMenuItem {

        /**
         * The id of the owning fragment, passed back to the listener with the action.
         */
        private final int mId;
        private final ActionListener.Action mAction;
        private final int mLabelId;
        private final int mIconId;
        private final ActionListener mActionListener;
        protected int mTextColorEnabled;
        private TextView mTextView;
        private ImageView mImage;
        private View mainView;

        private int mTextColorDisabled;

        public OptionsMenuItem(final ActionListener pListener, final ActionListener.Action action, final int pId, final
        int pLabelId, final int pIconId) {
            mId = pId;
            mAction = action;
            mLabelId = pLabelId;
            mIconId = pIconId;
            mActionListener = pListener;

        }

        /**
         * Creates the sub-view for this menu item.
         *
         * @param context the current context
         * @param onClickListener called with the main view before the action is requested
         * @return the main view created from R.layout.options_menu_item
         */
        View createView(
                final Context context,
                final View.OnClickListener onClickListener) {
            // Inflating with a null parent drops layout params from the item layout's root.
            mainView = LayoutInflater.from(context).inflate(R.layout.options_menu_item, null);

            // Both colors are read again on each createView, so they follow the given context's
            // resources.
            mTextColorEnabled = context.getResources().getColor(R.color.branded_selectable_textview);
            mTextColorDisabled = context.getResources().getColor(R.color.text_and_icontext_disabled);

            mImage = (ImageView) (mainView.findViewById(R.id.options_menu_item_icon));
            mImage.setImageResource(mIconId);

            mTextView = (TextView) (mainView.findViewById(R.id.options_menu_item_label));
            ViewUtil.setThesisLightFont(mTextView);
            mTextView.setText(mLabelId);

            mainView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View pV) {
                    // The outer listener runs first, dismissing and closing the menu, and only
                    // then is the action requested.
                    onClickListener.onClick(mainView);
                    mActionListener.onActionRequested(mId, mAction);
                }
            });
            return mainView;
        }

        /**
         * Sets the enabled state of the item's views and switches the label color accordingly.
         *
         * @param enabled enabled state
         */
        public void setEnabled(final boolean enabled) {
            // Needs createView to have run, or mainView is null; updateStatus guards this, but
            // direct callers must too.
            mainView.setEnabled(enabled);
            mTextView.setEnabled(enabled);
            mTextView.setTextColor(enabled ? mTextColorEnabled : mTextColorDisabled);
            mTextView.refreshDrawableState();
            mTextView.invalidate();

            mImage.setEnabled(enabled);
            mImage.invalidate();
        }

        public boolean isEnabled() {
            // Asked live on every call, so the answer follows the listener's current lists.
            return mActionListener.isEnabled(mId, mAction);
        }

        public void updateStatus() {
            if (mainView != null) {
                setEnabled(isEnabled());
            }

        }

    }

    /**
     * Collects items that all share one fragment id and one ActionListener, in the order added.
     */
    public static class OptionsMenuBuilder {
        private final List<OptionsMenuItem> items;
        private final ActionListener mActionListener;
        private final int mFragmentId;

        public OptionsMenuBuilder(final int id, final ActionListener listener) {
            mActionListener = listener;
            mFragmentId = id;
            items = new ArrayList<>();
        }

        public OptionsMenuBuilder addOption(final ActionListener.Action action, final int labelId, final int
                iconResId) {
            items.add(new OptionsMenuItem(mActionListener, action, mFragmentId, labelId, iconResId));
            return this;
        }

        public OptionsMenuItem[] toArray() {
            // The array keeps the insertion order, which becomes the display order in
            // createChildViews.
            return items.toArray(new OptionsMenuItem[items.size()]);
        }
    }

}
