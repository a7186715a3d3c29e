/*
 * Lets the user pick a date, optionally with hour and minute, on scrolling wheels in a bottom
 * dialog, and hands the result out as text formatted by sdf. onCreate inflates the layout, and
 * initData finds the wheels and calls init to fill the adapters with today's values before
 * attaching change listeners. Each wheel change rebuilds a Calendar from the wheel texts and rolls
 * that wheel back when mRequiredType forbids the result relative to now. Otherwise it resizes the
 * day wheel if needed and shows the formatted selection as the title. Confirm passes that same
 * string to the optional TextView and callback. A separate path through the DatePicker and
 * TimePicker callbacks works on a picker's own fields.
 */
package com.cyvinia.tech.project.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.solrevik.comlib.LogExt;
import com.solrevik.comlib.android.widget.datetime.DateObject;
import com.solrevik.comlib.android.widget.wheel.OnWheelChangedListener;
import com.solrevik.comlib.android.widget.wheel.WheelView;
import com.solrevik.comlib.android.widget.wheel.adapters.NumericWheelAdapter;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.dialog.DialogFromBottomBase;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 自定义日期选择
 */


public class DialogDateTimeSelection extends DialogFromBottomBase implements
        DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

	private NumericWheelAdapter mYearAdapter;
	private NumericWheelAdapter mMonthAdapter;
	private NumericWheelAdapter mDayAdapter;


	/**
	 * Holds the last string formatted by the picker callbacks and getDateTimeString; the wheel
	 * path formats a fresh string each time instead.
	 */
	private String dateTime = "";
	private String initDateTime;

	private Activity activity;
	private Dialog dialog;

	// 无时分秒
	DateObject dataObj = null;

	/**
	 * Values for mRequiredType: no limit, a selection not earlier than now, or a selection not
	 * later than now.
	 */
	public static final int NO_REQUIRE = 0;
	public static final int REQUIRE_AFTER = 1;
	public static final int REQUIRE_BEFORE = 2;

	private int mRequiredType = NO_REQUIRE;

	private TextView mCurrentTextView;
	private WheelView mYearWheelView;
	private WheelView mMonthWheelView;
	private WheelView mDayWheelView;
	private LinearLayout mDateLayout;

	private LinearLayout mTimerLayout;
	private WheelView mHourWheelView;
	private WheelView mMinWheelView;

	private NumericWheelAdapter mHourAdapter;
	private NumericWheelAdapter mMinAdapter;


	/**
	 * With time, the hour and minute wheels are shown. Without it, mWithMonth and mWithDay decide
	 * whether the month and day wheels stay visible.
	 */
	private boolean mWithTime = false;
	private boolean mWithMonth = true;
	private boolean mWithDay = true;

	private IDateTimeSelectionDone mCallBack;

	public DialogDateTimeSelection(@NonNull Context context) {
		super(context);
	}

	public DialogDateTimeSelection(Context context, Activity activity, int requireType, boolean withTime, String titleString, IDateTimeSelectionDone callback) {
		super(context);
		this.activity = activity;
		this.mRequiredType = requireType;
		this.mWithTime = withTime;
		this.mCallBack = callback;
		this.mCurrentTextView = null;
		this.mTitleString = titleString;
		// The pattern chosen here fixes the text that goes to the title, the TextView and the
		// callback.
		if (mWithTime){
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		}else
		{
			sdf = new SimpleDateFormat("yyyy-MM-dd");
		}
	}

	public DialogDateTimeSelection(Context context, Activity activity,int requireType, boolean withMonth,boolean withDay,IDateTimeSelectionDone callback){
		super(context);
		this.activity = activity;
		this.mRequiredType = requireType;
		this.mWithTime = false;
		this.mWithMonth = withMonth;
		this.mWithDay = withDay;
		this.mCallBack = callback;
		this.mCurrentTextView = null;
		// A day needs a month, so withDay forces mWithMonth on. With neither flag set, only the
		// year is formatted.
		if (mWithDay){
			sdf = new SimpleDateFormat("yyyy-MM-dd");
			mWithMonth = true;
		}else if (mWithMonth){
			sdf = new SimpleDateFormat("yyyy-MM");
		}else{
			sdf = new SimpleDateFormat("yyyy");
		}
	}

	public DialogDateTimeSelection(Context context, Activity activity, TextView textView,int requireType,boolean withTime) {
		super(context);
		this.activity = activity;
		this.mCurrentTextView = textView;
		this.mRequiredType = requireType;
		this.mWithTime = withTime;

		if (mWithTime){
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		}else
		{
			sdf = new SimpleDateFormat("yyyy-MM-dd");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated with a null parent and added to mContentLayout, so initData can
		// find the wheels inside v.
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_common_datetime,null);
		mContentLayout.addView(v);
		initData(v);

		mTitleView.setText(mTitleString);
	}

	public void init(){
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day_of_month = calendar.get(Calendar.DAY_OF_MONTH);
		dataObj = new DateObject(year,month,day_of_month,1);

		// Example: with REQUIRE_AFTER the year wheel runs from this year to twenty years on, 21
		// items, with the current year at index 0. With no requirement it spans twenty years
		// either side, 41 items, with the current year at index 20.
		int yearMax = year+ 20;
		int yearMin = year- 20;
		if (mRequiredType == REQUIRE_AFTER){
			yearMin = year;
		}else if(mRequiredType == REQUIRE_BEFORE){
			yearMax = year;
		}
		mYearAdapter = new NumericWheelAdapter(activity, yearMin, yearMax, "%4d");
		mMonthAdapter = new NumericWheelAdapter(activity, 1, 12, "%2d");
		// The day wheel starts with the days of the current month. updateDayAdapter resizes it when
		// the month or year wheel changes.
		mDayAdapter = new NumericWheelAdapter(activity, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%2d");

		mYearWheelView.setViewAdapter(mYearAdapter);
		mMonthWheelView.setViewAdapter(mMonthAdapter);
		mDayWheelView.setViewAdapter(mDayAdapter);

		// Wheel indexes map to values by offset: the year minus yearMin, the month 0 to 11 as in
		// Calendar.MONTH, and the day minus one. The hour and minute wheels start at 0, so their
		// index is the value itself.
		mYearWheelView.setCurrentItem(year - yearMin);
		mMonthWheelView.setCurrentItem(calendar.get(Calendar.MONTH));
		mDayWheelView.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);

		if (mWithTime){
			mTimerLayout.setVisibility(View.VISIBLE);

			mHourAdapter = new NumericWheelAdapter(activity,0,23,"%2d");
			mMinAdapter = new NumericWheelAdapter(activity, 0,59,"%2d");

			mHourWheelView.setViewAdapter(mHourAdapter);
			mMinWheelView.setViewAdapter(mMinAdapter);

			mHourWheelView.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY ));
			mMinWheelView.setCurrentItem(calendar.get(Calendar.MINUTE));

		}else{
			mTimerLayout.setVisibility(View.GONE);
			// Hidden wheels still hold today's month and day, and getCurrentSelectedCalendar and
			// the validity check still read them.
			if (!mWithDay)
				mDayWheelView.setVisibility(View.GONE);
			if (!mWithMonth)
				mMonthWheelView.setVisibility(View.GONE);

		}
		updateTitle();
	}

	private void initData(View v) {

		mDateLayout = (LinearLayout) v.findViewById(R.id.date_layout);
		mYearWheelView = (WheelView) v.findViewById(R.id.date_year);
		mMonthWheelView = (WheelView) v.findViewById(R.id.date_month);
		mDayWheelView = (WheelView) v.findViewById(R.id.date_day);

		mTimerLayout = (LinearLayout) v.findViewById(R.id.timer_layout);
		mHourWheelView = (WheelView) v.findViewById(R.id.timer_hour);
		mMinWheelView = (WheelView) v.findViewById(R.id.timer_min);


		// 设置日期选择可见数目
		mYearWheelView.setVisibleItems(5);
		mMonthWheelView.setVisibleItems(5);
		mDayWheelView.setVisibleItems(5);

		mHourWheelView.setVisibleItems(5);
		mMinWheelView.setVisibleItems(5);

		// Listeners are attached only after init has placed the wheels, so those initial positions
		// pass through none of the handlers below.
		init();

		mYearWheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				DialogDateTimeSelection.this.onYearValueChanged(oldValue,newValue);
			}
		});

		mMonthWheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				DialogDateTimeSelection.this.onMonthValueChanged(oldValue,newValue);
			}
		});

		mDayWheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				DialogDateTimeSelection.this.onDayValueChanged(oldValue,newValue);
			}
		});

		// 时分也不满足时间要求时回滚
		mHourWheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The check reads the hour and minute wheels through getCurrentSelectedCalendar.
				// With REQUIRE_AFTER and today selected, an hour earlier than now is rejected and
				// the wheel returns to oldValue.
				if (!DialogDateTimeSelection.this.isCurrentDateValid()){
					wheel.setCurrentItem(oldValue);
					return;
				}
				DialogDateTimeSelection.this.updateTitle();
			}
		});

		mMinWheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!DialogDateTimeSelection.this.isCurrentDateValid()){
					wheel.setCurrentItem(oldValue);
					return;
				}
				DialogDateTimeSelection.this.updateTitle();
			}
		});

		onDateChanged(null, 0, 0, 0);
	}

	@Override
    protected void onConfirmClicked() {
        // The string is taken from the wheels at the moment of the click. The TextView is set
        // before the callback runs.
        String dateTimeString = getCurrentCalendarString();
        if (mCurrentTextView != null){
            this.mCurrentTextView.setText(dateTimeString);
        }
        if (mCallBack != null){
        	mCallBack.onSelected(dateTimeString);
        }
        this.dismiss();
    }

	/**
	 * Compares the selection with the moment of the call, to the minute with time and to the day
	 * without.
	 */
	private boolean isCurrentDateValid(){
		// Example without time: under REQUIRE_AFTER, today passes and yesterday is rejected. Under
		// REQUIRE_BEFORE, today passes and tomorrow is rejected.
		if (this.mRequiredType == NO_REQUIRE) return true;

		Calendar c = this.getCurrentSelectedCalendar();
		if (this.mRequiredType == REQUIRE_BEFORE){
			if (isDateAfter(c)) return false;
		}else if (this.mRequiredType == REQUIRE_AFTER){
			if (isDateBefore(c)) return false;
		}
		return true;
	}

	private void onDayValueChanged(int oldValue, int newValue){
		if (!isCurrentDateValid()){
			// 不满足时间要求，回滚到上一个状态
			this.mDayWheelView.setCurrentItem(oldValue);
			return;
		}
		this.updateTitle();
	}

	private void onYearValueChanged(int oldValue, int newValue){
		if (!isCurrentDateValid()){
			// 不满足时间要求，回滚到上一个状态
			this.mYearWheelView.setCurrentItem(oldValue);
			return;
		}else{
			// 更新天数（仅二月的天数随年份变化）
			if ( this.mMonthWheelView.getCurrentItem() == Calendar.FEBRUARY)
			{
				updateDayAdapter();
			}
			this.updateTitle();
		}
	}

	private void updateDayAdapter(){
		// 更新天数
		Calendar c2 = this.getCurrentSelectedCalendar();
		// Measured from the 1st, so a selected 31 does not roll the month over.
		c2.set(Calendar.DAY_OF_MONTH, 1);
		// Example: going from January 31 to February in a common year gives max 28. That differs
		// from the count of 31, so a 28-item adapter replaces it and the old index is set again.
		int max = c2.getActualMaximum(Calendar.DATE);
		if(mDayAdapter.getItemsCount() != max) {
			int pos = mDayWheelView.getCurrentItem();
			// This adapter is built without the "%2d" pattern used in init; the text is trimmed
			// before parsing either way.
			mDayAdapter = new NumericWheelAdapter(this.activity, 1, max);
			mDayWheelView.setViewAdapter(mDayAdapter);
			mDayWheelView.setCurrentItem(pos);

		}
	}

	private void onMonthValueChanged(int oldValue,int newValue){
		if (!isCurrentDateValid()){
			// 不满足时间要求，回滚到上一个状态
			this.mMonthWheelView.setCurrentItem(oldValue);
			return;
		}else{
			// 更新天数
			updateDayAdapter();

			this.updateTitle();
		}
	}

	private void updateTitle(){
		this.setTitle(this.getCurrentCalendarString());
	}

	private String getCurrentCalendarString(){
		Calendar c = this.getCurrentSelectedCalendar();
		return this.sdf.format(c.getTime());
	}

	private Calendar getCurrentSelectedCalendar(){
		Calendar c = Calendar.getInstance();
		// Values come from the adapters' texts rather than the indexes, so the padded labels are
		// trimmed before parseInt.
		String y = mYearAdapter
				.getItemText(mYearWheelView.getCurrentItem()).toString();
		String mon = mMonthAdapter.getItemText(mMonthWheelView
				.getCurrentItem()).toString();
		String d = mDayAdapter
				.getItemText(mDayWheelView.getCurrentItem()).toString();

		int yi = Integer.parseInt(y.trim());
		int mi = Integer.parseInt(mon.trim());
		int di = Integer.parseInt(d.trim());
		// A day past the end of the month counts as its last day, which the day wheel then shows;
		// else the lenient calendar would roll into the next month before the wheel is resized.
		c.set(yi, mi - 1, 1);
		di = Math.min(di, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		if (mWithTime){
		c.set(yi, mi - 1, di, mHourWheelView.getCurrentItem(), mMinWheelView.getCurrentItem());
		}else{
			c.set(yi, mi - 1, di);
		}
		return c;
	}

	// 设置日期
	private String getDateTimeString(Calendar c) {
		if (mWithTime){
		c.set(mYearWheelView.getCurrentItem(), mMonthWheelView.getCurrentItem(), mDayWheelView.getCurrentItem(),mHourWheelView.getCurrentItem(),mMinWheelView.getCurrentItem());
		}else{
			c.set(mYearWheelView.getCurrentItem(), mMonthWheelView.getCurrentItem(), mDayWheelView.getCurrentItem());
		}
		dateTime = sdf.format(c.getTime());
		return dateTime;
	}

	SimpleDateFormat sdf = null;

	/**
	 * Combines the date held in dataObj, set by init, with the hour and minute wheels. The
	 * formatted text is stored in dateTime and shown as the title.
	 */
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		Calendar c2 = Calendar.getInstance();

		c2.set(dataObj.getYear(), dataObj.getMonth(), dataObj.getDay(),
				mHourWheelView.getCurrentItem(), mMinWheelView
				.getCurrentItem());
		dateTime = sdf.format(c2.getTime());
		setTitle(dateTime);
	}

	// 设置日期
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Only a non-null picker is handled. Each branch re-inits the picker with this object as
		// listener and shows the formatted date as the title. An out-of-range pick is replaced by
		// today, or under REQUIRE_BEFORE by two days before today.
		if (view != null) {
			Calendar c = Calendar.getInstance();
			if (mRequiredType == REQUIRE_AFTER) {
				// isDateAfter(DatePicker) takes midnight of the picked day against the current
				// instant. Today itself therefore never counts as after and falls to the reset
				// branch.
				if (DialogDateTimeSelection.this.isDateAfter(view)) {
				// 时间合法
				Log.e("DateTimePickerUtil", "after");
				view.init(view.getYear(), view.getMonth(), view
						.getDayOfMonth(), DialogDateTimeSelection.this);
				c.set(view.getYear(), view.getMonth(), view.getDayOfMonth(),mHourWheelView.getCurrentItem(),mMinWheelView.getCurrentItem());
				dateTime = sdf.format(c.getTime());
				setTitle(dateTime);

			} else {
				// 时间非法，改为系统时间，重置view
				c.set(c.get(Calendar.YEAR),
						c.get(Calendar.MONTH),
						c.get(Calendar.DATE),mHourWheelView.getCurrentItem(),mMinWheelView.getCurrentItem());
				view.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
						.get(Calendar.DATE), DialogDateTimeSelection.this);
				dateTime = sdf.format(c.getTime());
				setTitle(dateTime);
			}
		} else if (this.mRequiredType == REQUIRE_BEFORE) {

			if (DialogDateTimeSelection.this.isDateBefore(view)) {
				// 时间合法
				Log.e("DateTimePickerUtil", "before");
				view.init(view.getYear(), view.getMonth(), view
						.getDayOfMonth(), DialogDateTimeSelection.this);
				c.set(view.getYear(), view.getMonth(), view
						.getDayOfMonth());
				dateTime = sdf.format(c.getTime());
				setTitle(dateTime);
			} else {
				// 时间非法，改为系统时间，重置view
				c.set(c.get(Calendar.YEAR),
						c.get(Calendar.MONTH),
						c.get(Calendar.DATE),mHourWheelView.getCurrentItem(),mMinWheelView.getCurrentItem());
				c.add(Calendar.DATE, -2);
				view.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
						.get(Calendar.DATE), DialogDateTimeSelection.this);
				dateTime = sdf.format(c.getTime());
				setTitle(dateTime);
			}

		} else {
			// 无日期时间限制
			Log.e("DateTimePickerUtil", "no required");
			view.init(view.getYear(), view.getMonth(), view.getDayOfMonth(),
					DialogDateTimeSelection.this);
			c.set(view.getYear(), view.getMonth(), view.getDayOfMonth(),mHourWheelView.getCurrentItem(),mMinWheelView.getCurrentItem());
			dateTime = sdf.format(c.getTime());
			setTitle(dateTime);
		}
	}

	}

	// 是否晚于系统时间
	private boolean isDateAfter(Calendar selectDate) {
		// Compares against the current instant without cutting it, so under REQUIRE_BEFORE any
		// later minute on the same day counts as after.
		Calendar currentDate = Calendar.getInstance();
		if (selectDate.after(currentDate)) {
			return true;
		}// 晚于
		return false;
	}

	// 是否早于系统时间
	private boolean isDateBefore(Calendar selectDate) {
		Calendar currentDate = Calendar.getInstance();
		// The wheels stop at the minute, or at the day without time, so now is cut to the same;
		// else the current minute or today would lie a few milliseconds before it.
		currentDate.set(Calendar.SECOND, 0);
		currentDate.set(Calendar.MILLISECOND, 0);
		if (!mWithTime){
			currentDate.set(Calendar.HOUR_OF_DAY, 0);
			currentDate.set(Calendar.MINUTE, 0);
		}
		if (selectDate.before(currentDate)) {
			return true;
		}// 早于系统时间
		return false;
	}

	private boolean isDateAfter(DatePicker view) {
		Calendar currentDate = Calendar.getInstance();
		Calendar selectDate = Calendar.getInstance();
		selectDate.set(view.getYear(), view.getMonth(), view.getDayOfMonth(),
				0, 0, 0);
		if (selectDate.after(currentDate)) {
			return true;
		}// 晚于
		return false;
	}

	private boolean isDateBefore(DatePicker view) {
		Calendar currentDate = Calendar.getInstance();
		Calendar selectDate = Calendar.getInstance();
		LogExt.e("tmp", view.getYear() + "-" + view.getMonth() + "-" + view.getDayOfMonth());
		selectDate.set(view.getYear(), view.getMonth(), view.getDayOfMonth(),
				0, 0, 0);
		if (selectDate.before(currentDate)) {
			return true;
		}// 早于系统时间
		return false;
	}

	/**
	 * Receives the formatted selection from onConfirmClicked.
	 */
	public interface IDateTimeSelectionDone
	{
		public void onSelected(String dateTime);
	}
}
