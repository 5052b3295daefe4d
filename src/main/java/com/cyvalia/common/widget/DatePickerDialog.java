/*
 * A date picker with three wheels for year, month and day, backed by static integer lists; each
 * wheel's selection is tracked as an index into its list. A year or month change calls updateDays,
 * which rebuilds the day list to that month's length and puts a new day adapter on the wheel.
 * onStart positions the wheels from the optional initial date, or from today. The confirm button
 * turns the three indices back into values, passes them to the listener and keeps them as the
 * initial date for the next showing.
 */
package com.cyvalia.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.widget.wheelview.OnWheelChangedListener;
import com.cyvalia.common.widget.wheelview.OnWheelScrollListener;
import com.cyvalia.common.widget.wheelview.WheelView;
import com.cyvalia.common.widget.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class DatePickerDialog extends AbsPickerDialog {

	public interface OnPickListener {
		public void onPick(int year, int month, int day);
	}

	/**
	 * Read once when the class loads; Calendar.MONTH is zero-based, hence the +1 so CURRENT_MONTH
	 * runs 1 to 12.
	 */
	private static final int CURRENT_YEAR = Calendar.getInstance().get(
			Calendar.YEAR);
	private static final int CURRENT_MONTH = Calendar.getInstance().get(
			Calendar.MONTH) + 1;
	private static final int CURRENT_DAY = Calendar.getInstance().get(
			Calendar.DAY_OF_MONTH);

	/**
	 * Shared by every instance. Index i in yearList is year 1900 + i, and months and days are
	 * stored 1-based, so index i is value i + 1; onStart and the confirm handler depend on these
	 * mappings.
	 */
	private static ArrayList<Integer> yearList = new ArrayList<Integer>();
	private static ArrayList<Integer> monthList = new ArrayList<Integer>();
	private static ArrayList<Integer> dayList = new ArrayList<Integer>();

	static {
		for (int i = 1900; i <= CURRENT_YEAR; i++) {
			yearList.add(i);
		}
		for (int i = 1; i <= 12; i++) {
			monthList.add(i);
		}
		// Starts with 31 entries; updateDays replaces them with the length of the selected month.
		for (int i = 1; i <= 31; i++) {
			dayList.add(i);
		}
	}

	private WheelView wvYear;
	private WheelView wvMonth;
	private WheelView wvDay;

	private YearAdapter yearAdapter;
	private MonthAdapter monthAdapter;
	private DayAdapter dayAdapter;

	/**
	 * Set while a wheel is being scrolled, so the change listener skips per-item updates and the
	 * scroll-finished callback records the final position once.
	 */
	private boolean isYearScrolling;
	private boolean isMonthScrolling;
	private boolean isDayScrolling;

	private int selectedYearIndex = 0;
	private int selectedMonthIndex = 0;
	private int selectedDayIndex = 0;

	/**
	 * Optional start date as calendar values, with month 1 to 12; a null part falls back to today,
	 * or to the last year in the list.
	 */
	private Integer initYear;
	private Integer initMonth;
	private Integer initDay;

	private OnPickListener onPickListener;

	public DatePickerDialog(Context context) {
		super(context);
	}

	public DatePickerDialog(Context context, Integer initYear,
			Integer initMonth, Integer initDay) {
		super(context);
		this.initYear = initYear;
		this.initMonth = initMonth;
		this.initDay = initDay;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Values become list indices: year 1990 becomes 90 and month 3 becomes 2; a null year
		// picks the last entry, the current year.
		wvYear.setCurrentItem(initYear == null ? yearList.size() - 1
				: initYear - 1900);
		wvMonth.setCurrentItem(initMonth == null ? CURRENT_MONTH - 1
				: initMonth - 1);
		wvDay.setCurrentItem(initDay == null ? CURRENT_DAY - 1 : initDay - 1);
	}

	@Override
	protected View onCreateView(Context context) {
		View root = LayoutInflater.from(context).inflate(
				R.layout.date_picker_dialog, null);
		root.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancel();
					}
				});
		root.findViewById(R.id.tv_confirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The chosen values are stored back into the init fields so the next
						// onStart shows the same date; nothing is stored when no listener is set.
						if (onPickListener != null) {
							initYear = yearList.get(selectedYearIndex);
							initMonth = monthList.get(selectedMonthIndex);
							initDay = dayList.get(selectedDayIndex);
							onPickListener.onPick(initYear, initMonth, initDay);
						}
						dismiss();
					}
				});
		wvYear = (WheelView) root.findViewById(R.id.wv_year);
		wvYear.setVisibleItems(5);
		yearAdapter = new YearAdapter(context);
		wvYear.setAdapter(yearAdapter);
		wvYear.setOnScrollListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				isYearScrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				isYearScrolling = false;
				selectedYearIndex = wvYear.getCurrentItem();
				// Redraws the items so getItem recolors the newly selected row, then refits the
				// day wheel to the new year.
				yearAdapter.notifyDataSetChange();
				updateDays();
			}
		});
		wvYear.setOnWheelChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Handles changes reported while no scroll is running; a scroll is handled once,
				// in the finished callback.
				if (!isYearScrolling) {
					selectedYearIndex = newValue;
					yearAdapter.notifyDataSetChange();
					updateDays();
				}
			}
		});
		wvMonth = (WheelView) root.findViewById(R.id.wv_month);
		wvMonth.setVisibleItems(5);
		monthAdapter = new MonthAdapter(context);
		wvMonth.setAdapter(monthAdapter);
		wvMonth.setOnScrollListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				isMonthScrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				isMonthScrolling = false;
				selectedMonthIndex = wvMonth.getCurrentItem();
				monthAdapter.notifyDataSetChange();
				updateDays();
			}
		});
		wvMonth.setOnWheelChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!isMonthScrolling) {
					selectedMonthIndex = newValue;
					monthAdapter.notifyDataSetChange();
					updateDays();
				}
			}
		});
		wvDay = (WheelView) root.findViewById(R.id.wv_day);
		wvDay.setVisibleItems(5);
		dayAdapter = new DayAdapter(context);
		wvDay.setAdapter(dayAdapter);
		wvDay.setOnScrollListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				isDayScrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				isDayScrolling = false;
				// The day does not affect the other wheels, so only the highlight is refreshed
				// here.
				selectedDayIndex = wvDay.getCurrentItem();
				dayAdapter.notifyDataSetChange();
			}
		});
		wvDay.setOnWheelChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!isDayScrolling) {
					selectedDayIndex = newValue;
					dayAdapter.notifyDataSetChange();
				}
			}
		});
		return root;
	}

	public void setOnPickListener(OnPickListener listener) {
		this.onPickListener = listener;
	}

	/**
	 * Rebuilds the shared day list for the selected year and month and installs a fresh adapter
	 * over it. If the kept day index no longer fits, the wheel moves to the last day: index 30
	 * (day 31) with February 2023 gives 28 days, so the wheel goes to index 27.
	 */
	private void updateDays() {
		dayList.clear();
		int daysNum = getMaxDay(yearList.get(selectedYearIndex),
				monthList.get(selectedMonthIndex));
		for (int i = 1; i <= daysNum; i++) {
			dayList.add(i);
		}
		dayAdapter = new DayAdapter(context);
		wvDay.setAdapter(dayAdapter);
		if (selectedDayIndex >= daysNum) {
			wvDay.setCurrentItem(daysNum - 1, true);
		}
	}

	/**
	 * Days in the month, with month 1 to 12. February uses the Gregorian leap rule: 2024 and 2000
	 * give 29, while 1900 and 2023 give 28.
	 */
	private int getMaxDay(int year, int month) {
		switch (month) {
		case 2:
			return ((year % 4 == 0) && year % 100 != 0) || (year % 400 == 0) ? 29
					: 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			return 31;
		}
	}

	private class YearAdapter extends AbstractWheelTextAdapter {

		protected YearAdapter(Context context) {
			super(context, R.layout.picker_item);
			setItemTextResource(R.id.tv_item);
		}

		@Override
		public int getItemsCount() {
			return yearList.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// The label is the number followed by a localized suffix string.
			return yearList.get(index) + context.getString(R.string.year);
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			View itemView = super.getItem(index, convertView, parent);
			TextView tvItem = (TextView) itemView.findViewById(R.id.tv_item);
			// The selected row is drawn white and the rest grey; this is why each selection change
			// calls notifyDataSetChange.
			if (selectedYearIndex == index) {
				tvItem.setTextColor(0xFFFFFFFF);
			} else {
				tvItem.setTextColor(0xFF7A7A7A);
			}
			return itemView;
		}

	}

	private class MonthAdapter extends AbstractWheelTextAdapter {

		protected MonthAdapter(Context context) {
			super(context, R.layout.picker_item);
			setItemTextResource(R.id.tv_item);
		}

		@Override
		public int getItemsCount() {
			return monthList.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return monthList.get(index) + context.getString(R.string.month);
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			View itemView = super.getItem(index, convertView, parent);
			TextView tvItem = (TextView) itemView.findViewById(R.id.tv_item);
			if (selectedMonthIndex == index) {
				tvItem.setTextColor(0xFFFFFFFF);
			} else {
				tvItem.setTextColor(0xFF7A7A7A);
			}
			return itemView;
		}

	}

	private class DayAdapter extends AbstractWheelTextAdapter {

		protected DayAdapter(Context context) {
			super(context, R.layout.picker_item);
			setItemTextResource(R.id.tv_item);
		}

		@Override
		public int getItemsCount() {
			return dayList.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return dayList.get(index) + context.getString(R.string.day);
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			View itemView = super.getItem(index, convertView, parent);
			TextView tvItem = (TextView) itemView.findViewById(R.id.tv_item);
			if (selectedDayIndex == index) {
				tvItem.setTextColor(0xFFFFFFFF);
			} else {
				tvItem.setTextColor(0xFF7A7A7A);
			}
			return itemView;
		}

	}

}
