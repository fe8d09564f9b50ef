/*
 * Stand-in for PickerView (com.bigkoo.pickerview): a small working replacement written from this
 * app's calls, not the library's code.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

/**
 * One wheel per field chosen with setType (year 1900-2100, month, day, hours, minutes, seconds),
 * starting at the current time. The day wheel follows the chosen year and month.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    private final Calendar calendar = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
    }

    /** The lowest value shown for field i; the wheel's index 0 stands for it. */
    private static int min(int i) {
        switch (i) {
            case 0:
                return MIN_YEAR;
            case 1:
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    private int max(int i) {
        switch (i) {
            case 0:
                return MAX_YEAR;
            case 1:
                return 12;
            case 2:
                return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    /** The calendar's value for field i as shown (months from 1). */
    private int shown(int i) {
        int v = calendar.get(FIELDS[i]);
        return i == 1 ? v + 1 : v;
    }

    @Override
    protected void addPickers(LinearLayout row) {
        for (int i = 0; i < 6; i++) {
            if (options.type[i]) {
                pickers[i] = newPicker(row);
                fill(i);
                final int field = i;
                pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        readPickers();
                        if (field < 2 && pickers[2] != null) {
                            fill(2);
                        }
                    }
                });
            }
        }
    }

    private void fill(int i) {
        int lo = min(i);
        int hi = max(i);
        String label = options.labels[i] == null ? "" : options.labels[i];
        String[] values = new String[hi - lo + 1];
        for (int v = lo; v <= hi; v++) {
            values[v - lo] = v + label;
        }
        setValues(pickers[i], values, shown(i) - lo, options.cyclicTime);
    }

    /** Copies the wheels into the calendar, clamping the day to the chosen month's length. */
    private void readPickers() {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (pickers[2] != null) {
            day = pickers[2].getValue() + min(2);
        }
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (pickers[i] != null && i != 2) {
                int v = pickers[i].getValue() + min(i);
                calendar.set(FIELDS[i], i == 1 ? v - 1 : v);
            }
        }
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    @Override
    protected void onSubmit(View submitView) {
        readPickers();
        if (options.timeSelectListener != null) {
            Date date = calendar.getTime();
            options.timeSelectListener.onTimeSelect(date, submitView);
        }
    }
}
