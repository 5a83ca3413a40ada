package com.vw.mirrorlink.office.dialog.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.api.ActionListener;
import com.vw.mirrorlink.office.controller.FragmentController;
import com.vw.mirrorlink.office.controller.MainActivity;
import com.vw.mirrorlink.office.controller.NotificationController;
import com.vw.mirrorlink.office.controller.TaskManager;
import com.vw.mirrorlink.office.controller.TaskReminderController;
import com.vw.mirrorlink.office.dialog.custom.TitleBarOptionsMenuFragment;
import com.vw.mirrorlink.office.fragment.SideMenuFragment;
import com.vw.mirrorlink.office.util.SettingsUtil;
import com.vw.mirrorlink.office.view.ActionBar;
import com.vw.mirrorlink.office.view.TitleBar;
import com.vw.mirrorlink.sai.OnSaiConnectionChangeListener;
import com.vw.mirrorlink.sai.SaiClient;
import com.vw.mirrorlink.util.LogHelper;

import de.greenrobot.event.EventBus;

/**
 * Base for screens built from a shared frame of title bar, action bar, side menu and a content
 * holder that each subclass fills through onCreateFragmentView.
 */
public abstract class BaseFragment extends Fragment {

	public interface OnTitleBarStatusChangedListener {
		public void onTitleBarStatusChanged();
	}

	private static final LogHelper LOG = new LogHelper(BaseFragment.class);

	private final View.OnClickListener mCloser = new Closer();
	private final View.OnClickListener mMenuListener = new MenuListener();
	private final SaiIconUpdater mSaiIconUpdater = new SaiIconUpdater();
	/**
	 * Base fragment's title bar.
	 */
	protected TitleBar mTitleBar;
	/**
	 * Overlay that swallows clicks while the side menu is open and closes it.
	 */
	private View mBlockingView;
	/**
	 * The title bar line.
	 */
	private View mTitleBarLine;
	/**
	 * Base fragment's action bar.
	 */
	protected ActionBar mActionBar;
	/**
	 * The base fragment layout.
	 */
	private RelativeLayout mLayout;

	/**
	 * The layout of the side menu fragment.
	 */
	private LinearLayout mSideMenuFragmentLayout;

	/**
	 * The side menu fragment.
	 */
	private SideMenuFragment mSideMenuFragment;
	/**
	 * The container view holding the actual fragment content.
	 */
	private ViewGroup mContentHolder;

	/**
	 * The application instance.
	 */
	private OfficeApplication mApp;

	/**
	 * Initializes a base fragment instance with default behavior.
	 */
	protected BaseFragment() {
		// getId() is read on every call rather than captured here, so the listener uses the ID the
		// fragment has once added. Requests for any other fragment ID are reported disabled and
		// ignored.
		mActionListener = new ActionListener() {
			@Override
			public boolean isEnabled(final int pFragmentId,
					final ActionListener.Action pAction) {
				return (pFragmentId == getId())
						&& isActionEnabled(pAction);
			}

			@Override
			public void onActionRequested(final int pFragmentId,
					final ActionListener.Action pAction) {
				if (pFragmentId == getId()) {
					handleAction(pAction);
				}
			}
		};
	}

	/**
	 * The action listener assigned to this base fragment.
	 */
	protected ActionListener mActionListener;

	/**
	 * Invoked if an action has been triggered.
	 * <p>
	 * This method is invoked once the user selected an action. The default
	 * implementation does nothing.
	 * 
	 * @param pAction
	 *            The selected action.
	 */
	protected void handleAction(final ActionListener.Action pAction) {
	}

	/**
	 * Checks if an action is enabled.
	 * <p>
	 * This method checks if an action is enabled or not. The default
	 * implementation will simply enable any action.
	 * 
	 * @param pAction
	 *            The action that should be checked.
	 * @return <code>true</code> if this action is enabled, <code>false</code>
	 *         if it is not.
	 */
	protected boolean isActionEnabled(final ActionListener.Action pAction) {
		return true;
	}

