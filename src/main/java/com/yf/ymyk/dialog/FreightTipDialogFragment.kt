/*
 * Asks the user to confirm in a centered, full-width dialog with a close icon, a confirm button
 * and a cancel button. bindView wires all three views to onClick, and onStart sizes the window.
 * Only confirm reports back, through the CallBackListener set beforehand with setCallbackListener,
 * and every button closes the dialog.
 */
package com.yf.ymyk.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pedaily.yc.ycdialoglib.fragment.BaseDialogFragment
import com.yf.ymyk.R

class FreightTipDialogFragment : BaseDialogFragment(), View.OnClickListener {
    private var ivClose: ImageView? = null
    private var tvConfirm: TextView? = null
    private var tvCancel: TextView? = null
    var mCallbackListener: CallBackListener? = null
    fun setCallbackListener(callbackListener: CallBackListener) {
        mCallbackListener = callbackListener
    }

    /**
     * Returns a new dialog whose arguments carry s under the key "s"; this instance is left
     * untouched.
     */
    fun newInstance(s: String?): FreightTipDialogFragment {
        val sf = FreightTipDialogFragment()
        val args = Bundle()
        args.putString("s", s)
        sf.arguments = args
        return sf
    }

    fun newInstance(): FreightTipDialogFragment {
        return FreightTipDialogFragment()
    }

    override fun isCancel(): Boolean {
        return false
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_freight_tip
    }

    override fun bindView(v: View?) {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setStyle(STYLE_NO_FRAME, R.style.dialogCenterBlack)

        ivClose = v?.findViewById(R.id.iv_close)
        tvConfirm = v?.findViewById(com.yf.mangqu.R.id.tv_confirm)
        tvCancel = v?.findViewById(R.id.tv_cancel)

        // These !! calls throw if any of the three ids is absent from the layout, since
        // findViewById then returns null.
        ivClose!!.setOnClickListener(this)
        tvConfirm!!.setOnClickListener(this)
        tvCancel!!.setOnClickListener(this)

    }

    override fun onStart() {
        super.onStart()
        val win = dialog?.window
        win!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        // Centers the window and makes it span the screen width while fitting its height to the
        // content.
        val params = win.attributes
        params.gravity = Gravity.CENTER
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        win.attributes = params

    }

    override fun onClick(v: View?) {
        val id = v?.id
        when(id) {
            R.id.iv_close -> {
                dialog!!.dismiss()
            }
            R.id.tv_cancel -> {
                dialog!!.dismiss()
            }
            com.yf.mangqu.R.id.tv_confirm -> {
                // Reports code 1 with an empty string before dismissing; with no listener set,
                // confirm only dismisses. Close and cancel dismiss without any callback.
                mCallbackListener?.callback(1, "")
                dialog!!.dismiss()
            }
        }
    }


    /**
     * Receives the dialog's result; in the code here it is only ever called with code 1 and an
     * empty string.
     */
    interface CallBackListener {
        fun callback(code: Int, s: String?)
    }
}
