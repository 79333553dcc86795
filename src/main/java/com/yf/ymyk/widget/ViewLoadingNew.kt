package com.yf.ymyk.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.TextView
import com.yf.ymyk.R

/**
 * The loading dialog screens show while a request runs. One dialog at a time: show() replaces a
 * dialog shown for another screen, dismiss(context) closes it only for the screen that showed it
 * (or for any screen when context is null). Both are safe when nothing is shown or the screen is
 * finishing.
 */
object ViewLoadingNew {

    private var dialog: Dialog? = null
    private var owner: Context? = null

    @JvmStatic
    fun show(context: Context?, msg: String, cancelable: Boolean) {
        if (context == null || (context is Activity && context.isFinishing)) return
        if (owner !== context) dismiss(null)
        val d = dialog ?: Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.dialog_loading_new)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCanceledOnTouchOutside(false)
        }
        d.findViewById<TextView>(R.id.tv_loading_msg).text = msg
        d.setCancelable(cancelable)
        dialog = d
        owner = context
        if (!d.isShowing) d.show()
    }

    @JvmStatic
    fun dismiss(context: Context?) {
        val d = dialog ?: return
        if (context != null && context !== owner) return
        dialog = null
        owner = null
        try {
            if (d.isShowing) d.dismiss()
        } catch (e: IllegalArgumentException) {
            // window already gone with its activity
        }
    }
}
