/*
 * ImageView that reads per-state background and image-source attributes from XML and lets a
 * TUIHelper turn them into drawables. Each constructor calls super and then initAttr. When
 * attributes exist, initAttr reads R.styleable.TUIImageView, builds the helper, applies the
 * background and then the source image, and recycles the TypedArray last. The view passes itself
 * to the builder. Its updateBackground and updateSrc methods set the background and the displayed
 * image.
 */
package com.yf.ymyk.widget.tui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yf.ymyk.R;

/**
 * IImageView is passed where Builder<IView> expects an IView, so the field and getter keep the
 * IView type, while updateSrc is implemented here as well.
 */
public class TUIImageView extends ImageView implements IImageView {

    /**
     * Non-null after any constructor, because both branches of initAttr assign it.
     */
    private TUIHelper<IView> uiHelper;

    public TUIImageView(Context context) {
        super(context);
        // Null attributes mean no styled values are read, and neither the background nor the
        // source is updated at construction.
        initAttr(null);
    }

    public TUIImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs);
    }

    public TUIImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(attrs);
    }

    public TUIImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The four-argument super constructor requires API level 21 or higher.
        initAttr(attrs);
    }

    private void initAttr(AttributeSet attrs){
        if (null == attrs){
            uiHelper = new TUIHelper.Builder<IView>(this, null).build();
        }else {
            // The background builder calls use the same numbers as in the other TUI widgets, and
            // the src calls add their own; every number is a position in R.styleable.TUIImageView
            // and must match it.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TUIImageView);

            // indices into R.styleable.TUIImageView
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

                    //src
                    .srcDefault(46)
                    .srcTintDefault(41)
                    .srcPressed(49)
                    .srcTintPressed(44)
                    .srcSelected(50)
                    .srcTintSelected(45)
                    .srcFocused(48)
                    .srcTintFocused(43)
                    .srcDisabled(47)
                    .srcTintDisabled(42)
                    .build())
                    .updateBackground();

            //update custom
            uiHelper.updateSrc();

            // By this point updateBackground and then updateSrc have run on the helper built from
            // this array, so it can be recycled; it must not be read after that.
            ta.recycle();
        }
    }

    public TUIHelper<IView> getUiHelper() {
        // Returns the helper from initAttr, typed as TUIHelper<IView>, the type the builder was
        // given.
        return uiHelper;
    }

    @Override
    public void updateBackground(Drawable drawable) {
        // Receives the background drawable built by the helper; null clears the background.
        setBackground(drawable);
    }

    @Override
    public void updateSrc(Drawable drawable) {
        // setImageDrawable replaces the image drawn inside the padding and scaled by the scale
        // type; it is separate from the background set above.
        setImageDrawable(drawable);
    }
}
