/*
 * Dialog fragment that shows a text message in its content view; its observer type is Void, so it
 * passes no value back.
 */
package com.vw.mirrorlink.office.dialog.base;

import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.R;

@EFragment
public class CustomDialogFragment extends OfficeDialogFragment<Void> {
	
	@ViewById(R.id.text_custom_dialog_content)
	protected TextView mTextContent;
	
	private String mContent;

	/**
	 * AndroidAnnotations calls this after binding mTextContent, so the view exists before its text
	 * is set from mContent.
	 */
	@AfterViews
	protected void afterViews() {
		mTextContent.setText(mContent);
	}

	@Override
	protected int getDialogLayoutId() {
		return R.layout.custom_dialog_fragment;
	}
	
	
	
	
}
