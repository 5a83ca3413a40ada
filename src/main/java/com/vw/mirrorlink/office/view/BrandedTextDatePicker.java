package com.vw.mirrorlink.office.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.vw.mirrorlink.office.R;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Replacement for the Android DatePicker. The idea of this class is to change
 * the way month names are displayed when the user selects a date with his phone
 */
public class BrandedTextDatePicker extends LinearLayout implements
		NumberPicker.OnValueChangeListener, BrandedTextPicker.OnDataSelectedListener {

	private BrandedTextPicker mMonth;
	private BrandedNumberPicker mDay;
	private BrandedNumberPicker mYear;
	private LinearLayout mSpinners;
	private OnDateChangedListener mDateListener;
	private String[] mShortMonths;
	private int mNumberOfMonths;

	private Calendar mCalendar;
	private Locale mLocale;

	/**
	 * The callback used to indicate the user changes the date.
	 */
	public interface OnDateChangedListener {

		/**
		 * Called upon a date change.
		 * 
		 * @param view
		 *            The view associated with this listener.
		 * @param year
		 *            The year that was set.
		 * @param monthOfYear
		 *            The month that was set (0-11) for compatibility with
		 *            {@link java.util.Calendar}.
		 * @param dayOfMonth
		 *            The day of the month that was set.
		 */
		public void onDateChanged(BrandedTextDatePicker view, int year,
				int monthOfYear, int dayOfMonth);
	}

	/**
	 * The order of the spinners. An array of day, month and year characters.
	 */
	private char[] mOrder;

	public BrandedTextDatePicker(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initComponents();
	}

	public BrandedTextDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initComponents();

	}

	public BrandedTextDatePicker(Context context) {
		super(context);
		initComponents();
	}

	private void initComponents() {
		LayoutInflater inflater = LayoutInflater.from(getContext());

		inflater.inflate(R.layout.date_picker, this, true);

		mSpinners = (LinearLayout) findViewById(R.id.pickers);

		// month
		mMonth = (BrandedTextPicker) findViewById(R.id.month);

		// day
		mDay = (BrandedNumberPicker) findViewById(R.id.day);

		// year
		mYear = (BrandedNumberPicker) findViewById(R.id.year);

		// Defaults to the device locale and today's date, so the spinners show values before
		// init() supplies the caller's locale and calendar.
		mLocale = Locale.getDefault();
		mCalendar = Calendar.getInstance(mLocale);
		mCalendar.setTime(new Date());

		mMonth.setOnLongPressUpdateInterval(200);

		/* set spinner parameters */
		mDay.setMinValue(1);
		mDay.setMaxValue(31);
		mDay.setOnLongPressUpdateInterval(100);

		// Years before the current one cannot be picked. The range runs from the current year to
		// 2100.
		mYear.setMinValue(mCalendar.get(Calendar.YEAR));
		mYear.setMaxValue(2100);
		mYear.setOnLongPressUpdateInterval(100);
		// Runs only after the day and year ranges are set, so the values are applied against the
		// final min and max.
		setCalendarDate();
	}

	/**
	 * Re order the spinners according to the date format.
	 */
	private void reorderSpinners() {
		// Clears the container first. Each picker already sits in the inflated layout, and a view
		// can have only one parent.
		mSpinners.removeAllViews();

		// Holds one char per field, in locale order. Each of day, month and year is added once for
		// its char, and any other char throws.
		mOrder = DateFormat.getDateFormatOrder(getContext());
		// Re-creating spinners based on the new order
		final int count = mOrder.length;
		for (int i = 0; i < count; i++) {
			switch (mOrder[i]) {
			case 'D':
			case 'd':
				mSpinners.addView(mDay);
				setImeOptions(mDay, count, i);
				break;
			case 'M':
			case 'm':
				mSpinners.addView(mMonth);
				setImeOptions(mMonth, count, i);
				break;
			case 'Y':
			case 'y':
				mSpinners.addView(mYear);
				setImeOptions(mYear, count, i);
				break;
			default:
				throw new IllegalArgumentException(Arrays.toString(mOrder));
			}
		}
	}

	private void setImeOptions(BrandedNumberPicker spinner, int spinnerCount,
			int spinnerIndex) {
	}

	private void updateMonthsLocale() {
		mShortMonths = DateFormatSymbols.getInstance(mLocale).getShortMonths();
		// This is 11 for a Gregorian calendar, so the month picker ends at index 11.
		// getShortMonths() has a 13th empty entry, and it stays out of reach.
		mNumberOfMonths = mCalendar.getActualMaximum(Calendar.MONTH) + 1;
		// setData puts the month picker back to index 0. Through this class's onDataSelected, that
		// rewrites mCalendar's month, so the min and max are set again afterwards.
		mMonth.setData(mShortMonths, this);
		mMonth.setMinValue(0);
		mMonth.setMaxValue(mNumberOfMonths - 1);
	}

	private void setCalendar(int year, int month, int day) {
		// Calendar.JANUARY to DECEMBER are 0 to 11, so each case repeats this call with the same
		// values. A month outside 0-11 keeps only the result of this line.
		mCalendar.set(year, month, day);

		switch (month) {
		case 0: {
			mCalendar.set(year, Calendar.JANUARY, day);
			break;
		}
		case 1: {
			mCalendar.set(year, Calendar.FEBRUARY, day);
			break;
		}
		case 2: {
			mCalendar.set(year, Calendar.MARCH, day);
			break;
		}
		case 3: {
			mCalendar.set(year, Calendar.APRIL, day);
			break;
		}
		case 4: {
			mCalendar.set(year, Calendar.MAY, day);
			break;
		}
		case 5: {
			mCalendar.set(year, Calendar.JUNE, day);
			break;
		}
		case 6: {
			mCalendar.set(year, Calendar.JULY, day);
			break;
		}
		case 7: {
			mCalendar.set(year, Calendar.AUGUST, day);
			break;
		}
		case 8: {
			mCalendar.set(year, Calendar.SEPTEMBER, day);
			break;
		}
		case 9: {
			mCalendar.set(year, Calendar.OCTOBER, day);
			break;
		}
		case 10: {
			mCalendar.set(year, Calendar.NOVEMBER, day);
			break;
		}
		case 11: {
			mCalendar.set(year, Calendar.DECEMBER, day);
			break;
		}
		}
	}

	/**
	 * Initialize the state. If the provided values designate an inconsistent
	 * date the values are normalized before updating the spinners.
	 * 
	 * @param locale
	 *            the locale used for the month names.
	 * @param calendar
	 *            the caller is using
	 * @param onDateChangedListener
	 *            How the parent is notified date changes.
	 */
	public void init(Locale locale, Calendar calendar,
			OnDateChangedListener onDateChangedListener) {

		mLocale = locale;
		// Kept by reference. setCalendar later writes into the caller's Calendar object.
		mCalendar = calendar;

		// On the first call mDateListener is still null, so the month resets from setData during
		// this step do not reach the caller.
		setCalendarDate();
		reorderSpinners();
		mDateListener = onDateChangedListener;

		// Attached last, so the initial setValue calls do not go through onValueChange.
		mMonth.setOnValueChangedListener(this);
		mDay.setOnValueChangedListener(this);
		mYear.setOnValueChangedListener(this);
	}

	private void setCalendarDate() {
		int year = mCalendar.get(Calendar.YEAR);
		// Read into a local before updateMonthsLocale, because that step resets the month picker
		// and mCalendar's month to 0.
		int month = mCalendar.get(Calendar.MONTH);
		int dayOfMonth = mCalendar.get(Calendar.DATE);

		mYear.setValue(year);
		mDay.setValue(dayOfMonth);

		updateMonthsLocale();
		mMonth.setValue(month);
	}

	public int getDayOfMonth() {
		return mDay.getValue();
	}

	public int getYear() {
		return mYear.getValue();
	}

	/**
	 * 0-based month, as in Calendar.
	 */
	public int getMonth() {
		return mMonth.getValue();
	}

	@Override
	public void onDataSelected(int position, int pos, String value) {
		setCalendar(mYear.getValue(), mMonth.getValue(), mDay.getValue());
		updateSpinners();
	}

	private void updateSpinners() {
		// This path only lowers the day cap. onValueChange sets it every time, so it can rise
		// again.
		int maxDays = mCalendar.getActualMaximum(Calendar.DATE);
		if (maxDays < mDay.getValue()) {
			mDay.setMaxValue(maxDays);
			mDay.setValue(maxDays);
			mDay.invalidate();
		}

		if (mDateListener != null) {
			mDateListener.onDateChanged(this, mYear.getValue(),
					mMonth.getValue(), mDay.getValue());
		}
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		setCalendar(mYear.getValue(), mMonth.getValue(), mDay.getValue());

		int maxDays = mCalendar.getActualMaximum(Calendar.DATE);
		// The day picker's max follows mCalendar's actual maximum for the date just set.
		mDay.setMaxValue(maxDays);
		if (maxDays < mDay.getValue()) {
			mDay.setValue(maxDays);
		}

		invalidate();

		if (mDateListener != null) {
			mDateListener.onDateChanged(this, mYear.getValue(),
					mMonth.getValue(), mDay.getValue());
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		// Saved as day, month, year. The month is the 0-based picker index.
		return new SavedState(superState, mDay.getValue(), mMonth.getValue(),
				mYear.getValue());
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		mCalendar.set(ss.mYear, ss.mMonth, ss.mDay);
		mYear.setValue(ss.mYear);
		mDay.setMaxValue(mCalendar.getActualMaximum(Calendar.DATE));
		mDay.setValue(ss.mDay);
		mMonth.setValue(ss.mMonth);
	}

	private static class SavedState extends View.BaseSavedState {

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

		private final int mDay;
		private final int mMonth;
		private final int mYear;

		/**
		 * Constructor called from {@link BrandedTextDatePicker#onSaveInstanceState()}
		 */
		private SavedState(Parcelable superState, int day, int month, int year) {
			super(superState);
			mDay = day;
			mMonth = month;
			mYear = year;
		}

		private SavedState(Parcel in) {
			super(in);
			// Must read in the same order as writeToParcel: day, month, year.
			mDay = in.readInt();
			mMonth = in.readInt();
			mYear = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(mDay);
			dest.writeInt(mMonth);
			dest.writeInt(mYear);
		}
	}
}
