/*
 * Reads screen pixel sizes from the context's display metrics; sp2px scales by the font-size
 * setting and returns an unrounded float.
 */
package com.yf.ymyk.utils

import android.content.Context

object ScreenUtils {

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun sp2px(context: Context, sp: Float): Float = sp * context.resources.displayMetrics.scaledDensity
}
