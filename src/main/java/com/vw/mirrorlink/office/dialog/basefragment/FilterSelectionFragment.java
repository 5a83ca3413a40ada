/*
 * Shows a filter selection dialog whose content is handled by a FilterSelectionController built
 * over the fragment's root view once the views are injected. Done asks the controller to save its
 * changes and then closes; Cancel closes without saving.
 */
package com.vw.mirrorlink.office.dialog.basefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.controller.FilterSelectionController;
import com.vw.mirrorlink.office.dialog.base.BaseFragment;
import com.vw.mirrorlink.view.ViewUtil;

@EFragment
public class FilterSelectionFragment extends BaseFragment {
	
	private FilterSelectionController controller;
	
	@ViewById(R.id.dialog_buttons_header_cancel)
	protected TextView mCancelButton;
	
	@ViewById(R.id.dialog_buttons_header_done)
	protected TextView mDoneButton;
	
	@ViewById(R.id.filter_selection_title)
	protected TextView mTitle;
	
	@AfterViews
	protected void onAfterViews() {
		ViewUtil.setThesisLightFont(mCancelButton, mDoneButton, mTitle);
		// The controller needs getView(), so it can only be created here, after the view exists;
		// onDoneClicked depends on this having run.
		controller = new FilterSelectionController(getTaskManager(), getView());
		hideDecoration();
	}
	
	@Override
	protected View onCreateFragmentView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
		return pInflater.inflate(R.layout.filter_selection_fragment, null);
	}
	
	@Click(R.id.dialog_buttons_header_cancel)
	protected void onCancelClicked() {
		close();
	}
	
	@Click(R.id.dialog_buttons_header_done)
	protected void onDoneClicked() {
		// Changes are saved before close is called.
		controller.saveChanges();
		close();
	}
}
