/*
 * Builds and shows a dialog for picking a date, and optionally an hour and minute, on wheel views,
 * then writes the chosen value as text into a given TextView on confirm. The public method named
 * like the class inflates the layout, binds every view field, calls init to fill the wheels from
 * today, sizes the window and attaches the listeners. init and all wheel listeners use those bound
 * fields, so that method must run first. Each wheel change is checked against the current moment
 * under the chosen requirement and reverted to its old item if it lands on the wrong side;
 * otherwise the title shows the formatted selection. The selection is read back by parsing the
 * adapters' item texts into a Calendar, which feeds the title, the validity check and the
 * confirmed text.
 */
package com.solrevik.comlib.android.widget.datetime;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.solrevik.comlib.R;
import com.solrevik.comlib.android.widget.wheel.OnWheelChangedListener;
import com.solrevik.comlib.android.widget.wheel.WheelView;
import com.solrevik.comlib.android.widget.wheel.adapters.NumericWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Implements the platform date and time picker listener interfaces, while the dialog itself is
 * driven by the change listeners registered on the wheels.
 */
public class DateTimePickerUtil implements DatePicker.OnDateChangedListener,
        TimePicker.OnTimeChangedListener {

    private Activity activity;
    private Dialog dialog;
    private String initDateTime;

    private LinearLayout mDateLayout;
    private WheelView mYearWheelView;
    private WheelView mMonthWheelView;
    private WheelView mDayWheelView;

    private LinearLayout mTimerLayout;
    private WheelView mHourWheelView;
    private WheelView mMinWheelView;

    private TextView mTitle;

    private Button mConfirm;
    private Button mCancel;

    private NumericWheelAdapter mYearAdapter;
    private NumericWheelAdapter mMonthAdapter;
    private NumericWheelAdapter mDayAdapter;

    private NumericWheelAdapter mHourAdapter;
    private NumericWheelAdapter mMinAdapter;

    /**
     * Requirement types: REQUIRE_AFTER keeps the selection from falling before now and starts the
     * year range at the current year; REQUIRE_BEFORE keeps it from falling after now and ends the
     * range there.
     */
    public static final int NO_REQUIRE = 0;
    public static final int REQUIRE_AFTER = 1;
    public static final int REQUIRE_BEFORE = 2;

    /**
     * Last formatted text built by the picker callbacks and getDateTimeString.
     */
    private String dateTime = "";
    private int mRequiredType = NO_REQUIRE;
    /**
     * Chooses the format pattern at construction, and whether the hour and minute wheels are shown
     * and read.
     */
    private boolean mWithTime = false;

    /**
     * Set only in initConsutrctor, so the pattern follows the mWithTime value passed to the
     * constructor.
     */
    SimpleDateFormat sdf = null;
    DateObject dataObj = null;

    public DateTimePickerUtil(Activity activity) {
        initConsutrctor(activity, NO_REQUIRE, false);
    }

    public DateTimePickerUtil(Activity activity, int requiredType) {
        initConsutrctor(activity, requiredType, false);
    }

    public DateTimePickerUtil(Activity activity, int requiredType, boolean withTime) {
        initConsutrctor(activity, requiredType, withTime);
    }

    /**
     * Shared by all three constructors. requiredType is not checked; a value other than the three
     * constants keeps the full year range in init and passes every check in isCurrentDateValid, as
     * NO_REQUIRE does.
     */
    private void initConsutrctor(Activity activity, int requiredType, boolean withTime) {
        this.activity = activity;
        this.mRequiredType = requiredType;
        this.mWithTime = withTime;
        if (this.mWithTime) {
            // The pattern gives the text of both the title and the target TextView:
            // year-month-day, plus hour:minute with time.
            this.sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        } else {
            this.sdf = new SimpleDateFormat("yyyy-MM-dd");
        }
    }

    /**
     * Needs the wheel and layout fields already bound. Fills the adapters from today's date and
     * selects today. With current year Y the year wheel spans Y-20 to Y+20 (41 items) at index 20;
     * under REQUIRE_AFTER it spans Y to Y+20 at index 0; under REQUIRE_BEFORE it spans Y-20 to Y
     * at index 20.
     */
    public void init() {

        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        int curDate = calendar.get(Calendar.DATE);
        dataObj = new DateObject(curYear, curMonth, curDate, 1);

        int minYear = curYear - 20;
        int maxYear = curYear + 20;
        if (mRequiredType == REQUIRE_AFTER) {
            minYear = curYear;
        } else if (mRequiredType == REQUIRE_BEFORE) {
            maxYear = curYear;
        }

        this.mYearAdapter = new NumericWheelAdapter(activity, minYear, maxYear, "%4d");
        this.mMonthAdapter = new NumericWheelAdapter(activity, 1, 12, "%2d");
        // Sized to the current month's length; updateDayAdapter resizes it when the selected month
        // or year changes.
        this.mDayAdapter = new NumericWheelAdapter(activity, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%2d");

        this.mYearWheelView.setViewAdapter(mYearAdapter);
        this.mMonthWheelView.setViewAdapter(mMonthAdapter);
        this.mDayWheelView.setViewAdapter(mDayAdapter);

        // Indices are offsets into each adapter: the year is counted from minYear, the zero-based
        // Calendar month lands on item 1 at index 0, and the day is the day of the month minus 1.
        this.mYearWheelView.setCurrentItem(curYear - minYear);
        this.mMonthWheelView.setCurrentItem(calendar.get(Calendar.MONTH));
        this.mDayWheelView.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);

        if (mWithTime) {
            mTimerLayout.setVisibility(View.VISIBLE);
            // Both adapters start at 0, so a wheel index equals the hour or minute value, which
            // getCurrentSelectedCalendar relies on when it reads getCurrentItem directly.
            this.mHourAdapter = new NumericWheelAdapter(activity, 0, 23, "%2d");
            this.mMinAdapter = new NumericWheelAdapter(activity, 0, 59, "%2d");
            this.mHourWheelView.setViewAdapter(mHourAdapter);
            this.mMinWheelView.setViewAdapter(mMinAdapter);
            this.mHourWheelView.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
            this.mMinWheelView.setCurrentItem(calendar.get(Calendar.MINUTE));
        } else {
            // Without time the hour and minute wheels get no adapters; getCurrentSelectedCalendar
            // reads them only when mWithTime is set.
            mTimerLayout.setVisibility(View.GONE);
        }

        updateTitle();
    }

    private void setTitle(String s) {
        this.mTitle.setText(s);
    }

    /**
     * Has a return type, so it is an ordinary method despite sharing the class name. Each call
     * inflates a new layout and rebinds every view field, so the most recently built dialog owns
     * them.
     */
    public Dialog DateTimePickerUtil(final TextView inputDate) {

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.common_datetime, null);

        this.mDateLayout = (LinearLayout) layout.findViewById(R.id.date_layout);
        this.mYearWheelView = (WheelView) layout.findViewById(R.id.date_year);
        this.mMonthWheelView = (WheelView) layout.findViewById(R.id.date_month);
        this.mDayWheelView = (WheelView) layout.findViewById(R.id.date_day);

        this.mTimerLayout = (LinearLayout) layout.findViewById(R.id.timer_layout);
        this.mHourWheelView = (WheelView) layout.findViewById(R.id.timer_hour);
        this.mMinWheelView = (WheelView) layout.findViewById(R.id.timer_min);

        this.mTitle = (TextView) layout.findViewById(R.id.date_title);
        this.mConfirm = (Button) layout.findViewById(R.id.btn_confirm);
        this.mCancel = (Button) layout.findViewById(R.id.btn_cancel);

        // Must follow the lookups above, since init sets adapters and items on these wheels.
        this.init();

        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(layout);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Integer division comes first: a 1080-pixel display gives 1080 / 10 * 9 = 972, and 1085
        // also gives 108 * 9 = 972.
        params.width = window.getWindowManager().getDefaultDisplay().getWidth() / 10 * 9;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // Confirm writes the same string the title shows; cancel only dismisses and leaves the
        // TextView unchanged.
        mConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                inputDate.setText(getCurrentCalendarString());
                dialog.dismiss();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Registered after init, so the items init selects are set before any listener exists and
        // are not checked.
        this.mYearWheelView.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                DateTimePickerUtil.this.onYearValueChanged(oldValue, newValue);
            }
        });
        this.mMonthWheelView.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                DateTimePickerUtil.this.onMonthValueChanged(oldValue, newValue);
            }
        });
        this.mDayWheelView.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                DateTimePickerUtil.this.onDayValueChanged(oldValue, newValue);
            }
        });

        // A time on the wrong side of now is undone as on the date wheels.
        this.mHourWheelView.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!DateTimePickerUtil.this.isCurrentDateValid()) {
                    wheel.setCurrentItem(oldValue);
                    return;
                }
                DateTimePickerUtil.this.updateTitle();
            }
        });
        this.mMinWheelView.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!DateTimePickerUtil.this.isCurrentDateValid()) {
                    wheel.setCurrentItem(oldValue);
                    return;
                }
                DateTimePickerUtil.this.updateTitle();
            }
        });

        this.onDateChanged(null, 0, 0, 0);

        // The dialog is shown before it is returned, so the caller gets a live dialog it can
        // dismiss.
        dialog.show();

        return dialog;
    }

    /**
     * Under a requirement the whole selection is compared with the current moment, to the minute
     * with time and to the day without.
     */
    private boolean isCurrentDateValid() {
        if (mRequiredType == NO_REQUIRE) {
            return true;
        } else {
            // Example under REQUIRE_AFTER without time: choosing today gives today's date with the
            // time of day from getInstance, and isDateBefore compares it with today at midnight,
            // so it is valid; yesterday falls before that midnight and is rejected.
            Calendar calendar = getCurrentSelectedCalendar();
            if (mRequiredType == REQUIRE_BEFORE) {
                if (isDateAfter(calendar)) return false;
            } else if (mRequiredType == REQUIRE_AFTER) {
                if (isDateBefore(calendar)) return false;
            }
        }
        return true;
    }

    /**
     * Rejected moves restore the old index and skip the title update, so the title keeps showing
     * the last valid selection.
     */
    private void onDayValueChanged(int oldValue, int newValue) {
        if (!isCurrentDateValid()) {
            this.mDayWheelView.setCurrentItem(oldValue);
            return;
        }
        this.updateTitle();
    }

    /**
     * The check runs before the day wheel is resized, so a rejected year leaves the day adapter as
     * it was.
     */
    private void onYearValueChanged(int oldValue, int newValue) {
        if (!isCurrentDateValid()) {
            this.mYearWheelView.setCurrentItem(oldValue);
            return;
        }
        // only February's length depends on the year (item index is zero-based)
        if (this.mMonthWheelView.getCurrentItem() == Calendar.FEBRUARY) {
            updateDayAdapter();
        }
        this.updateTitle();
    }

    /**
     * Rebuilds the day adapter only when the length changes, for example from 28 to 29 days when a
     * leap year is chosen in February. The day index is kept across the swap. The new adapter is
     * built without the "%2d" format used in init.
     */
    private void updateDayAdapter() {
        Calendar selectedCalendar = getCurrentSelectedCalendar();
        // measured from the 1st: day 31 of a shorter month would roll over into the next month
        selectedCalendar.set(Calendar.DAY_OF_MONTH, 1);
        int dayNum = selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (this.mDayAdapter.getItemsCount() != dayNum) {
            int curDayItem = this.mDayWheelView.getCurrentItem();
            this.mDayAdapter = new NumericWheelAdapter(this.activity, 1, dayNum);
            this.mDayWheelView.setViewAdapter(this.mDayAdapter);
            this.mDayWheelView.setCurrentItem(curDayItem);
        }
    }

    /**
     * Every accepted month change recomputes the day count, since month lengths differ.
     */
    private void onMonthValueChanged(int oldValue, int newValue) {
        if (!isCurrentDateValid()) {
            this.mMonthWheelView.setCurrentItem(oldValue);
            return;
        }
        updateDayAdapter();
        this.updateTitle();
    }

    private void updateTitle() {
        this.setTitle(getCurrentCalendarString());
    }

    /**
     * Used by both the title and the confirm button, so what the user sees is what gets written.
     */
    private String getCurrentCalendarString() {
        Calendar calendar = getCurrentSelectedCalendar();
        return sdf.format(calendar.getTime());
    }

    /**
     * Reads item texts rather than indices, so the year is the real year and not its offset from
     * minYear. The texts are trimmed because the "%4d" and "%2d" formats pad with spaces, turning
     * " 5" into 5.
     */
    private Calendar getCurrentSelectedCalendar() {
        Calendar calendar = Calendar.getInstance();
        String yearText = this.mYearAdapter.getItemText(this.mYearWheelView.getCurrentItem()).toString();
        String month = this.mMonthAdapter.getItemText(this.mMonthWheelView.getCurrentItem()).toString();
        String day = this.mDayAdapter.getItemText(this.mDayWheelView.getCurrentItem()).toString();
        int year = Integer.parseInt(yearText.trim());
        int monthInt = Integer.parseInt(month.trim());
        int dayInt = Integer.parseInt(day.trim());
        // A day past the end of the month counts as its last day, which the day wheel then shows;
        // else the lenient calendar would roll into the next month before the wheel is resized.
        calendar.set(year, (monthInt - 1), 1);
        // Example: day 31 chosen while a 30-day month is selected becomes 30.
        dayInt = Math.min(dayInt, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        if (mWithTime) {
            calendar.set(year, (monthInt - 1), dayInt,
                    this.mHourWheelView.getCurrentItem(),
                    this.mMinWheelView.getCurrentItem());
        } else {
            // Only the date fields are set. Hour, minute, second and millisecond stay at the
            // current time from getInstance(), a moment just before the now of the comparisons.
            calendar.set(year, (monthInt - 1), dayInt);
        }
        return calendar;
    }

    private String getDateTimeString(Calendar calendar) {
        if (mWithTime) {
            calendar.set(mYearWheelView.getCurrentItem(),
                    mMonthWheelView.getCurrentItem(),
                    mDayWheelView.getCurrentItem(),
                    mHourWheelView.getCurrentItem(),
                    mMinWheelView.getCurrentItem());
        } else {
            calendar.set(mYearWheelView.getCurrentItem(),
                    mMonthWheelView.getCurrentItem(),
                    mDayWheelView.getCurrentItem());
        }
        dateTime = sdf.format(calendar.getTime());
        return dateTime;
    }

    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(dataObj.getYear(), dataObj.getMonth(), dataObj.getDay(),
                mHourWheelView.getCurrentItem(), mMinWheelView.getCurrentItem());
        dateTime = sdf.format(calendar.getTime());
        setTitle(dateTime);
    }

    public void onDateChanged(DatePicker datepicker, int year, int monthOfYear, int dayOfMonth) {
        // Returns without action when the picker is null. Each branch calls init on the picker
        // again, which passes this object back as its listener.
        if (datepicker != null) {
            Calendar calendar = Calendar.getInstance();
            // The picker's date is kept if it lies after now; otherwise the picker is reset to
            // today with the hour and minute wheels' values.
            if (mRequiredType == REQUIRE_AFTER) {
                if (isDateAfter(datepicker)) {
                    Log.e("DateTimePickerUtil", "after");
                    datepicker.init(datepicker.getYear(), datepicker.getMonth(), datepicker.getDayOfMonth(), this);
                    calendar.set(datepicker.getYear(), datepicker.getMonth(), datepicker.getDayOfMonth(),
                            mHourWheelView.getCurrentItem(), mMinWheelView.getCurrentItem());
                    dateTime = sdf.format(calendar.getTime());
                    this.setTitle(dateTime);
                } else {
                    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
                            mHourWheelView.getCurrentItem(), mMinWheelView.getCurrentItem());
                    datepicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), this);
                    dateTime = sdf.format(calendar.getTime());
                    this.setTitle(dateTime);
                }
            } else if (mRequiredType == REQUIRE_BEFORE) {
                // isDateBefore(DatePicker) counts today as before, so this else branch only sees
                // tomorrow or later, and it resets the picker to two days before today.
                if (isDateBefore(datepicker)) {
                    Log.e("DateTimePickerUtil", "before");
                    datepicker.init(datepicker.getYear(), datepicker.getMonth(), datepicker.getDayOfMonth(), this);
                    calendar.set(datepicker.getYear(), datepicker.getMonth(), datepicker.getDayOfMonth());
                    dateTime = sdf.format(calendar.getTime());
                    this.setTitle(dateTime);
                } else {
                    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
                            mHourWheelView.getCurrentItem(), mMinWheelView.getCurrentItem());
                    calendar.add(Calendar.DAY_OF_MONTH, -2);
                    datepicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), this);
                    dateTime = sdf.format(calendar.getTime());
                    this.setTitle(dateTime);
                }
            } else {
                Log.e("DateTimePickerUtil", "no required");
                datepicker.init(datepicker.getYear(), datepicker.getMonth(), datepicker.getDayOfMonth(), this);
                calendar.set(datepicker.getYear(), datepicker.getMonth(), datepicker.getDayOfMonth(),
                        mHourWheelView.getCurrentItem(), mMinWheelView.getCurrentItem());
                dateTime = sdf.format(calendar.getTime());
                this.setTitle(dateTime);
            }
        }
    }

    /**
     * now is not truncated. A selection for today without time, or for the current minute with
     * time, keeps time fields that getInstance read just before this now, so it does not count as
     * after.
     */
    private boolean isDateAfter(Calendar calendar) {
        Calendar now = Calendar.getInstance();
        if (calendar.after(now)) return true;
        return false;
    }

    private boolean isDateBefore(Calendar calendar) {
        Calendar now = Calendar.getInstance();
        // The wheels stop at the minute, or at the day without time, so now is cut to the same;
        // else the current minute or today would lie a few milliseconds before it.
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        // Example without time: now becomes today at 00:00:00.000, so any selection today is not
        // before it, while yesterday is.
        if (!mWithTime) {
            now.set(Calendar.HOUR_OF_DAY, 0);
            now.set(Calendar.MINUTE, 0);
        }
        if (calendar.before(now)) return true;
        return false;
    }

    /**
     * The picker's day is set to 00:00:00, with milliseconds left from getInstance, and compared
     * with the untruncated now, so today is not after and tomorrow is.
     */
    private boolean isDateAfter(DatePicker datepicker) {
        Calendar now = Calendar.getInstance();
        Calendar datecald = Calendar.getInstance();
        datecald.set(datepicker.getYear(), datepicker.getMonth(), datepicker.getDayOfMonth(), 0, 0, 0);
        if (datecald.after(now)) return true;
        return false;
    }

    /**
     * By the same comparison, today at 00:00:00 lies before the current moment, so today counts as
     * before.
     */
    private boolean isDateBefore(DatePicker datepicker) {
        Calendar now = Calendar.getInstance();
        Calendar datecald = Calendar.getInstance();
        Log.e("tmp", datepicker.getYear() + "-" + datepicker.getMonth() + "-" + datepicker.getDayOfMonth());
        datecald.set(datepicker.getYear(), datepicker.getMonth(), datepicker.getDayOfMonth(), 0, 0, 0);
        if (datecald.before(now)) return true;
        return false;
    }

}
