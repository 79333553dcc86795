/*
 * Shows a centered dialog built from the dialog_splash_privacy layout, with cancel and confirm
 * buttons, and reports the chosen button through CallBackListener before dismissing. bindView
 * finds the views and wires the clicks. onStart then stretches the window to full width with
 * wrapped height on a transparent background. Set the listener before any click, because a null
 * listener only skips the report.
 */
package com.yf.ymyk.ui.splash

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.TextView

import com.pedaily.yc.ycdialoglib.fragment.BaseDialogFragment
import com.yf.ymyk.R

class PrivacyDialogFragment : BaseDialogFragment(), View.OnClickListener {

    private var tvCancel: TextView? = null
    private var tvConfirm: TextView? = null
    private var tvContent :TextView? = null
    /**
     * Receives code 0 for cancel and 1 for confirm, each time with an empty string.
     */
    var mCallbackListener: CallBackListener? = null

    interface CallBackListener {
        fun callback(code: Int, string: String?)
    }

    fun setCallbackListener(callbackListener: CallBackListener) {
        this.mCallbackListener = callbackListener
    }

    /**
     * Builds a fresh fragment that carries the title in its arguments under the key title. It is
     * called on an existing instance and leaves that instance untouched.
     */
    fun newInstance(title: String?): PrivacyDialogFragment {
        val args = Bundle()
        args.putString("title", title)
        val fragment = PrivacyDialogFragment()
        fragment.arguments = args
        return fragment
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_splash_privacy
    }

    override fun bindView(view: View?) {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setStyle(STYLE_NO_TITLE, R.style.dialogCenterBlack)
        tvCancel = view?.findViewById<TextView>(R.id.tv_cancel)
        tvConfirm = view?.findViewById<TextView>(com.yf.mangqu.R.id.tv_confirm)
        tvContent = view?.findViewById<TextView>(com.yf.mangqu.R.id.webView)
        tvCancel!!.setOnClickListener(this)
        tvConfirm!!.setOnClickListener(this)
        // Lets the content text scroll inside the dialog when it is longer than the view.
        tvContent!!.movementMethod = ScrollingMovementMethod.getInstance()
    }

    override fun onStart() {
        super.onStart()
        val win = dialog?.window
        win!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        val params = win.attributes
        params.gravity = Gravity.CENTER

        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        win.attributes = params
    }


    private fun initWebView(webView: WebView) {
    }

    override fun isCancel(): Boolean {
        return false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> {
                mCallbackListener?.callback(0, "")
                // The dialog is dismissed after the callback, so the listener runs while the
                // dialog is still shown.
                dialog!!.dismiss()
            }
            com.yf.mangqu.R.id.tv_confirm -> {
                mCallbackListener?.callback(1, "")
                dialog!!.dismiss()
            }
        }
    }
}