	/**
	 * Creates the view for the fragment. This method creates the view and calls
	 * {@link #onCreateFragmentView} to give sub-classes the possibility to
	 * insert their view into the base fragments view.
	 * 
	 * @param pInflater
	 *            The layout inflater to access the view hierarchy.
	 * @param pContainer
	 *            The parent view.
	 * @param pSavedInstanceState
	 *            The saved instance state of a previous instance.
	 * @return The newly created view.
	 */
	@Override
	public View onCreateView(final LayoutInflater pInflater,
			final ViewGroup pContainer, final Bundle pSavedInstanceState) {

		LOG.invocation();
		// Inflated without a parent, so it is not attached here; the framework attaches the
		// returned view to the container.
		final View view = pInflater
				.inflate(R.layout.base_fragment, null);
		// Cached for getSettings(), which can only be used after this point.
		mApp=getMainActivity().getOfficeApplication();
		mLayout = (RelativeLayout) view
				.findViewById(R.id.base_fragment_layout);
		mTitleBar = (TitleBar) mLayout.findViewById(R.id.base_fragment_title_bar);
		mTitleBarLine = mLayout.findViewById(R.id.base_fragment_title_bar_line);
		mActionBar = (ActionBar) mLayout.findViewById(R.id.base_fragment_action_bar);
		mContentHolder = (ViewGroup) mLayout.findViewById(R.id.base_fragment_content_holder);
		mSideMenuFragmentLayout = (LinearLayout) mLayout.findViewById(R.id.side_menu_fragment);
		// Found under the same ID as the side menu layout. animateSideMenu calls updateState() on
		// it before the menu is shown.
		mSideMenuFragment = (SideMenuFragment) getFragmentManager().findFragmentById(
				R.id.side_menu_fragment);
		
		mTitleBar.addOnTitleBarOptionsClickedListener(getMainActivity().getFragmentController());
		// Built before being added to the content holder. The result goes straight into addView,
		// which rejects null, so a subclass must supply a layout ID or override the hook.
		final View fragmentView = onCreateFragmentView(pInflater, mLayout, pSavedInstanceState);
		mBlockingView = mLayout.findViewById(R.id.home_screen_fragment_blocker);
		// While visible, this overlay takes taps meant for the content and closes the side menu
		// instead.
		mBlockingView.setClickable(true);
		mBlockingView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				animateSideMenu(false);
			}
		});
		
		mContentHolder.addView(fragmentView);
		// Default bar: menu button on the left, right button untouched. Subclasses may call
		// setMenuButton again.
		setMenuButton(true, false);
		getTitleBar().setOptionsMenu(createOptionsMenu());
		return view;
	}

	protected SettingsUtil getSettings() {
		return mApp.getTaskManager().getSettings();
	}

	protected void closeMenu() {
		animateSideMenu(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Registration only happens in createSaiIcon(), so the check also covers fragments that
		// never called it.
		final EventBus bus = SaiClient.getInstance().getBus();

		if (bus.isRegistered(mSaiIconUpdater)) {
			bus.unregister(mSaiIconUpdater);
		}
	}

	/**
	 * Adds to the current left padding, so each call shifts the line again. Example: padding 10 px
	 * and menu_width 200 px gives 210, and a second call gives 410. The pixel value from
	 * getDimension is truncated by the cast.
	 */
	protected void setLeftPaddingToTitleBarLine() {
		final View line = mLayout.findViewById(R.id.base_fragment_title_bar_line);
		int padding = (int) getResources().getDimension(R.dimen.menu_width);
		line.setPadding(line.getPaddingLeft() + padding, line.getPaddingTop(), line.getPaddingRight(), line.getPaddingBottom());
	}

	@Override
	public void onResume() {
		LOG.invocation();
		super.onResume();

		// The updater only hears changes while registered, so the icon is recomputed from the
		// current state on every resume.
		updateSaiIcon();
	}

	/**
	 * Returns the title bar view.
	 * 
	 * @return The title bar view.
	 */
	protected TitleBar getTitleBar() {
		return mTitleBar;
	}

	/**
	 * Returns the action bar view.
	 * 
	 * @return The action bar view.
	 */
	protected ActionBar getActionBar() {
		return mActionBar;
	}

	/**
	 * Hides the title and the action bar.
	 */
	protected void hideDecoration() {
		hideTitleBar();
		hideActionBar();
	}

	protected void hideTitleBar() {
		mTitleBar.setVisibility(View.GONE);
		mTitleBarLine.setVisibility(View.GONE);
	}

	protected void showTitleBar() {

		mTitleBar.setVisibility(View.VISIBLE);
		mTitleBarLine.setVisibility(View.VISIBLE);
	}
	/**
	 * Hides the action bar.
	 */
	protected void hideActionBar() {
		mActionBar.setVisibility(View.GONE);
	}

	protected OfficeApplication getApplication() {
		return getMainActivity().getOfficeApplication();
	}

	public String getStackEntryName() {
		// The fully qualified class name, so every instance of one class shares the same entry
		// name.
		return getClass().getCanonicalName();
	}

	/**
	 * Closes the fragment. This method usually is invoked if the title bar's
	 * close button is hit.
	 */
	protected void close() {
		// Routed through the activity's back handling rather than removing the fragment directly.
		getMainActivity().onBackPressed();
	}

	/**
	 * @return the {@link MainActivity} to which this fragment belongs to.
	 */
	protected MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}

	protected FragmentController getController() {
		return getMainActivity().getFragmentController();
	}

	protected NotificationController getNotificationController() {
		return getMainActivity().getNotificationController();
	}

	protected TaskReminderController getReminderController() {
		return getMainActivity().getOfficeApplication()
				.getReminderController();
	}

	/**
	 * @return Whether the user is in split mode.
	 */
	protected boolean isSplitMode() {
		return getMainActivity().isSplitMode();
	}

	/**
	 * pSetToMenu false clears the left button. pSetToCancel false leaves the right button as it
	 * was; it does not clear it.
	 */
	protected void setMenuButton(boolean pSetToMenu, boolean pSetToCancel) {

		// Update visibility of title bar menu buttons (left and right)
		if (pSetToMenu) {
			mTitleBar.setFullMode(mMenuListener, R.drawable.btn_menu);
		} else {
			mTitleBar.setLeftMode(null, 0);
		}

		if (pSetToCancel) {
			mTitleBar.setRightMode(mCloser);
		}
	}

	protected void createSaiIcon() {
		final EventBus bus = SaiClient.getInstance().getBus();

		// The guard keeps repeated calls from registering twice. onDestroy undoes the
		// registration.
		if (!bus.isRegistered(mSaiIconUpdater)) {
			bus.register(mSaiIconUpdater);
		}
	}

	private void updateSaiIconOnUiThread() {
		// Connection events are delivered off the UI thread, while the title bar must be changed
		// on it.
		getMainActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The fragment may have been detached by the time the posted runnable runs.
				if (getMainActivity()!=null){
					updateSaiIcon();
				}
				
			}

		});
	}

	protected void updateSaiIcon() {
		updateSaiIcon(false);
	}

	protected void updateSaiIcon(boolean left) {
		// The icon is shown only in landscape with an active connection. left is passed through to
		// the title bar unchanged.
		final boolean showHandsFree = isLandscape()
				&& SaiClient.getInstance().isConnected();
		mTitleBar.setSaiIcon(showHandsFree,left);
	}

	/**
	 * Returns the menu that is displayed if the options menu button is hit.
	 * <p>
	 * The default implementation does not return any options menu items.
	 * 
	 * @return The options menu items to display.
	 */
	protected TitleBarOptionsMenuFragment.OptionsMenuItem[] createOptionsMenu() {
		return new TitleBarOptionsMenuFragment.OptionsMenuItem[] {};
	}

	protected boolean isMenuVisible() {
		return (mSideMenuFragmentLayout != null) && (mSideMenuFragmentLayout.getVisibility() == View.VISIBLE);
	}

	/**
	 * True only when the layout exists and is not yet visible, so a show request would change
	 * state. Both checks are false when the layout is missing.
	 */
	protected boolean willMenuBeVisible() {
		return (mSideMenuFragmentLayout != null) && (mSideMenuFragmentLayout.getVisibility() != View.VISIBLE);
	}

	/**
	 * Shows or hides the side menu. Showing makes the menu visible, fades main_left to 0.15 alpha
	 * and slides the main layout right by menu_width. Hiding fades back to full alpha and slides
	 * to 0. Both run for 300 ms so they end together.
	 */
	@SuppressWarnings("deprecation")
	protected void animateSideMenu(final boolean pShow) {
		final MainActivity activity = getMainActivity();
		final LinearLayout mainLayout = (LinearLayout)activity.findViewById(R.id.main);
		FrameLayout menuToAlfa = (FrameLayout)mainLayout.findViewById(R.id.main_left);
		// Looked up again from the activity on every call. isMenuVisible and willMenuBeVisible
		// read this field.
		mSideMenuFragmentLayout = (LinearLayout) activity.findViewById(R.id.side_menu_fragment);
		// True only for a show request while the menu is still hidden. The blocker overlay follows
		// this value.
		boolean pShowHsm = pShow&&willMenuBeVisible();
		// it's already in desired state
		if (pShow&&isMenuVisible())	return;
		mBlockingView.setVisibility(pShowHsm?View.VISIBLE:View.GONE);
		if (mSideMenuFragmentLayout != null) {
			Animation anim;
			if (!pShowHsm){
				anim = new AlphaAnimation(0.15f, 1f);
			}else{
				mSideMenuFragment.updateState();
				mSideMenuFragmentLayout.setVisibility(View.VISIBLE);
				anim = new AlphaAnimation(1f, 0.15f);
			}
			// Animate this transition
			anim.setFillEnabled(true);
			// Keeps the final alpha after the animation ends; otherwise main_left would jump back
			// to full opacity.
			anim.setFillAfter(true);
			anim.setDuration(300);
			if (!pShowHsm){
				mainLayout.animate().setDuration(300).translationX(0).start();
			}else{
				int trans = (int)getResources()
						.getDimension(R.dimen.menu_width);
				mainLayout.animate().setDuration(300).translationX(trans).start();
			}
			
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Relies on the translation having reached its target. After a show the main
					// layout sits at menu_width and the menu stays visible; after a hide it is
					// back at 0 and the menu is hidden.
					if (!(mainLayout.getX() > 0)) {
						mSideMenuFragmentLayout.setVisibility(View.GONE);
					}
				}
			});
			menuToAlfa.startAnimation(anim);
		}
	}

	public void updateOptionsMenuButton() {

		mTitleBar.updateOptionButtons(true);
		// The options button is enabled in portrait, and in landscape only while the due-task
		// filter is off.
		mTitleBar.updateOptionsMenuButton(isPortrait() || !getTaskManager().isFilterDueTasksActive());
	}

	/**
	 * Returns whether the fragment is displayed in landscape mode or not.
	 * 
	 * @return <code>true</code> if the fragments display is configured for
	 *         landscape mode, <code>false</code> if it is in portrait mode.
	 */
	protected boolean isLandscape() {
		return !getMainActivity().isPortrait();
	}

	/**
	 * Returns whether the fragment is displayed in portrait mode or not.
	 * 
	 * @return <code>true</code> if the fragments display is configured for
	 *         portrait mode.
	 */
	public boolean isPortrait() {
		return getMainActivity().isPortrait();
	}

	@Override
	public void onViewCreated(final View pView, final Bundle pSavedInstanceState) {
		super.onViewCreated(pView, pSavedInstanceState);
		if (isPortrait()) {
			onPortraitViewCreated(pView);
		} else {
			onLandscapeViewCreated(pView);
		}
	}

	/**
	 * Invoked if the fragments view has been created in landscape mode. The
	 * default implementation does nothing.
	 * 
	 * @param pView
	 *            The fragments view for landscape mode.
	 */
	protected void onLandscapeViewCreated(final View pView) {
	}

	/**
	 * Invoked if the fragments view has been created in portrait mode. The
	 * default implementation does nothing.
	 * 
	 * @param pView The fragments view for portrait mode.
	 */
	protected void onPortraitViewCreated(final View pView) {
	}

	/**
	 * Creates the fragments view which is used by subclasses to extend the view.
	 * The default implementation creates the view based on the views pointed to
	 * by {@link #getLayoutId()}, {@link #getLandscapeLayoutId()} or
	 * {@link #getPortraitLayoutId()}. Subclasses may override this method to
	 * create their own view.
	 * 
	 * @param pInflater
	 *            The layout inflater used to access the view hierarchy.
	 * @param pContainer
	 *            The container of the fragment.
	 * @param pSavedInstanceState
	 *            The saved instance state of a previous fragment instance.
	 * @return The view of the fragment or <code>null</code> if no view could be
	 *         created.
	 */
	protected View onCreateFragmentView(final LayoutInflater pInflater,
			final ViewGroup pContainer,
			final Bundle pSavedInstanceState) {

		// getLayoutId() wins when positive. Otherwise the orientation-specific ID is used. If both
		// are 0 or less, null is returned. pContainer is not used as a parent.
		View extensionView = null;
		int modedId = getLayoutId();

		if (modedId <= 0) {
			if (isPortrait()) {
				modedId = getPortraitLayoutId();
			} else {
				modedId = getLandscapeLayoutId();
			}
		}

		if (modedId > 0) {
			extensionView = pInflater.inflate(modedId, null);
		}
		return extensionView;
	}

	/**
	 * Returns the resource ID of the fragments default fragment view. This
	 * method returns <code>0</code> by default; if it returns a value not
	 * greater than <code>0</code>, the views returned by
	 * {@link #getLandscapeLayoutId()} and {@link #getPortraitLayoutId()} are
	 * used instead.
	 * 
	 * @return The resource ID of the fragments view.
	 */
	protected int getLayoutId() {
		return 0;
	}

	/**
	 * Returns the resource ID of the fragments landscape mode view. This method
	 * returns <code>0</code> by default and is only used if
	 * {@link #getLayoutId()} returns a value not greater than <code>0</code>.
	 * 
	 * @return The resource ID of the fragments landscape mode view.
	 */
	protected int getLandscapeLayoutId() {
		return 0;
	}

	/**
	 * Returns the resource ID of the fragments portrait mode view. This method
	 * returns <code>0</code> by default and is only used if
	 * {@link #getLayoutId()} returns a value not greater than <code>0</code>.
	 * 
	 * @return The resource ID of the fragments portrait mode view.
	 */
	public int getPortraitLayoutId() {
		return 0;
	}

	private class Exiter implements View.OnClickListener {

		@Override
		public void onClick(final View pV) {
			getController().finish();
		}
	}

	/**
	 * Button listener that closes the current fragment.
	 */
    private class Closer implements View.OnClickListener {

        /**
         * Basic listener constructor.
         */
        Closer() {
        }

        @Override
        public void onClick(final View pView) {
            close();
        }
    }

	/**
	 * Listener for the menu button.
	 */
	private class MenuListener implements View.OnClickListener {

		@Override
		public void onClick(final View pV) {
			animateSideMenu(true);
		}
	}

	protected TaskManager getTaskManager() {
		return getMainActivity().getTaskManager();
	}

	protected TaskManager.SortAndFilterStatus getSortFilterStatus() {
		MainActivity mainActivity = getMainActivity();
		return mainActivity.getTaskManager().getSortFilterStatus();
	}

	/**
	 * Relays connection changes to the UI thread.
	 */
	private class SaiIconUpdater extends OnSaiConnectionChangeListener {
		@Override
		protected void onSaiConnectionChanged() {
			updateSaiIconOnUiThread();
		}
	}
}
