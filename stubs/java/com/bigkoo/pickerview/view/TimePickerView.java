// Stand-in for Android-PickerView's TimePickerView: one list per field enabled by setType (year 1900-2100, month, day, hour, minute, second).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Calendar mDate = Calendar.getInstance();
    private final ListView[] mWheelViews = new ListView[6];
    private final OnTimeSelectListener mSelectListener;
    private final OnTimeSelectChangeListener mChangeListener;

    public TimePickerView(Context context, boolean[] type, int visibleCount, View.OnClickListener cancelListener,
                          OnTimeSelectListener selectListener, OnTimeSelectChangeListener changeListener) {
        super(context, "", visibleCount, cancelListener);
        mSelectListener = selectListener;
        mChangeListener = changeListener;
        for (int i = 0; i < 6; i++) {
            final int wheel = i;
            // Each enabled field is a plain ListView here rather than the library's scrolling
            // wheel.
            if (type[i]) mWheelViews[i] = addWheel((parent, view, position, id) -> select(wheel, position));
        }
        refresh();
    }

    /**
     * Years are fixed at 1900 to 2100 here, while the library takes the range from its builder's
     * setRangDate.
     */
    private int first(int wheel) {
        return wheel == 0 ? 1900 : wheel == 2 ? 1 : 0;
    }

    private int last(int wheel) {
        return wheel == 0 ? 2100 : wheel == 1 ? 11 : wheel == 2 ? mDate.getActualMaximum(Calendar.DAY_OF_MONTH) : wheel == 3 ? 23 : 59;
    }

    private void refresh() {
        for (int i = 0; i < 6; i++) {
            if (mWheelViews[i] == null) continue;
            List<Integer> values = new ArrayList<>();
            for (int value = first(i); value <= last(i); value++) values.add(i == 1 ? value + 1 : value);
            fill(mWheelViews[i], values, mDate.get(FIELDS[i]) - first(i));
        }
    }

    private void select(int wheel, int position) {
        if (wheel == 2) {
            mDate.set(Calendar.DAY_OF_MONTH, 1 + position);
        } else {
            int day = mDate.get(Calendar.DAY_OF_MONTH);
            mDate.set(Calendar.DAY_OF_MONTH, 1);
            mDate.set(FIELDS[wheel], first(wheel) + position);
            mDate.set(Calendar.DAY_OF_MONTH, Math.min(day, mDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        refresh();
        if (mChangeListener != null) mChangeListener.onTimeSelectChanged(mDate.getTime());
    }

    @Override
    void onSubmit(View v) {
        mSelectListener.onTimeSelect(mDate.getTime(), v);
    }
}
