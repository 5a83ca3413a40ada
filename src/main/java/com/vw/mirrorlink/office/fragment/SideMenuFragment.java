/*
 * Builds the side navigation menu from a string array, one inflated row per entry, and sends
 * clicks on the rows to the fragment controller by the row's index. The first row shows the home
 * screen's task count. It is set to 0 when the row is built and is recomputed on resume or when
 * updateState is called. Only the clicked row is marked selected. Choosing settings attaches a
 * listener so that starting the tour from there moves the selection back to the first row. A
 * version label shows the app name followed by the package's version name.
 */
package com.vw.mirrorlink.office.fragment;

import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.controller.MainActivity;
import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.view.BrandedTextView;
import com.vw.mirrorlink.view.ViewUtil;

@EFragment(R.layout.side_menu_fragment)
public class SideMenuFragment extends Fragment implements View.OnClickListener {

	private static final LogHelper LOG = new LogHelper(SideMenuFragment.class);

	@ViewById(R.id.side_menu_layout)
	protected LinearLayout mLayoutMenu;

	@ViewById(R.id.menu_side_version)
	protected BrandedTextView mTxtVersion;

	@ViewById(R.id.menu_side_title)
	protected BrandedTextView mTxtTitle;

	private BrandedTextView mMainScreenLabelTextView;

	private MainActivity mMainActivity;
	private View mTextTop;

	/**
	 * These are positions in the entries array. Each row's TextView id is set to its index, so
	 * onClick can switch on these values, and rows with an index above 3 have no action.
	 */
	private static final int MAIN = 0;
	private static final int ARCHIVE = 1;
	private static final int SETTINGS = 2;
	private static final int ABOUT = 3;

    @AfterViews
    protected void afterViews() {
        // Cached for the click handler; the cast requires the host activity to be a MainActivity.
        mMainActivity = (MainActivity) getActivity();
        loadMenuContent();
        updateText();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCurrentTasksIndex();
    }


    private void loadMenuContent() {
		ViewUtil.setThesisLightFont(mTxtVersion, mTxtTitle);
		mTxtTitle.setText(getResources().getString(R.string.APP_Default_HL_App_Name));

		String[] contents = getActivity().getResources().getStringArray(R.array.HOME_Default_LB_SideMenu_Entries);
		for (int i = 0; i < contents.length; i++) {
			LinearLayout inflateSideMenuItem = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.side_menu_item, null);
			TextView textView = (TextView) inflateSideMenuItem.findViewById(R.id.side_menu_txt_item);
			String currentLabel = contents[i];
			// The first row's array text is replaced by the formatted task-count label, starting
			// at 0. This row starts selected and is kept so it can be selected again after the
			// tour starts.
			if (i == MAIN) {
				currentLabel = getString(R.string.DRAWER_Default_LI_NavigateTo_TasksListHome, 0);
				textView.setSelected(true);
				mTextTop = textView;
			}
			textView.setText(currentLabel);
			textView.setTag(currentLabel);
			textView.setId(i);
			textView.setOnClickListener(this);
			ViewUtil.setThesisLightFont(textView);
            if (i == MAIN) {
                mMainScreenLabelTextView = (BrandedTextView) textView;
            }
			mLayoutMenu.addView(inflateSideMenuItem);
		}
	}

	private int getCurrentTasksCount() {
		MainActivity mainActivity = (MainActivity) getActivity();
		HomeScreenFragment homeScreen = mainActivity.getFragmentController().getHomeScreen();
		// Returns 0 while the home screen fragment does not exist yet.
		return homeScreen == null ? 0 : homeScreen.getListCount();
	}

	public void refreshCurrentTasksIndex() {
		// Does nothing until loadMenuContent has built the first row.
		if (mMainScreenLabelTextView != null) {
			String currentLabel = getString(R.string.DRAWER_Default_LI_NavigateTo_TasksListHome, getCurrentTasksCount());
			mMainScreenLabelTextView.setText(currentLabel);
		}
	}

	private void updateText() {
		try {
			PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			String toDoContent = getActivity().getString(R.string.APP_Default_HL_App_Name);
			// For example, versionName "1.2" gives the app name followed by " 1.2".
			String version = " " + packageInfo.versionName;
			mTxtVersion.setText(toDoContent + version);
		} catch (PackageManager.NameNotFoundException e) {
		    LOG.e("Error package not found.", e);
		}
	}

	@Override
	public void onClick(View view) {
		updateSelectedState(view);
		switch (view.getId()) {
		case MAIN:
			mMainActivity.getFragmentController().displayHomeScreen();
			break;
		case ARCHIVE:
			mMainActivity.getFragmentController().displayArchiveScreen();
			break;
		case SETTINGS:
			SettingsFragment settingsFragment = mMainActivity.getFragmentController().displaySettingsFragment();
			settingsFragment.setListener(new SettingsFragment.Listener() {
				@Override
				public void onTutorial() {
					// Starting the tour switches to the home screen, so the first row is selected
					// to match.
					updateSelectedState(mTextTop);
				}
			});
			break;
		case ABOUT:
			mMainActivity.getFragmentController().displayAboutFragment();
			break;
		default:
			break;
		}
	}

	public void updateState() {
		refreshCurrentTasksIndex();
	}

	private void updateSelectedState(View view) {
		// Clears the selection on layout children from index 2 onward, taking each one as a row
		// whose first child is the TextView, and then selects the clicked view; children before
		// index 2 are left as they are.
		for (int i = 2; i < mLayoutMenu.getChildCount(); i++) {
			LinearLayout inflateSideMenuItem = (LinearLayout) mLayoutMenu.getChildAt(i);
			TextView textView = (TextView) inflateSideMenuItem.getChildAt(0);
			textView.setSelected(false);
		}
		((TextView) view).setSelected(true);
	}

}
