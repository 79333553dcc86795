/*
 * A NestedScrollView that starts with fill-viewport on, stretching its child to fill the viewport,
 * and that suppresses automatic scrolling toward focused or requested child rectangles.
 */
package com.yf.ymyk.widget.tui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class FitNestedScrollView extends NestedScrollView {

    public FitNestedScrollView(Context context) {
        this(context, null);
    }

    public FitNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // A zero delta means focus changes and child rectangle requests never move the scroll
        // position.
        return 0;
    }
}
