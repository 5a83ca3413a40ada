package com.vw.mirrorlink.controller;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.sai.ProximityDetector;
import com.vw.mirrorlink.sai.SaiClient;

/**
 * Full-screen, untitled dialog with a transparent background. Subclasses supply the inner layout,
 * which is placed in dialog_frame, and receive proximity changes through onProximityChanged.
 */
public abstract class CustomDialogFragment extends DialogFragment
{
	/**
	 * accepts view group from root element in the child fragment dialog layout XML this allows us to show shared
	 * dialog graphics (close button, transparent background) and let the dialog concrete implementation implement the
	 * inner content area
	 *
	 * @return dialogLayoutId the layout to display in the content area inside dialog (this allows us to use the same
	 *         close button, and transparent background across many dialog types)
	 */
	protected abstract int getDialogLayoutId();

	/**
	 * This defines how wide the frame holding the dialog content is allowed to be. You will usually return
	 * <code>FrameLayout.LayoutParams.FILL_PARENT</code>.
	 * 
	 * @return width of the dialog frame. Int should be >= 0 or FrameLayout.LayoutParams.FILL_PARENT
	 */
	protected int getFrameLayoutWidth() {
		return FrameLayout.LayoutParams.FILL_PARENT;
	}

	/**
	 * @return the wrapper managing the proximity listeners along the lifecycle of this fragment
	 */
	protected FragmentLifecycleWrapper getLifecycleWrapper() {
		return mLifecycleWrapper;
	}

	/**
	 * This is an instance field, so each fragment creates its detector on its first attach and
	 * keeps it for later attaches.
	 */
	private volatile ProximityDetector sProxDetector;

	private FragmentLifecycleWrapper mLifecycleWrapper;

	private DialogInterface.OnDismissListener mDismissListener;

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(final Activity pActivity) {
		super.onAttach(pActivity);
		if(sProxDetector == null) {
			sProxDetector = new ProximityDetector(SaiClient.getInstance()
					.getBus());
		}
		// A new wrapper is made on every attach. onPause, onResume and onDestroy use it without a
		// null check, so they rely on onAttach having run.
		mLifecycleWrapper = new FragmentLifecycleWrapper(this, sProxDetector);
		mLifecycleWrapper.manageOnProximityChangeListener(new ProximityDetector.OnProximityChangeListener() {
			@Override
			public void onProximityChanged(boolean pInRange) {
				CustomDialogFragment.this.onProximityChanged(pInRange);
			}
		});
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener pDismissListener) {
		mDismissListener = pDismissListener;
	}

	/**
	 * Provide a callback for derived classes when the proximity changes.
	 * 
	 * @param inRange <code>true</code> if we are within short range.
	 */
	protected void onProximityChanged(boolean inRange) {
		// derived classes should override this
	}

	@Override
	public Dialog onCreateDialog(Bundle pSavedInstanceState) {
		Dialog dialog=super.onCreateDialog(pSavedInstanceState);
		// Window features must be requested before the dialog's content is set, which is why this
		// happens here and not in onCreateView.
		dialog.getWindow()
				.requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Colour 0 is fully transparent, so only the inflated layout is visible.
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(0));
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
		final View v=pInflater.inflate(R.layout.custom_dialog, null);
		final View dialog_wrapper_layout=v.findViewById(R.id.dialog_wrapper_layout);
		dialog_wrapper_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pV) {
				// Cancelling also dismisses the dialog, so onDismiss and the registered listener
				// run as well.
				getDialog().cancel();
			}
		});
		final View content_view=pInflater.inflate(getDialogLayoutId(), null);
		final ViewGroup frame=(ViewGroup)v.findViewById(R.id.dialog_frame);
		final ViewGroup.LayoutParams layout_params=frame.getLayoutParams();
		// Only the width comes from the subclass; the frame height stays as declared in the
		// layout.
		layout_params.width=getFrameLayoutWidth();
		frame.setLayoutParams(layout_params);
		frame.addView(content_view);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// getDialog() is null when the fragment is not shown as a dialog.
		if(getDialog() != null) {
			final DisplayMetrics disp_met=getResources().getDisplayMetrics();
			getDialog().getWindow()
					.setLayout(disp_met.widthPixels, disp_met.heightPixels);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mLifecycleWrapper.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mLifecycleWrapper.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mLifecycleWrapper.onDestroy();
	}

	@Override
	public void onDismiss(DialogInterface pDialog) {
		super.onDismiss(pDialog);
		if(mDismissListener != null) {
			mDismissListener.onDismiss(pDialog);
		}
	}
}
