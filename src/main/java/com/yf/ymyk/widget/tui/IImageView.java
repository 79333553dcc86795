/*
 * Extends the background contract with a callback that receives a new image source drawable.
 */
package com.yf.ymyk.widget.tui;

import android.graphics.drawable.Drawable;

public interface IImageView extends IView {

    void updateSrc(Drawable src);
}
