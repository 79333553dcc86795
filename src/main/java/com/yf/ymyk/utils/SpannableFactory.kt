/*
 * Builds styled text: each setter attaches one span over the whole text and returns the builder,
 * and build hands back the same SpannableString.
 */
package com.yf.ymyk.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.yf.ymyk.App

/**
 * SpannableFactory.create(text).foregroundResColor(color).fontSize(12, true).build()
 */
object SpannableFactory {

    fun create(text: CharSequence) = Builder(text)

    class Builder(text: CharSequence) {
        private val span = SpannableString(text)

        private fun set(what: Any) = apply { span.setSpan(what, 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

        // The color is resolved through App.instance, so the caller passes no Context.
        fun foregroundResColor(@ColorRes color: Int) = set(ForegroundColorSpan(ContextCompat.getColor(App.instance, color)))

        // When dip is true, size is read as dp; when false, as pixels.
        fun fontSize(size: Int, dip: Boolean) = set(AbsoluteSizeSpan(size, dip))

        fun build(): CharSequence = span
    }
}
