// Stand-in for huanghaibin's CalendarView: a month grid of day cells (weeks start on Sunday); tapping a day selects it unless the intercept listener blocks it.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CalendarView extends FrameLayout {

    private final java.util.Calendar mShown = java.util.Calendar.getInstance();
    private final int mCurYear = mShown.get(java.util.Calendar.YEAR);
    private final int mCurMonth = mShown.get(java.util.Calendar.MONTH) + 1;
    private final LinearLayout mGrid;
    private OnCalendarSelectListener mSelectListener;
    private OnMonthChangeListener mMonthChangeListener;
    private OnCalendarInterceptListener mInterceptListener;

    public interface OnCalendarSelectListener {
        /**
         * Never called by this stub, which has no date range. The library calls it when a day
         * outside its range is tapped.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShown.set(java.util.Calendar.DAY_OF_MONTH, 1);
        mGrid = new LinearLayout(context);
        mGrid.setOrientation(LinearLayout.VERTICAL);
        addView(mGrid);
        render();
    }

    public int getCurYear() {
        return mCurYear;
    }

    public int getCurMonth() {
        return mCurMonth;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    /** Blocked days are drawn faded. */
    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        mInterceptListener = listener;
        render();
    }

    public void scrollToPre() {
        moveMonth(-1);
    }

    public void scrollToNext() {
        moveMonth(1);
    }

    private void moveMonth(int delta) {
        mShown.add(java.util.Calendar.MONTH, delta);
        render();
        if (mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(mShown.get(java.util.Calendar.YEAR), mShown.get(java.util.Calendar.MONTH) + 1);
        }
    }

    private boolean blocked(Calendar day) {
        return mInterceptListener != null && mInterceptListener.onCalendarIntercept(day);
    }

    private void render() {
        mGrid.removeAllViews();
        int lead = mShown.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = mShown.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        LinearLayout week = null;
        for (int cell = 0; cell < (lead + days + 6) / 7 * 7; cell++) {
            if (cell % 7 == 0) {
                week = new LinearLayout(getContext());
                mGrid.addView(week);
            }
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            week.addView(text, new LinearLayout.LayoutParams(0, height, 1f));
            int dayOfMonth = cell - lead + 1;
            // Cells outside the month stay blank here, while the library's default grid shows the
            // neighbouring months' days.
            if (dayOfMonth < 1 || dayOfMonth > days) continue;
            final Calendar day = new Calendar();
            day.setYear(mShown.get(java.util.Calendar.YEAR));
            day.setMonth(mShown.get(java.util.Calendar.MONTH) + 1);
            day.setDay(dayOfMonth);
            text.setText(String.valueOf(dayOfMonth));
            text.setAlpha(blocked(day) ? 0.3f : 1f);
            text.setOnClickListener(v -> {
                if (blocked(day)) {
                    mInterceptListener.onCalendarInterceptClick(day, true);
                } else if (mSelectListener != null) {
                    // A tap only reports the day. Unlike the library, nothing is drawn as
                    // selected.
                    mSelectListener.onCalendarSelect(day, true);
                }
            });
        }
    }
}
