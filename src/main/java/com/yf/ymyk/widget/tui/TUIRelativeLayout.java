/*
 * RelativeLayout whose background comes from a TUIHelper built out of per-state solid, stroke,
 * corner, ripple and gradient attributes. Each constructor calls super and then initAttr. Only
 * when an AttributeSet is present does initAttr read R.styleable.TUIRelativeLayout, build the
 * helper, apply the background and recycle the array. The layout passes itself to the builder as
 * an IView, takes the drawable through updateBackground, and makes the helper reachable through
 * getUiHelper.
 */
package com.yf.ymyk.widget.tui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yf.ymyk.R;

/**
 * Implements IView so it can serve as the builder's target type; only background updates are
 * accepted.
 */
public class TUIRelativeLayout extends RelativeLayout implements IView {

    /**
     * Assigned on either branch of initAttr, so it is never null after construction.
     */
    private TUIHelper<IView> uiHelper;

    public TUIRelativeLayout(Context context) {
        super(context);
        // Passing null skips attribute reading, so the helper starts without a TypedArray and no
        // background is applied.
        initAttr(null);
    }

    public TUIRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs);
    }

    public TUIRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(attrs);
    }

    public TUIRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // This super constructor exists only from API level 21.
        initAttr(attrs);
    }

    private void initAttr(AttributeSet attrs){
        // No attributes means no styled values and no updateBackground call; the layout keeps its
        // superclass background.
        if (null == attrs){
            uiHelper = new TUIHelper.Builder<IView>(this, null).build();
        }else {
            // The literals below index R.styleable.TUIRelativeLayout and must be rechecked if that
            // declare-styleable changes. Assigning inside the parentheses stores the helper before
            // its background update runs.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TUIRelativeLayout);

            // indices into R.styleable.TUIRelativeLayout
            (uiHelper = new TUIHelper.Builder<IView>(this, ta)
                    //background
                    .bgSolidDefault(26)
                    .bgSolidPressed(29)
                    .bgSolidSelected(30)
                    .bgSolidFocused(28)
                    .bgSolidDisabled(27)
                    .bgStrokeDefault(36)
                    .bgStrokePressed(39)
                    .bgStrokeSelected(40)
                    .bgStrokeFocused(38)
                    .bgStrokeDisabled(37)
                    .bgStrokeColorDefault(31)
                    .bgStrokeColorPressed(34)
                    .bgStrokeColorSelected(35)
                    .bgStrokeColorFocused(33)
                    .bgStrokeColorDisabled(32)
                    .bgCorner(0)
                    .bgCornerTopLeft(3)
                    .bgCornerTopRight(4)
                    .bgCornerBottomRight(2)
                    .bgCornerBottomLeft(1)
                    .bgRipplePressed(25)
                    .bgGradientStartColorDefault(20)
                    .bgGradientStartColorPressed(23)
                    .bgGradientStartColorSelected(24)
                    .bgGradientStartColorFocused(22)
                    .bgGradientStartColorDisabled(21)
                    .bgGradientCenterColorDefault(5)
                    .bgGradientCenterColorPressed(8)
                    .bgGradientCenterColorSelected(9)
                    .bgGradientCenterColorFocused(7)
                    .bgGradientCenterColorDisabled(6)
                    .bgGradientEndColorDefault(15)
                    .bgGradientEndColorPressed(18)
                    .bgGradientEndColorSelected(19)
                    .bgGradientEndColorFocused(17)
                    .bgGradientEndColorDisabled(16)
                    .bgGradientDirectionDefault(10)
                    .bgGradientDirectionPressed(13)
                    .bgGradientDirectionSelected(14)
                    .bgGradientDirectionFocused(12)
                    .bgGradientDirectionDisabled(11)
                    .build())
                    .updateBackground();

            // Recycled after the helper has been built and the background applied; the array may
            // not be used afterwards.
            ta.recycle();
        }
    }

    public TUIHelper<IView> getUiHelper() {
        // The same helper instance created in initAttr.
        return uiHelper;
    }

    @Override
    public void updateBackground(Drawable drawable) {
        // Sets the helper's drawable as the background, replacing any previous one; null removes
        // it.
        setBackground(drawable);
    }
}
