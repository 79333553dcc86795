/*
 * Converts dp to whole pixels with the system display density, rounding to nearest.
 */
package com.yf.ymyk.utils

import android.content.res.Resources

object DensityUtil {

    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
