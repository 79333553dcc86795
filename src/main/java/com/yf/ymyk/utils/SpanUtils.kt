/*
 * Makes a SpannableString whose start-to-end range is drawn at 18sp, converted to pixels.
 */
package com.yf.ymyk.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan

import com.yf.ymyk.utils.ext.sp2px

object SpanUtils {

    fun getAbsoluteSizeSpan(context: Context, string: String, start: Int, end: Int): SpannableString {
        val scopeSpan = SpannableString(string)
        val textSize =context.sp2px(18)
        val sizeSpan = AbsoluteSizeSpan(textSize)
        // INCLUSIVE_INCLUSIVE lets text inserted at either edge take the size.
        scopeSpan.setSpan(sizeSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        return scopeSpan
    }

}
