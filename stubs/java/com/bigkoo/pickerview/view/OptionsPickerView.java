// Stand-in for Android-PickerView's OptionsPickerView: up to three option lists, linked (setPicker) or independent (setNPicker).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Here the option wheels are ListViews, where tapping a row selects it, unlike the library's
 * scrolling WheelViews; the picker is also built from a title, a visibleCount and two listeners,
 * not from the library's PickerOptions.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener mSelectListener;
    private final OnOptionsSelectChangeListener mChangeListener;
    private final ListView[] mWheelViews = new ListView[3];
    private final int[] mSelected = new int[3];
    private boolean mLinked;
    private List<?> mOptions1;
    private List<?> mOptions2;
    private List<?> mOptions3;
    private List<?> mLinked2;
    private List<?> mLinked3;

    public OptionsPickerView(Context context, String title, int visibleCount, OnOptionsSelectListener selectListener,
                             OnOptionsSelectChangeListener changeListener) {
        super(context, title, visibleCount, null);
        mSelectListener = selectListener;
        mChangeListener = changeListener;
        for (int i = 0; i < 3; i++) {
            final int wheel = i;
            mWheelViews[i] = addWheel((parent, view, position, id) -> select(wheel, position));
        }
    }

    /** Linked lists: the second level depends on the first choice, the third on the first two. */
    public void setPicker(List<T> options1, List<? extends List<? extends T>> options2,
                          List<? extends List<? extends List<? extends T>>> options3) {
        mLinked = true;
        mOptions1 = options1;
        mLinked2 = options2;
        mLinked3 = options3;
        refresh(0);
    }

    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        mLinked = false;
        mOptions1 = options1;
        mOptions2 = options2;
        mOptions3 = options3;
        refresh(0);
    }

    public void setSelectOptions(int option1) {
        mSelected[0] = option1;
        refresh(0);
    }

    private static List<?> at(List<?> list, int index) {
        return list != null && index < list.size() ? (List<?>) list.get(index) : null;
    }

    private List<?> column(int wheel) {
        if (wheel == 0) return mOptions1;
        if (!mLinked) return wheel == 1 ? mOptions2 : mOptions3;
        return wheel == 1 ? at(mLinked2, mSelected[0]) : at(at(mLinked3, mSelected[0]), mSelected[1]);
    }

    private void refresh(int from) {
        for (int i = from; i < 3; i++) fill(mWheelViews[i], column(i), mSelected[i]);
    }

    private void select(int wheel, int position) {
        mSelected[wheel] = position;
        if (mLinked) {
            for (int i = wheel + 1; i < 3; i++) mSelected[i] = 0;
            refresh(wheel + 1);
        }
        if (mChangeListener != null) mChangeListener.onOptionsSelectChanged(mSelected[0], mSelected[1], mSelected[2]);
    }

    @Override
    void onSubmit(View v) {
        mSelectListener.onOptionsSelect(mSelected[0], mSelected[1], mSelected[2], v);
    }
}
