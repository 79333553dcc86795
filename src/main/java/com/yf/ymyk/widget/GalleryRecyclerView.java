/*
 * RecyclerView that, on every touch event, asks its nearest ViewPager ancestor not to intercept
 * touches, so the pager does not take gestures meant for this list.
 */
package com.yf.ymyk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * 说明:当有view父亲有ViewPager时处理滑动事件上下左右滑动的兼容
 */

public class GalleryRecyclerView extends RecyclerView {
    public GalleryRecyclerView(Context context) {
        super(context);
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = this;

        // Walks up the parents to the first ViewPager. If there is none, getParent eventually
        // returns null and the resulting exception is swallowed, so the event is dispatched as
        // usual.
        try {
            while (!((parent = parent.getParent()) instanceof ViewPager)) ;

            parent.requestDisallowInterceptTouchEvent(true);
        } catch (Exception e) {
        }

        return super.dispatchTouchEvent(ev);
    }
}
