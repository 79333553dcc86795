package com.yf.ymyk.widget.tui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The TUITextView used for prices, names and addresses (the "PF" PingFang text style); it takes
 * the same tui_ attributes. No PingFang font ships with the app, so the theme's typeface is used.
 */
public class PFTUITextView extends TUITextView {

    public PFTUITextView(Context context) {
        super(context);
    }

    public PFTUITextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PFTUITextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
