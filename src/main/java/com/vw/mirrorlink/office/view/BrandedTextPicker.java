package com.vw.mirrorlink.office.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.vw.mirrorlink.office.R;

/**
 * An extension of NumberPicker which displays Text instead of Numbers.
 */
public class BrandedTextPicker extends BrandedNumberPicker implements
		NumberPicker.OnValueChangeListener {

	public interface OnDataSelectedListener {
		/**
		 * Called when the selected value changes
		 * 
		 * @param oldIndex
		 *            {@code in} the index of the previous displayed text
		 * @param newIndex
		 *            {@code in} the index of the new displayed text
		 * @param selectedData
		 *            {@code in} the text at the new index
		 */
		void onDataSelected(int oldIndex, int newIndex, String selectedData);
	}

	private OnDataSelectedListener mListener;

	// Default string values if none is specified
	final String[] mDefaulDisplayData = { "Item 1", "Item 2", "Item 3" };
	private String[] mData;

	public BrandedTextPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initCustomSettings();

	}

	public BrandedTextPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCustomSettings();
	}

	public BrandedTextPicker(Context context) {
		super(context);
		initCustomSettings();
	}

	private void initCustomSettings() {

		// Blocks focus to the inner text field, so entries can only be scrolled, not typed.
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setData(mDefaulDisplayData, null);

		// Not registered in the layout editor.
		if (!this.isInEditMode()) {
			setOnValueChangedListener(this);
		}
	}

	public void setData(String[] data, OnDataSelectedListener listener) {

		mData = data;
		mListener = listener;

		// Taken from the new data. Null data gives -1, which is raised to 0 so that max is never
		// below min.
		int lastPos = this.getLastPosition();
		// Clear the old texts so that none is indexed while the range changes
		setDisplayedValues(null);

		// Lowest value is always 0 in this class
		setMinValue(0);

		if (lastPos <= -1) {
			lastPos = 0;
		}
		setMaxValue(lastPos);

		// Show the data texts instead of numbers
		setDisplayedValues(data);

		// Set default field
		if (getSize() >= 0) {
			setValue(0);
		}
	}

	public int getSize() {
		return mData != null ? mData.length : 0;
	}

	public int getLastPosition() {
		return mData != null ? mData.length - 1 : -1;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldIndex, int newIndex) {
		if (mListener != null) {
			mListener.onDataSelected(oldIndex, newIndex, getText(newIndex));
		}
	}

	@Override
	public void setValue(int value) {
		int oldValue = getValue();
		super.setValue(value);
		int newValue = getValue();

		// Raise value change if position actually changed
		if (oldValue != newValue) {
			// Called directly so that changes set from code also reach mListener.
			onValueChange(this, oldValue, newValue);
		}
	}

	@Override
	public Drawable getDividerDrawable() {
		// A new drawable is built on each call.
		return new ColorDrawable(getResources().getColor(R.color.bright_green));
	}

	protected int getValueIndex(String value) {

		if (!TextUtils.isEmpty(value)) {
			for (int index = 0; index < getSize(); index++) {
				// Case insensitive comparison
				if (value.equalsIgnoreCase(getValues()[index])) {
					return index;
				}
			}
		}
		// Returned for empty input or no case-insensitive match. setSelectedValue passes it
		// straight to setValue.
		return -1;
	}

	private String[] getValues() {
		return mData;
	}

	protected String getText(int index) {
		// Null for any index outside 0 to size-1.
		return index >= 0 && index < this.getSize() ? getValues()[index] : null;
	}

	public String getSelectedValue() {
		int index = getValue();
		return getText(index);
	}

	public void setSelectedValue(String defaultValue) {
		int index = getValueIndex(defaultValue);
		setValue(index);
	}

	public void goUp() {
		int index = this.getValue() - 1;
		if (index >= 0) {
			this.setValue(index);
		}
	}

	public void goDown() {
		int index = getValue() + 1;
		int size = getSize();

		if (index < size) {
			this.setValue(index);
		}
	}

	public boolean canGoUp() {
		return getValue() > 0;
	}

	public boolean canGoDown() {
		return getValue() < getSize() - 1;
	}

}
