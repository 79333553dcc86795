package com.yf.ymyk.utils

import android.os.SystemClock
import android.view.View

/**
 * 防重复点击：a second click on the same view within 500 ms is not valid.
 */
object AntiShakeUtils {

    private const val INTERVAL = 500L
    private var lastId = View.NO_ID
    private var lastTime = Long.MIN_VALUE / 2

    fun isValid(v: View?): Boolean {
        val now = SystemClock.elapsedRealtime()
        val id = v?.id ?: View.NO_ID
        if (id == lastId && now - lastTime < INTERVAL) return false
        lastId = id
        lastTime = now
        return true
    }
}
