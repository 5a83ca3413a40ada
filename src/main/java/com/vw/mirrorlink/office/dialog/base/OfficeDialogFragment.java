package com.vw.mirrorlink.office.dialog.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.controller.MainActivity;
import com.vw.mirrorlink.office.controller.NotificationController;
import com.vw.mirrorlink.office.controller.TaskManager;
import com.vw.mirrorlink.office.util.Observer;
import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.view.ViewUtil;

/**
 * The custom dialog fragment used within the office client application. This
 * class adds the following features to the base dialog:
 * <ul>
 * <li>Decoration of the done and cancel buttons with the thesis light font
 * <li>Default done and cancel behavior closing the dialog
 * <li>An observer that can be attached to the dialog.
 * </ul>
 * 
 * @param <T>
 *            The argument type returned by the dialog.
 */
public abstract class OfficeDialogFragment<T> extends com.vw.mirrorlink.controller.CustomDialogFragment {

	private static final LogHelper LOG = new LogHelper(OfficeDialogFragment.class);

	/**
	 * Stays null when the dialog layout has no done button; the cancel button works the same way.
	 */
	protected TextView mDoneButton;
	protected TextView mCancelButton;

	/**
	 * The field is volatile, so an observer set from another thread is seen by the thread that
	 * later reads it.
	 */
	public void setObserver(final Observer<T> pObserver) {
		mObserver = pObserver;
	}

	/**
	 * The observer attached to this dialog.
	 */
	protected volatile Observer<T> mObserver;

	@Override
	public void onViewCreated(final View pView, final Bundle pSavedInstanceState) {
		super.onViewCreated(pView, pSavedInstanceState);

		mDoneButton = (TextView) pView.findViewById(R.id.dialog_buttons_header_done);
		// The header buttons are optional, so layouts without them are skipped.
		if (mDoneButton != null) {
			ViewUtil.setThesisLightFont(mDoneButton);
			mDoneButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View pV) {
					onClickDone();
				}
			});
		}

		mCancelButton = (TextView) pView.findViewById(R.id.dialog_buttons_header_cancel);
		if (mCancelButton != null) {
			ViewUtil.setThesisLightFont(mCancelButton);
			mCancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View pV) {
					onClickCancel();
				}
			});
		}

		// Unlike the buttons, the wrapper is not null-checked, so every dialog layout must contain
		// dialog_wrapper_layout.
		final View wrapperView = pView.findViewById(R.id.dialog_wrapper_layout);
		wrapperView.setPadding(0, 0, 0, 0);
		wrapperView.setBackgroundColor(getResources().getColor(R.color.dialog_bright_darken_background));
	}

	/**
	 * This method is called if the user has canceled the dialog.
	 * <p>
	 * The default implementation closes the dialog.
	 */
	protected void onClickCancel() {
		close();
	}

	/**
	 * This method is called if the user has clicked the dialog's done button.
	 * <p>
	 * The default implementation closes the dialog.
	 */
	protected void onClickDone() {
		close();
	}

	/**
	 * Closes the dialog fragment by dismissing its dialog, if there is one.
	 */
	protected void close() {
		LOG.invocation();
		// getDialog() is null when the fragment is not shown as a dialog or its dialog is not
		// created yet.
		if (getDialog() != null) {
			getDialog().dismiss();
		}
	}

	/**
	 * Changes the done buttons enabled state.
	 * 
	 * @param pEnabled
	 *            If <code>true</code> the done button is enabled, if
	 *            <code>false</code> it is disabled.
	 */
	protected void setDoneButtonEnabled(final boolean pEnabled) {
		// Only valid once onViewCreated has found a done button in the layout.
		mDoneButton.setEnabled(pEnabled);
	}

	protected MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}

	/**
	 * @return TaskManager
	 */
	protected TaskManager getTaskManager() {
		return getMainActivity().getTaskManager();
	}

	protected TaskManager.SortAndFilterStatus getSortFilterStatus() {
		MainActivity mainActivity = getMainActivity();
		return mainActivity.getTaskManager().getSortFilterStatus();
	}

	protected NotificationController getNotificationController() {
		return getMainActivity().getNotificationController();
	}
}
