/*
 * Converts dp to whole pixels with the given context's density, rounding to nearest.
 */
package com.yf.ymyk.utils

import android.content.Context

object DisplayUtils {

    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
