/*
 * Shows a sort criterion selection dialog backed by a SortCriterionSelectionController that fills
 * mLayout. Done starts disabled and unclickable and is wired to onDoneClicked only when the
 * controller's listener reports a saved sort status. Done then has the controller save the
 * selected criterion and closes; Cancel closes without saving.
 */
package com.vw.mirrorlink.office.dialog.basefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.controller.SortCriterionSelectionController;
import com.vw.mirrorlink.office.controller.TaskManager;
import com.vw.mirrorlink.office.dialog.base.BaseFragment;
import com.vw.mirrorlink.view.ViewUtil;

@EFragment
public class SortCriterionSelectionFragment extends BaseFragment {
	
	/**
	 * Set in onAfterViews and cleared in onDestroy.
	 */
	private volatile SortCriterionSelectionController controller;
	
	@ViewById(R.id.sort_criterion_selection_content)
	protected LinearLayout mLayout;
	
	@ViewById(R.id.dialog_buttons_header_cancel)
	protected TextView mCancel;
	
	@ViewById(R.id.dialog_buttons_header_done)
	protected TextView mDone;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		controller = null;
	}
	
	@Override
	protected View onCreateFragmentView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
		return pInflater.inflate(R.layout.sort_criterion_selection_fragment, null);
	}
	
	@AfterViews
	protected void onAfterViews() {
		controller = new SortCriterionSelectionController(getTaskManager(), mLayout);
		controller.setOnSortCriterionSelectedListener(new TaskManager.SortChangesSavedListener() {
			public void onSortingStatusChangesSaved(TaskManager.SortAndFilterStatus status) {
				// Enabling the button and calling setOnClickListener, which also makes the view
				// clickable, turns Done on at the first report; later reports just replace the
				// listener.
				mDone.setEnabled(true);
				mDone.setOnClickListener(new View.OnClickListener() {
					public void onClick(View pV) {
						onDoneClicked();
					}
				});
			}
		});
		
		hideDecoration();
		// Until the controller reports a selection, Done can neither be used nor clicked.
		mDone.setEnabled(false);
		mDone.setClickable(false);
		
		ViewUtil.setThesisLightFont(mDone, mCancel);
	}
	
	@Click(R.id.dialog_buttons_header_cancel)
	protected void onCancelClicked() {
		close();
	}
	
	private void onDoneClicked() {
		controller.saveSelectedCriterion();
		close();
	}
}
