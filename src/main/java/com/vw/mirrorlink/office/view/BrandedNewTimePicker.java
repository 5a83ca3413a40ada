package com.vw.mirrorlink.office.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.vw.mirrorlink.office.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Time counterpart of BrandedTextDatePicker: hour and minute pickers, and an AM/PM picker when the
 * phone uses the 12-hour clock. getCurrentHour always gives the hour of day (0-23).
 */
public class BrandedNewTimePicker extends LinearLayout implements
		NumberPicker.OnValueChangeListener, BrandedTextPicker.OnDataSelectedListener {

	/**
	 * The callback used to indicate the user changes the time.
	 */
	public interface OnTimeChangedListener {

		public void onTimeChanged(BrandedNewTimePicker view, int hourOfDay, int minute);
	}

	private BrandedNumberPicker mHour;
	private BrandedNumberPicker mMinute;
	private BrandedTextPicker mAmPm;
	private OnTimeChangedListener mTimeListener;
	private boolean mIs24Hour;

	public BrandedNewTimePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initComponents();
	}

	public BrandedNewTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initComponents();
	}

	public BrandedNewTimePicker(Context context) {
		super(context);
		initComponents();
	}

	private void initComponents() {
		LayoutInflater.from(getContext()).inflate(R.layout.time_picker, this, true);
		mHour = (BrandedNumberPicker) findViewById(R.id.hour);
		mMinute = (BrandedNumberPicker) findViewById(R.id.minute);
		mAmPm = (BrandedTextPicker) findViewById(R.id.amPm);

		// The phone's 12/24-hour setting decides the hour range and whether AM/PM shows.
		mIs24Hour = DateFormat.is24HourFormat(getContext());
		mHour.setMinValue(mIs24Hour ? 0 : 1);
		mHour.setMaxValue(mIs24Hour ? 23 : 12);
		mHour.setOnLongPressUpdateInterval(100);
		mMinute.setMinValue(0);
		mMinute.setMaxValue(59);
		mMinute.setOnLongPressUpdateInterval(100);
		mMinute.setFormatter(new NumberPicker.Formatter() {
			@Override
			public String format(int value) {
				return String.format("%02d", value);
			}
		});
		mAmPm.setVisibility(mIs24Hour ? View.GONE : View.VISIBLE);
	}

	/**
	 * Shows the calendar's time; the AM/PM names follow the locale. The listener is attached last,
	 * so setting the values does not reach it.
	 */
	public void init(Locale locale, Calendar calendar, OnTimeChangedListener onTimeChangedListener) {
		mAmPm.setData(DateFormatSymbols.getInstance(locale).getAmPmStrings(), this);

		int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		if (mIs24Hour) {
			mHour.setValue(hourOfDay);
		} else {
			// 0 and 12 show as 12.
			mHour.setValue(hourOfDay % 12 == 0 ? 12 : hourOfDay % 12);
			mAmPm.setValue(hourOfDay < 12 ? 0 : 1);
		}
		mMinute.setValue(calendar.get(Calendar.MINUTE));

		mTimeListener = onTimeChangedListener;
		mHour.setOnValueChangedListener(this);
		mMinute.setOnValueChangedListener(this);
	}

	/**
	 * The hour of day, 0-23, also on the 12-hour clock.
	 */
	public int getCurrentHour() {
		if (mIs24Hour) {
			return mHour.getValue();
		}
		return mHour.getValue() % 12 + (mAmPm.getValue() == 1 ? 12 : 0);
	}

	public int getCurrentMinute() {
		return mMinute.getValue();
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		notifyTimeChanged();
	}

	@Override
	public void onDataSelected(int oldIndex, int newIndex, String selectedData) {
		notifyTimeChanged();
	}

	private void notifyTimeChanged() {
		if (mTimeListener != null) {
			mTimeListener.onTimeChanged(this, getCurrentHour(), getCurrentMinute());
		}
	}
}
