/*
 * Asks whether to give up paying, in a centered, full-width dialog with a give-up button and a pay
 * button. bindView finds both buttons and routes their taps to onClick, and onStart sizes the
 * window. Each tap closes the dialog, and no result is passed back to the caller.
 */
package com.yf.ymyk.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.pedaily.yc.ycdialoglib.fragment.BaseDialogFragment
import com.yf.ymyk.R
import com.yf.ymyk.utils.ext.showToast

class GiveUpPayDialogFragment : BaseDialogFragment(), View.OnClickListener {
    private var tvGiveUp: TextView? = null
    private var tvPay: TextView? = null

    /**
     * Returns a new dialog with title stored in its arguments under "title"; this instance is left
     * untouched.
     */
    fun newInstance(title: String?): GiveUpPayDialogFragment {
        val sf = GiveUpPayDialogFragment()
        val args = Bundle()
        args.putString("title", title)
        sf.arguments = args
        return sf
    }

    fun newInstance(): GiveUpPayDialogFragment {
        return GiveUpPayDialogFragment()
    }

    override fun isCancel(): Boolean {
        return false
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_give_up_pay
    }

    override fun bindView(v: View?) {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Uses R.style.dialog, not the dialogCenterBlack style the other two dialogs use.
        setStyle(STYLE_NO_FRAME, R.style.dialog)

        tvGiveUp = v?.findViewById(R.id.tv_give_up)
        tvPay = v?.findViewById(com.yf.mangqu.R.id.tv_pay)

        // Throws if either button id is missing from the layout.
        tvGiveUp!!.setOnClickListener(this)
        tvPay!!.setOnClickListener(this)

    }

    override fun onStart() {
        super.onStart()
        val win = dialog?.window
        win!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        val params: WindowManager.LayoutParams = win.attributes
        params.gravity = Gravity.CENTER
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        win.attributes = params
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.tv_give_up -> dialog!!.dismiss()
            // Pay only shows a toast and then closes; give up just closes.
            com.yf.mangqu.R.id.tv_pay -> {
                showToast("支付")

                dialog!!.dismiss()
            }
        }
    }

}
