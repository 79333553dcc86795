/*
 * Keeps a process-wide list of open activities in one eagerly created instance, so
 * finishAllActivity can close all of them at once.
 */
package com.yf.ymyk.utils

import android.app.Activity

/**
 * Open screens, added and removed by BaseActivity.
 */
class ActivityTaskUtils private constructor() {

    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun finishAllActivity() {
        // Iterates a copy, so the list may change during the loop; activities already finishing
        // are skipped.
        activities.toList().forEach { if (!it.isFinishing) it.finish() }
        activities.clear()
    }

    companion object {
        private val instance = ActivityTaskUtils()

        fun getInstance() = instance
    }
}
