package com.yf.ymyk.utils.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import com.cynovex.basemvp.widget.CustomToast
import java.io.Serializable

/**
 * Runs [action] once the view was clicked [n] times, each click within [interval] ms of the
 * previous one; clicks within [interval] ms after an action are ignored (n = 1: debounced click).
 */
fun View.clickN(n: Int, interval: Long, action: () -> Unit) {
    var count = 0
    var last = Long.MIN_VALUE / 2
    var fired = Long.MIN_VALUE / 2
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - fired < interval) return@setOnClickListener
        count = if (now - last <= interval) count + 1 else 1
        last = now
        if (count >= n) {
            count = 0
            fired = now
            action()
        }
    }
}

/**
 * Starts activity [T], putting each pair as an intent extra by its value type.
 */
inline fun <reified T : Activity> Activity.startExtActivity(vararg pairs: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    for ((name, value) in pairs) {
        when (value) {
            is Int -> intent.putExtra(name, value)
            is Long -> intent.putExtra(name, value)
            is Boolean -> intent.putExtra(name, value)
            is Float -> intent.putExtra(name, value)
            is Double -> intent.putExtra(name, value)
            is String -> intent.putExtra(name, value)
            is CharSequence -> intent.putExtra(name, value)
            is Parcelable -> intent.putExtra(name, value)
            is Serializable -> intent.putExtra(name, value)
        }
    }
    startActivity(intent)
}

fun showToast(context: Context?, msg: String) {
    CustomToast(context, msg).show()
}

fun showToast(fragment: Fragment, msg: String) {
    CustomToast(fragment.activity, msg).show()
}
