/*
 * Callback contract through which a widget is handed a background drawable to apply.
 */
package com.yf.ymyk.widget.tui;

import android.graphics.drawable.Drawable;

public interface IView {

    void updateBackground(Drawable background);
}
