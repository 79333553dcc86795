/*
 * show() builds a new short toast on each call, centred with zero offset.
 */
package com.cynovex.basemvp.widget

import android.content.Context
import android.view.Gravity
import android.widget.Toast

/**
 * 居中提示；context 为 null 时不显示
 */
class CustomToast(private val context: Context?, private val msg: String) {

    fun show() {
        val context = context ?: return
        // Prefers the application context so the toast holds no Activity, and falls back to the
        // given one when that is null.
        Toast.makeText(context.applicationContext ?: context, msg, Toast.LENGTH_SHORT).apply {
            setGravity(Gravity.CENTER, 0, 0)
        }.show()
    }
}
