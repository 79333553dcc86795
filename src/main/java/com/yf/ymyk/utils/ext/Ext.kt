/*
 * Extensions on Fragment, AppCompatActivity and Context that show a CustomToast, start an activity
 * with an optional Serializable under the "Data" extra, convert dp and sp to pixels, and read
 * colors.
 */
package com.yf.ymyk.utils.ext

import android.content.Context
import android.content.Intent

import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.cynovex.basemvp.widget.CustomToast

import java.io.Serializable

fun Fragment.showToast(msg: String) {
    CustomToast(activity, msg).show()
}

fun AppCompatActivity.showToast(msg: String) {
    CustomToast(this, msg).show()
}

fun Context.showToast(msg: String) {
    CustomToast(this, msg).show()
}

fun AppCompatActivity.toActivity(clazz: Class<*>) {
    val intent = Intent(this, clazz)
    startActivity(intent)
}

fun AppCompatActivity.toActivity(clazz: Class<*>, data: Serializable) {
    val intent = Intent(this, clazz)
    // The receiving activity reads this value under the key "Data".
    intent.putExtra("Data", data)
    startActivity(intent)
}

fun Fragment.toActivity(clazz: Class<*>) {
    val intent = Intent(this.activity, clazz)
    this.activity?.startActivity(intent)
}

/**
 * A null data adds no extra, so the receiver sees no "Data" key.
 */
fun Fragment.toActivity(clazz: Class<*>, data: Serializable?) {
    val intent = Intent(activity, clazz)
    if (data != null) {
        intent.putExtra("Data", data)
    }
    this.activity?.startActivity(intent)
}

/**
 * Adding 0.5f before truncating rounds to the nearest pixel; for example, density 2.75 and 10dp
 * give 27.5 + 0.5 = 28.
 */
fun Context.dp2px(dp: Int) = (dp * resources.displayMetrics.density + 0.5f).toInt()

/**
 * scaledDensity includes the user's font scale; for example, 3.0 and 18sp give 54.5, which
 * truncates to 54.
 */
fun Context.sp2px(sp: Int) = (sp * resources.displayMetrics.scaledDensity + 0.5f).toInt()

fun Context.getResColor(@ColorRes color: Int) = ContextCompat.getColor(this, color)
