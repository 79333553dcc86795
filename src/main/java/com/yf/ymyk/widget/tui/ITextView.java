/*
 * Extends the background contract with callbacks for state-dependent text colors and the four
 * compound drawables.
 */
package com.yf.ymyk.widget.tui;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public interface ITextView extends IView {

    void updateText(ColorStateList colorStateList);

    void updateDrawable(Drawable[] drawable);
}
