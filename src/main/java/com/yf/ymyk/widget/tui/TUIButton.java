/*
 * A Button whose background, text color and compound drawables are configured from custom XML
 * attributes for default, pressed, selected, focused and disabled states. When inflated with
 * attributes, initAttr reads the TUIButton attribute set into a TypedArray and gives a TUIHelper
 * builder this view plus the index of every attribute. It then asks the helper to update the
 * background, text and drawables before recycling the array. As an ITextView the button exposes
 * three callbacks that set the background, the text ColorStateList and the four compound
 * drawables. On each size change the helper is asked to realign the drawables.
 */
package com.yf.ymyk.widget.tui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.yf.ymyk.R;

public class TUIButton extends Button implements ITextView{

    /**
     * Assigned in initAttr on both branches, so it is non-null once any constructor returns;
     * onSizeChanged relies on that.
     */
    private TUIHelper<ITextView> uiHelper;

    /**
     * Calls super(context) instead of chaining to the two-argument constructor, so each
     * constructor runs initAttr itself after its own super call.
     */
    public TUIButton(Context context) {
        super(context);
        initAttr(null);
    }

    public TUIButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs);
    }

    /**
     * defStyleAttr reaches only the Button superclass; the TUI attributes in initAttr are resolved
     * without it.
     */
    public TUIButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(attrs);
    }

    private void initAttr(AttributeSet attrs) {
        // Without an AttributeSet the helper gets no TypedArray and no attribute indices, and none
        // of the update calls run, so the button keeps the look its superclass gives it.
        if (attrs == null) {
            // xml布局中没有使用到该控件,默认构造
            uiHelper = new TUIHelper.Builder<>(this, null).build();
        } else {
            // Resolves the attributes listed in R.styleable.TUIButton from the XML set and the
            // theme, with no default style attribute or resource.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TUIButton);
            // Each builder call gives the helper one index into the TypedArray: for five states,
            // background fill, stroke width, stroke color and gradient start, center and end
            // colors and direction; corner radii and a pressed ripple; per-state text colors; and
            // for each drawable side a width, height, alignment and per-state drawable and tint.
            uiHelper = new TUIHelper.Builder<>(this, typedArray)
                    .bgSolidDefault(R.styleable.TUIButton_tui_bgSolidDefault)
                    .bgSolidPressed(R.styleable.TUIButton_tui_bgSolidPressed)
                    .bgSolidSelected(R.styleable.TUIButton_tui_bgSolidSelected)
                    .bgSolidFocused(R.styleable.TUIButton_tui_bgSolidFocused)
                    .bgSolidDisabled(R.styleable.TUIButton_tui_bgSolidDisabled)
                    .bgStrokeDefault(R.styleable.TUIButton_tui_bgStrokeDefault)
                    .bgStrokePressed(R.styleable.TUIButton_tui_bgStrokePressed)
                    .bgStrokeSelected(R.styleable.TUIButton_tui_bgStrokeSelected)
                    .bgStrokeFocused(R.styleable.TUIButton_tui_bgStrokeFocused)
                    .bgStrokeDisabled(R.styleable.TUIButton_tui_bgStrokeDisabled)
                    .bgStrokeColorDefault(R.styleable.TUIButton_tui_bgStrokeColorDefault)
                    .bgStrokeColorPressed(R.styleable.TUIButton_tui_bgStrokeColorPressed)
                    .bgStrokeColorSelected(R.styleable.TUIButton_tui_bgStrokeColorSelected)
                    .bgStrokeColorFocused(R.styleable.TUIButton_tui_bgStrokeColorFocused)
                    .bgStrokeColorDisabled(R.styleable.TUIButton_tui_bgStrokeColorDisabled)
                    .bgCorner(R.styleable.TUIButton_tui_bgCorner)
                    .bgCornerTopLeft(R.styleable.TUIButton_tui_bgCornerTopLeft)
                    .bgCornerTopRight(R.styleable.TUIButton_tui_bgCornerTopRight)
                    .bgCornerBottomRight(R.styleable.TUIButton_tui_bgCornerBottomRight)
                    .bgCornerBottomLeft(R.styleable.TUIButton_tui_bgCornerBottomLeft)
                    .bgRipplePressed(R.styleable.TUIButton_tui_bgRipplePressed)
                    .bgGradientStartColorDefault(R.styleable.TUIButton_tui_bgGradientStartColorDefault)
                    .bgGradientStartColorPressed(R.styleable.TUIButton_tui_bgGradientStartColorPressed)
                    .bgGradientStartColorSelected(R.styleable.TUIButton_tui_bgGradientStartColorSelected)
                    .bgGradientStartColorFocused(R.styleable.TUIButton_tui_bgGradientStartColorFocused)
                    .bgGradientStartColorDisabled(R.styleable.TUIButton_tui_bgGradientStartColorDisabled)
                    .bgGradientCenterColorDefault(R.styleable.TUIButton_tui_bgGradientCenterColorDefault)
                    .bgGradientCenterColorPressed(R.styleable.TUIButton_tui_bgGradientCenterColorPressed)
                    .bgGradientCenterColorSelected(R.styleable.TUIButton_tui_bgGradientCenterColorSelected)
                    .bgGradientCenterColorFocused(R.styleable.TUIButton_tui_bgGradientCenterColorFocused)
                    .bgGradientCenterColorDisabled(R.styleable.TUIButton_tui_bgGradientCenterColorDisabled)
                    .bgGradientEndColorDefault(R.styleable.TUIButton_tui_bgGradientEndColorDefault)
                    .bgGradientEndColorPressed(R.styleable.TUIButton_tui_bgGradientEndColorPressed)
                    .bgGradientEndColorSelected(R.styleable.TUIButton_tui_bgGradientEndColorSelected)
                    .bgGradientEndColorFocused(R.styleable.TUIButton_tui_bgGradientEndColorFocused)
                    .bgGradientEndColorDisabled(R.styleable.TUIButton_tui_bgGradientEndColorDisabled)
                    .bgGradientDirectionDefault(R.styleable.TUIButton_tui_bgGradientDirectionDefault)
                    .bgGradientDirectionPressed(R.styleable.TUIButton_tui_bgGradientDirectionPressed)
                    .bgGradientDirectionSelected(R.styleable.TUIButton_tui_bgGradientDirectionSelected)
                    .bgGradientDirectionFocused(R.styleable.TUIButton_tui_bgGradientDirectionFocused)
                    .bgGradientDirectionDisabled(R.styleable.TUIButton_tui_bgGradientDirectionDisabled)
                    .textColorDefault(R.styleable.TUIButton_tui_textColorDefault)
                    .textColorPressed(R.styleable.TUIButton_tui_textColorPressed)
                    .textColorSelected(R.styleable.TUIButton_tui_textColorSelected)
                    .textColorFocused(R.styleable.TUIButton_tui_textColorFocused)
                    .textColorDisabled(R.styleable.TUIButton_tui_textColorDisabled)
                    .drawableLeftWidth(R.styleable.TUIButton_tui_drawableLeftWidth)
                    .drawableLeftHeight(R.styleable.TUIButton_tui_drawableLeftHeight)
                    .drawableLeftAlign(R.styleable.TUIButton_tui_drawableLeftAlign)
                    .drawableLeftDefault(R.styleable.TUIButton_tui_drawableLeftDefault)
                    .drawableLeftTintDefault(R.styleable.TUIButton_tui_drawableLeftTintDefault)
                    .drawableLeftPressed(R.styleable.TUIButton_tui_drawableLeftPressed)
                    .drawableLeftTintPressed(R.styleable.TUIButton_tui_drawableLeftTintPressed)
                    .drawableLeftSelected(R.styleable.TUIButton_tui_drawableLeftSelected)
                    .drawableLeftTintSelected(R.styleable.TUIButton_tui_drawableLeftTintSelected)
                    .drawableLeftFocused(R.styleable.TUIButton_tui_drawableLeftFocused)
                    .drawableLeftTintFocused(R.styleable.TUIButton_tui_drawableLeftTintFocused)
                    .drawableLeftDisabled(R.styleable.TUIButton_tui_drawableLeftDisabled)
                    .drawableLeftTintDisabled(R.styleable.TUIButton_tui_drawableLeftTintDisabled)
                    .drawableTopWidth(R.styleable.TUIButton_tui_drawableTopWidth)
                    .drawableTopHeight(R.styleable.TUIButton_tui_drawableTopHeight)
                    .drawableTopAlign(R.styleable.TUIButton_tui_drawableTopAlign)
                    .drawableTopDefault(R.styleable.TUIButton_tui_drawableTopDefault)
                    .drawableTopTintDefault(R.styleable.TUIButton_tui_drawableTopTintDefault)
                    .drawableTopPressed(R.styleable.TUIButton_tui_drawableTopPressed)
                    .drawableTopTintPressed(R.styleable.TUIButton_tui_drawableTopTintPressed)
                    .drawableTopSelected(R.styleable.TUIButton_tui_drawableTopSelected)
                    .drawableTopTintSelected(R.styleable.TUIButton_tui_drawableTopTintSelected)
                    .drawableTopFocused(R.styleable.TUIButton_tui_drawableTopFocused)
                    .drawableTopTintFocused(R.styleable.TUIButton_tui_drawableTopTintFocused)
                    .drawableTopDisabled(R.styleable.TUIButton_tui_drawableTopDisabled)
                    .drawableTopTintDisabled(R.styleable.TUIButton_tui_drawableTopTintDisabled)
                    .drawableRightWidth(R.styleable.TUIButton_tui_drawableRightWidth)
                    .drawableRightHeight(R.styleable.TUIButton_tui_drawableRightHeight)
                    .drawableRightAlign(R.styleable.TUIButton_tui_drawableRightAlign)
                    .drawableRightDefault(R.styleable.TUIButton_tui_drawableRightDefault)
                    .drawableRightTintDefault(R.styleable.TUIButton_tui_drawableRightTintDefault)
                    .drawableRightPressed(R.styleable.TUIButton_tui_drawableRightPressed)
                    .drawableRightTintPressed(R.styleable.TUIButton_tui_drawableRightTintPressed)
                    .drawableRightSelected(R.styleable.TUIButton_tui_drawableRightSelected)
                    .drawableRightTintSelected(R.styleable.TUIButton_tui_drawableRightTintSelected)
                    .drawableRightFocused(R.styleable.TUIButton_tui_drawableRightFocused)
                    .drawableRightTintFocused(R.styleable.TUIButton_tui_drawableRightTintFocused)
                    .drawableRightDisabled(R.styleable.TUIButton_tui_drawableRightDisabled)
                    .drawableRightTintDisabled(R.styleable.TUIButton_tui_drawableRightTintDisabled)
                    .drawableBottomWidth(R.styleable.TUIButton_tui_drawableBottomWidth)
                    .drawableBottomHeight(R.styleable.TUIButton_tui_drawableBottomHeight)
                    .drawableBottomAlign(R.styleable.TUIButton_tui_drawableBottomAlign)
                    .drawableBottomDefault(R.styleable.TUIButton_tui_drawableBottomDefault)
                    .drawableBottomTintDefault(R.styleable.TUIButton_tui_drawableBottomTintDefault)
                    .drawableBottomPressed(R.styleable.TUIButton_tui_drawableBottomPressed)
                    .drawableBottomTintPressed(R.styleable.TUIButton_tui_drawableBottomTintPressed)
                    .drawableBottomSelected(R.styleable.TUIButton_tui_drawableBottomSelected)
                    .drawableBottomTintSelected(R.styleable.TUIButton_tui_drawableBottomTintSelected)
                    .drawableBottomFocused(R.styleable.TUIButton_tui_drawableBottomFocused)
                    .drawableBottomTintFocused(R.styleable.TUIButton_tui_drawableBottomTintFocused)
                    .drawableBottomDisabled(R.styleable.TUIButton_tui_drawableBottomDisabled)
                    .drawableBottomTintDisabled(R.styleable.TUIButton_tui_drawableBottomTintDisabled)
                    .build();
            uiHelper.updateBackground();     // 更新背景
            uiHelper.updateText();           // 更新文字颜色
            uiHelper.updateDrawable();       // 更新DrawableLeft、Top、Right、Bottom
            // Recycling comes last so the array is still valid during build and the three update
            // calls; it must not be read after this point.
            typedArray.recycle();
        }
    }

    /**
     * Returns the helper built in initAttr, the same instance onSizeChanged uses to realign
     * drawables.
     */
    public TUIHelper<ITextView> getUiHelper() {
        return uiHelper;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after super so the new size is in place; it repeats on every size change, including
        // the first layout pass where the old size is zero.
        uiHelper.updateDrawableAlign(this);
    }

    // 以下三个方法为ITextView、IView的接口方法，用来实现背景、文字等不同状态和颜色的处理
    @Override
    public void updateBackground(Drawable background) {
        // Replaces the whole background, so pressed, selected or disabled looks appear only if the
        // drawable passed in is itself state-aware.
        setBackground(background);
    }

    @Override
    public void updateText(ColorStateList colorStateList) {
        // A ColorStateList lets the text color switch automatically as the view's pressed,
        // selected, focused or enabled state changes.
        setTextColor(colorStateList);
    }

    @Override
    public void updateDrawable(Drawable[] drawable) {
        // Needs at least four entries in left, top, right, bottom order, and a null entry clears
        // that side; setCompoundDrawables draws each drawable at its current bounds, so those
        // bounds must already be set.
        setCompoundDrawables(drawable[0], drawable[1], drawable[2], drawable[3]);
    }

}
