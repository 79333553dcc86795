/*
 * Gives a LinearLayout a state-dependent background from its TUILinearLayout attributes. Every
 * constructor runs initAttr, which builds a TUIHelper, applies the background once and keeps the
 * helper for later changes through getUiHelper. Only background slots are mapped, so text and
 * drawable slots stay unset and those updates do nothing.
 */
package com.yf.ymyk.widget.tui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.yf.ymyk.R;

/**
 * LinearLayout whose background is built by TUIHelper from styled attributes and applied through
 * updateBackground.
 */
public class TUILinearLayout extends LinearLayout implements IView {

    /**
     * Assigned on every constructor path, so it is not null once construction ends.
     */
    private TUIHelper<IView> uiHelper;

    public TUILinearLayout(Context context) {
        super(context);
        initAttr(null);
    }

    public TUILinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs);
    }

    public TUILinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(attrs);
    }

    public TUILinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttr(attrs);
    }

    private void initAttr(AttributeSet attrs){
        if (null == attrs){
            // A helper with no values changes nothing until a run-time setter such as
            // bgStrokeColorDefault marks a slot.
            uiHelper = new TUIHelper.Builder<IView>(this, null).build();
        }else {
            // The literal numbers below are positions in R.styleable.TUILinearLayout. They must
            // match the order of that styleable's attributes, or each value is read into the wrong
            // slot.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TUILinearLayout);

            // indices into R.styleable.TUILinearLayout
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

            // Recycling here is fine because TUIHelper's constructor has already copied every
            // value out of the array.
            ta.recycle();
        }
    }

    public TUIHelper<IView> getUiHelper() {
        return uiHelper;
    }

    @Override
    public void updateBackground(Drawable drawable) {
        // The helper calls this only when some background attribute was set, so android:background
        // stays otherwise.
        setBackground(drawable);
    }
}
