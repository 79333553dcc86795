/*
 * EditText whose background, text color and compound drawables are configured per state (default,
 * pressed, selected, focused, disabled) through XML attributes and turned into drawables and
 * colors by a TUIHelper. Every constructor ends in the three-argument one, which calls initAttr.
 * When attributes are present, initAttr builds the helper from R.styleable.TUIEditText, then runs
 * the background, text and drawable updates in that order, and recycles the TypedArray last.
 * onSizeChanged asks the helper to realign the drawables for the new size, and getUiHelper hands
 * the same helper to callers.
 */
package com.yf.ymyk.widget.tui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.yf.ymyk.R;

/**
 * Implements ITextView so the view can be passed to TUIHelper.Builder with that type parameter;
 * the three update methods at the bottom apply a drawable, a color list or four side drawables to
 * this field.
 */
public class TUIEditText extends EditText implements ITextView {

    /**
     * Assigned on both branches of initAttr, so it is non-null once any constructor returns;
     * onSizeChanged dereferences it without a check and relies on that.
     */
    private TUIHelper<ITextView> uiHelper;

    public TUIEditText(Context context) {
        // Passes null attributes down the chain, so initAttr takes the branch that builds a helper
        // without reading or applying any styled values.
        this(context, null);
    }

    public TUIEditText(Context context, AttributeSet attrs) {
        // Supplies R.attr.editTextStyle as the default style attribute, so the theme's value for
        // that attribute provides the EditText defaults when the layout gives none.
        this(context, attrs, R.attr.editTextStyle);
    }

    public TUIEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super so that getContext() is ready for obtainStyledAttributes.
        initAttr(attrs);
    }

    private void initAttr(AttributeSet attrs){
        // With no AttributeSet the helper is built from a null TypedArray, and none of
        // updateBackground, updateText or updateDrawable runs here, so the field keeps what the
        // superclass constructor set.
        if (null == attrs){
            uiHelper = new TUIHelper.Builder<ITextView>(this, null).build();
        }else {
            // Each number passed to a builder method below is a position in the
            // R.styleable.TUIEditText array, so if that declare-styleable changes, each literal
            // must be checked against the regenerated positions. The helper is stored in uiHelper
            // inside the parentheses, so updateBackground and the later calls all use that one
            // instance.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TUIEditText);

            // indices into R.styleable.TUIEditText
            (uiHelper = new TUIHelper.Builder<ITextView>(this, ta)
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

                    //text
                    .textColorDefault(93)
                    .textColorPressed(96)
                    .textColorSelected(97)
                    .textColorFocused(95)
                    .textColorDisabled(94)

                    //drawable
                    .drawableLeftWidth(61)
                    .drawableLeftHeight(55)
                    .drawableLeftAlign(54)
                    .drawableLeftDefault(62)
                    .drawableLeftTintDefault(56)
                    .drawableLeftPressed(65)
                    .drawableLeftTintPressed(59)
                    .drawableLeftSelected(66)
                    .drawableLeftTintSelected(60)
                    .drawableLeftFocused(64)
                    .drawableLeftTintFocused(58)
                    .drawableLeftDisabled(63)
                    .drawableLeftTintDisabled(57)
                    .drawableTopWidth(87)
                    .drawableTopHeight(81)
                    .drawableTopAlign(80)
                    .drawableTopDefault(88)
                    .drawableTopTintDefault(82)
                    .drawableTopPressed(91)
                    .drawableTopTintPressed(85)
                    .drawableTopSelected(92)
                    .drawableTopTintSelected(86)
                    .drawableTopFocused(90)
                    .drawableTopTintFocused(84)
                    .drawableTopDisabled(89)
                    .drawableTopTintDisabled(83)
                    .drawableRightWidth(74)
                    .drawableRightHeight(68)
                    .drawableRightAlign(67)
                    .drawableRightDefault(75)
                    .drawableRightTintDefault(69)
                    .drawableRightPressed(78)
                    .drawableRightTintPressed(72)
                    .drawableRightSelected(79)
                    .drawableRightTintSelected(73)
                    .drawableRightFocused(77)
                    .drawableRightTintFocused(71)
                    .drawableRightDisabled(76)
                    .drawableRightTintDisabled(70)
                    .drawableBottomWidth(48)
                    .drawableBottomHeight(42)
                    .drawableBottomAlign(41)
                    .drawableBottomDefault(49)
                    .drawableBottomTintDefault(43)
                    .drawableBottomPressed(52)
                    .drawableBottomTintPressed(46)
                    .drawableBottomSelected(53)
                    .drawableBottomTintSelected(47)
                    .drawableBottomFocused(51)
                    .drawableBottomTintFocused(45)
                    .drawableBottomDisabled(50)
                    .drawableBottomTintDisabled(44)
                    .build())
                    .updateBackground();

            //update custom
            uiHelper.updateText();
            // Drawables are set after the background and text color; their alignment is handled
            // separately by updateDrawableAlign from onSizeChanged, once a width and height exist.
            uiHelper.updateDrawable();

            // Recycled only after build and all three update calls have been handed this array; a
            // recycled TypedArray goes back to a shared pool and must not be read again.
            ta.recycle();
        }
    }

    /**
     * Returns the helper created in initAttr, which is non-null after construction, for callers
     * that want to call its update methods again.
     */
    public TUIHelper<ITextView> getUiHelper() {
        return uiHelper;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Super runs first, then the helper recomputes drawable alignment from the new size; this
        // also fires on the first layout, when oldw and oldh are 0.
        super.onSizeChanged(w, h, oldw, oldh);
        //update custom
        uiHelper.updateDrawableAlign(this);
    }

    @Override
    public void updateBackground(Drawable drawable) {
        // Takes the drawable the helper built; setBackground replaces any earlier background, and
        // null removes it.
        setBackground(drawable);
    }

    @Override
    public void updateText(ColorStateList colorStateList) {
        // A ColorStateList lets the framework choose the text color from the current pressed,
        // selected, focused or enabled state, so state changes need no further call.
        setTextColor(colorStateList);
    }

    @Override
    public void updateDrawable(Drawable[] drawables) {
        // Positions 0 to 3 map to left, top, right and bottom, so the array needs at least four
        // entries and a null entry leaves that side empty. setCompoundDrawables draws each
        // drawable at the bounds it already has, so those bounds must be set before this call.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
