/*
 * Full-screen calendar dialog that reports date picks and month changes to a listener and lets a
 * day be chosen only if its number is in the given array. The left and right areas page the
 * calendar back and forward, a tap on the root view dismisses it, and the header text follows the
 * shown month. Selection and paging both go through the same onSelect callback, told apart by its
 * flags.
 */
package com.yf.ymyk.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.yf.ymyk.R;

public class SelectCalendarDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private CalendarView mCalendarView;
    private int[] data;

    private SelectCalenderListener selectCalenderListener;

    /**
     * Receives the dialog, the chosen date or the first of a new month, whether a user click
     * caused it, and whether a month change caused it.
     */
    public interface SelectCalenderListener {

        void onSelect(Dialog dialog, Calendar calendar, boolean isClick, boolean isMonthChanged);
    }

    public SelectCalendarDialog(Context context, int[] arrays, SelectCalenderListener selectCalenderListener) {
        super(context, R.style.DIALOG_THEME);

        this.context = context;
        this.data = arrays;
        this.selectCalenderListener = selectCalenderListener;

        init(context);
    }

    private void init(final Context context) {

        //设置窗口铺满屏幕
        int top, bottom;
        // Copies the decor view's current top and bottom positions into its padding, then
        // stretches the window to match the parent on both axes.
        top = getWindow().getDecorView().getTop();
        bottom = getWindow().getDecorView().getBottom();
        getWindow().getDecorView().setPadding(0, top, 0, bottom);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        getWindow().setGravity(Gravity.NO_GRAVITY);

        // The back key cannot close it; the root view click handler dismisses it instead.
        setCancelable(false);

        View view = getLayoutInflater().inflate(R.layout.dialog_select_calendar, null);

        view.findViewById(R.id.rootView).setOnClickListener(this);
        view.findViewById(R.id.leftLayout).setOnClickListener(this);
        view.findViewById(R.id.rightLayout).setOnClickListener(this);

        TextView mDateTxt = view.findViewById(com.yf.mangqu.R.id.dateTxt);
        mCalendarView = view.findViewById(R.id.calendarView);

        // Header text is the year followed by 年 and the month followed by 月.
        mDateTxt.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月");

        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                Log.e("onDateSelected", "  -- " + calendar.getYear() + "  --  " + calendar.getMonth() + "  -- " + calendar.getDay() + "  --  " + isClick);

                mDateTxt.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");

                if (null != selectCalenderListener) {
                    selectCalenderListener.onSelect(SelectCalendarDialog.this, calendar, isClick, false);
                }
            }

        });

        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {

            @Override
            public void onMonthChange(int year, int month) {

                mDateTxt.setText(year + "年" + month + "月");


                // A date built for day 1 of the new month is passed with both isClick and
                // isMonthChanged true.
                Calendar calendar = new Calendar();
                calendar.setYear(year);
                calendar.setMonth(month);
                calendar.setDay(1);

                if (null != selectCalenderListener) {
                    selectCalenderListener.onSelect(SelectCalendarDialog.this, calendar, true, true);
                }
            }
        });

        mCalendarView.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {

            @Override
            public boolean onCalendarIntercept(Calendar calendar) {//日期不可点击

                // Returning true blocks the day. A day is allowed only when its day of month
                // equals a value in data, so {3, 15} enables the 3rd and 15th of every month; a
                // null array blocks every day.
                if (null != data) {

                    int day = calendar.getDay();

                    for (int i : data) {

                        if (day == i) return false;
                    }
                }

                return true;
            }

            @Override
            public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
                // Shown when a blocked day is tapped.
                Toast.makeText(getContext(), "当前日期无数据，请选择其他日期", Toast.LENGTH_SHORT).show();
            }
        });

        setContentView(view);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.leftLayout) {

            mCalendarView.scrollToPre();

        } else if (id == R.id.rightLayout) {

            mCalendarView.scrollToNext();

        } else if (id == R.id.rootView) {

            dismiss();

        }
    }

}
