/*
 * Builds this view's background and text color list from its TUITextView attributes once, in the
 * constructor, and receives them back through the ITextView callbacks that TUIHelper calls. The
 * shorter constructors chain to the three-argument one with the theme's textViewStyle. So super()
 * applies android:textColor and other TextView attributes before the helper runs. The helper stays
 * available through getUiHelper for run-time changes such as a new default text color.
 */
package com.yf.ymyk.widget.tui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yf.ymyk.R;

/**
 * TextView whose state-dependent background and text color come from tui_ attributes (the
 * TUITextView styleable), like TUIButton without the compound drawables.
 */
public class TUITextView extends TextView implements ITextView {

    /**
     * Assigned on every constructor path, so it is not null once construction ends.
     */
    private TUIHelper<ITextView> uiHelper;

    public TUITextView(Context context) {
        this(context, null);
    }

    public TUITextView(Context context, AttributeSet attrs) {
        // textViewStyle keeps the theme's TextView style, as TextView's own two-argument
        // constructor does.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TUITextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A view with no attributes gets an empty helper, and nothing is applied here.
        if (attrs == null) {
            uiHelper = new TUIHelper.Builder<ITextView>(this, null).build();
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TUITextView);
        // The generated R.styleable constants keep each index right if the styleable changes. No
        // drawable or src slots are mapped, so only background and text are built.
        uiHelper = new TUIHelper.Builder<ITextView>(this, ta)
                .bgSolidDefault(R.styleable.TUITextView_tui_bgSolidDefault)
                .bgSolidPressed(R.styleable.TUITextView_tui_bgSolidPressed)
                .bgSolidSelected(R.styleable.TUITextView_tui_bgSolidSelected)
                .bgSolidFocused(R.styleable.TUITextView_tui_bgSolidFocused)
                .bgSolidDisabled(R.styleable.TUITextView_tui_bgSolidDisabled)
                .bgStrokeDefault(R.styleable.TUITextView_tui_bgStrokeDefault)
                .bgStrokePressed(R.styleable.TUITextView_tui_bgStrokePressed)
                .bgStrokeSelected(R.styleable.TUITextView_tui_bgStrokeSelected)
                .bgStrokeFocused(R.styleable.TUITextView_tui_bgStrokeFocused)
                .bgStrokeDisabled(R.styleable.TUITextView_tui_bgStrokeDisabled)
                .bgStrokeColorDefault(R.styleable.TUITextView_tui_bgStrokeColorDefault)
                .bgStrokeColorPressed(R.styleable.TUITextView_tui_bgStrokeColorPressed)
                .bgStrokeColorSelected(R.styleable.TUITextView_tui_bgStrokeColorSelected)
                .bgStrokeColorFocused(R.styleable.TUITextView_tui_bgStrokeColorFocused)
                .bgStrokeColorDisabled(R.styleable.TUITextView_tui_bgStrokeColorDisabled)
                .bgCorner(R.styleable.TUITextView_tui_bgCorner)
                .bgCornerTopLeft(R.styleable.TUITextView_tui_bgCornerTopLeft)
                .bgCornerTopRight(R.styleable.TUITextView_tui_bgCornerTopRight)
                .bgCornerBottomRight(R.styleable.TUITextView_tui_bgCornerBottomRight)
                .bgCornerBottomLeft(R.styleable.TUITextView_tui_bgCornerBottomLeft)
                .bgRipplePressed(R.styleable.TUITextView_tui_bgRipplePressed)
                .bgGradientStartColorDefault(R.styleable.TUITextView_tui_bgGradientStartColorDefault)
                .bgGradientStartColorPressed(R.styleable.TUITextView_tui_bgGradientStartColorPressed)
                .bgGradientStartColorSelected(R.styleable.TUITextView_tui_bgGradientStartColorSelected)
                .bgGradientStartColorFocused(R.styleable.TUITextView_tui_bgGradientStartColorFocused)
                .bgGradientStartColorDisabled(R.styleable.TUITextView_tui_bgGradientStartColorDisabled)
                .bgGradientCenterColorDefault(R.styleable.TUITextView_tui_bgGradientCenterColorDefault)
                .bgGradientCenterColorPressed(R.styleable.TUITextView_tui_bgGradientCenterColorPressed)
                .bgGradientCenterColorSelected(R.styleable.TUITextView_tui_bgGradientCenterColorSelected)
                .bgGradientCenterColorFocused(R.styleable.TUITextView_tui_bgGradientCenterColorFocused)
                .bgGradientCenterColorDisabled(R.styleable.TUITextView_tui_bgGradientCenterColorDisabled)
                .bgGradientEndColorDefault(R.styleable.TUITextView_tui_bgGradientEndColorDefault)
                .bgGradientEndColorPressed(R.styleable.TUITextView_tui_bgGradientEndColorPressed)
                .bgGradientEndColorSelected(R.styleable.TUITextView_tui_bgGradientEndColorSelected)
                .bgGradientEndColorFocused(R.styleable.TUITextView_tui_bgGradientEndColorFocused)
                .bgGradientEndColorDisabled(R.styleable.TUITextView_tui_bgGradientEndColorDisabled)
                .bgGradientDirectionDefault(R.styleable.TUITextView_tui_bgGradientDirectionDefault)
                .bgGradientDirectionPressed(R.styleable.TUITextView_tui_bgGradientDirectionPressed)
                .bgGradientDirectionSelected(R.styleable.TUITextView_tui_bgGradientDirectionSelected)
                .bgGradientDirectionFocused(R.styleable.TUITextView_tui_bgGradientDirectionFocused)
                .bgGradientDirectionDisabled(R.styleable.TUITextView_tui_bgGradientDirectionDisabled)
                .textColorDefault(R.styleable.TUITextView_tui_textColorDefault)
                .textColorPressed(R.styleable.TUITextView_tui_textColorPressed)
                .textColorSelected(R.styleable.TUITextView_tui_textColorSelected)
                .textColorFocused(R.styleable.TUITextView_tui_textColorFocused)
                .textColorDisabled(R.styleable.TUITextView_tui_textColorDisabled)
                .build();
        uiHelper.updateBackground();
        // Must run after super(), so that getCurrentTextColor already reflects android:textColor
        // when no tui_textColorDefault is given.
        uiHelper.updateText();
        // Every value was read in build(), so the array can be recycled now.
        ta.recycle();
    }

    public TUIHelper<ITextView> getUiHelper() {
        return uiHelper;
    }

    @Override
    public void updateBackground(Drawable background) {
        setBackground(background);
    }

    @Override
    public void updateText(ColorStateList colorStateList) {
        // Replaces any android:textColor list with the one TUIHelper built.
        setTextColor(colorStateList);
    }

    @Override
    public void updateDrawable(Drawable[] drawable) {
        // Expects four entries: left, top, right, bottom. A null entry removes that side's
        // drawable, and each drawable is drawn at the bounds TUIHelper set.
        setCompoundDrawables(drawable[0], drawable[1], drawable[2], drawable[3]);
    }
}
